/*
 * Contract between an ad slot and one creative: loading into an activity, showing in an
 * AdContainer or directly, relaying activity and visibility lifecycle, handling close and click,
 * validating the ad, and giving network identifiers for reporting. BaseCreativeAdapter supplies
 * defaults for many of these methods.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.view.View;

import com.meldelix.sdk.mobileads.model.LineItem;

public interface CreativeAdapter {
	void loadAd(final Activity adapterActivity);
	void cancelLoadAd();
	void resetCancelFlag();
    void showAd(final AdContainer container);
    void destroyAd();
    boolean isSafeToRotate();
    void onCloseAllowedChanged();
    boolean isDirect();
    void showDirectAd();
    boolean isSafeToReuse();
    View getContent();
    void onReusedAd(final LineItem newAd);
    void onAdVisible();
    void onAdHidden();
	void onCallerActivityPause();
	void onCallerActivityResume();
	void requestClose();
	void doExplicitClick();
	AdValidation validateAd();
	public boolean isAdTranslucent();
	public void showToast(String text, int length);
	public String getNetworkType();
	public String getNetworkCreativeId();
	public String getAdGroupId();
}
