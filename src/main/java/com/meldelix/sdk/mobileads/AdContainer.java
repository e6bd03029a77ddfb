package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.view.View;

/**
 * Where a creative is shown: the banner view, or the interstitial activity or dialog. Adapters
 * put their view in it; controllers close it.
 */
public abstract class AdContainer {
    public abstract Context getContext();

    public abstract void showAd(View content);

    public abstract void closeAd();

    public void showCloseButton() {
    }

    public void hideCloseButton() {
    }
}
