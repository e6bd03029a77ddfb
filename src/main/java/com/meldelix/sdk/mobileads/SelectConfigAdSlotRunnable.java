package com.meldelix.sdk.mobileads;

import java.util.Arrays;
import java.util.UUID;

/**
 * Fetches the configuration slots from the ad engine. While the configuration is paused the fetch
 * is only marked pending; resume runs it.
 */
class SelectConfigAdSlotRunnable implements Runnable {
    static final String CONFIG_AD_SLOT = "ZAP_MAD_CONFIGURATION";
    static final String XPROMO_CONFIG_AD_SLOT = "ZAP_MAD_XPROMO_CONFIGURATION";

    private final DefaultAdConfiguration mConfiguration;

    SelectConfigAdSlotRunnable(DefaultAdConfiguration configuration) {
        mConfiguration = configuration;
    }

    @Override
    public void run() {
        if (mConfiguration.mPaused) {
            mConfiguration.mPendingFetch = true;
            return;
        }
        String requestId = UUID.randomUUID().toString();
        mConfiguration.mSelectAdsStartTime.set(System.currentTimeMillis());
        mConfiguration.mReportService.reportLoadConfig(mConfiguration.getConfigVersion(), requestId);
        mConfiguration.mRemoteService.selectAds(Arrays.asList(CONFIG_AD_SLOT, XPROMO_CONFIG_AD_SLOT),
                requestId, null, 1, mConfiguration);
    }
}
