/*
 * Extends the MRAID adapter for internal campaigns by exposing an object named meldelix to the
 * page's JavaScript. Its one method returns the Facebook access token from the optional delegate.
 */
package com.meldelix.sdk.mobileads;

import android.webkit.JavascriptInterface;

import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.mraid.MRAIDWebView;

/**
 * Rich creative of the game's own (internal) campaigns: besides MRAID, its page may read the
 * player's Facebook token through window.meldelix.getFacebookAccessToken().
 */
class MRAIDInternalCreativeAdapter extends MRAIDCreativeAdapter {
    private final FacebookDelegate mFacebookDelegate;

    MRAIDInternalCreativeAdapter(LineItem ad, MRAIDWebView.PlacementType placementType,
                                 CreativeAdapterDelegate delegate, FacebookDelegate facebookDelegate,
                                 AdReportService reportService) {
        super(ad, placementType, delegate, reportService);
        mFacebookDelegate = facebookDelegate;
    }

    @Override
    public void loadAd(android.app.Activity activity) {
        // super.loadAd creates mWebView, so the interface can only be attached after it returns.
        super.loadAd(activity);
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getFacebookAccessToken() {
                // Returns null to the page when no Facebook delegate was given.
                return mFacebookDelegate != null ? mFacebookDelegate.getFacebookAccessToken() : null;
            }
        }, "meldelix");
    }
}
