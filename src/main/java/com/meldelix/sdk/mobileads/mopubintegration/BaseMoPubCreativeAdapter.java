/*
 * Holds the behaviour shared by the MoPub banner and interstitial adapters. It returns fixed
 * answers for rotation, reuse and direct-ad queries, and ignores visibility and explicit clicks.
 * It extends base validation to require a MoPub ad unit id, taken from the content's vic. It pulls
 * MoPub keywords out of the line item's third-party targeting. Subclasses set mNetwork and
 * mNetworkCreativeId when an ad loads, and may override the tracking getters with values read from
 * their live MoPub objects.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

import android.text.TextUtils;

import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdTargetingParameters;
import com.meldelix.sdk.mobileads.AdValidation;
import com.meldelix.sdk.mobileads.BaseCreativeAdapter;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.model.thirdpartytargeting.ThirdPartyTargeting;
import com.meldelix.sdk.mobileads.util.AdLog;

public abstract class BaseMoPubCreativeAdapter extends BaseCreativeAdapter {

    private static final String AD_NETWORK_TYPE_MOPUB = "MoPub";
    private static final String LOG_TAG = BaseMoPubCreativeAdapter.class.getSimpleName();

    /**
     * Filled in by subclasses from the loaded MoPub object, so it stays null until a load
     * succeeds.
     */
    protected String mNetwork;
    protected String mNetworkCreativeId;

    /* package */BaseMoPubCreativeAdapter(LineItem line, CreativeAdapterDelegate delegate, AdReportService reportService, AdTargetingParameters targetingParameters) {
        // The superclass receives null as its targeting parameters; the targetingParameters
        // argument is not stored here.
        super(line, delegate, reportService, null);
    }

    // CreativeAdapter methods

    @Override
    public void onAdVisible() {
    }

    @Override
    public void onAdHidden() {
    }

    @Override
    public void doExplicitClick() {
        // Mopub does not currently support this
        if (AdLog.isEnabled()) {
            AdLog.i(LOG_TAG, "Explicit click not supported by MoPub creative adapters");
        }
    }

    @Override
    public boolean isSafeToRotate() {
        return true;
    }

    @Override
    public boolean isDirect() {
        return true;
    }

    @Override
    public boolean isSafeToReuse() {
        return true;
    }

    @Override
    public AdValidation validateAd() {
        AdValidation validation = super.validateAd();

        // The ad unit id check runs only when base validation already passed, so an earlier error
        // message is kept rather than overwritten.
        if (validation.isValid()) {
            String vic = mContent.getVic();
            if (validation.isValid() && TextUtils.isEmpty(vic)) {
                // This fires when vic is null or empty, because TextUtils.isEmpty treats both the
                // same way.
                validation.errorMessage = "mopub ad unit id is missing";
            }
        }

        return validation;
    }

    /**
     * Looks up the item under the "mopub" key, the same key that the serializer mapping registers.
     * It returns null when the ad has no third-party targeting or no MoPub item, so callers must
     * accept null keywords.
     */
    protected String getKeywords() {
    	ThirdPartyTargeting thirdPartyTargeting = mAd.getThirdPartyTargeting();
    	if (thirdPartyTargeting == null) {
    	    return null;
    	}
    	
    	MoPubTargetingItem mopubTargetingItem = thirdPartyTargeting.get("mopub", MoPubTargetingItem.class);
    	if (mopubTargetingItem == null) {
    	    return null;
    	}
    	
    	return mopubTargetingItem.getKeywords();
    }

	public String getNetwork() {
		return mNetwork;
	}

	// Interface for Meldelix Ads event tracking
	@Override
	public String getNetworkType() {
		return AD_NETWORK_TYPE_MOPUB;
	}

	@Override
	public String getNetworkCreativeId() {
		// Returns the ad unit id from the content, not mNetworkCreativeId; both subclasses
		// override this with the value from their MoPub object.
		return mContent.getVic();
	}

	@Override
	public String getAdGroupId() {
		// An empty string, not null, means no ad group here.
		return "";
	}
}
