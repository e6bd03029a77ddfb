/*
 * Shared base for creative adapters. It holds the line item, the chosen content, the delegate, the
 * container and the report service, and gives default no-op or fixed-value versions of most
 * CreativeAdapter methods. Subclasses act through doClick, requestClose and onCloseAllowedChanged,
 * which reach the delegate only while one is attached. destroyAd detaches the delegate; after that
 * those calls no longer reach the owner, but doClick still reports the click.
 * getConfirmDismissDialog builds a localized stop/resume prompt from the line item's watch-to-earn
 * strings.
 */
package com.meldelix.sdk.mobileads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.model.AdContent;
import com.meldelix.sdk.mobileads.model.AdContent$ContentClass;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.Map;

public abstract class BaseCreativeAdapter implements CreativeAdapter {
    /**
     * Fixed value that getNetworkType returns for every adapter built on this base unless a
     * subclass overrides it.
     */
    private static final String AD_NETWORK_TYPE_MELDELIX = "Meldelix";
    /**
     * Final and set once in the constructor; null when no content was passed in and
     * selectAdContent found no eligible entry, which validateAd then reports.
     */
    public final AdContent mContent;
    /**
     * Cleared by destroyAd; every delegate call in this class checks it for null first.
     */
    public CreativeAdapterDelegate mDelegate;
    public LineItem mAd;
    /**
     * Never assigned in this class, so onCloseAllowedChanged does nothing until a subclass sets
     * it.
     */
    public AdContainer mContainer;
    public final AdReportService mReportService;
    protected final ClientConfigOptions mClientConfigOptions;

    public BaseCreativeAdapter(final LineItem ad, final CreativeAdapterDelegate delegate, final AdReportService reportService) {
        // Passes no client config options and no preselected content, so the content is chosen by
        // selectAdContent.
        this(ad, delegate, reportService, null);
    }

    /**
     * Passes null client config options; a null selectedContent still falls back to
     * selectAdContent.
     */
    public BaseCreativeAdapter(final LineItem ad, final CreativeAdapterDelegate delegate, final AdReportService reportService, final AdContent selectedContent) {
        this(ad, delegate, reportService, null, selectedContent);
    }

    protected BaseCreativeAdapter(final LineItem ad, final CreativeAdapterDelegate delegate, final AdReportService reportService, final ClientConfigOptions clientConfigOptions, final AdContent selectedContent) {
        this.mDelegate = delegate;
        // mAd must be set before selectAdContent runs, because that method iterates mAd's
        // contents. A subclass override of selectAdContent runs here, before the subclass's own
        // field initializers.
        this.mAd = ad;
        if (selectedContent == null) {
            this.mContent = this.selectAdContent();
        } else {
            this.mContent = selectedContent;
        }
        this.mReportService = reportService;
        this.mClientConfigOptions = clientConfigOptions;
    }

    CreativeAdapterDelegate getDelegate() {
        return this.mDelegate;
    }


    protected void doClick() {
    	// The URL is opened and the delegate notified only when the URL is non-empty and a
    	// delegate is attached. The click is reported in every case, with the URL exactly as read,
    	// which may be empty or null.
    	final String url = this.mAd.getRedirectURL();
        if(!TextUtils.isEmpty(url)) {
            if (this.mDelegate != null) {
                this.mDelegate.openURL(url);
                this.mDelegate.onClickedAd(this);
            }
        }
        this.mReportService.reportClick(this.mAd, url);
    }

    public View getContent() {
        return null;
    }
    
    public boolean isDirect() {
        return false;
    }
    
    public void showDirectAd() {
    }

    public boolean isSafeToRotate() {
        return true;
    }
    
    public boolean isSafeToReuse() {
    	return false;
    }
    
    public void onReusedAd(final LineItem newAd) {
        // default is no-op
    }
    
