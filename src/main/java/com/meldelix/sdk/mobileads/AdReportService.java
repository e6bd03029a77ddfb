/*
 * Declares one reporting hook per ad event, extending AdService. Events run from SDK start and
 * config loading, through select-ads requests and the cache, line-item and ad loading with retries
 * and restarts, to display, impressions, clicks, rotation, incentivized credit, memory stats and
 * video quartiles. Most failure hooks pair a cause enum from AdEvent with a free-text error
 * message. A generic report method takes an event name and a JSON payload. BaseAdSlotController
 * hands this service to callers through getReportService.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.AdEvent$DiscardCause;
import com.meldelix.sdk.mobileads.model.AdEvent$DisplayState;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedAdCause;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedLoadAdCause;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedLoadLineItemCause;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedSelectAdsCause;
import com.meldelix.sdk.mobileads.model.AdEvent$MemoryState;
import com.meldelix.sdk.mobileads.model.AdEvent$RestartState;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.model.LineItem$AdSlotType;

import java.util.List;

import org.json.JSONObject;

public interface AdReportService extends AdService {
    void reportInitialized();

    void reportMobileSessionStart();

    /**
     * The start hook takes the config version and a request id; the failure hook below takes the
     * same request id.
     */
    void reportLoadConfig(String configVersion, String requestId);

    void reportLoadedConfig(LineItem lineItem, long loadTime);

    /**
     * The failure variant reuses FailedLoadAdCause, the cause type also used by the ad-load
     * failure hooks.
     */
    void reportFailedLoadConfig(String requestId, AdSlotResult adSlotResult, long loadTime, AdEvent$FailedLoadAdCause failedLoadAdCause, String errorMessage);

    void reportSelectAdsCacheRequest(String requestId, String url);

    /**
     * The completed and failed cache hooks have identical argument lists, including the HTTP-style
     * status code and message.
     */
    void reportSelectAdsCacheRequestCompleted(String requestId, String url, long startTime, long duration, int statusCode, String message);

    void reportSelectAdsCacheRequestFailed(String requestId, String url, long startTime, long duration, int statusCode, String message);

    /**
     * Both select-ads outcome hooks take the list of slot names requested together. The failure
     * hook has no parse time and adds a FailedSelectAdsCause and a message.
     */
    void reportSelectAdsCompleted(List<String> slotNames, String requestId, long startTime, long connectTime, long responseTime, long parseTime, long totalTime);

    void reportSelectAdsFailed(List<String> slotNames, String requestId, long startTime, long connectTime, long responseTime, long totalTime, AdEvent$FailedSelectAdsCause failedSelectAdsCause, String errorMessage);

    void reportLoadLineItem(LineItem lineItem, long startTime, long loadTime);

    /**
     * Two overloads: this one names the slot and impression id explicitly; the next takes only the
     * LineItem.
     */
    void reportFailedLoadLineItem(String slotName, String impressionId, LineItem lineItem, long loadTime, AdEvent$FailedLoadLineItemCause failedLoadLineItemCause, String errorMessage);

    void reportFailedLoadLineItem(LineItem lineItem, long loadTime, AdEvent$FailedLoadLineItemCause failedLoadLineItemCause, String errorMessage);

    void reportLoadAd(String slotName, LineItem$AdSlotType adSlotType, String impressionId, boolean isRetry);

    /**
     * Carries whether the ad came from cache, whether it was a retry, three timings, and the
     * display and restart state at that moment.
     */
    void reportLoadedAd(LineItem lineItem, boolean fromCache, boolean isRetry, long startTime, long loadTime, long totalTime, AdEvent$DisplayState displayState, AdEvent$RestartState restartState);

    void reportRestartLoadAd(LineItem lineItem, String slotName, LineItem$AdSlotType adSlotType, String impressionId, long elapsedTime);

    void reportFailedLoadAd(String slotName, AdSlotResult adSlotResult, LineItem$AdSlotType adSlotType, boolean isRetry, long loadTime, AdEvent$FailedLoadAdCause failedLoadAdCause, String errorMessage, long totalTime, AdEvent$DisplayState displayState, AdEvent$RestartState restartState);

    /**
     * Takes the same arguments as reportFailedLoadAd plus willContinue, for a failure after which
     * loading goes on.
     */
    void reportContinueLoadAd(String slotName, AdSlotResult adSlotResult, LineItem$AdSlotType adSlotType, boolean isRetry, long loadTime, AdEvent$FailedLoadAdCause failedLoadAdCause, String errorMessage, long totalTime, AdEvent$DisplayState displayState, AdEvent$RestartState restartState, boolean willContinue);

    void reportShowLineItem(LineItem lineItem, long elapsedTime);

    void reportDiscardedAd(LineItem lineItem, long elapsedTime, AdEvent$DiscardCause discardCause);

    /**
     * The mask is a string such as the one BaseAdSlotController.getUnfulfilledMask builds, where
     * cause codes 28 and 29 mark client-targeting and provider failures.
     */
    void reportUnfulfilled(String slotName, String impressionId, String unfulfilledMask);

    void reportActivityStarted(LineItem lineItem);

    void reportActivityCancelDialog(LineItem lineItem, long elapsedTime, boolean cancelled);

    void reportActivityClientComplete(LineItem lineItem);

    void reportImpression(LineItem lineItem, String url, String details);

    void reportImpressionDetails(String impressionId, String provider, String creativeId, String details);

    /**
     * Takes the running attempt count and the current unfulfilled mask, matching the attempt count
     * passed to reportFailedAd.
     */
    void reportAttemptAd(String slotName, LineItem$AdSlotType adSlotType, String impressionId, long startTime, int attemptCount, String unfulfilledMask);

    void reportFailedAd(String slotName, AdSlotResult adSlotResult, LineItem$AdSlotType adSlotType, long elapsedTime, int attemptCount, AdEvent$FailedAdCause failedAdCause, String errorMessage, long totalTime);

    void reportDismissedAd(LineItem lineItem, long displayTime);

    void reportClick(LineItem lineItem, String url);

    void reportPrompted(LineItem lineItem);

    void reportSkippedAd(String slotName, LineItem$AdSlotType adSlotType);

    /**
     * The rotation hooks all take the rotation interval and elapsed time. Disable and stop also
     * take the impression id and AdSlotResult, and stop adds a reason.
     */
    void reportDisableRotation(String slotName, String impressionId, AdSlotResult adSlotResult, int rotationInterval, long elapsedTime);

    void reportEnableRotation(String slotName, int rotationInterval, long elapsedTime);

    void reportStoppedRotation(String slotName, String impressionId, AdSlotResult adSlotResult, String reason, int rotationInterval, long elapsedTime);

    void reportUnavailable(String slotName, String impressionId, AdSlotResult adSlotResult, AdEvent$FailedAdCause failedAdCause);

    /**
     * Each notify attempt is numbered; isFinal marks the last attempt, whatever its success.
     */
    void reportIncentivizedCreditNotify(String transactionId, int attempt, boolean success, boolean isFinal);

    void reportIncentivizedCreditProcessed(String transactionId);

    void reportStop(LineItem lineItem, long startTime, long duration);

    void reportDisplayedAd(LineItem lineItem, long startTime, long duration, int count);

    void reportBackgroundedAd(LineItem lineItem, AdEvent$DisplayState displayState, long startTime, long displayTime, long backgroundTime);

    void reportResumedAd(LineItem lineItem, AdEvent$DisplayState displayState, long backgroundDuration, boolean restarted);

    void reportActivityStopTime(LineItem lineItem, long stopTime);

    void reportHiddenImpression(LineItem lineItem, long elapsedTime, String reason);

    /**
     * Takes JVM heap figures (total, free, max) and native heap size and free in one event, with a
     * MemoryState and free-text details.
     */
    void reportMemoryStats(String slotName, String impressionId, AdEvent$MemoryState memoryState, long totalMemory, long freeMemory, long maxMemory, long nativeHeapSize, long nativeHeapFree, String details);

    void reportQuartile(LineItem lineItem, int quartile);

    /**
     * Generic escape hatch: any event name with an arbitrary JSON payload tied to a line item.
     */
    void report(LineItem lineItem, String eventName, JSONObject payload);
}
