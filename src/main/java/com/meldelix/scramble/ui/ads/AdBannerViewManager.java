package com.meldelix.scramble.ui.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUserPreferences;
import com.meldelix.sdk.mobileads.BannerAdDelegate;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.BannerView;

/**
 * Class that manages the setup, animation, and UI updates of banner ads at the bottom
 * of the activity.
 */
public class AdBannerViewManager {

  private static final int BANNER_ANIM_DURUATION_MS = 250;

  // Will hold a reference to the ad, or be null if it's not being displayed
  private BannerView mAdView;

  // Container that holds the banner ad
  ViewGroup mBannerContainer;
  // True once the banner ad has been started
  private boolean mAdsStarted = false;

  // The analytic phylum the banner ad is a part of
  ScrambleAnalytics$ZtPhylum mBannerPhylum;

  public AdBannerViewManager( ViewGroup container, ScrambleAnalytics$ZtPhylum phylum ) {
    mBannerContainer = container;
    mBannerPhylum = phylum;
  }

  public void startOrStopBannerAdView( Activity activity, boolean isViewRestarting ) {
    // If the ads manager determines we can show ads at this moment, do so.
    if ( ScrambleApplication.getAdsManager().areBannerAdsEnabled() ) {
      startBannerAdView( activity, isViewRestarting );
    } else {
      stopBannerAdView();
    }
  }

  /**
   * The banner is built only once, until stopBannerAdView resets mAdsStarted. Later calls only
   * tell the existing view it is shown again, and skip even that while the view is restarting.
   */
  public void startBannerAdView( final Activity activity, final boolean isViewRestarting ) {
    if ( !mAdsStarted ) {
      // The background transparent / translucent color
      mBannerContainer.setBackgroundResource( R.color.ad_background_color );
      // The container stays hidden until the first ad loads.
      mBannerContainer.setVisibility( View.GONE );

      // get the ad and start it
      mAdView = ScrambleApplication.getAdsManager().getBannerAd( activity );
      // setLayerType is only available from API level 11.
      if ( android.os.Build.VERSION.SDK_INT >= 11 ) {
        mAdView.setLayerType( View.LAYER_TYPE_SOFTWARE, null );
      }

      mAdView.setDelegate( new BannerAdDelegate() {
        // time of the last displayed ad
        long displayedAdStartTime;

        @Override
        public void onDisplayedAd(String s) {
          displayedAdStartTime = System.currentTimeMillis();
          AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.AD_TRACKING, ScrambleAnalytics.ZtKingdom.DISPLAYED_BANNER, mBannerPhylum, null, MeldelixAdsManager.version(), s, 0, "5.7.0");
        }

        @Override
        public void onLoadedAd(String s) {
          // Ads may be disabled between the request and the load. In that case the banner is
          // removed instead of shown.
          if (!ScrambleApplication.getAdsManager().areBannerAdsEnabled()) {
            // If the user is no longer allowed banner ads, then remove it now.
            stopBannerAdView();
          } else if (mBannerContainer != null && mBannerContainer.getVisibility() != View.VISIBLE) {
            // remove the background-color
            mBannerContainer.setBackgroundResource( R.color.px_transparent_pure );
            mBannerContainer.setVisibility( View.VISIBLE );

            // Slides the container up from one banner height below its place. Fill-after keeps it
            // at the end position.
            TranslateAnimation anim = new TranslateAnimation( 0, 0, activity.getResources().getDimensionPixelSize( R.dimen.ad_height_640p ), 0 );
            anim.setDuration( BANNER_ANIM_DURUATION_MS );
            anim.setFillAfter( true );
            mBannerContainer.startAnimation( anim );
          }
        }

        @Override
        public void onClickedAd(String s) {
          // Time since the most recent display.
          AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.AD_TRACKING, ScrambleAnalytics.ZtKingdom.CLICKED_BANNER, mBannerPhylum, null, MeldelixAdsManager.version(), s, System.currentTimeMillis() - displayedAdStartTime, "5.7.0");
        }

        @Override
        public void onFailedAd(String s) {
          AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.AD_TRACKING, ScrambleAnalytics.ZtKingdom.FAILED_BANNER, mBannerPhylum, null, MeldelixAdsManager.version(), s, 0, "5.7.0");
        }

        @Override
        public void onFailedMemoryThreshold( String zoneId, String failureMessage ) {

        }

        @Override
        public float getVolumeForExpandedBannerAd(String s) {
          WFUserPreferences prefs = ScrambleServices.getDataServices().getUserPreferences();
          return Math.max(prefs.getMusicVolume(), prefs.getSoundEffectsVolume()) / 100.0f;
        }
      } );
      mBannerContainer.addView( mAdView );

      mAdsStarted = true;
    } else if ( !isViewRestarting && mAdView != null ) {
      mAdView.onViewShown();
    }
  }

  /**
   *  Pauses the mAdView display.  Does nothing if the mAdView is null.
   */
  public void pauseAd() {
    if( mAdView != null ) {
      mAdView.onViewHidden();
    }
  }

  public void stopBannerAdView() {
    // Remove the banner ad if there is one.
    if ( mAdView != null ) {
      // The ad is destroyed before it leaves the container, and the field is nulled so the next
      // start builds a new one.
      mAdView.destroy();
      mBannerContainer.removeView( mAdView );
      mAdView = null;
    }

    // do not show the background color if no ad is present
    mBannerContainer.setBackgroundResource( R.color.ad_background_color );
    // Returns to the same hidden state that startBannerAdView sets up, so a restart slides in
    // again on load.
    mBannerContainer.setVisibility( View.GONE );

    mAdsStarted = false;
  }

  /**
   * Destroys the ad and releases the banner container.
   */
  public void destroy() {
    stopBannerAdView();
    // The manager must not be started or stopped after this, because both dereference the
    // container.
    mBannerContainer = null;
  }

}
