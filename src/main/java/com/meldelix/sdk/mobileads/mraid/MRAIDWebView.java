package com.meldelix.sdk.mobileads.mraid;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view of rich (MRAID) creatives. The page talks to the SDK by navigating to
 * mraid://close or mraid://open?url=...; other navigations count as clicks on their URL.
 */
public class MRAIDWebView extends WebView {

    public enum PlacementType {
        Inline,
        Interstitial
    }

    /**
     * What the page asks for, and when it has loaded.
     */
    public interface Listener {
        void onPageLoaded(MRAIDWebView view);

        void onPageFailed(MRAIDWebView view, String description);

        void onClose(MRAIDWebView view);

        void onOpen(MRAIDWebView view, String url);
    }

    private final PlacementType mPlacementType;
    private Listener mListener;
    /**
     * Latches after the first finish or error, so later onPageFinished calls do not report a load
     * again; it stays false while no listener is set.
     */
    private boolean mLoaded;

    public MRAIDWebView(Context context, PlacementType placementType) {
        super(context);
        mPlacementType = placementType;
        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mLoaded && mListener != null) {
                    mLoaded = true;
                    mListener.onPageLoaded(MRAIDWebView.this);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (!mLoaded && mListener != null) {
                    mLoaded = true;
                    mListener.onPageFailed(MRAIDWebView.this, description);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the view from navigating, so the creative stays on screen
                // while the listener acts.
                handleUrl(url);
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void loadCreative(String baseUrl, String html) {
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }

    void handleUrl(String url) {
        if (mListener == null || url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        if ("mraid".equals(uri.getScheme())) {
            if ("close".equals(uri.getHost())) {
                mListener.onClose(this);
            } else if ("open".equals(uri.getHost())) {
                // getQueryParameter gives null when the url parameter is missing, so onOpen may
                // receive null.
                mListener.onOpen(this, uri.getQueryParameter("url"));
            }
        } else {
            mListener.onOpen(this, url);
        }
    }
}
