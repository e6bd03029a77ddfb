/*
 * Reacts to prestitial ad lifecycle callbacks for GameListFragment and shares state with it
 * through the fragment's fields. A load calls showPrestitial. A display sets the showing flag,
 * records a start time and logs the delay since the fragment's attempt time. A dismissal clears
 * the flag and logs how long the ad stayed on screen. Dismissal, display failure and skip each
 * clear the fragment's request tracking id, so the events that log it must run before it is
 * nulled.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.datamodel.WFUserPreferences;
import com.meldelix.sdk.mobileads.PrestitialAdDelegate;

class GameListFragmentPrestitialAdDelegate implements PrestitialAdDelegate {
    final GameListFragment fragment;
    /**
     * Wall-clock milliseconds of the last display, written only in onDisplayedAd and read in
     * onDismissedAd.
     */
    private long mPrestitialDisplayAdStartTime;

    GameListFragmentPrestitialAdDelegate(GameListFragment gameListFragment) {
        this.fragment = gameListFragment;
    }

    @Override
    public void onClickedAd(String str) {
    }

    @Override
    public void onDismissedAd(String str, boolean z) {
        this.fragment.mIsPrestitialShowing = false;
        // Logs the on-screen duration: for example, displayed at 1000 ms and dismissed at 4500 ms
        // gives 3500. The tracking id is cleared afterwards because this event passes it along.
        AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.AD_TRACKING, ScrambleAnalytics.ZtKingdom.DISMISSED_PRESTITIAL, ScrambleAnalytics$ZtPhylum.ZADE, this.fragment.mPrestitialRequestZtrackId, AnalyticsTracker.getSession().getSessionId(), str, System.currentTimeMillis() - this.mPrestitialDisplayAdStartTime, "5.7.0");
        this.fragment.mPrestitialRequestZtrackId = null;
    }

    @Override
    public void onDisplayedAd(String str) {
        this.fragment.mIsPrestitialShowing = true;
        this.mPrestitialDisplayAdStartTime = System.currentTimeMillis();
        AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.AD_TRACKING, ScrambleAnalytics.ZtKingdom.DISPLAYED_PRESTITIAL, ScrambleAnalytics$ZtPhylum.ZADE, this.fragment.mPrestitialRequestZtrackId, AnalyticsTracker.getSession().getSessionId(), str, this.mPrestitialDisplayAdStartTime - this.fragment.mPrestitialAttemptAdStartTime, "5.7.0");
    }

    @Override
    public void onFailedMemoryThreshold(String str, String str2) {
    }

    @Override
    public void onFailedToDisplayAd(String str) {
        // Elapsed time is measured from the fragment's attempt time, since no display time exists
        // for a failed display.
        AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.AD_TRACKING, ScrambleAnalytics.ZtKingdom.FAILED_PRESTITIAL, ScrambleAnalytics$ZtPhylum.ZADE, this.fragment.mPrestitialRequestZtrackId, AnalyticsTracker.getSession().getSessionId(), str, System.currentTimeMillis() - this.fragment.mPrestitialAttemptAdStartTime, "5.7.0");
        this.fragment.mPrestitialRequestZtrackId = null;
    }

    @Override
    public void onFailedToLoadAd(String str) {
    }

    @Override
    public void onLoadedAd(String str) {
        this.fragment.showPrestitial();
    }

    @Override
    public void onSkippedAd(String str) {
        this.fragment.mPrestitialRequestZtrackId = null;
    }

    @Override
    public void onSkippedAdLoad(String str) {
    }

    // Louder of music and sound effects volume, scaled from percent to 0..1.
    @Override
    public float getVolumeForAd(String s) {
        WFUserPreferences userPreferences = ScrambleServices.getInstance().getUserPreferences();
        // Example: music 40 and effects 70 gives a max of 70, and dividing by 100 yields 0.7.
        return ((float) Math.max(userPreferences.getMusicVolume(), userPreferences.getSoundEffectsVolume())) / 100.0f;
    }
}
