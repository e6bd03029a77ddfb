package com.meldelix.sdk.mobileads;

/**
 * Loads the stand-in ad the configuration names (standInPayload, standInPayloadType), for slots
 * that get nothing from the ad engine; started only when the options enable it.
 */
public interface AdStandInLoadService extends AdService {
}
