/*
 * Requests one slot from the ad engine and delivers its first usable custom content to the
 * delegate. loadCustomContent stamps a new request id and start time, reports the load and calls
 * selectAds with this controller as listener; onSelectAdsComplete ignores answers carrying any
 * other id. The first line item in result order that is custom content, has a non-empty payload
 * and passes client targeting is reported as an impression and delivered; otherwise the delegate
 * is told of a failure.
 */
package com.meldelix.sdk.mobileads.customcontent;

import android.app.Activity;
import android.text.TextUtils;

import com.meldelix.sdk.mobileads.SelectAdsListener;
import com.meldelix.sdk.mobileads.BaseAdSlotController;
import com.meldelix.sdk.mobileads.model.AdContent;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Loads a custom-content slot once: the first line item of the waterfall that is custom content
 * and has a payload is handed to the delegate, and counted as an impression.
 */
public class CustomContentController extends BaseAdSlotController implements SelectAdsListener {
    /**
     * Taken from the parameters at construction; when null, a match is still reported but nobody
     * is told.
     */
    private final CustomContentDelegate mDelegate;
    private String mRequestId;

    public CustomContentController(Activity activity, CustomContentControllerParameters params) {
        super(activity, params);
        mDelegate = params.delegate;
    }

    public void loadCustomContent() {
        // A new id per load means an answer to an earlier load is dropped by onSelectAdsComplete.
        mRequestId = UUID.randomUUID().toString();
        mLoadStartTime = System.currentTimeMillis();
        getReportService().reportLoadAd(getAdSlotName(), getAdSlotType(), mRequestId, false);
        getRemoteService().selectAds(Collections.singletonList(getAdSlotName()), mRequestId,
                getLocalTargetingParameters(), getConfiguration().getMaxCustomContentLineItems(), this);
    }

    @Override
    public void onSelectAdsComplete(String requestId, List<AdSlotResult> results) {
        // Also drops answers that arrive before any load, while mRequestId is still null.
        if (mRequestId == null || !mRequestId.equals(requestId)) {
            return;
        }
        // An empty list, as on a failed call, falls through to the failure callback.
        for (AdSlotResult result : results) {
            if (result == null || result.ads == null) {
                continue;
            }
            for (LineItem item : result.ads) {
                AdContent content = item.getFirstAdContent();
                if (item.getAdCreativeType() == LineItem.AdCreativeType.CustomContent && content != null
                        && !TextUtils.isEmpty(content.getPayload()) && isClientTargetingValid(item)) {
                    // The impression is reported before delivery, even without a delegate.
                    getReportService().reportImpression(item, "Meldelix", String.valueOf(item.getCreativeId()));
                    if (mDelegate != null) {
                        mDelegate.onCustomContentLoaded(getAdSlotName(), content.getPayload());
                    }
                    // Stops at the first match, so later items and slots are ignored.
                    return;
                }
            }
        }
        if (mDelegate != null) {
            mDelegate.onCustomContentFailed(getAdSlotName(), "no custom content for " + getAdSlotName());
        }
    }
}