    /**
     * Returns the first content whose class is CONTENT or THIRDPARTY, or null if none matches. For
     * contents of classes [other, THIRDPARTY, CONTENT], the THIRDPARTY entry is chosen because the
     * loop stops at the first match.
     */
    protected AdContent selectAdContent() {
        AdContent adContent = null;
        
        for (final AdContent content : this.mAd.getAdContents()) {
            AdContent$ContentClass contentClass = content.getContentClass();
            if (AdContent$ContentClass.CONTENT.equals(contentClass) || AdContent$ContentClass.THIRDPARTY.equals(contentClass)) {
                adContent = content;
                break;
            }
        }
        
        return adContent;
    }
    
    public void onCloseAllowedChanged() {
        // Needs both a container and a delegate; without either, the close button is left as it
        // is.
        if (mContainer != null && mDelegate != null) {
            if (this.mDelegate.isCloseAllowed()) {
                mContainer.showCloseButton();
            } else {
                mContainer.hideCloseButton();
            }
        }
    }

    public void requestClose() {
        if (this.mDelegate != null) {
            this.mDelegate.onCreativeAdapterRequestClose(this);
        }
    }
    
    public void destroyAd() {
        // Only drops the delegate; mAd, mContent and mContainer stay referenced.
        this.mDelegate = null;
    }
    
    protected static AlertDialog getConfirmDismissDialog(Context context, final LineItem ad, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Each of the three strings comes from the watch-to-earn localization map. It falls back
        // to a built-in English default when the map is null, the key is absent, or the key maps
        // to null.
        final Map<String, String> localizationMap = ad.getWatchToEarnLocalizationMap();
        
        String confirmDismissMessage = null;
        if (localizationMap != null && localizationMap.containsKey("confirmDismissMessage")) {
            confirmDismissMessage = localizationMap
                    .get("confirmDismissMessage");
        }
        String confirmDismissMessageDefault = ((confirmDismissMessage == null) ? "Are you sure you want to exit? You won't get the reward."
                : confirmDismissMessage);

        String confirmDismissStopButtonValue = null;
        if (localizationMap != null && localizationMap.containsKey("confirmDismissStopButton")) {
            confirmDismissStopButtonValue = localizationMap
                    .get("confirmDismissStopButton");
        }
        String confirmDismissStopButton = confirmDismissStopButtonValue == null ? "Yes"
                : confirmDismissStopButtonValue;

        String confirmDismissResumeButtonValue = null;
        if (localizationMap != null && localizationMap.containsKey("confirmDismissResumeButton")) {
            confirmDismissResumeButtonValue = localizationMap
                    .get("confirmDismissResumeButton");
        }

        String confirmDismissResumeButton = confirmDismissResumeButtonValue == null ? "No"
                : confirmDismissResumeButtonValue;

        // Prepare the alert box.
        AlertDialog.Builder alert_box = new AlertDialog.Builder(context);
        alert_box.setMessage(confirmDismissMessageDefault);
        // The stop choice (default "Yes") goes to positiveListener and the resume choice (default
        // "No") to negativeListener.
        alert_box.setPositiveButton(confirmDismissStopButton, positiveListener);
        alert_box.setNegativeButton(confirmDismissResumeButton, negativeListener);
        
        // Returned without being shown; the caller decides when to show it.
        return alert_box.create();
    }

    @Override
    public void onCallerActivityResume() {
    }

    @Override
    public void onCallerActivityPause() {
    }

    @Override
    public AdValidation validateAd() {
        // errorMessage is set only when no content was chosen; otherwise the AdValidation keeps
        // its default field values.
        AdValidation result = new AdValidation();
        
        if (mContent == null) {
            result.errorMessage = "ad response had no content";
        }
        
        return result;
    }

	@Override
	public boolean isAdTranslucent() {
		return false;
	}

	@Override
	public void showToast(String text, int length) {
	}

    @Override
    public String getNetworkType() {
        return AD_NETWORK_TYPE_MELDELIX;
    }

    @Override
    public String getNetworkCreativeId() {
        // Only a positive creative id counts: 1234 gives "1234", while 0, a negative id or a null
        // mAd give the fixed missing marker.
        if (mAd != null && mAd.getCreativeId() > 0) {
            return String.valueOf(mAd.getCreativeId());
        }
        return "networkCreativeId_missing";
    }

    @Override
    public String getAdGroupId() {
        return "";
    }
}
