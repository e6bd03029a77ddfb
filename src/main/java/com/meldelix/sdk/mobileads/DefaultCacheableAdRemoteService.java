/*
 * Adds a per-slot, single-use cache of ad selection results on top of the parent service's network
 * selection. When the configuration enables the cache, a single-slot selectAds call first tries to
 * consume an unexpired cached result and answer the listener from it, and falls back to the
 * parent's network call on a miss. In both cases it then starts a background prefetch for that
 * slot, which stores the response only if it holds exactly one third-party line item with no caps.
 * Two concurrent maps tie these paths together: one holds cached results, and the other marks
 * slots with a prefetch in flight and records when each began, so completion and failure reports
 * can compute total time.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.adengine.SelectAdsResult;
import com.meldelix.sdk.mobileads.auth.AnonymousAuthorizationProvider;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.network.SimpleHttpRequest;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedSelectAdsCause;

public class DefaultCacheableAdRemoteService extends DefaultAdRemoteService {
    private static final String LOG_TAG = DefaultCacheableAdRemoteService.class.getSimpleName();

    /**
     * Result codes sent to the report service when a prefetch finishes; only CACHED means a result
     * was stored, and MORE_THAN_ONE_LINE_ITEM also covers a null or empty line item list.
     */
    public static final String SELECT_CACHE_COMPLETED_MORE_THAN_ONE_LINE_ITEM = "MORE_THAN_ONE_LINE_ITEM";
    public static final String SELECT_CACHE_COMPLETED_NO_RESULT = "NO_RESULT";
    public static final String SELECT_CACHE_COMPLETED_NON_THIRD_PARTY = "NON_THIRD_PARTY";
    public static final String SELECT_CACHE_COMPLETED_HAS_IMPERSSION_CAP = "HAS_IMPRESSION_CAP";
    public static final String SELECT_CACHE_COMPLETED_RESULT_NOT_FOUND = "RESULT_NOT_FOUND";
    public static final String SELECT_CACHE_COMPLETED_RESULT_CACHED = "CACHED";


    /**
     * Cached results keyed by slot name; an entry is removed when it is read, so each prefetched
     * result serves at most one request.
     */
    protected final Map<String, SelectAdsResultCache> mSelectAdsCache = new ConcurrentHashMap<String, SelectAdsResultCache>();
    /**
     * Slots with a prefetch in progress, mapped to the wall-clock millis it started; while a key
     * is present no second prefetch starts for that slot, until the completion or failure handler
     * removes it.
     */
    protected final Map<String, Long> mSelectAdsCacheRequestsInitialAttemptTime = new ConcurrentHashMap<String, Long>();

    public DefaultCacheableAdRemoteService(AnonymousAuthorizationProvider provider,
                                           AdConfiguration adConfiguration,
                                           int clientId,
                                           String zSessionId) {
        super(provider, adConfiguration, clientId, zSessionId);
    }

    @Override
    public void selectAds(final List<String> slotNames,
                          final String requestId,
                          final AdTargetingParameters targetingParameterOverrides,
                          final int retry,
                          final SelectAdsListener listener) {
        // Returns without calling the listener, so a null or empty slot list gets no callback at
        // all.
        if (slotNames == null || slotNames.size() == 0) {
            AdLog.d(LOG_TAG, "Skipping selectAds() call because slotName is null or empty");
            return;
        }

        //
        // Check to see if the slotName is only 1 and the SelectAdsCache is enabled.
        // If it is, try and make the request from the cache.
        //
        if (!mConfiguration.isSelectAdsCacheEnabled()) {
            // With the cache disabled, no prefetch is started either.
            super.selectAds(slotNames,requestId,targetingParameterOverrides,retry,listener);

        } else {
            // If there is no cached result, then initiate the `super.selectAds()` to resolve
            if (!this.handleSelectAdsCacheCheck(slotNames, requestId, targetingParameterOverrides, listener)) {
                // Reached only on a cache miss, so a hit answers the listener without any network
                // call.
                super.selectAds(slotNames,requestId,targetingParameterOverrides,retry,listener);
            }

            // Prefetch a result into the cache for the next request on this slot
            this.performSelectAdsCacheRequestIfNecessary(slotNames, requestId, targetingParameterOverrides, retry);
        }
    }

    /**
     * Returns true only when a single-slot request was answered from the cache. The entry is
     * removed before the expiry check, so an expired entry is thrown away and the call counts as a
     * miss.
     */
    protected boolean handleSelectAdsCacheCheck(final List<String> slotNames,
                                                final String requestId,
                                                final AdTargetingParameters targetingParameterOverrides,
                                                final SelectAdsListener listener) {
        boolean didHitCache = false;

        if (slotNames.size() != 1) {
            return didHitCache;
        }

        String slotName = slotNames.get(0);
        SelectAdsResultCache cachedItem = this.mSelectAdsCache.remove(slotName);
        if (cachedItem == null) {
            return didHitCache;
        }

        // The TTL setting is in seconds: a result fetched at 10000 ms with a TTL of 30 expires at
        // 40000, and a lookup at exactly 40000 still counts as fresh because only a strictly
        // positive difference rejects it.
        long expiresAtTime = cachedItem.getFetchedTime() + (mConfiguration.getSelectAdsCacheTTL() * 1000L);
        if (System.currentTimeMillis() - expiresAtTime > 0) {
            return didHitCache;
        }

        // With a null listener the hit is still consumed, reported as a success and returned as
        // true.
        if (listener != null) {
            AdSlotResult result = cachedItem.getAdSlotResult();
            // Must override requestId since the cached object was stored with an empty request id
            result.overrideRequestIdAndResetLineItems(requestId);

            List<AdSlotResult> results = new ArrayList<AdSlotResult>();
            results.add(result);

            listener.onSelectAdsComplete(requestId, results);
        }

        // This measures the age of the cached result, not network time; a result fetched 5000 ms
        // earlier reports 5000.
        long responseTimeMs = System.currentTimeMillis() - cachedItem.getFetchedTime();
        AdLog.d(LOG_TAG, "selectAds succeeded with cache result for requestId: " + requestId +
                " targetingParamOverrides: " + targetingParameterOverrides + " and slotNames: " + Arrays.toString(slotNames.toArray()));
        this.reportSelectAdsSuccess(slotNames, requestId, 0, 0, 0, 0, responseTimeMs);

        didHitCache = true;
        return didHitCache;
    }


    /**
     * Starts at most one background prefetch per slot. Each guard returns silently, so nothing is
     * reported when the data network is down, there is no auth handler or user session, the
     * request names more than one slot, or the slot is on the blacklist.
     */
    protected void performSelectAdsCacheRequestIfNecessary(final List<String> slotNames,
                                                           final String requestId,
                                                           final AdTargetingParameters targetingParameterOverrides,
                                                           final int retry) {
        if (!SimpleHttpRequest.isDataNetworkConnected(mContext)) {
            return;
        }

        if (mAuthWorkerThreadHandler == null) {
            return;
        }

        // A user session is required
        if (mAuthWorkerThreadHandler.getUserSession() == null) {
            return;
        }

        // Only single-slot requests are cached
        if (slotNames.size() != 1) {
            return;
        }
        String slotName = slotNames.get(0);

        // If the slot name is blacklisted, don't perform this request
        List<String> slotBlacklist = mConfiguration.getSelectAdsCacheBlacklist();
        if (slotBlacklist != null && slotBlacklist.contains(slotName)) {
            return;
        }

        // The check and the insert share one lock so that two concurrent callers cannot both claim
        // the same slot; containsKey followed by put on the concurrent map alone would not be
        // atomic.
        synchronized (mSelectAdsCacheRequestsInitialAttemptTime) {
            if (mSelectAdsCacheRequestsInitialAttemptTime.containsKey(slotName)) {
                return;
            }
            mSelectAdsCacheRequestsInitialAttemptTime.put(slotName, System.currentTimeMillis());
        }

        // The report is sent only after the slot is claimed, so attempts that were skipped as
        // duplicates are not reported.
        if (mReportService != null) {
            mReportService.reportSelectAdsCacheRequest(slotNames.get(0), requestId);
        }

        // The cache connection timeout setting is in seconds and is converted to milliseconds, so
        // 5 becomes 5000; the retry limit comes from the same configuration as normal selections.
        selectAdsInternal(slotNames, requestId, targetingParameterOverrides, retry,
                (int)(1000L * mConfiguration.getSelectAdsCacheConnectionTimeout()),
                true, 0, mConfiguration.getSelectAdsRetryMax(),
                new SelectAdsInternalListener() {
                    @Override
                    public void onSuccess(final SelectAdsResult result,
                                          final List<String> slotNames,
                                          final String requestId,
                                          final AdTargetingParameters targetingParameterOverrides,
                                          final long callMs,
                                          final long authMs,
                                          final long selectAdsStartTime,
                                          final long prepareAdsRequestTime,
                                          final int retryCount) {
                        // Measured from when the internal selection began, not from the attempt
                        // time stored in the map; the completion handler derives the second figure
                        // from that map.
                        long totalSelectAdsTime = System.currentTimeMillis() - selectAdsStartTime;
                        String slotName = slotNames.get(0);

                        // If there is no result, then report event and abort
                        Map<String, AdSlotResult> adsResult = result.getAds();
                        // Each rejection below still calls the completion handler, which clears
                        // the in-flight marker so a later selectAds can prefetch this slot again.
                        if (adsResult == null || adsResult.size() == 0) {
                            DefaultCacheableAdRemoteService.this.onSelectAdsCacheRequestCompleted(slotName, requestId, totalSelectAdsTime, retryCount, SELECT_CACHE_COMPLETED_NO_RESULT);
                            return;
                        }

                        // If there is are no ads for this slotName, then report event and abort
                        AdSlotResult adSlotResult = adsResult.get(slotName);
                        if (adSlotResult == null) {
                            DefaultCacheableAdRemoteService.this.onSelectAdsCacheRequestCompleted(slotName, requestId, totalSelectAdsTime, retryCount, SELECT_CACHE_COMPLETED_RESULT_NOT_FOUND);
                            return;
                        }

                        // If the line item size is more than 1 or is empty, then report event and abort
                        if (adSlotResult.ads == null || adSlotResult.ads.size() != 1) {
                            DefaultCacheableAdRemoteService.this.onSelectAdsCacheRequestCompleted(slotName, requestId, totalSelectAdsTime, retryCount, SELECT_CACHE_COMPLETED_MORE_THAN_ONE_LINE_ITEM);
                            return;
                        }

                        // If there is a single line item and the ad type is NOT third_party, then report event and abort
                        LineItem li = adSlotResult.ads.get(0);
                        if (li.getAdCreativeType() != LineItem.AdCreativeType.ThirdParty) {
                            DefaultCacheableAdRemoteService.this.onSelectAdsCacheRequestCompleted(slotName, requestId, totalSelectAdsTime, retryCount, SELECT_CACHE_COMPLETED_NON_THIRD_PARTY);
                            return;
                        }

                        // If the line item has any cap, then report event and abort
                        if (li.getImpressionCap() > 0 || li.getEventCap() > 0 || li.getEventDailyCap() > 0) {
                            DefaultCacheableAdRemoteService.this.onSelectAdsCacheRequestCompleted(slotName, requestId, totalSelectAdsTime, retryCount, SELECT_CACHE_COMPLETED_HAS_IMPERSSION_CAP);
                            return;
                        }

                        adSlotResult.overrideRequestIdAndResetLineItems("");
                        // The put replaces any older entry for this slot, and the fetch time
                        // recorded here starts the TTL window that handleSelectAdsCacheCheck
                        // tests.
                        DefaultCacheableAdRemoteService.this.mSelectAdsCache.put(slotName, new SelectAdsResultCache(System.currentTimeMillis(), adSlotResult));
                        DefaultCacheableAdRemoteService.this.onSelectAdsCacheRequestCompleted(slotName, requestId, totalSelectAdsTime, retryCount, SELECT_CACHE_COMPLETED_RESULT_CACHED);
                    }

                    @Override
                    public void onFailure(final SelectAdsResult result,
                                          final List<String> slotNames,
                                          final String requestId,
                                          final AdTargetingParameters targetingParameterOverrides,
                                          final long callMs,
                                          final long authMs,
                                          final long selectAdsStartTime,
                                          final long prepareAdsRequestTime,
                                          final int attempt,
                                          final AdEvent$FailedSelectAdsCause error) {
                        long totalSelectAdsTime = System.currentTimeMillis() - selectAdsStartTime;
                        // The error's cause string becomes the reported reason, and the failure
                        // handler also releases the slot for a later prefetch.
                        DefaultCacheableAdRemoteService.this.onSelectAdsCacheRequestFailed(slotNames.get(0), requestId, totalSelectAdsTime, attempt, error.causeString);
                    }
                });
    }

    /**
     * Releases the slot's in-flight marker and reports both this request's own response time and
     * the total since the initial attempt was recorded.
     */
    protected void onSelectAdsCacheRequestCompleted(final String slotName,
                                                    final String requestId,
                                                    final long responseTimeMs,
                                                    final int attempt,
                                                    final String result) {
        long initialRequestTime = 0;
        // Read and removal happen under the same lock as the prefetch guard, so a new prefetch
        // cannot claim the slot between them.
        synchronized (this.mSelectAdsCacheRequestsInitialAttemptTime) {
            if (this.mSelectAdsCacheRequestsInitialAttemptTime.containsKey(slotName)) {
                initialRequestTime = this.mSelectAdsCacheRequestsInitialAttemptTime.remove(slotName);
            }
        }

        if (mReportService != null) {
            long totalSelectAdsTime = System.currentTimeMillis() - initialRequestTime;
            mReportService.reportSelectAdsCacheRequestCompleted(slotName, requestId, responseTimeMs, totalSelectAdsTime, attempt, result);
        }
    }

    /**
     * Failure counterpart of the completion handler; it releases the slot in the same way so that
     * a failed prefetch does not block later ones.
     */
    protected void onSelectAdsCacheRequestFailed(final String slotName,
                                                 final String requestId,
                                                 final long responseTimeMs,
                                                 final int attempt,
                                                 final String reason) {
        long initialRequestTime = 0;
        synchronized (this.mSelectAdsCacheRequestsInitialAttemptTime) {
            if (this.mSelectAdsCacheRequestsInitialAttemptTime.containsKey(slotName)) {
                initialRequestTime = this.mSelectAdsCacheRequestsInitialAttemptTime.remove(slotName);
            }
        }

        if (mReportService != null) {
            long totalSelectAdsTime = System.currentTimeMillis() - initialRequestTime;
            mReportService.reportSelectAdsCacheRequestFailed(slotName, requestId, responseTimeMs, totalSelectAdsTime, attempt, reason);
        }
    }

    /**
     * Pairs a stored slot result with the wall-clock millis when it was fetched; the cache check
     * adds the TTL to that time to decide expiry.
     */
    public static class SelectAdsResultCache {
        private long mFetchedTime;
        private AdSlotResult mResult;

        public SelectAdsResultCache(long fetchedTime, AdSlotResult result) {
            this.mFetchedTime = fetchedTime;
            this.mResult = result;
        }

        public long getFetchedTime() {
            return mFetchedTime;
        }

        public AdSlotResult getAdSlotResult() {
            return mResult;
        }
    }
}
