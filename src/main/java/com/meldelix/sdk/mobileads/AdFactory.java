/*
 * The contract for the session object behind the ads manager. It covers life-cycle calls (start,
 * pause, resume, destroy), the delegate and configuration, global targeting parameters and the ad
 * engine url override. It also creates banner, prestitial, interstitial and rewarded slot objects,
 * loads custom content and handles incentivized credits through a queue and completeActivity.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.Context;

import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.customcontent.CustomContentDelegate;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

/**
 * What MeldelixAdsManager needs from a session: the shared services and the slot objects.
 */
interface AdFactory {
    void start(Context context, AdsDelegate delegate, ClientConfigOptions options);

    void destroy();

    void pause();

    void resume();

    boolean isPaused();

    void setAdsDelegate(AdsDelegate delegate);

    AdConfiguration getConfiguration();

    /**
     * Global parameters are keyed by string, and removeGlobalContextParameter takes the same key.
     */
    void addGlobalContextParameter(String key, AdTargetingValue value);

    void removeGlobalContextParameter(String key);

    void removeAllGlobalContextParameters();

    void setAdEngineUrlOverride(String adEngineUrl);

    /**
     * Each create method takes the hosting activity and the slot name.
     */
    BannerView createBannerView(Activity parent, String slotName);

    PrestitialAd createPrestitialAd(Activity parent, String slotName);

    InterstitialAd createInterstitialAd(Activity parent, String slotName);

    RewardedAd createRewardedAd(Activity parent, String slotName);

    void loadCustomContent(Activity activity, CustomContentDelegate delegate, String slotName);

    IncentivizedCreditQueue getIncentivizedCreditQueue();

    void completeActivity(Context context, IncentivizedCredit credit, CompleteActivityListener listener);

    void startFuseRewardedAds(Context context, AdsDelegate delegate);

    void startStandInAdLoad(Context context, AdsDelegate delegate);
}
