/*
 * Names every configuration setting and maps it to the JSON key it is stored under. The same key
 * is used in the bundled defaults, the server payload, the merged in-memory object and the saved
 * preferences. Readers always go through getKey(), so renaming a constant changes nothing that is
 * stored. Editing a key string, however, makes values already saved or served under the old string
 * unreachable.
 */
package com.meldelix.sdk.mobileads;

enum ConfigKeys {

    CONFIG_VERSION("madConfiguration.version"),
    CONFIG_REFRESH_INTERVAL("madConfiguration.refreshInterval"),
    ZADE_SDK_VERSION("zadeSDKVersion"),
    INC_CREDIT_RETRY_INTERVAL("incentivizedCreditRetryInterval"),
    INC_CREDIT_RETRY_LIMIT("incentivizedCreditRetryLimit"),
    EVENT_RETRY_INTERVAL("eventRetryInterval"),
    EVENT_RETRY_LIMIT("eventRetryLimit"),
    EVENT_RECORD_MAX("eventRecordMax"),
    CLIENT_STORAGE_EXPIRATION("clientSideStorageValueExpiration"),
    SELECT_ADS_OUTPUT_FORMAT("selectAdsOutputFormat"),
    SELECT_ADS_MAX_LINE_ITEMS("selectAdsMaxLineItems"),
    BANNER_ROTATION_INTERVAL("defaultBannerRotationInterval"),
    INTERSTITIAL_TIMEOUT("defaultInterstitialTimeout"),
    INTERSTITIAL_CLOSE_DELAY("defaultInterstitialCloseDelay"),
    INTERSTITIAL_AD_FREQUENCY("interstitialAdFrequency"),
    BANNER_LOAD_DELAY("defaultBannerLoadDelay"),
    BANNER_TIMEOUT("defaultBannerTimeout"),
    BANNER_EXPIRY("defaultBannerExpiry"),
    REPORT_EVENTS("shouldReportEvents"),
    PRESTITIAL_LOAD_INTERVAL("prestitialLoadInterval"),
    MAX_BANNER_LINE_ITEMS("maxBannerLineItems"),
    MAX_INTERSTITIAL_LINE_ITEMS("maxInterstitialLineItems"),
    MAX_CUSTOMCONTENT_LINE_ITEMS("maxCustomContentLineItems"),
    PROVIDER_TIMEOUT("providerTimeout"),
    PRECACHE_TTL("precacheTTL"),
    REDIRECTOR_HOST("redirectorHost"),
    SHOULD_LOG_MOAT("shouldLogMoat"),
    DEVELOPMENT_MODE_ENABLED("developmentModeEnabled"),
    SHOULD_RETRY_LOAD("shouldRetryLoad"),
    /**
     * These three are not top-level keys: DefaultAdConfiguration reads them inside the object
     * stored under shouldRetryLoad, e.g. {"interstitial":true}.
     */
    SHOULD_RETRY_INTERSTITIAL_LOAD("interstitial"),
    SHOULD_RETRY_PRESTITIAL_LOAD("prestitial"),
    SHOULD_RETRY_REWARDED_LOAD("rewarded"),
    LOAD_TIMEOUT_SECONDS("loadTimeoutSeconds"),
    LOAD_RETRY_DURATION_SECONDS("loadRetryDurationSeconds"),
    LOAD_RETRY_BACKOFF_EXPONENT("loadRetryBackoffExponent"),
    SELECT_ADS_CACHE_ENABLED("selectAdsCacheEnable"),
    SELECT_ADS_CACHE_TTL("selectAdsCacheTTL"),
    SELECT_ADS_CACHE_BLACKLIST("selectAdsCacheBlacklist"),
    SELECT_ADS_CACHE_RETRY_MAX("selectAdsRetryMax"),
    SELECT_ADS_CACHE_RETRY_DELAY_INITIAL("selectAdsRetryDelayInitial"),
    SELECT_ADS_CACHE_RETRY_DELAY_MULTIPLIER("selectAdsRetryDelayMultiplier"),
    SELECT_ADS_CACHE_CONNECTION_TIMEOUT("selectAdsCacheConnectionTimeout"),
    MEMORY_THRESHOLD("memoryThreshold"),
    MEMORY_THRESHOLD_ENABLED("memoryThresholdEnabled"),
    MEMORY_FEATURE_ENABLED("memoryFeatureEnabled"),
    STANDIN_PAYLOAD("standInPayload"),
    STANDIN_PAYLOAD_TYPE("standInPayloadType");

    /**
     * Set once by the constructor and not reassigned anywhere in this enum.
     */
    private String key;

    ConfigKeys(final String key) {
        this.key = key;
    }

    /**
     * Returns the string used for config lookups, which differs from the constant's name(), e.g.
     * REPORT_EVENTS gives shouldReportEvents.
     */
    public String getKey() {
        return this.key;
    }

}
