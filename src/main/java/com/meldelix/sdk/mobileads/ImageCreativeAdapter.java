/*
 * Shows an image creative by loading an HTML template from the app's assets into a WebAdView,
 * filling in the image URL, a redirect command URL and a vertical alignment chosen by placement
 * type. Validation adds a check that the payload is a valid URL. loadAd creates the view and hands
 * it to the delegate before configuring and loading it, showAd places it in a container, and
 * destroyAd detaches and destroys it before the base teardown. Visibility callbacks resume and
 * pause the web view.
 */
package com.meldelix.sdk.mobileads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.ZMobileAdUtils;

class ImageCreativeAdapter  extends BaseCreativeAdapter {

    enum PlacementType {
        Interstitial,
        Banner,
    }

    private final String TOP = "top";
    private final String CENTER = "center";

    boolean mFirstLoad = true;

    private WebAdView mWebView;
    private final PlacementType mPlacementType;

    ImageCreativeAdapter(LineItem content, PlacementType type, CreativeAdapterDelegate delegate, AdReportService reportService) {
        super(content, delegate, reportService);
        mPlacementType = type;
    }

    @Override
    public AdValidation validateAd() {
        // The URL is checked only when base validation passed, so an earlier error message is
        // never overwritten.
        AdValidation validation = super.validateAd();
        if (validation.isValid()) {
            if (!URLUtil.isValidUrl(mContent.getPayload())) {
                validation.errorMessage = "IMAGE payload is not a valid URL";
            }
        }

        return validation;
    }

    @Override
    public View getContent() {
        return mWebView;
    }

    @Override
    public void cancelLoadAd() {
        // No-op
    }

    @Override
    public void resetCancelFlag() {
        // No-op
    }

    @Override
    public void loadAd(Activity activity) {
        // showAd and getContent use the view created here, so loadAd must run before them.
        mWebView = new WebAdView(activity);
        mDelegate.onCreatedView(mWebView, this);

        mWebView.setScrollingEnabled(false);
        mWebView.setWebViewClient(new ImageCreativeAdapterWebViewClient(this));
        mWebView.loadHTMLData(mContent.getPayloadBaseUrl(), getHTMLData(activity));
    }

    @Override
    public void showAd(AdContainer view) {
        mContainer = view;
        mContainer.showAd(mWebView);
    }

    @Override
    public void destroyAd() {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.destroyAd();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onAdVisible() {
        // WebView resume and pause exist only from Honeycomb on; older devices skip them, and the
        // null check covers calls made before loadAd or after destroyAd.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mWebView != null) {
            mWebView.onResume();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onAdHidden() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mWebView != null) {
            mWebView.onPause();
        }
    }

    private String getHTMLData(Context context) {

        String html = ZMobileAdUtils.readAssetTextFile(context, "format.html");
        String verticalPosition;
        // Interstitials center the image vertically, while banners anchor it to the top.
        if (mPlacementType == PlacementType.Interstitial) {
            verticalPosition = CENTER;
        } else {
            verticalPosition = TOP;
        }

        String[] finds = { "%%IMAGE_URL%%", "%%REDIRECT_URL%%", "%%VERTICAL_POSITION%%" };
        String[] replacements = { mContent.getPayload(), Bridge.Command.REDIRECT.mCommandUrl, verticalPosition };
        // Each placeholder is replaced by the value at the same index in the replacements array.
        return TextUtils.replace(html, finds, replacements).toString();

    }

    @Override
    public void doExplicitClick() {
        // Delegates to the regular click handling
        doClick();
    }
}
