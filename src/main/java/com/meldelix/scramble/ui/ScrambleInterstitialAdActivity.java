/*
 * Shows an interstitial ad between game rounds on top of an activity whose fragment is masked
 * while the ad runs. onCreate may precache an ad. onResume checks the current game manager for an
 * end-of-round id, masks the fragment through updateFragment(false) and calls showAd. Returning
 * from a shown ad makes onResume call cleanupAd, which unmasks. mTrackRequestId and
 * mAttemptAdStartTime mark an attempt in progress, and each SDK callback sends analytics through
 * zTrack under that request id.
 */
package com.meldelix.scramble.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.NetworkUtils;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.datamodel.WFUserPreferences;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.sdk.mobileads.InterstitialAd;
import com.meldelix.sdk.mobileads.InterstitialAdDelegate;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.UUID;

/**
 * Subclasses must implement updateFragment, and may override getTrackPhylum and handleNewIntent.
 */
public abstract class ScrambleInterstitialAdActivity extends BaseActivity implements InterstitialAdDelegate {
  private static final String BUNDLE_STATE_AD_SHOWN = "adShown";

  protected InterstitialAd mInterstitialAd;

  /**
   * Holds a random UUID while an ad attempt is in progress and null otherwise. A non-empty value
   * makes showAd treat a new call as an overlap.
   */
  String mTrackRequestId;
  /**
   * Time in ms when showAd started the current attempt, with 0 meaning no attempt. onResume,
   * onSaveInstanceState and the elapsed times in the callbacks all read it.
   */
  long mAttemptAdStartTime = 0;
  /**
   * Set when the SDK reports the ad displayed. Dismiss and click times are measured from it.
   */
  private long mDisplayAdStartTime = 0;

  protected ScrambleAnalytics$ZtPhylum mTrackPhylum;

  /**
   * Set only in onCreate from saved state. When true, no ad is constructed and end-of-round
   * detection does nothing for the life of this instance.
   */
  public boolean mAdAlreadyShown = false;
  public int mEndOfRoundId = -1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A recreated activity whose saved state recorded an attempt in progress will not show another
    // ad.
    mAdAlreadyShown = hasAdAlreadyBeenShown(savedInstanceState);

    if (!mAdAlreadyShown) {
      constructAd(true);
    }

