package com.meldelix.sdk.mobileads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hides the banner while the screen is off and shows it again once the user is back.
 */
class BannerView$ScreenReceiver extends BroadcastReceiver {
    private final BannerView mBannerView;

    BannerView$ScreenReceiver(BannerView bannerView) {
        mBannerView = bannerView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            mBannerView.onViewHidden();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            mBannerView.onViewShown();
        }
    }
}
