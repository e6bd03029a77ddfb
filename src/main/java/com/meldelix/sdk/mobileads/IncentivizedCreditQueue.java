package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

/**
 * Holds the reward credits of completed rewarded ads until the game has settled each one.
 */
public interface IncentivizedCreditQueue extends AdService {
    void addCredit(IncentivizedCredit credit);

    void onCreditProcessed(IncentivizedCredit credit);

    void retryCredit(IncentivizedCredit credit, long delayMs);
}
