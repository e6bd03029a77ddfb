/*
 * Adapts the Fuse SDK to the service and listener contracts this package uses. start takes an app
 * ID from the client options, or else from the manifest meta-data, keeps the AdsDelegate and calls
 * FuseSDK.init with this object as the listener. sessionStartReceived then sets isInitialized,
 * which gates every later pause, destroy, load and show call, and reports success to the
 * AdsDelegate. Ad callbacks go to the single FuseAdDelegate, so a load issued before the session
 * callback fails at once instead of preloading.
 */
package com.meldelix.fuseintegration;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fusepowered.FuseError;
import com.fusepowered.FuseSDK;
import com.fusepowered.FuseSDKListener;
import com.fusepowered.IAPOfferInfo;
import com.fusepowered.RewardedInfo;
import com.fusepowered.VGOfferInfo;
import com.fusepowered.player.Player;
import com.meldelix.sdk.mobileads.AdConfiguration;
import com.meldelix.sdk.mobileads.AdsDelegate;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.ArrayList;
import java.util.Date;

/**
 * Ad service backed by the Fuse SDK.
 */
public class DefaultFuseService implements FuseSDKListener, FuseService {

    /**
     * Manifest meta-data key, looked up only when the options carry no app ID.
     */
    private static final String FUSE_APP_ID = "com.meldelix.sdk.mobileads.fuse.ApplicationId";
    private static final String LOG_TAG = "FUSE";
    /**
     * Set true only by sessionStartReceived; until then load requests fail, show requests are
     * dropped, and pause and destroy skip the SDK.
     */
    private boolean isInitialized;
    private AdsDelegate mAdDelegate;
    /**
     * Sole receiver of ad events; while it is null, load, show and reward callbacks are dropped.
     */
    private FuseAdDelegate mFuseAdDelegate = null;
    private final AdConfiguration configuration;

