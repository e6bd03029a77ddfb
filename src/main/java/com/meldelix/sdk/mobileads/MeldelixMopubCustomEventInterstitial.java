/*
 * Bridges MoPub's interstitial custom-event calls to an InterstitialAd. loadInterstitial runs
 * MoPubCustomEventInitializer, keeps the slot name, and reads optional targeting from the local
 * extras. It then creates the ad, attaches a delegate wrapping the MoPub listener, copies the
 * targeting onto the ad and precaches it. Apart from an initializer failure, which is reported
 * directly, the MoPub listener hears of load, show, click, dismiss and failure only through that
 * delegate. showInterstitial and onInvalidate act on the ad stored by the last load, and
 * getNetworkCreativeId returns the slot name stored there.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.meldelix.sdk.mobileads.mopubintegration.MoPubCustomEventExtras;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.Map;
import java.util.Set;

/**
 * MoPub custom event that loads an interstitial through MeldelixAdsManager and relays its delegate
 * callbacks to the MoPub listener.
 */
public class MeldelixMopubCustomEventInterstitial extends CustomEventInterstitial {

  private static final String LOG_TAG = MeldelixMopubCustomEventInterstitial.class.getSimpleName();

  /**
   * Key in MoPub's local extras map under which a MoPubCustomEventExtras carrying targeting is
   * looked up.
   */
  public static final String LOCAL_EXTRAS_KEY = "meldelixExtras";

  /**
   * Set by loadInterstitial only after a successful initialization with an Activity context, and
   * stays null otherwise, which is why onInvalidate checks it.
   */
  private InterstitialAd interstitialAd;
  static final String AD_SLOT_NAME_KEY = "adSlotName";
  private String adSlotName;

  @Override
  protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                  Map<String, Object> map, Map<String, String> map1) {
    // An initialization failure is reported to MoPub as INTERNAL_ERROR, and the load stops before
    // any ad object or slot name is set.
    MoPubCustomEventInitializerResult result = MoPubCustomEventInitializer.initialize(context, map, map1);
    if (!result.isSuccess()) {
      log(result.getErrorMessage());
      customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
      return;
    }

    // Stored so that getNetworkCreativeId can return it after the load.
    adSlotName = result.getAdSlotName();
    StringBuilder log = new StringBuilder();
    log.append("request ").append(adSlotName);
    AdTargetingParameters meldelixTargeting = null;
    if (map != null) {
      Object extra = map.get(LOCAL_EXTRAS_KEY);
      // Only a MoPubCustomEventExtras value under "meldelixExtras" supplies targeting. A missing
      // value or one of another type means the load goes on with no targeting.
      if (extra instanceof MoPubCustomEventExtras) {
        meldelixTargeting = ((MoPubCustomEventExtras) extra).getMeldelixTargeting();
        log.append(" meldelixTargeting=").append(meldelixTargeting);
      }
    }
    log(log.toString());

    if (!(context instanceof Activity)) {
      return;
    }
    interstitialAd = MeldelixAdsManager.createInterstitialAd((Activity) context,
            adSlotName);

    // Set before precache so the delegate is in place when the ad reports its load result.
    interstitialAd.setDelegate(new MeldelixInterstitialDelegate(customEventInterstitialListener));
    setMeldelixTargeting(interstitialAd, meldelixTargeting);
    // The outcome comes back through the delegate's onLoadedAd or onFailedToLoadAd, which relay it
    // to the MoPub listener.
    interstitialAd.precache();

  }

  @Override
  protected void showInterstitial() {
    interstitialAd.show();
  }

  @Override
  protected void onInvalidate() {
    // Covers invalidation after a load that stopped before an ad was created.
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
  }

  @Override
  protected String getNetworkCreativeId() {
    return adSlotName;
  }

  final void log(String message) {
    AdLog.i(LOG_TAG, message);
  }

  /**
   * Adds each key of the targeting parameters to the ad together with its value, and adds nothing
   * when targeting is null.
   */
  private void setMeldelixTargeting(InterstitialAd interstitialAd, AdTargetingParameters meldelixTargeting) {
    if (meldelixTargeting == null) {
      return;
    }
    Iterable<String> keys = meldelixTargeting.keys();
    for(String key : keys) {
      interstitialAd.addTargetingParameter(key, meldelixTargeting.getTargetingValue(key));
    }
  }

  /**
   * Every Meldelix failure kind, including a skip or a memory threshold failure, reaches MoPub as
   * INTERNAL_ERROR.
   */
  class MeldelixInterstitialDelegate implements InterstitialAdDelegate {
    /**
     * The listener of the load that created this delegate; every callback below except
     * getVolumeForAd forwards to it.
     */
    private CustomEventInterstitial.CustomEventInterstitialListener customEventInterstitialListener;

    MeldelixInterstitialDelegate(CustomEventInterstitialListener customEventInterstitialListener) {
      this.customEventInterstitialListener = customEventInterstitialListener;
    }

    @Override
    public void onDisplayedAd(String string) {
      log("onDisplayedAd " + string);
      customEventInterstitialListener.onInterstitialShown();
    }

    @Override
    public void onSkippedAd(String string) {
      log("onSkippedAd " + string);
      customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
    }

    @Override
    public void onFailedToDisplayAd(String string, boolean b) {
      log("onFailedToDisplayAd" + string);
      customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
    }

    @Override
    public void onDismissedAd(String string, boolean b) {
      log("onDismissedAd" + string);
      customEventInterstitialListener.onInterstitialDismissed();
    }

    @Override
    public float getVolumeForAd(String string) {
      // Always asks for full volume, whichever ad is named.
      return 1.0f;
    }

    @Override
    public void onClickedAd(String string) {
      customEventInterstitialListener.onInterstitialClicked();
    }

    /**
     * Reported as a failure without logging, as are clicks, unlike the other six callbacks.
     */
    @Override
    public void onFailedMemoryThreshold(String string, String string1) {
      customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
    }

    @Override
    public void onLoadedAd(String string) {
      log("onLoadedAd " + string);
      customEventInterstitialListener.onInterstitialLoaded();
    }

    @Override
    public void onFailedToLoadAd(String string) {
      log("onFailedToLoadAd" + string);
      customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
    }
  }
}
