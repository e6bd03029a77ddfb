package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.AdSlotResult;

import java.util.List;

/**
 * Receives the outcome of a select-ads call: one result per slot that the ad engine answered,
 * an empty list when the call failed.
 */
public interface SelectAdsListener {
    void onSelectAdsComplete(String requestId, List<AdSlotResult> results);
}
