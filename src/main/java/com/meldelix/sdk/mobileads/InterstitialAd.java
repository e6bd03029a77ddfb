package com.meldelix.sdk.mobileads;

/**
 * A full-screen slot shown between screens. precache loads ahead; show displays the loaded ad
 * or loads one behind a progress dialog.
 */
public interface InterstitialAd {
    void setDelegate(InterstitialAdDelegate delegate);

    void addTargetingParameter(String key, AdTargetingValue value);

    void precache();

    boolean isLoaded();

    String offerImageUrl();

    void show();

    void onPauseActivity();

    void onResumeActivity();

    void destroy();
}
