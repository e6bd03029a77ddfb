/*
 * Adapts an HTML creative to the base creative lifecycle by rendering its payload in an MRAID web
 * view. loadAd builds the view, hands it to the delegate and starts loading, and the page's loaded
 * and failed callbacks become the delegate's load result. showAd places the view in the given
 * container, and visibility changes resume or pause the view. The page's close and open requests
 * become a close request and a click. destroyAd tears the view down before the base cleanup runs.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.mraid.MRAIDWebView;

/**
 * Shows a rich creative: the content payload is the creative's HTML, rendered in an MRAID web
 * view. The page may close the ad or open a URL (a click).
 */
class MRAIDCreativeAdapter extends BaseCreativeAdapter implements MRAIDWebView.Listener {
    protected final MRAIDWebView.PlacementType mPlacementType;
    protected MRAIDWebView mWebView;

    MRAIDCreativeAdapter(LineItem ad, MRAIDWebView.PlacementType placementType,
                         CreativeAdapterDelegate delegate, AdReportService reportService) {
        super(ad, delegate, reportService);
        mPlacementType = placementType;
    }

    @Override
    public AdValidation validateAd() {
        AdValidation validation = super.validateAd();
        // This check runs only when the base validation passed, so an earlier error message is
        // never overwritten.
        if (validation.isValid() && TextUtils.isEmpty(mContent.getPayload())) {
            validation.errorMessage = "RICH payload is empty";
        }
        return validation;
    }

    @Override
    public void loadAd(Activity activity) {
        mWebView = new MRAIDWebView(activity, mPlacementType);
        mWebView.setListener(this);
        if (mDelegate != null) {
            // The delegate receives the view before loading starts, so it already holds the view
            // when onPageLoaded or onPageFailed fires.
            mDelegate.onCreatedView(mWebView, this);
        }
        mWebView.loadCreative(mContent.getPayloadBaseUrl(), mContent.getPayload());
    }

    @Override
    public void cancelLoadAd() {
    }

    @Override
    public void resetCancelFlag() {
    }

    @Override
    public View getContent() {
        return mWebView;
    }

    @Override
    public void showAd(AdContainer container) {
        mContainer = container;
        mContainer.showAd(mWebView);
        // Runs only after the container is stored and the view is added, so the base hook acts on
        // the container just given.
        onCloseAllowedChanged();
    }

    @Override
    public void onAdVisible() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onAdHidden() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void doExplicitClick() {
        doClick();
    }

    @Override
    public void destroyAd() {
        if (mWebView != null) {
            // The listener is detached first so that page callbacks cannot reach this adapter
            // while the view is torn down.
            mWebView.setListener(null);
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            // Once the view is gone, onAdVisible and onAdHidden do nothing.
            mWebView = null;
        }
        super.destroyAd();
    }

    @Override
    public void onPageLoaded(MRAIDWebView view) {
        if (mDelegate != null) {
            mDelegate.onLoadedAd(this);
        }
    }

    @Override
    public void onPageFailed(MRAIDWebView view, String description) {
        if (mDelegate != null) {
            mDelegate.onFailedToLoadAd(this, description);
        }
    }

    @Override
    public void onClose(MRAIDWebView view) {
        requestClose();
    }

    @Override
    public void onOpen(MRAIDWebView view, String url) {
        if (mDelegate != null && !TextUtils.isEmpty(url)) {
            mDelegate.openURL(url);
            mDelegate.onClickedAd(this);
        }
        // The click is reported for any URL, but the delegate hears of it only for a non-empty
        // one; an empty URL is logged as a click yet opens nothing.
        mReportService.reportClick(mAd, url);
    }
}
