/*
 * Relays banner ad events for the inline Xpromo slot to the game list fragment. On load the
 * fragment's inline flag is set, and on failure the ad is killed. Each case then calls
 * reloadData(false), so the list rows reflect whether the ad is present. Other ad events have no
 * effect.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUserPreferences;
import com.meldelix.sdk.mobileads.BannerAdDelegate;

class InlineXpromoBannerDelegate implements BannerAdDelegate {
    final GameListFragment fragment;

    @Override // com.meldelix.sdk.mobileads.BannerAdDelegate
    public void onClickedAd(String str) {
    }

    @Override // com.meldelix.sdk.mobileads.BannerAdDelegate
    public void onDisplayedAd(String str) {
    }

    @Override // com.meldelix.sdk.mobileads.BannerAdDelegate
    public void onFailedMemoryThreshold(String str, String str2) {
    }

    InlineXpromoBannerDelegate(GameListFragment gameListFragment) {
        this.fragment = gameListFragment;
    }

    @Override // com.meldelix.sdk.mobileads.BannerAdDelegate
    public void onLoadedAd(String str) {
        this.fragment.mIsInlineXPromoLoaded = true;
        this.fragment.reloadData(false);
    }

    @Override // com.meldelix.sdk.mobileads.BannerAdDelegate
    public void onFailedAd(String str) {
        this.fragment.killInlineXpromoAd();
        this.fragment.reloadData(false);
    }

    @Override // com.meldelix.sdk.mobileads.BannerAdDelegate
    public float getVolumeForExpandedBannerAd(String str) {
        WFUserPreferences userPreferences = ScrambleServices.getAppModel().getUserPreferences();
        // The higher of the music and sound-effect volumes is divided by 100, so 30 and 60 give
        // 0.6.
        return Math.max(userPreferences.getMusicVolume(), userPreferences.getSoundEffectsVolume()) / 100.0f;
    }
}