    // Read once here, so later events use the phylum chosen at creation.
    mTrackPhylum = getTrackPhylum();
  }

  protected ScrambleAnalytics$ZtPhylum getTrackPhylum() {
    return ScrambleAnalytics$ZtPhylum.NORMAL;
  }

  @Override
  protected void onDestroy() {
    if ( mInterstitialAd != null ) {
      // The ad is released before super.onDestroy so the SDK object does not outlive the activity.
      mInterstitialAd.destroy();
      mInterstitialAd = null;
    }

    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();

    if ( mInterstitialAd != null ) {
      mInterstitialAd.onResumeActivity();
    }

    // If the ad has been set-up as being shown, clean it up immediately on-resume.
    if ( mAttemptAdStartTime != 0 && mInterstitialAd != null ) {
      // A non-zero start time with an ad present means we are returning from the ad screen. The
      // attempt is then reset and the mask removed instead of checking for a new round end.
      cleanupAd();
    } else {
      detectAndHandleEndOfRound();
    }
  }

  @Override
  public void onPause() {
    if ( mInterstitialAd != null ) {
      mInterstitialAd.onPauseActivity();
    }
    super.onPause();
  }

  public void detectAndHandleEndOfRound() {
    if ( !mAdAlreadyShown ) {
      GameManager gameManager = ScrambleServices.getGameServices().getCurrentGameManager();
      // -1 means no ad is pending for a round end, and it is also used when there is no current
      // game.
      int endOfRoundId = ( gameManager != null ) ? gameManager.getAndClearShowAdForEndOfRound() : -1;
      if ( endOfRoundId != -1 ) {
        mEndOfRoundId = endOfRoundId;

        // Construct and show the Ad, with masking.
        if ( shouldConstructAd() ) {
          // Masks the fragment before the ad is requested. Every failure path calls
          // updateFragment(true) to undo it.
          updateFragment( false );
          showAd();
        }
      }
    }
  }

  protected boolean hasAdAlreadyBeenShown( Bundle savedInstanceState ) {
    return savedInstanceState != null ? savedInstanceState.getBoolean( BUNDLE_STATE_AD_SHOWN ) : false;
  }

  @Override
  public void onSaveInstanceState( Bundle outState ) {
    super.onSaveInstanceState( outState );
    // Stores whether an attempt was started rather than whether the ad was displayed.
    outState.putBoolean( BUNDLE_STATE_AD_SHOWN, mAttemptAdStartTime != 0 );
  }

  @Override
  protected void onNewIntent( Intent intent ) {
    super.onNewIntent( intent );

    // Replaces the stored intent so getIntent returns the new one inside handleNewIntent.
    setIntent( intent );
    handleNewIntent( intent );
  }

  /**
   * Override this in subclasses to handle a new intent.
   */
  protected void handleNewIntent( Intent intent ) {

  }

  protected void cleanupAd() {
    // Clearing the id and start time first ends the attempt, so onResume and onSaveInstanceState
    // no longer see one in progress.
    mTrackRequestId = null;
    mAttemptAdStartTime = 0;

    // Need to clean up any ad resources.
    if ( mInterstitialAd != null ) {
      mInterstitialAd.destroy();
    }

    // Set the interstitial to null (so it can be re-constructed)
    mInterstitialAd = null;

    // We need to remove the fragment mask.
    updateFragment( true );
  }

  protected boolean shouldConstructAd() {
    // Both conditions are needed: ads enabled and a current game manager present.
    return ScrambleApplication.getAdsManager().areInterstitialAdsEnabled() && ScrambleServices.getGameServices().getCurrentGameManager() != null;
  }

  protected void constructAd( boolean shouldPrecache ) {
    if ( shouldConstructAd() ) {

      // Try to construct the interstitial ad.
      mInterstitialAd = ScrambleApplication.getAdsManager().getInterstitialAd( this );
      if ( mInterstitialAd != null ) {
        mInterstitialAd.setDelegate( this );

        // Start loading the interstitial ad.
        if ( shouldPrecache ) {
          // Precaching is skipped when showAd constructs the ad on demand, since show is called
          // straight away.
          mInterstitialAd.precache();
        }
      }
    }
  }

  public void showAd() {
    // All ad and fragment work runs on the UI thread, whichever thread calls showAd.
    ThreadUtils.runOnUiThread( new Runnable() {
      @Override
      public void run() {
        if ( mInterstitialAd == null ) {
          // If construction yields no ad, for example because ads are disabled, the check below
          // takes the failure path.
          constructAd( false );
        } else if ( !TextUtils.isEmpty( mTrackRequestId ) ) {
          // An ad attempt is already in progress; track the overlap and return.
          zTrack( ScrambleAnalytics.ZtKingdom.OBSERVED_INTERLEAVED, ScrambleApplication.getAdsManager().getMobileAdsInterstitialAdSlotName(), System.currentTimeMillis() - mAttemptAdStartTime );
          // The overlap is tracked with the time since the first attempt started, and the first
          // attempt is left untouched.
          return;
        }

        // Pop it if we have it.
        if ( mInterstitialAd == null || !mInterstitialAd.isLoaded() && !NetworkUtils.isNetworkAvailable( getApplicationContext() ) ) {
          // We have given up pretty much, so just remove the fragment and move on.
          onFailedToLoadAd( null );
        } else {
          // Reached when an ad exists and is either loaded or the network is available. A missing
          // ad, or an unloaded ad with no network, goes to onFailedToLoadAd(null) instead.
          mTrackRequestId = UUID.randomUUID().toString();
          mAttemptAdStartTime = System.currentTimeMillis();
          zTrack( ScrambleAnalytics.ZtKingdom.ATTEMPT_INTERSTITIAL, ScrambleApplication.getAdsManager().getMobileAdsInterstitialAdSlotName(), 0 );
          mInterstitialAd.show();
        }
      }
    } );
  }

  public abstract void updateFragment( boolean shouldRemoveMask );

  /**
   * Every event carries mTrackRequestId, so the attempt, display, dismiss and click of one ad
   * share a UUID.
   */
  final void zTrack( ScrambleAnalytics.ZtKingdom kingdom, String ad, long runningTime ) {
    AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.AD_TRACKING, kingdom, mTrackPhylum, mTrackRequestId, "5.7.0", ad, runningTime, null);
  }

  @Override
  public void onLoadedAd(String adSlot) {
  }

  /**
   * Also called directly by showAd with a null slot when it gives up.
   */
  @Override
  public void onFailedToLoadAd(String adSlot) {
    // We failed to load the ad. Just remove the fragment.
    updateFragment( true );
  }

  @Override
  public void onDisplayedAd(String adSlot) {
    mDisplayAdStartTime = System.currentTimeMillis();
    // The running time is measured from the attempt start, so it covers the load-to-display delay.
    zTrack( ScrambleAnalytics.ZtKingdom.DISPLAYED_INTERSTITIAL, adSlot, System.currentTimeMillis() - mAttemptAdStartTime );
    Answers.getInstance().logCustom( new CustomEvent( "Interstitials Shown" ).putCustomAttribute( "Version", ScrambleApplication.getInstance().getVersionName() ) );
  }

  @Override
  public void onSkippedAd(String adSlot) {
    zTrack( ScrambleAnalytics.ZtKingdom.SKIPPED_INTERSTITIAL, adSlot, System.currentTimeMillis() - mAttemptAdStartTime );
  }

  @Override
  public void onFailedToDisplayAd(String adSlot, boolean isIncentivizedAd) {
    zTrack( ScrambleAnalytics.ZtKingdom.FAILED_INTERSTITIAL, adSlot, System.currentTimeMillis() - mAttemptAdStartTime );

    // Remove the fragment mask after a failure.
    updateFragment( true );
  }

  @Override
  public void onDismissedAd(String adSlot, boolean isIncentivizedAd) {
    // The running time is measured from display, which gives how long the ad was on screen.
    zTrack( ScrambleAnalytics.ZtKingdom.DISMISSED_INTERSTITIAL, adSlot, System.currentTimeMillis() - mDisplayAdStartTime );
  }

  @Override
  public void onClickedAd(String adSlot) {
    zTrack( ScrambleAnalytics.ZtKingdom.CLICKED_INTERSTITIAL, adSlot, System.currentTimeMillis() - mDisplayAdStartTime );
  }

  @Override
  public float getVolumeForAd(String s) {
    WFUserPreferences prefs = ScrambleServices.getDataServices().getUserPreferences();
    // The louder of the two preference volumes is scaled by 100. For example, music 40 and effects
    // 70 give 0.7.
    return Math.max( prefs.getMusicVolume(), prefs.getSoundEffectsVolume() ) / 100.0f;
  }

  @Override
  public void onFailedMemoryThreshold( String zoneId, String failureMessage ) {

  }
}
