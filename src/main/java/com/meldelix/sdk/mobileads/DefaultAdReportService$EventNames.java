/*
 * Defines the event names DefaultAdReportService passes to the AdEvent constructor. Each report
 * method uses one fixed name, except that reportQuartile picks among the five playback progress
 * names and report() takes any name from its caller. Renaming a constant is harmless, but changing
 * a string value changes what every such event is called.
 */
package com.meldelix.sdk.mobileads;

/**
 * A collection of String constants used as event names by
 * DefaultAdReportService.
 */
interface DefaultAdReportService$EventNames {
    public static final String ENABLE_ROTATION = "enableRotation";
    public static final String DISABLE_ROTATION = "disableRotation";
    public static final String STOPPED_ROTATION = "stoppedRotation";
    public static final String ATTEMPT_AD = "attemptAd";
    public static final String SKIPPED_AD = "skippedAd";
    public static final String DISPLAYED_AD = "displayedAd";
    public static final String FAILED_AD = "failedAd";
    public static final String LOAD_AD = "loadAd";
    public static final String RESTART_LOAD_AD = "restartLoadAd";
    public static final String FAILED_LOAD_AD = "failedLoadAd";
    public static final String CONTINUE_LOADING_AD = "continueLoadingAd";
    public static final String LOAD_LINE_ITEM = "loadLineItem";
    public static final String FAILED_LOAD_LINE_ITEM = "failedLoadLineItem";
    public static final String LOADED_AD = "loadedAd";
    public static final String DISCARDED_AD = "discardedAd";
    /**
     * Only this name, IMPRESSION_DETAILS, UNFULFILLED and UNAVAILABLE are saved with the immediate
     * flag set.
     */
    public static final String IMPRESSION = "impression";
    /**
     * Written in snake case, like the four activity names below, while most other names are camel
     * case.
     */
    public static final String IMPRESSION_DETAILS = "impression_details";
    public static final String CLICK = "click";
    public static final String BACKGROUNDED_AD = "backgroundedAd";
    public static final String RESUMED_AD = "resumedAd";
    public static final String DISMISSED_AD = "dismissedAd";
    /**
     * Reported through the ordinary path, without the tracking-URL requests that follow an
     * IMPRESSION.
     */
    public static final String HIDDEN_IMPRESSION = "hiddenImpression";
    public static final String SELECT_ADS_COMPLETED = "selectAdsCompleted";
    public static final String SELECT_ADS_FAILED = "selectAdsFailed";
    public static final String LOAD_CONFIG = "loadConfig";
    public static final String LOADED_CONFIG = "loadedConfig";
    public static final String FAILED_LOAD_CONFIG = "failedLoadConfig";
    public static final String INITIALIZED = "initialized";
    /**
     * The three cache-request names take an already joined slot-name string rather than a list,
     * and they carry no slot count.
     */
    public static final String SELECT_ADS_CACHE_REQUEST = "selectAdsCacheRequest";
    public static final String SELECT_ADS_CACHE_REQUEST_COMPLETED = "selectAdsCacheRequestCompleted";
    public static final String SELECT_ADS_CACHE_REQUEST_FAILED = "selectAdsCacheRequestFailed";
    public static final String MEMORY_STAT = "memoryStat";
    public static final String UNFULFILLED = "unfulfilled";
    public static final String UNAVAILABLE = "unavailable";
    /**
     * START through COMPLETE are chosen by reportQuartile from the values 0 to 4; STOP is reported
     * separately by reportStop, together with duration and remaining.
     */
    public static final String START = "start";
    public static final String FIRST_QUARTILE = "firstQuartile";
    public static final String MIDPOINT = "midpoint";
    public static final String THIRD_QUARTILE = "thirdQuartile";
    public static final String COMPLETE = "complete";
    public static final String STOP = "stop";
    public static final String INCENTIVIZED_CREDIT_NOTIFY = "incentivizedCreditNotify";
    public static final String INCENTIVIZED_CREDIT_PROCESSED = "incentivizedCreditProcessed";
    public static final String PROMPTED = "prompted";
    public static final String ACTIVITY_STOP_TIME = "activity_stop_time";
    public static final String ACTIVITY_CANCEL_DIALOG = "activity_cancel_dialog";
    public static final String ACTIVITY_CLIENT_COMPLETE = "activity_client_complete";
    public static final String ACTIVITY_STARTED = "activity_started";
    public static final String SHOW_LINE_ITEM = "showLineItem";
    /**
     * Reported with no fields beyond the name itself.
     */
    public static final String MOBILE_SESSION_START = "mobileSessionStart";
}
