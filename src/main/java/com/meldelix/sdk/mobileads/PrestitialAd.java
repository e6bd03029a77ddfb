package com.meldelix.sdk.mobileads;

/**
 * The full-screen slot shown as the game starts. showIfAvailable shows only an ad already loaded.
 */
public interface PrestitialAd {
    void setDelegate(PrestitialAdDelegate delegate);

    void precache();

    boolean isReady();

    void show();

    void showIfAvailable();

    void onPauseActivity();

    void onResumeActivity();

    void destroy();
}
