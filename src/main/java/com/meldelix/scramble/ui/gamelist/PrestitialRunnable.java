/*
 * Shows the fragment's prestitial ad, first removing dialog 51. If an ad object exists and the
 * fragment is live, it stores a fresh random tracking id and the start time on the fragment, logs
 * an attempt event with them, and then asks the ad to show itself if one is available.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.AnalyticsTracker;

import java.util.UUID;

class PrestitialRunnable implements Runnable {
    final GameListFragment fragment;

    PrestitialRunnable(GameListFragment gameListFragment) {
        this.fragment = gameListFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.removeDialog(51);
        if (this.fragment.mPrestitialAd != null && this.fragment.isFragmentLive()) {
            this.fragment.mPrestitialRequestZtrackId = UUID.randomUUID().toString();
            this.fragment.mPrestitialAttemptAdStartTime = System.currentTimeMillis();
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.AD_TRACKING, ScrambleAnalytics.ZtKingdom.ATTEMPT_PRESTITIAL, ScrambleAnalytics$ZtPhylum.ZADE, this.fragment.mPrestitialRequestZtrackId, AnalyticsTracker.getUserData().getTrackingValue(), ScrambleApplication.getInstance().getMobileAdsPrestitialAdSlotName(), 0L, "5.7.0");
            this.fragment.mPrestitialAd.showIfAvailable();
        }
    }
}
