/*
 * Holds client configuration switches as plain mutable fields: each setter overwrites one field
 * and the matching getter returns it, with no validation or derived values. Every field keeps its
 * declared default until its setter is called, so reading before configuration yields those
 * defaults.
 */
package com.meldelix.sdk.mobileads.config;

/**
 * Translates config settings to code.
 *
 */
public class ClientConfigOptions {

    private boolean developmentModeEnabled              = false;
    /**
     * Read back through isFuseRewardedAdsEnabled, whose name differs from the field; defaults to
     * on, so it stays enabled unless explicitly set false.
     */
    private boolean shouldInitFuseRewardedAds           = true;
    /**
     * Stays null until setOptionalFuseAppId is called, and getOptionalFuseAppId then returns null,
     * so callers must handle a missing id.
     */
    private String  fuseAppId                           = null;
    /**
     * Null by default; getDFPNexageDCN returns null until setDFPNexageDCN stores a value.
     */
    private String  dfpNexageDCN                        = null;
    private boolean standInAdLoadEnabled                = false;
    private boolean adaptiveRotateEnabled               = true;
    private boolean continueLoadingEnabled              = true;
    private boolean mopubTracingEnabled                 = false;
    /**
     * Exposed through isMopubFailUrlPipeliningEnabled rather than a getter matching the field
     * name; on by default.
     */
    private boolean mopubWaterfallPipelineFailURLs      = true;
    private boolean isMoatEnabled                       = false;
    private boolean isAmazonPrebidEnabled               = false;
    private boolean bannerHiddenLoadEnabled             = true;

    public void setDevelopmentModeEnabled(boolean value) {
        developmentModeEnabled = value;
    }

    public void setShouldInitFuseRewardedAds(boolean value) {
        shouldInitFuseRewardedAds = value;
    }

    /**
     * Stores the value as given, null included, and getDFPNexageDCN hands it back unchanged.
     */
    public void setDFPNexageDCN(String value) {
        dfpNexageDCN = value;
    }

    public void setBannerHiddenLoadEnabled(boolean value) {
        bannerHiddenLoadEnabled = value;
    }

    public void setStandInAdLoadEnabled(boolean bannerStandInAdLoadEnabled) {
        this.standInAdLoadEnabled = bannerStandInAdLoadEnabled;
    }

    public void setAdaptiveRotateEnabled(boolean adaptiveRotateEnabled) {
        this.adaptiveRotateEnabled = adaptiveRotateEnabled;
    }

    public void setContinueLoadingEnabled(boolean continueLoadingEnabled) {
        this.continueLoadingEnabled = continueLoadingEnabled;
    }

    public void setMopubTracingEnabled(boolean tracingEnabled) {
        this.mopubTracingEnabled = tracingEnabled;
    }

    public void setMopubWaterfallPipelineFailURLs(boolean v) {
        this.mopubWaterfallPipelineFailURLs = v;
    }

    public void setOptionalFuseAppId(String fuseAppId) {
        this.fuseAppId = fuseAppId;
    }

    public String getOptionalFuseAppId() { return fuseAppId; }

    public boolean isDevelopmentModeEnabled() {
        return developmentModeEnabled;
    }

    public boolean isFuseRewardedAdsEnabled() {
        return shouldInitFuseRewardedAds;
    }

    public boolean isAdaptiveRotateEnabled() {
        return adaptiveRotateEnabled;
    }

    public boolean isContinueLoadingEnabled() {return continueLoadingEnabled;}

    public boolean isMopubTracingEnabled() {return mopubTracingEnabled;}

    public boolean isMopubFailUrlPipeliningEnabled() { return mopubWaterfallPipelineFailURLs; }

    public boolean isMoatEnabled() {
        return isMoatEnabled;
    }

    public String getDFPNexageDCN() {
        return dfpNexageDCN;
    }

    public boolean isStandInAdLoadEnabled() {
        return standInAdLoadEnabled;
    }

    /**
     * The field shares its name with the getter, and the plain assignment works because the
     * parameter is named differently.
     */
    public void setMoatEnabled(boolean moatEnabled) { isMoatEnabled = moatEnabled; }

    public boolean isAmazonPrebidEnabled() {
        return isAmazonPrebidEnabled;
    }

    public void setAmazonPrebidEnabled(boolean amazonPrebidEnabled) {
        isAmazonPrebidEnabled = amazonPrebidEnabled;
    }

    public boolean isBannerHiddenLoadEnabled() {
        return bannerHiddenLoadEnabled;
    }
}
