package com.meldelix.sdk.mobileads;

/**
 * Parameters of a banner controller: the shared ones plus the banner view's container.
 */
public class BannerControllerParameters extends BaseAdSlotControllerParameters {
    public AdContainer mAdContainer;
}
