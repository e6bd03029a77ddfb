package com.meldelix.sdk.mobileads;

/**
 * Lets rich banner creatives with internal features reach the game's Facebook session.
 */
public interface FacebookDelegate {
    String getFacebookAccessToken();
}
