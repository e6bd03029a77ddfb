package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.view.View;

/**
 * The banner view seen as an ad container.
 */
class BannerViewProxy extends AdContainer {
    private final BannerView mBannerView;

    BannerViewProxy(BannerView bannerView) {
        mBannerView = bannerView;
    }

    @Override
    public Context getContext() {
        return mBannerView.getContext();
    }

    @Override
    public void showAd(View content) {
        mBannerView.showAd(content);
    }

    /**
     * A banner is never closed by its ad; it only stops rotating when hidden.
     */
    @Override
    public void closeAd() {
    }
}