    public DefaultFuseService(AdConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void start(Context activity, AdsDelegate delegate, ClientConfigOptions options) {
        // Once the session has started, later calls do nothing, so a delegate passed here is
        // ignored; setAdsDelegate is the way to replace it.
        if (!isInitialized) {
            String fuseAppId = null;
            // An app ID in the options wins over the manifest value.
            if (options != null && options.getOptionalFuseAppId() != null) {
                fuseAppId = options.getOptionalFuseAppId();
            } else {
                ApplicationInfo ai = null;
                try {
                    // GET_META_DATA is needed for ai.metaData to be filled in; without it the
                    // bundle comes back null and the method stops below.
                    ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
                    Bundle bundle = ai.metaData;
                    // Returning here skips init and leaves the delegate unset, so this call
                    // reports nothing to the AdsDelegate.
                    if (bundle == null) {
                        AdLog.e(LOG_TAG, "Fuse App ID is not defined in the Android Manifest!");
                        return;
                    }
                    // Bundle.getString yields null when the key is missing or holds a non-string
                    // value, and that null is passed on to init.
                    fuseAppId = bundle.getString(FUSE_APP_ID);
                } catch (PackageManager.NameNotFoundException e) {
                    AdLog.e(LOG_TAG, "Fuse App ID is not defined in the Android Manifest!");
                    return;
                }
            }
            mAdDelegate = delegate;
            AdLog.d(LOG_TAG, "Initializing Fuse SDK with App ID: " + fuseAppId);
            // The Context must really be an Activity or the cast throws ClassCastException;
            // passing this routes all SDK callbacks to the listener methods below.
            FuseSDK.init(fuseAppId, (Activity) activity, null, this);
        }
    }

    @Override
    public void destroy() {
        // Cleared even before the session starts, so later ad callbacks are dropped.
        mFuseAdDelegate = null;
        if (isInitialized) {
            FuseSDK.removeListener();
        }
    }

    @Override
    public void setAdsDelegate(AdsDelegate mAdsDelegate) {
        this.mAdDelegate = mAdsDelegate;
    }

    @Override
    public void pause() {
        if (isInitialized) {
            FuseSDK.pauseSession();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void setFuseAdDelegate(final FuseAdDelegate delegate) {
        // One slot shared by all adapters; the latest caller replaces any earlier one.
        mFuseAdDelegate = delegate;
    }

    @Override
    public void loadFuseAd(Activity activity, String vicToUse) {
        // Before the session starts the failure is reported synchronously, with no SDK request.
        if (isInitialized) {
            AdLog.d(LOG_TAG, "Loading ad for zone " + vicToUse);
            FuseSDK.preloadAdForZoneID(vicToUse);
        } else {
            if (mFuseAdDelegate != null) {
                mFuseAdDelegate.onFailedToLoadAd();
            }
            AdLog.d(LOG_TAG, "Ad failed to load for zone " + vicToUse);
        }
    }

    @Override
    public void showFuseAd(String vic) {
        // Unlike loadFuseAd, an uninitialized show is dropped without any delegate callback.
        if (isInitialized) {
            AdLog.d(LOG_TAG, "Showing ad for zone id " + vic);
            FuseSDK.showAdForZoneID(vic, null);
        }
    }


    /****************************************************************************************************************
     ------------------------------------------- Fuse SDK Listener Methods --------------------------------------------
     ****************************************************************************************************************/

    @Override
    public void sessionStartReceived() {
        AdLog.d(LOG_TAG, "Session started successfully!");
        // Setting the flag before notifying lets the delegate load ads from inside its success
        // callback.
        isInitialized = true;
        if (mAdDelegate != null) {
            mAdDelegate.sessionStartSuccessful("fuse", "Session started successfully!");
        }
    }

    @Override
    public void sessionLoginError(FuseError error) {
        // isInitialized stays false after this, so loads keep failing immediately.
        String errorMessage = "Session start failed! Fuse Error: " + error.toString();
        AdLog.d(LOG_TAG, errorMessage);
        if (mAdDelegate != null) {
            mAdDelegate.sessionStartFailure("fuse", errorMessage);
        }
    }

    @Override
    public void adAvailabilityResponse(boolean b, String s, int i) {
        // The error code only drives logging; the boolean alone picks the callback, so for example
        // b false with a NONE code still reports a failed load.
        if (FuseError.fromValue(i) != FuseError.NONE) {
            AdLog.e(LOG_TAG, "Ad for zone " + s + " is unavailable! Fuse Error: " + FuseError.fromValue(i).toString());
        }
        if (mFuseAdDelegate != null) {
            if (b) {
                mFuseAdDelegate.onLoadedAd();
                AdLog.d(LOG_TAG, "Ad loaded for zone " + s);
            } else {
                mFuseAdDelegate.onFailedToLoadAd();
                AdLog.d(LOG_TAG, "Ad failed to load for zone " + s);
            }
        }
    }

    @Override
    public void adWillClose() {
        AdLog.d(LOG_TAG, "Ad will close");
        if (mFuseAdDelegate != null) {
            mFuseAdDelegate.onDismissedAd();
        }
    }

    @Override
    public void adFailedToDisplay() {
        AdLog.d(LOG_TAG, "Ad failed to display");
        if (mFuseAdDelegate != null) {
            mFuseAdDelegate.onFailedToDisplayAd();
        }
    }

    @Override
    public void adDidShow(int i, int i1) {
        // Both ints are logged only; any display counts as a displayed ad.
        AdLog.d(LOG_TAG, "Ad did show for provider network: " + i + " and is of type: " + i1);
        if (mFuseAdDelegate != null) {
            mFuseAdDelegate.onDisplayedAd();
        }
    }

    @Override
    public void rewardedAdCompleteWithObject(RewardedInfo rewardedInfo) {
        AdLog.d(LOG_TAG, "Rewarded ad complete");
        if (mFuseAdDelegate != null) {
            mFuseAdDelegate.onRewardedAdCompleted();
        }
    }

    /**
     * This and the listener methods below have empty bodies, so game configuration, account,
     * friend, purchase, offer, time, token and notification events are ignored here.
     */
    @Override
    public void gameConfigurationReceived() {

    }

    @Override
    public void accountLoginComplete(int i, String s) {

    }

    @Override
    public void accountLoginError(String s, FuseError fuseError) {

    }

    @Override
    public void notificationAction(String s) {

    }

    @Override
    public void notificationWillClose() {

    }

    @Override
    public void friendAdded(String s, FuseError fuseError) {

    }

    @Override
    public void friendRemoved(String s, FuseError fuseError) {

    }

    @Override
    public void friendAccepted(String s, FuseError fuseError) {

    }

    @Override
    public void friendRejected(String s, FuseError fuseError) {

    }

    @Override
    public void friendsMigrated(String s, FuseError fuseError) {

    }

    @Override
    public void friendsListUpdated(ArrayList<Player> arrayList) {

    }

    @Override
    public void friendsListError(FuseError fuseError) {

    }

    @Override
    public void purchaseVerification(int i, String s, String s1) {

    }

    @Override
    public void IAPOfferAcceptedWithObject(IAPOfferInfo iapOfferInfo) {

    }

    @Override
    public void virtualGoodsOfferAcceptedWithObject(VGOfferInfo vgOfferInfo) {

    }

    @Override
    public void timeUpdated(Date date) {

    }

    @Override
    public void didReceiveGCMRegistrationToken(String s) {

    }

    /**
     * Ad click URLs get no handling in this class.
     */
    @Override
    public void handleAdClickWithUrl(String s) {

    }
}
