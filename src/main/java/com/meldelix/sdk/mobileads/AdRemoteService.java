package com.meldelix.sdk.mobileads;

import android.content.Context;

import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

import java.util.List;

/**
 * Calls to the ad engine: select ads for slots, complete a rewarded activity, report events.
 * Global targeting parameters are sent with every call.
 */
public interface AdRemoteService extends AdService {
    void selectAds(List<String> slotNames, String requestId, AdTargetingParameters targetingOverrides,
                   int maxLineItems, SelectAdsListener listener);

    void completeActivity(Context context, IncentivizedCredit credit, CompleteActivityListener listener);

    void reportEvents(List<AdEvent> events, ReportEventsListener listener);

    void addGlobalContextParameter(String key, AdTargetingValue value);

    void removeGlobalContextParameter(String key);

    void removeAllGlobalContextParameters();

    void setAdEngineUrlOverride(String adEngineUrl);

    void setReportService(AdReportService reportService);
}
