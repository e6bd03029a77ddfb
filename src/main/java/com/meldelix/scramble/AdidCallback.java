package com.meldelix.scramble;

/**
 * Receives the install campaign asked for through ScrambleInstallTracker.requestCampaign.
 */
public interface AdidCallback {
    void onResult(String campaign, boolean campaignFlag);
}
