package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

/**
 * The game's session callbacks: the outcome of start, and each reward credit to verify and
 * settle (relinquish or retry).
 */
public interface AdsDelegate {
    void sessionStartSuccessful(String zadeUserId, String appUserId);

    void sessionStartFailure(String zadeErrorCode, String zadeErrorMessage);

    void processCredit(IncentivizedCredit credit);
}
