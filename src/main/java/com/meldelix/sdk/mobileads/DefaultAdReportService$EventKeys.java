/*
 * Defines the key names under which DefaultAdReportService stores each value in an AdEvent, both
 * for values taken from report-method arguments and for fields merged from a LineItem or
 * AdSlotResult. Interface fields are implicitly public, static and final, so every report method
 * reads the same fixed strings. Renaming a constant changes nothing in the events, but changing a
 * string value changes the key in every event built with it.
 */
package com.meldelix.sdk.mobileads;

/**
 * A collection of String constants used as event key names by
 * DefaultAdReportService.
 */
interface DefaultAdReportService$EventKeys {
    public static final String AD_SLOT_NAME = "adSlotName";
    /**
     * Holds all slot names joined by single spaces, or the already joined string that the
     * cache-request events receive.
     */
    public static final String AD_SLOT_NAMES = "adSlotNames";
    public static final String REQUEST_ID = "requestId";
    public static final String DURATION_MS = "durationMs";
    public static final String SELECT_ADS_MS = "selectAdsMs";
    public static final String RETRIES = "retries";
    public static final String CACHED_RESULT_DURATION = "cachedResultDuration";
    public static final String AUTH_MS = "authMs";
    public static final String PREPARE_SELECT_ADS_MS = "prepareSelectAdsMs";
    /**
     * Shared by many events: enum cause strings, the memory state's memoryString, a free-form
     * cause string, and the message argument of failed cache requests.
     */
    public static final String CAUSE = "cause";
    public static final String SLOT_COUNT = "slotCount";
    /**
     * Filled from the firstAdCount argument of reportEnableRotation.
     */
    public static final String START_COUNT = "startCount";
    /**
     * Filled from the precacheDuration argument of reportEnableRotation.
     */
    public static final String PAUSE_MS = "pauseMs";
    public static final String THRESHOLD_MB = "thresholdMB";
    public static final String USED_MB = "usedMB";
    public static final String DEVICE_THRESHOLD_MB = "deviceThresholdMB";
    public static final String AVAILABLE_MB = "availableMB";
    public static final String TOTAL_DEVICE_MB = "totalDeviceMB";
    public static final String UNFULFILLED_CAUSE = "unfulfilledCause";
    public static final String AD_SLOT_TYPE = "adSlotType";
    public static final String CREATIVE_TYPE = "creativeType";
    public static final String IS_PRECACHE = "isPrecache";
    public static final String LOAD_MS = "loadMs";
    public static final String MESSAGE = "message";
    public static final String LINE_ITEMS_ATTEMPTED = "lineItemsAttempted";
    public static final String IS_REUSE = "isReuse";
    public static final String PRECACHE_MS = "precacheMs";
    public static final String LOAD_STATE = "loadState";
    public static final String LOAD_CREATIVE_MS = "loadCreativeMs";
    public static final String ROTATION_COUNT = "rotationCount";
    public static final String SHOW_CREATIVE_MS = "showCreativeMs";
    public static final String ATTEMPT_MS = "attemptMs";
    public static final String IMPRESSION_COUNT = "impressionCount";
    public static final String ROTATION_MS = "rotationMs";
    public static final String IMPRESSION_ID = "impressionId";
    public static final String NETWORK_TYPE = "networkType";
    public static final String NETWORK_CREATIVE_ID = "networkCreativeId";
    public static final String AD_GROUP_ID = "adGroupId";
    public static final String URL = "url";
    public static final String DISPLAY_STATE = "displayState";
    public static final String DISPLAY_MS = "displayMs";
    public static final String BACKGROUND_MS = "backgroundMs";
    public static final String CANCELLED = "cancelled";
    /**
     * Carried as the long 1 or 0 rather than as a boolean, unlike CANCELLED, IS_PRECACHE and the
     * other flag keys.
     */
    public static final String CONFIRMED = "confirmed";
    public static final String CACHED_MS = "cachedMs";
    public static final String RESTART_STATE = "restartState";
    public static final String DURATION = "duration";
    public static final String REMAINING = "remaining";
    public static final String NOTIFY_COUNT = "notifyCount";
    public static final String RETRY_LIMIT = "retryLimit";
    public static final String HAS_DELEGATE = "hasDelegate";
    public static final String PROVIDER_ID = "providerId";
    /**
     * Merged from a LineItem only when its creative id is non-zero; LINE_ITEM_ID follows the same
     * rule.
     */
    public static final String CREATIVE_ID = "creativeId";
    public static final String ACTIVITY_ID = "activityId";
    public static final String LINE_ITEM_ID = "lineItemId";
    public static final String FIRST_REPORT = "firstReport";
    public static final String START_MS = "startMs";
}
