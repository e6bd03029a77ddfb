/*
 * Relays banner ad events for the game announcement slot to the game list fragment. A loaded ad
 * sets the fragment's announcement-loaded flag and a failed one tears the ad down; both then call
 * reloadData(false), so the list rows are rebuilt after either outcome. Click, display and
 * memory-threshold events are ignored.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUserPreferences;
import com.meldelix.sdk.mobileads.BannerAdDelegate;

class GameAnnouncementBannerDelegate implements BannerAdDelegate {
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

    GameAnnouncementBannerDelegate(GameListFragment gameListFragment) {
        this.fragment = gameListFragment;
    }

    @Override // com.meldelix.sdk.mobileads.BannerAdDelegate
    public void onLoadedAd(String str) {
        this.fragment.mIsGameAnnouncementLoaded = true;
        this.fragment.reloadData(false);
    }

    @Override // com.meldelix.sdk.mobileads.BannerAdDelegate
    public void onFailedAd(String str) {
        this.fragment.killGameAnnouncementAd();
        this.fragment.reloadData(false);
    }

    @Override // com.meldelix.sdk.mobileads.BannerAdDelegate
    public float getVolumeForExpandedBannerAd(String str) {
        WFUserPreferences userPreferences = ScrambleServices.getAppModel().getUserPreferences();
        // Uses the louder of the two user volumes divided by 100, so music 40 and effects 75 give
        // 0.75.
        return Math.max(userPreferences.getMusicVolume(), userPreferences.getSoundEffectsVolume()) / 100.0f;
    }
}
