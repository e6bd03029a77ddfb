/*
 * Plain holder for the shared services, slot name, slot type, app id and ad-service map that an
 * ad-slot controller is built from. DefaultAdFactory fills these same fields before creating each
 * controller.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.model.LineItem$AdSlotType;

import java.util.Map;

public abstract class BaseAdSlotControllerParameters {
    public AdConfiguration mConfiguration;
    public AdRemoteService mRemoteService;
    public AdReportService mReportService;
    public ClientConfigOptions mClientConfigurationOptions;
    public String mSlotName;
    public LineItem$AdSlotType mSlotType;
    public String mAppId;
    public Map<String, AdService> mAdServiceMap;
}
