/*
 * Opens the fragment's branded HUD interstitial ad when the branded HUD is clicked.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.sdk.mobileads.MeldelixAdsManager;

class GameListBrandedHudClickListener implements View.OnClickListener {
    final GameListFragment fragment;

    GameListBrandedHudClickListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The click does nothing unless the fragment already holds an ad object and
        // MeldelixAdsManager reports that it has been started.
        if(fragment.mBrandedHudInterstitialAd != null && MeldelixAdsManager.wasStarted()) {
            fragment.mBrandedHudInterstitialAd.show();
        }
    }
}
