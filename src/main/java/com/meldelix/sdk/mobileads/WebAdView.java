package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The web view creatives render in: transparent, JavaScript on, scrolling optional.
 */
class WebAdView extends WebView {
    private boolean mScrollingEnabled = true;

    WebAdView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    void setScrollingEnabled(boolean enabled) {
        mScrollingEnabled = enabled;
    }

    void loadHTMLData(String baseUrl, String html) {
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }

    /**
     * Without scrolling, moves are swallowed; taps still reach the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mScrollingEnabled && event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
