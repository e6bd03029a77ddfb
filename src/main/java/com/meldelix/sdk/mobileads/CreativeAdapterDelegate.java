/*
 * Callbacks through which a creative adapter reports load, click, view, close and direct-ad events
 * back to its owner. The adapter also uses them to ask about close permission, volume and
 * close-delay timing. BaseCreativeAdapter calls openURL, onClickedAd, isCloseAllowed and
 * onCreativeAdapterRequestClose.
 */
package com.meldelix.sdk.mobileads;

import android.view.View;

public interface CreativeAdapterDelegate {
    void onLoadedAd(final CreativeAdapter adapter);
    void onFailedToLoadAd(final CreativeAdapter adapter, final String reason);
    void onClickedAd(final CreativeAdapter adapter);
    void onCreatedView(View view, final CreativeAdapter adapter);
    void onCreativeAdapterRequestClose(final CreativeAdapter adapter);
    void onDirectAdClosed(final CreativeAdapter adapter);
    void onDisplayedDirectAd(final CreativeAdapter adapter);
    void onFailedToDisplayDirectAd(final CreativeAdapter adapter);
    boolean isCloseAllowed();
    void setCloseAllowed();
	float getVolumeForAd();
    void restartCloseDelay();
    void resumeCloseDelayTimer();
    void pauseCloseDelayTimer();
    boolean openURL(String url);
	void onIncentivizedAdCredit();
	void handleSerialW2EProceed();
    void onAdCollapsed();
    void onAdResized();
}
