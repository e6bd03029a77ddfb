/*
 * A base for Fuse creative adapters that takes the session's Fuse service out of the service map
 * once, when it is built, and marks every ad as direct. Visibility, hiding and explicit clicks do
 * nothing here, and every instance reports the same network type.
 */
package com.meldelix.fuseintegration;

import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdService;
import com.meldelix.sdk.mobileads.BaseCreativeAdapter;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.HashMap;

/**
 * Base of the Fuse adapters: Fuse shows its ads itself (direct), through the session's Fuse
 * service, found under "fuse" in the service map.
 */
public abstract class BaseFuseCreativeAdapter extends BaseCreativeAdapter {
    private static final String AD_NETWORK_TYPE_FUSE = "Fuse";

    protected final FuseService mFuseService;

    BaseFuseCreativeAdapter(LineItem ad, CreativeAdapterDelegate delegate, AdReportService reportService,
                            HashMap<String, AdService> services) {
        super(ad, delegate, reportService);
        // A null map, a missing "fuse" key or an entry of another AdService type all leave
        // mFuseService null rather than throwing, so subclasses can find it null.
        AdService service = services != null ? services.get("fuse") : null;
        mFuseService = service instanceof FuseService ? (FuseService) service : null;
    }

    @Override
    public boolean isDirect() {
        return true;
    }

    @Override
    public void onAdVisible() {
    }

    @Override
    public void onAdHidden() {
    }

    @Override
    public void doExplicitClick() {
    }

    @Override
    public String getNetworkType() {
        return AD_NETWORK_TYPE_FUSE;
    }
}
