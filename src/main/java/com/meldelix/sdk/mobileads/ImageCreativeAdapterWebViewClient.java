package com.meldelix.sdk.mobileads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells the image adapter's delegate when the image page has loaded or failed, and turns the
 * page's redirect command into a click.
 */
class ImageCreativeAdapterWebViewClient extends WebViewClient {
    private final ImageCreativeAdapter mAdapter;

    ImageCreativeAdapterWebViewClient(ImageCreativeAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only the first load counts; later navigations are clicks.
        if (mAdapter.mFirstLoad && mAdapter.mDelegate != null) {
            mAdapter.mFirstLoad = false;
            mAdapter.mDelegate.onLoadedAd(mAdapter);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mAdapter.mFirstLoad && mAdapter.mDelegate != null) {
            mAdapter.mFirstLoad = false;
            mAdapter.mDelegate.onFailedToLoadAd(mAdapter, description);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (Bridge.Command.fromUrl(url) == Bridge.Command.REDIRECT) {
            mAdapter.doClick();
        }
        return true;
    }
}
