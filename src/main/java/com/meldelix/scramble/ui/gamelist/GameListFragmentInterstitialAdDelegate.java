package com.meldelix.scramble.ui.gamelist;

import android.media.AudioManager;

import com.meldelix.sdk.mobileads.InterstitialAdDelegate;

/**
 * Shows the branded HUD when the interstitial loads and hides it on load failure or dismissal.
 */
class GameListFragmentInterstitialAdDelegate implements InterstitialAdDelegate {
    final GameListFragment fragment;

    GameListFragmentInterstitialAdDelegate(GameListFragment gameListFragment) {
        this.fragment = gameListFragment;
    }

    @Override
    public void onLoadedAd(String str) {
        this.fragment.configureBrandedHud();
    }

    @Override
    public void onFailedToLoadAd(String str) {
        this.fragment.hideBrandedHud();
    }

    @Override
    public void onClickedAd(String str) {
    }

    @Override
    public void onDismissedAd(String str, boolean z) {
        this.fragment.hideBrandedHud();
    }

    @Override
    public void onDisplayedAd(String str) {
    }

    @Override
    public void onFailedMemoryThreshold(String str, String str2) {
    }

    @Override
    public void onFailedToDisplayAd(String str, boolean z) {
    }

    @Override
    public void onSkippedAd(String str) {
    }

    // Current music stream volume; 0 if the audio service is unavailable.
    @Override
    public float getVolumeForAd(String s) {
        float f = 0.0f;
        try {
            // Stream 3 is the music stream. The raw volume index is scaled to a 0..1
            // fraction. A detached fragment's null context also lands in the catch.
            AudioManager audioManager = (AudioManager) this.fragment.getContext().getSystemService("audio");
            f = (float) audioManager.getStreamVolume(3) / audioManager.getStreamMaxVolume(3);
        } catch (Exception e) {
        }
        return f;
    }
}
