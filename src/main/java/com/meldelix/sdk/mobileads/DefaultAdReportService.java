/*
 * Turns ad lifecycle calls into named AdEvent records and hands them to an AdEventUploader running
 * on a background HandlerThread. Each public report method builds an event from its arguments and
 * may merge identifying fields from a LineItem or AdSlotResult through the add...FieldsToEvent
 * helpers, which fill only keys still absent. It then passes the event to reportEvent. Until
 * start() creates the Handler, reportEvent parks events in mStartupEvents; start() posts them in
 * arrival order, and every later event goes straight to the handler thread, where the uploader
 * saves it. Every report method catches and logs its own exceptions, so a bad argument drops that
 * one event instead of reaching the caller.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.model.AdEvent;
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
import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.mobileads.util.TrackingUrlList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Call start() before flush(), pause() or resume(), because these three dereference mEventUploader
 * without a null check. destroy() sets that field to null, so the same three throw a
 * NullPointerException after it as well.
 */
class DefaultAdReportService implements AdReportService {

    /**
     * Tag for every AdLog call in this class; getSimpleName yields the bare class name without its
     * package.
     */
    static final String LOG_TAG = DefaultAdReportService.class.getSimpleName();

    /**
     * Handed to the uploader in start(), which also calls resetAllEvents on it before any queued
     * event is posted.
     */
    final AdLocalStorage mLocalStorage;
    /**
     * Handed to the uploader, and also read by reportClick on every click to get the redirector
     * host.
     */
    final AdConfiguration mConfig;

    private final AdRemoteService mRemoteService;

    /**
     * Supplies the Looper for both the Handler and the uploader, so events are saved on this one
     * thread. It must already be running when start() is called, because HandlerThread.getLooper
     * returns null for a thread that is not alive.
     */
    private final HandlerThread mHandlerThread;
    /**
     * Null until start(). reportEvent tests it while holding the mStartupEvents lock to choose
     * between queuing and posting.
     */
    private Handler mHandler;
    /**
     * Created in start() and set to null by destroy(). Posted runnables read this field when they
     * run, not when they were posted.
     */
    private AdEventUploader mEventUploader;
    /**
     * Events reported before start(), kept in call order. The list object is also the monitor for
     * every read and write of mHandler.
     */
    private List<AdEvent> mStartupEvents;


    DefaultAdReportService(AdRemoteService remoteService,
                           AdLocalStorage localStorage,
                           AdConfiguration configuration,
                           HandlerThread handlerThread) {
        mRemoteService = remoteService;
        mLocalStorage = localStorage;
        mConfig = configuration;
        mHandlerThread = handlerThread;
        // The list is wrapped as synchronized, yet callers still lock it explicitly, because the
        // mHandler check and the add must happen as one step.
        mStartupEvents = Collections.synchronizedList(new ArrayList<AdEvent>());
    }

    /**
     * Uses none of its context, delegate or options parameters. The uploader is created before the
     * handler is published, since any runnable posted afterwards calls mEventUploader.saveEvent.
     */
    @Override
    public void start(Context context, AdsDelegate delegate, ClientConfigOptions options) {
        mEventUploader = new AdEventUploader(mRemoteService, mLocalStorage, mConfig, mHandlerThread.getLooper());
        mLocalStorage.resetAllEvents();

        // The handler is created and the queue drained under the same lock. A reportEvent call
        // racing with start() therefore either lands in the queue before the drain, or waits and
        // is posted after all drained events, which keeps their order.
        synchronized (mStartupEvents) {
            mHandler = new Handler(mHandlerThread.getLooper());

            // Events reported before start() are queued and sent now
            for (AdEvent mStartupEvent : mStartupEvents) {
                // reportEvent re-enters this monitor, which Java allows, and now finds mHandler
                // set, so each queued event is posted. The queue holds only the event, not its
                // flag, so these events are saved with immediate false even if they were reported
                // through an immediate path.
                reportEvent(mStartupEvent);
            }

            // Cleared inside the lock and only after every post, so no event can be added in
            // between and then wiped.
            mStartupEvents.clear();
        }
        // Requested once per start(), after the queued events have been handed to the handler.
        mEventUploader.sendEventsImmediately();
    }

    /**
     * A second call, or a call before start(), finds the field null and does nothing.
     */
    @Override
    public void destroy() {
        if (mEventUploader != null) {
            mEventUploader.shutdown();
            mEventUploader = null;
        }
    }

    /**
     * Does nothing; this service keeps no delegate.
     */
    @Override
    public void setAdsDelegate(AdsDelegate delegate) {}

    /**
     * Shorthand for the non-immediate path that most report methods use.
     */
    private void reportEvent(AdEvent event) {
        reportEvent(event, false);
    }

    /**
     * The immediate flag reaches saveEvent unchanged; only the impression, impression-details,
     * unfulfilled and unavailable events pass true.
     */
    private void reportEvent(AdEvent event, boolean immediate) {
        synchronized (mStartupEvents) {
            if (mHandler == null) {
                mStartupEvents.add(event);
            } else {
                // saveEvent runs on the handler thread, so the reporting caller never waits on
                // storage. Posts from one thread keep their order, because a Looper runs messages
                // posted without delay in posting order.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mEventUploader.saveEvent(event, immediate);
                    }
                });
            }
        }
    }

    /**
     * Package-private hook that logs at verbose level when logging is enabled and then asks the
     * uploader to send at once. It needs start() to have run first.
     */
    final void flush() {
        if (AdLog.isEnabled()) {
            AdLog.v(LOG_TAG, "Forcing flush of Report Events");
        }
        mEventUploader.sendEventsImmediately();
    }

    /**
     * Sets includeCreativeFields to true, so the provider, activity, creative and line item ids of
     * result.ad are merged along with the rest.
     */
    private static void addSelectAdsResultFieldsToEvent(final AdEvent event,
                                                        final AdSlotResult result) {

        addSelectAdsResultFieldsToEvent(event, result, true);
    }

    /**
     * Does nothing when either argument is null. The ad's fields go in first and every key is set
     * only when absent, so the ad's slot name and request id win over result.adSlotName and
     * result.requestId, and values the caller already set win over both.
     */
    private static void addSelectAdsResultFieldsToEvent(final AdEvent event,
                                                        final AdSlotResult result,
                                                        boolean includeCreativeFields) {

        if (event != null && result != null) {
            // First add Ad fields (if present)
            addAdModelFieldsToEvent(event, result.ad, includeCreativeFields);

            // Example: if the caller set AD_SLOT_NAME to X, result.ad names slot Y and result
            // names Z, the event keeps X; with no caller value it gets Y, and Z is used only when
            // the ad has no slot name.
            if (!event.hasKey(DefaultAdReportService$EventKeys.AD_SLOT_NAME) && result.adSlotName != null) {
                event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, result.adSlotName);
            }
            // The result's error text fills MESSAGE only when the caller has not set one, so a
            // caller's message takes precedence.
            if (!event.hasKey(DefaultAdReportService$EventKeys.MESSAGE) && result.errorMessage != null) {
                event.set(DefaultAdReportService$EventKeys.MESSAGE, result.errorMessage);
            }
            if (!event.hasKey(DefaultAdReportService$EventKeys.REQUEST_ID) && result.requestId != null) {
                event.set(DefaultAdReportService$EventKeys.REQUEST_ID, result.requestId);
            }
        }
    }

    /**
     * Sets includeCreativeFields to true.
     */
    private static void addAdModelFieldsToEvent(final AdEvent event,
                                                final LineItem ad) {

        addAdModelFieldsToEvent(event, ad, true);
    }

    /**
     * Fills the event from a LineItem without overwriting: each key is set only when the event
     * lacks it and the ad has a value. Strings count as present when non-null and the two numeric
     * ids when non-zero; the slot and creative types are stored by their getKey() value. With
     * includeCreativeFields false, only slot name, impression id, request id and slot type are
     * added.
     */
    private static void addAdModelFieldsToEvent(final AdEvent event,
                                                final LineItem ad,
                                                boolean includeCreativeFields) {

        if (event != null && ad != null) {
            if (!event.hasKey(DefaultAdReportService$EventKeys.AD_SLOT_NAME) && ad.getAdSlotName() != null) {
                event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, ad.getAdSlotName());
            }
            if (!event.hasKey(DefaultAdReportService$EventKeys.IMPRESSION_ID) && ad.getImpressionId() != null) {
                event.set(DefaultAdReportService$EventKeys.IMPRESSION_ID, ad.getImpressionId());
            }
            if (!event.hasKey(DefaultAdReportService$EventKeys.REQUEST_ID) && ad.getRequestId() != null) {
                event.set(DefaultAdReportService$EventKeys.REQUEST_ID, ad.getRequestId());
            }
            if (includeCreativeFields) {
                if (!event.hasKey(DefaultAdReportService$EventKeys.PROVIDER_ID) && ad.getProviderId() != null) {
                    event.set(DefaultAdReportService$EventKeys.PROVIDER_ID, ad.getProviderId());
                }
                if (!event.hasKey(DefaultAdReportService$EventKeys.ACTIVITY_ID) && ad.getW2EActivityId() != null) {
                    event.set(DefaultAdReportService$EventKeys.ACTIVITY_ID, ad.getW2EActivityId());
                }
                // Zero counts as having no creative id, so an ad whose creative id is 0 leaves
                // CREATIVE_ID unset; the same holds for LINE_ITEM_ID below.
                if (!event.hasKey(DefaultAdReportService$EventKeys.CREATIVE_ID) && ad.getCreativeId() != 0) {
                    event.set(DefaultAdReportService$EventKeys.CREATIVE_ID, ad.getCreativeId());
                }
                if (!event.hasKey(DefaultAdReportService$EventKeys.CREATIVE_TYPE) && ad.getAdCreativeType() != null) {
                    event.set(DefaultAdReportService$EventKeys.CREATIVE_TYPE, ad.getAdCreativeType().getKey());
                }
                if (!event.hasKey(DefaultAdReportService$EventKeys.LINE_ITEM_ID) && ad.getLineItemId() != 0) {
                    event.set(DefaultAdReportService$EventKeys.LINE_ITEM_ID, ad.getLineItemId());
                }
            }
            // Placed outside the includeCreativeFields branch, so the slot type is merged even for
            // the reduced field set used by the restart, failed-load and continue-load events.
            if (!event.hasKey(DefaultAdReportService$EventKeys.AD_SLOT_TYPE) && ad.getAdSlotType() != null) {
                event.set(DefaultAdReportService$EventKeys.AD_SLOT_TYPE, ad.getAdSlotType().getKey());
            }
        }
    }

    /**
     * Generic entry point: the caller chooses the event name and payload, and the ad's fields are
     * merged afterwards, filling only keys the event does not already hold.
     */
    @Override
    public void report(LineItem ad, String eventName, JSONObject data) {
        try {
            AdEvent event = new AdEvent(eventName, data);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.report", e);
        }
    }

    @Override
    public void reportInitialized() {
        try {
            reportEvent(new AdEvent(DefaultAdReportService$EventNames.INITIALIZED));
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportInitialized", e);
        }
    }

    @Override
    public void reportMobileSessionStart() {
        try {
            reportEvent(new AdEvent(DefaultAdReportService$EventNames.MOBILE_SESSION_START));
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportMobileSessionStart", e);
        }
    }

    /**
     * All sizes are passed through in megabytes as given. The memory state goes under CAUSE as its
     * memoryString, so a null memoryState throws at that read and no event is reported.
     */
    @Override
    public void reportMemoryStats(String adSlotName, String impressionId, AdEvent$MemoryState memoryState,
                                  long usedMB, long availableMB, long thresholdMB,
                                  long deviceThresholdMB, long totalDeviceMB, String message) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.MEMORY_STAT);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adSlotName);
            event.set(DefaultAdReportService$EventKeys.IMPRESSION_ID, impressionId);
            event.set(DefaultAdReportService$EventKeys.CAUSE, memoryState.memoryString);
            event.set(DefaultAdReportService$EventKeys.USED_MB, usedMB);
            event.set(DefaultAdReportService$EventKeys.DEVICE_THRESHOLD_MB, deviceThresholdMB);
            event.set(DefaultAdReportService$EventKeys.TOTAL_DEVICE_MB, totalDeviceMB);
            event.set(DefaultAdReportService$EventKeys.AVAILABLE_MB, availableMB);
            event.set(DefaultAdReportService$EventKeys.THRESHOLD_MB, thresholdMB);
            event.set(DefaultAdReportService$EventKeys.MESSAGE, message);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportMemoryStats", e);
        }
    }

    /**
     * Reported with immediate true, and the ad's tracking URLs are requested only after
     * reportEvent returns. With a null ad the merge adds nothing and the event still goes out,
     * then pingTrackingUrls throws on getTrackingUrls and the catch logs it.
     */
    @Override
    public void reportImpression(LineItem ad,
                                 String creativeUrlToken,
                                 String tagUrlToken) {

        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.IMPRESSION);
            addAdModelFieldsToEvent(event, ad);
            // The creative token is stored under NETWORK_TYPE and the tag token under
            // NETWORK_CREATIVE_ID, the same keys that reportImpressionDetails fills from its own
            // arguments.
            event.set(DefaultAdReportService$EventKeys.NETWORK_TYPE, creativeUrlToken);
            event.set(DefaultAdReportService$EventKeys.NETWORK_CREATIVE_ID, tagUrlToken);
            reportEvent(event, true);

            pingTrackingUrls(ad);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportImpression", e);
        }
    }

    /**
     * Carries only the four given values, with no LineItem merge, and is reported with immediate
     * true.
     */
    @Override
    public void reportImpressionDetails(String impressionId,
                                        String networkType,
                                        String networkCreativeId,
                                        String adGroupId) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.IMPRESSION_DETAILS);
            event.set(DefaultAdReportService$EventKeys.IMPRESSION_ID, impressionId);
            event.set(DefaultAdReportService$EventKeys.NETWORK_TYPE, networkType);
            event.set(DefaultAdReportService$EventKeys.NETWORK_CREATIVE_ID, networkCreativeId);
            event.set(DefaultAdReportService$EventKeys.AD_GROUP_ID, adGroupId);
            reportEvent(event, true);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportImpressionDetails", e);
        }
    }

    /**
     * The cause is a free string stored under UNFULFILLED_CAUSE rather than CAUSE; the event is
     * reported with immediate true.
     */
    @Override
    public void reportUnfulfilled(String adSlotName, String impressionId, String cause) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.UNFULFILLED);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adSlotName);
            event.set(DefaultAdReportService$EventKeys.IMPRESSION_ID, impressionId);
            event.set(DefaultAdReportService$EventKeys.UNFULFILLED_CAUSE, cause);
            reportEvent(event, true);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportUnfulfilled", e);
        }
    }

    /**
     * Result fields are merged first, and AD_SLOT_NAME and IMPRESSION_ID are then set from the
     * arguments, so these two are written even when the result already supplied them. The cause's
     * causeString is read directly, so a null cause drops the event.
     */
    @Override
    public void reportUnavailable(String adSlotName, String impressionId, AdSlotResult result, AdEvent$FailedAdCause cause) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.UNAVAILABLE);
            addSelectAdsResultFieldsToEvent(event, result);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adSlotName);
            event.set(DefaultAdReportService$EventKeys.IMPRESSION_ID, impressionId);
            event.set(DefaultAdReportService$EventKeys.CAUSE, cause.causeString);
            reportEvent(event, true);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportUnavailable", e);
        }
    }

    @Override
    public void reportClick(LineItem ad, String url) {
        try {
            // Clicks on URLs that go through the redirector host are not reported here
            final String redirectorHost = mConfig.getRedirectorHost();
            // Reports when no redirector host is configured, when the url is empty, or when the
            // url lacks "://" followed by the host. This is a plain substring test: with host h, a
            // url containing "://h" anywhere is skipped, and an empty host means every click is
            // reported.
            if (TextUtils.isEmpty(redirectorHost) || TextUtils.isEmpty(url) || !url.contains("://" + redirectorHost)) {
                AdEvent event = new AdEvent(DefaultAdReportService$EventNames.CLICK);
                addAdModelFieldsToEvent(event, ad);
                event.set(DefaultAdReportService$EventKeys.URL, url);
                reportEvent(event);
            }
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportClick", e);
        }
    }

    /**
     * AD_SLOT_NAMES holds the names joined by single spaces and SLOT_COUNT holds the list size;
     * for names [a, b] these are "a b" and 2. A null list gets past buildSlotNameString but throws
     * at size(), so that event is dropped by the catch.
     */
    @Override
    public void reportSelectAdsCompleted(List<String> adSlotNames,
                                         String requestId,
                                         long selectAdsCompletedDurationMs,
                                         long selectAdsMs,
                                         long authMs,
                                         long prepareSelectAdsMs,
                                         long cachedResultDuration) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.SELECT_ADS_COMPLETED);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAMES, buildSlotNameString(adSlotNames));
            event.set(DefaultAdReportService$EventKeys.REQUEST_ID, requestId);
            event.set(DefaultAdReportService$EventKeys.SLOT_COUNT, adSlotNames.size());
            event.set(DefaultAdReportService$EventKeys.DURATION_MS, selectAdsCompletedDurationMs);
            event.set(DefaultAdReportService$EventKeys.SELECT_ADS_MS, selectAdsMs);
            event.set(DefaultAdReportService$EventKeys.AUTH_MS, authMs);
            event.set(DefaultAdReportService$EventKeys.PREPARE_SELECT_ADS_MS, prepareSelectAdsMs);
            event.set(DefaultAdReportService$EventKeys.CACHED_RESULT_DURATION, cachedResultDuration);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportSelectAdsCompleted", e);
        }
    }

    /**
     * Uses the same slot, timing and request fields as the completed event, plus the cause's
     * causeString and a free message. It has no cached result duration.
     */
    @Override
    public void reportSelectAdsFailed(List<String> adSlotNames,
                                      String requestId,
                                      long selectAdsFailedDurationMs,
                                      long selectAdsMs,
                                      long authMs,
                                      long prepareSelectAdsMs,
                                      AdEvent$FailedSelectAdsCause cause,
                                      String message) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.SELECT_ADS_FAILED);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAMES, buildSlotNameString(adSlotNames));
            event.set(DefaultAdReportService$EventKeys.REQUEST_ID, requestId);
            event.set(DefaultAdReportService$EventKeys.SLOT_COUNT, adSlotNames.size());
            event.set(DefaultAdReportService$EventKeys.DURATION_MS, selectAdsFailedDurationMs);
            event.set(DefaultAdReportService$EventKeys.SELECT_ADS_MS, selectAdsMs);
            event.set(DefaultAdReportService$EventKeys.AUTH_MS, authMs);
            event.set(DefaultAdReportService$EventKeys.PREPARE_SELECT_ADS_MS, prepareSelectAdsMs);
            event.set(DefaultAdReportService$EventKeys.CAUSE, cause.causeString);
            event.set(DefaultAdReportService$EventKeys.MESSAGE, message);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportSelectAdsFailed", e);
        }
    }

    /**
     * Takes slot names already joined into one string, unlike the select-ads completed and failed
     * events, and records no SLOT_COUNT.
     */
    @Override
    public void reportSelectAdsCacheRequest(String adSlotNames, String requestId) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.SELECT_ADS_CACHE_REQUEST);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAMES, adSlotNames);
            event.set(DefaultAdReportService$EventKeys.REQUEST_ID, requestId);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportSelectAdsCacheRequest", e);
        }
    }

    /**
     * The retry count is stored as an int and the message goes under MESSAGE.
     */
    @Override
    public void reportSelectAdsCacheRequestCompleted(String adSlotNames,
                                                       String requestId,
                                                       long duration,
                                                       long selectAdsMs,
                                                       int retries,
                                                       String message) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.SELECT_ADS_CACHE_REQUEST_COMPLETED);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAMES, adSlotNames);
            event.set(DefaultAdReportService$EventKeys.REQUEST_ID, requestId);
            event.set(DefaultAdReportService$EventKeys.DURATION_MS, duration);
            event.set(DefaultAdReportService$EventKeys.SELECT_ADS_MS, selectAdsMs);
            event.set(DefaultAdReportService$EventKeys.RETRIES, retries);
            event.set(DefaultAdReportService$EventKeys.MESSAGE, message);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportSelectAdsCacheRequestCompleted", e);
        }
    }

    /**
     * Uses the same fields as the completed variant, with the message argument stored under the
     * CAUSE key.
     */
    @Override
    public void reportSelectAdsCacheRequestFailed(String adSlotNames,
                                                    String requestId,
                                                    long duration,
                                                    long selectAdsMs,
                                                    int retries,
                                                    String message) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.SELECT_ADS_CACHE_REQUEST_FAILED);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAMES, adSlotNames);
            event.set(DefaultAdReportService$EventKeys.REQUEST_ID, requestId);
            event.set(DefaultAdReportService$EventKeys.DURATION_MS, duration);
            event.set(DefaultAdReportService$EventKeys.SELECT_ADS_MS, selectAdsMs);
            event.set(DefaultAdReportService$EventKeys.RETRIES, retries);
            event.set(DefaultAdReportService$EventKeys.CAUSE, message);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportSelectAdsCacheRequestFailed", e);
        }
    }

    /**
     * The load id is stored under REQUEST_ID. adSlotType is dereferenced for getKey, so a null
     * type drops the event.
     */
    @Override
    public void reportLoadAd(String adSlotName,
                             LineItem$AdSlotType adSlotType,
                             String loadAdId,
                             boolean isPrecache) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.LOAD_AD);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adSlotName);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_TYPE, adSlotType.getKey());
            event.set(DefaultAdReportService$EventKeys.REQUEST_ID, loadAdId);
            event.set(DefaultAdReportService$EventKeys.IS_PRECACHE, isPrecache);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportLoadAd", e);
        }
    }

    /**
     * Merges the ad without creative fields. The slot-name and slot-type keys are set from the
     * arguments first, so the ad only fills impression id, request id and any other keys still
     * absent; adSlotType must be non-null.
     */
    @Override
    public void reportRestartLoadAd(LineItem ad,
                                    String loadAdId,
                                    LineItem$AdSlotType adSlotType,
                                    String loadAdState,
                                    long precacheDuration) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.RESTART_LOAD_AD);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, loadAdId);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_TYPE, adSlotType.getKey());
            event.set(DefaultAdReportService$EventKeys.LOAD_STATE, loadAdState);
            event.set(DefaultAdReportService$EventKeys.PRECACHE_MS, precacheDuration);

            addAdModelFieldsToEvent(event, ad, false);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportRestartLoadAd", e);
        }
    }

    /**
     * Slot type is optional here, unlike in reportLoadAd, but cause, displayState and restartState
     * are read directly, and a null value in any of them drops the event. The result is merged
     * last without creative fields, so it can add only keys still absent, such as impression id,
     * request id, or the slot type of result.ad when atuaslAdSlotType is null.
     */
    @Override
    public void reportFailedLoadAd(String loadAdId,
                                   AdSlotResult adSlotResult,
                                   LineItem$AdSlotType atuaslAdSlotType,
                                   boolean isPrecache,
                                   long loadAdDuration,
                                   AdEvent$FailedLoadAdCause cause,
                                   String message,
                                   long lineItemsAttempted,
                                   AdEvent$DisplayState displayState,
                                   AdEvent$RestartState restartState) {

        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.FAILED_LOAD_AD);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, loadAdId);
            if (atuaslAdSlotType != null) {
                event.set(DefaultAdReportService$EventKeys.AD_SLOT_TYPE, atuaslAdSlotType.getKey());
            }
            event.set(DefaultAdReportService$EventKeys.IS_PRECACHE, isPrecache);
            event.set(DefaultAdReportService$EventKeys.LOAD_MS, loadAdDuration);
            event.set(DefaultAdReportService$EventKeys.CAUSE, cause.causeString);
            event.set(DefaultAdReportService$EventKeys.MESSAGE, message);
            event.set(DefaultAdReportService$EventKeys.LINE_ITEMS_ATTEMPTED, lineItemsAttempted);
            event.set(DefaultAdReportService$EventKeys.DISPLAY_STATE, displayState.stateString);
            event.set(DefaultAdReportService$EventKeys.RESTART_STATE, restartState.stateString);

            addSelectAdsResultFieldsToEvent(event, adSlotResult, false);

            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportFailedLoadAd", e);
        }
    }

    /**
     * Carries the same field set as reportFailedLoadAd under a different event name, plus the
     * FIRST_REPORT flag.
     */
    @Override
    public void reportContinueLoadAd(String loadAdId,
                                     AdSlotResult adSlotResult,
                                     LineItem$AdSlotType atuaslAdSlotType,
                                     boolean isPrecache,
                                     long loadAdDuration,
                                     AdEvent$FailedLoadAdCause cause,
                                     String message,
                                     long lineItemsAttempted,
                                     AdEvent$DisplayState displayState,
                                     AdEvent$RestartState restartState,
                                     boolean firstReport) {

        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.CONTINUE_LOADING_AD);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, loadAdId);
            if (atuaslAdSlotType != null) {
                event.set(DefaultAdReportService$EventKeys.AD_SLOT_TYPE, atuaslAdSlotType.getKey());
            }
            event.set(DefaultAdReportService$EventKeys.IS_PRECACHE, isPrecache);
            event.set(DefaultAdReportService$EventKeys.LOAD_MS, loadAdDuration);
            event.set(DefaultAdReportService$EventKeys.CAUSE, cause.causeString);
            event.set(DefaultAdReportService$EventKeys.MESSAGE, message);
            event.set(DefaultAdReportService$EventKeys.LINE_ITEMS_ATTEMPTED, lineItemsAttempted);
            event.set(DefaultAdReportService$EventKeys.DISPLAY_STATE, displayState.stateString);
            event.set(DefaultAdReportService$EventKeys.RESTART_STATE, restartState.stateString);
            event.set(DefaultAdReportService$EventKeys.FIRST_REPORT, firstReport);

            addSelectAdsResultFieldsToEvent(event, adSlotResult, false);

            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportContinueLoadAd", e);
        }
    }

    /**
     * The timing and attempt count are set first, then the full ad merge adds identifiers
     * including the creative and line item ids.
     */
    @Override
    public void reportLoadLineItem(LineItem ad,
                                   long startMs,
                                   long lineItemsAttempted) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.LOAD_LINE_ITEM);
            event.set(DefaultAdReportService$EventKeys.START_MS, startMs);
            event.set(DefaultAdReportService$EventKeys.LINE_ITEMS_ATTEMPTED, lineItemsAttempted);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportLoadLineItem", e);
        }
    }

    /**
     * The slot name and request id are set from the arguments before the ad merge. The cause is
     * read directly, so a null cause drops the event.
     */
    @Override
    public void reportFailedLoadLineItem(String loadAdId, String requestId, LineItem ad, long loadCreativeMs, AdEvent$FailedLoadLineItemCause cause, String message) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.FAILED_LOAD_LINE_ITEM);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, loadAdId);
            event.set(DefaultAdReportService$EventKeys.REQUEST_ID, requestId);
            event.set(DefaultAdReportService$EventKeys.LOAD_CREATIVE_MS, loadCreativeMs);
            event.set(DefaultAdReportService$EventKeys.CAUSE, cause.causeString);
            event.set(DefaultAdReportService$EventKeys.MESSAGE, message);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportFailedLoadLineItem", e);
        }
    }

    /**
     * Delegates with null for both loadAdId and requestId.
     */
    @Override
    public void reportFailedLoadLineItem(LineItem ad, long loadCreativeMs, AdEvent$FailedLoadLineItemCause cause, String message) {
        reportFailedLoadLineItem(null, null, ad, loadCreativeMs, cause, message);
    }

    /**
     * displayState and restartState are required; ad fields, including the creative ids, are
     * merged after the load timings.
     */
    @Override
    public void reportLoadedAd(LineItem ad,
                               boolean isPrecache,
                               boolean isReuse,
                               long loadAdDuration,
                               long loadCreativeDuration,
                               long lineItemsAttempted,
                               AdEvent$DisplayState displayState,
                               AdEvent$RestartState restartState) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.LOADED_AD);
            event.set(DefaultAdReportService$EventKeys.IS_PRECACHE, isPrecache);
            event.set(DefaultAdReportService$EventKeys.IS_REUSE, isReuse);
            event.set(DefaultAdReportService$EventKeys.LOAD_MS, loadAdDuration);
            event.set(DefaultAdReportService$EventKeys.LOAD_CREATIVE_MS, loadCreativeDuration);
            event.set(DefaultAdReportService$EventKeys.LINE_ITEMS_ATTEMPTED, lineItemsAttempted);
            event.set(DefaultAdReportService$EventKeys.DISPLAY_STATE, displayState.stateString);
            event.set(DefaultAdReportService$EventKeys.RESTART_STATE, restartState.stateString);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportLoadedAd", e);
        }
    }

    /**
     * Unlike reportImpression, uses the ordinary non-immediate path and requests no tracking URLs.
     */
    @Override
    public void reportHiddenImpression(LineItem ad,
                                       long loadCreativeDuration,
                                       String loadAdState) {

        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.HIDDEN_IMPRESSION);
            event.set(DefaultAdReportService$EventKeys.LOAD_CREATIVE_MS, loadCreativeDuration);
            event.set(DefaultAdReportService$EventKeys.LOAD_STATE, loadAdState);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportHiddenImpression", e);
        }
    }

    /**
     * The ad is merged before these two keys are set, and cachedDuration goes under CACHED_MS. A
     * null cause drops the event.
     */
    @Override
    public void reportDiscardedAd(LineItem ad,
                                          long cachedDuration,
                                          AdEvent$DiscardCause cause) {

        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.DISCARDED_AD);
            addAdModelFieldsToEvent(event, ad);
            event.set(DefaultAdReportService$EventKeys.CACHED_MS, cachedDuration);
            event.set(DefaultAdReportService$EventKeys.CAUSE, cause.causeString);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportDiscardedAd", e);
        }
    }

    /**
     * No LineItem is passed, so the slot and impression id come straight from the arguments;
     * adSlotType must be non-null.
     */
    @Override
    public void reportAttemptAd(String adSlotName,
                                LineItem$AdSlotType adSlotType,
                                String loadAdState,
                                long precacheDuration,
                                int rotationCount,
                                String impressionId) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.ATTEMPT_AD);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adSlotName);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_TYPE, adSlotType.getKey());
            event.set(DefaultAdReportService$EventKeys.LOAD_STATE, loadAdState);
            event.set(DefaultAdReportService$EventKeys.PRECACHE_MS, precacheDuration);
            event.set(DefaultAdReportService$EventKeys.ROTATION_COUNT, rotationCount);
            event.set(DefaultAdReportService$EventKeys.IMPRESSION_ID, impressionId);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportAttemptAd", e);
        }
    }

    @Override
    public void reportSkippedAd(String adSlotName, LineItem$AdSlotType adSlotType) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.SKIPPED_AD);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adSlotName);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_TYPE, adSlotType.getKey());
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportSkippedAd", e);
        }
    }

    /**
     * Slot type is optional. The result merge includes creative fields, unlike the failed-load
     * events, so provider, creative and line item ids from result.ad are reported.
     */
    @Override
    public void reportFailedAd(String adSlotName,
                               AdSlotResult adSlotResult,
                               LineItem$AdSlotType adSlotType,
                               long attemptAdDuration,
                               int rotationCount,
                               AdEvent$FailedAdCause cause,
                               String message,
                               long showCreativeDuration) {

        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.FAILED_AD);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adSlotName);
            if (adSlotType != null) {
                event.set(DefaultAdReportService$EventKeys.AD_SLOT_TYPE, adSlotType.getKey());
            }
            event.set(DefaultAdReportService$EventKeys.ATTEMPT_MS, attemptAdDuration);
            event.set(DefaultAdReportService$EventKeys.ROTATION_COUNT, rotationCount);
            event.set(DefaultAdReportService$EventKeys.CAUSE, cause.causeString);
            event.set(DefaultAdReportService$EventKeys.MESSAGE, message);
            event.set(DefaultAdReportService$EventKeys.SHOW_CREATIVE_MS, showCreativeDuration);
            addSelectAdsResultFieldsToEvent(event, adSlotResult);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportFailedAd", e);
        }
    }

    /**
     * Durations and rotation count are set before the full ad merge.
     */
    @Override
    public void reportDisplayedAd(LineItem ad,
                                  long attemptAdDuration,
                                  long showAdDuration,
                                  int rotationCount) {

        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.DISPLAYED_AD);
            event.set(DefaultAdReportService$EventKeys.ATTEMPT_MS, attemptAdDuration);
            event.set(DefaultAdReportService$EventKeys.SHOW_CREATIVE_MS, showAdDuration);
            event.set(DefaultAdReportService$EventKeys.ROTATION_COUNT, rotationCount);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportDisplayedAd", e);
        }
    }

    /**
     * Reports how long the ad was displayed under DISPLAY_MS, plus the merged ad fields.
     */
    @Override
    public void reportDismissedAd(LineItem ad, long displayDuration) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.DISMISSED_AD);
            event.set(DefaultAdReportService$EventKeys.DISPLAY_MS, displayDuration);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportDismissedAd", e);
        }
    }

    /**
     * displayState is required; the three durations are stored as given.
     */
    @Override
    public void reportBackgroundedAd(LineItem ad,
                                     AdEvent$DisplayState displayState,
                                     long loadAdDuration,
                                     long displayAdDuration,
                                     long backgroundDuration) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.BACKGROUNDED_AD);
            event.set(DefaultAdReportService$EventKeys.DISPLAY_STATE, displayState.stateString);
            event.set(DefaultAdReportService$EventKeys.LOAD_MS, loadAdDuration);
            event.set(DefaultAdReportService$EventKeys.DISPLAY_MS, displayAdDuration);
            event.set(DefaultAdReportService$EventKeys.BACKGROUND_MS, backgroundDuration);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportBackgroundedAd", e);
        }
    }

    /**
     * displayState is required, and cancelled is stored as a boolean.
     */
    @Override
    public void reportResumedAd(LineItem ad,
                                AdEvent$DisplayState displayState,
                                long backgroundDuration,
                                boolean cancelled) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.RESUMED_AD);
            event.set(DefaultAdReportService$EventKeys.DISPLAY_STATE, displayState.stateString);
            event.set(DefaultAdReportService$EventKeys.BACKGROUND_MS, backgroundDuration);
            event.set(DefaultAdReportService$EventKeys.CANCELLED, cancelled);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportResumedAd", e);
        }
    }

    /**
     * loadAdId is stored as the slot name, firstAdCount under START_COUNT and precacheDuration
     * under PAUSE_MS.
     */
    @Override
    public void reportEnableRotation(String loadAdId, int firstAdCount, long precacheDuration) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.ENABLE_ROTATION);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, loadAdId);
            event.set(DefaultAdReportService$EventKeys.START_COUNT, firstAdCount);
            event.set(DefaultAdReportService$EventKeys.PAUSE_MS, precacheDuration);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportEnableRotation", e);
        }
    }

    /**
     * The slot name and request id are set before the result merge, so the result adds only keys
     * still absent: impression id, error message, slot type and the creative fields.
     */
    @Override
    public void reportDisableRotation(String adSlotName,
                                      String requestId,
                                      AdSlotResult adSlotResult,
                                      int impressionCount,
                                      long rotationDuration) {

        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.DISABLE_ROTATION);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adSlotName);
            event.set(DefaultAdReportService$EventKeys.REQUEST_ID, requestId);
            event.set(DefaultAdReportService$EventKeys.IMPRESSION_COUNT, impressionCount);
            event.set(DefaultAdReportService$EventKeys.ROTATION_MS, rotationDuration);

            addSelectAdsResultFieldsToEvent(event, adSlotResult);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportDisableRotation", e);
        }
    }

    /**
     * Same as the disable-rotation event plus a free-form cause string, stored as given rather
     * than taken from an enum.
     */
    @Override
    public void reportStoppedRotation(String adSlotName,
                                      String requestId,
                                      AdSlotResult adSlotResult,
                                      String cause,
                                      int impressionCount,
                                      long rotationDuration) {

        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.STOPPED_ROTATION);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adSlotName);
            event.set(DefaultAdReportService$EventKeys.REQUEST_ID, requestId);
            event.set(DefaultAdReportService$EventKeys.CAUSE, cause);
            event.set(DefaultAdReportService$EventKeys.IMPRESSION_COUNT, impressionCount);
            event.set(DefaultAdReportService$EventKeys.ROTATION_MS, rotationDuration);

            addSelectAdsResultFieldsToEvent(event, adSlotResult);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportStoppedRotation", e);
        }
    }

    /**
     * Sets START_MS as given, then the full ad merge.
     */
    @Override
    public void reportShowLineItem(LineItem ad, long startMs) {

        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.SHOW_LINE_ITEM);
            event.set(DefaultAdReportService$EventKeys.START_MS, startMs);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportShowLineItem", e);
        }

    }

    /**
     * DURATION is stored before the full ad merge.
     */
    @Override
    public void reportActivityStopTime(LineItem ad, long duration) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.ACTIVITY_STOP_TIME);
            event.set(DefaultAdReportService$EventKeys.DURATION, duration);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportActivityStopTime", e);
        }
    }

    /**
     * confirmed becomes the long 1 or 0 instead of a boolean.
     */
    @Override
    public void reportActivityCancelDialog(LineItem ad, long duration, boolean confirmed) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.ACTIVITY_CANCEL_DIALOG);
            event.set(DefaultAdReportService$EventKeys.DURATION, duration);
            event.set(DefaultAdReportService$EventKeys.CONFIRMED, confirmed ? 1L : 0L);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportActivityCancelDialog", e);
        }
    }

    /**
     * Name-only event identified by the merged ad fields; a null ad yields an event with no ad
     * fields.
     */
    @Override
    public void reportActivityClientComplete(LineItem ad) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.ACTIVITY_CLIENT_COMPLETE);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportActivityClientComplete", e);
        }
    }

    @Override
    public void reportPrompted(LineItem ad) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.PROMPTED);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportPrompted", e);
        }
    }

    @Override
    public void reportActivityStarted(LineItem ad) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.ACTIVITY_STARTED);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportActivityStarted", e);
        }
    }
    /**
     * retryLimit and hasDelegate are stored as booleans, and notifyCount as an int.
     */
    @Override
    public void reportIncentivizedCreditNotify(String adSlotName, int notifyCount, boolean retryLimit, boolean hasDelegate) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.INCENTIVIZED_CREDIT_NOTIFY);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adSlotName);
            event.set(DefaultAdReportService$EventKeys.NOTIFY_COUNT, notifyCount);
            event.set(DefaultAdReportService$EventKeys.RETRY_LIMIT, retryLimit);
            event.set(DefaultAdReportService$EventKeys.HAS_DELEGATE, hasDelegate);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportIncentivizedCreditNotify", e);
        }
    }

    @Override
    public void reportIncentivizedCreditProcessed(String adSlotName) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.INCENTIVIZED_CREDIT_PROCESSED);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adSlotName);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportIncentivizedCreditProcessed", e);
        }
    }

    /**
     * duration and remaining are stored under DURATION and REMAINING before the full ad merge.
     */
    @Override
    public void reportStop(LineItem ad, long duration, long remaining) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.STOP);
            event.set(DefaultAdReportService$EventKeys.DURATION, duration);
            event.set(DefaultAdReportService$EventKeys.REMAINING, remaining);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportStop", e);
        }
    }

    @Override
    public void reportQuartile(LineItem ad, int quartile) {
        try {
            String eventName = "";

            // 0 = start, 1..3 = quartiles, 4 = complete
            switch(quartile) {
                case 0:
                    eventName = DefaultAdReportService$EventNames.START;
                    break;
                case 1:
                    eventName = DefaultAdReportService$EventNames.FIRST_QUARTILE;
                    break;
                case 2:
                    eventName = DefaultAdReportService$EventNames.MIDPOINT;
                    break;
                case 3:
                    eventName = DefaultAdReportService$EventNames.THIRD_QUARTILE;
                    break;
                case 4:
                    eventName = DefaultAdReportService$EventNames.COMPLETE;
                    break;
            }

            // The ad merge includes creative fields, so each progress event carries the same
            // identifiers as the impression event.
            AdEvent event = new AdEvent(eventName);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportQuartile", e);
        }
    }

    /**
     * Names only the slot and the request id, with no ad merge.
     */
    @Override
    public void reportLoadConfig(String adslotName, String requestID) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.LOAD_CONFIG);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adslotName);
            event.set(DefaultAdReportService$EventKeys.REQUEST_ID, requestID);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportLoadConfig", e);
        }
    }

    /**
     * Unlike the failed-load-ad event, merges the result with creative fields; a null cause drops
     * the event.
     */
    @Override
    public void reportFailedLoadConfig(String adSlotName, AdSlotResult adSlotResult, long duration, AdEvent$FailedLoadAdCause cause, String message) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.FAILED_LOAD_CONFIG);
            event.set(DefaultAdReportService$EventKeys.AD_SLOT_NAME, adSlotName);
            event.set(DefaultAdReportService$EventKeys.LOAD_MS, duration);
            event.set(DefaultAdReportService$EventKeys.CAUSE, cause.causeString);
            event.set(DefaultAdReportService$EventKeys.MESSAGE, message);
            addSelectAdsResultFieldsToEvent(event, adSlotResult);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportFailedLoadConfig", e);
        }

    }

    /**
     * LOAD_MS is stored before the full ad merge.
     */
    @Override
    public void reportLoadedConfig(LineItem ad, long duration) {
        try {
            AdEvent event = new AdEvent(DefaultAdReportService$EventNames.LOADED_CONFIG);
            event.set(DefaultAdReportService$EventKeys.LOAD_MS, duration);
            addAdModelFieldsToEvent(event, ad);
            reportEvent(event);
        } catch (Exception e) {
            AdLog.e(LOG_TAG, "Exception in DefaultAdReportService.reportLoadedConfig", e);
        }
    }


    /**
     * Builds a TrackingUrlList from the ad's URLs with this class's log tag and starts its
     * requests. It is called only after the impression event has been reported, and a null ad
     * throws here.
     */
    private void pingTrackingUrls(final LineItem ad) {
        new TrackingUrlList(ad.getTrackingUrls(), LOG_TAG).requestUrls();
    }

    /**
     * Joins the names with single spaces, so ["top", "side"] gives "top side". A null list and an
     * empty list both give an empty string.
     */
    private static String buildSlotNameString(List<String> adSlotNames) {
        return adSlotNames == null ? "" : TextUtils.join(" ", adSlotNames.toArray());
    }

    /**
     * Requires that start() has run and destroy() has not, since mEventUploader is dereferenced
     * without a check.
     */
    @Override
    public void pause() {
        mEventUploader.pause();
    }

    /**
     * Has the same precondition as pause().
     */
    @Override
    public void resume() {
        mEventUploader.resume();
    }
}
