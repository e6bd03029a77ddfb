package com.meldelix.sdk.mobileads;

/**
 * Parameters of the full-screen slot controllers: the shared ones plus the credit queue.
 */
public abstract class BaseInterstitialControllerParameters extends BaseAdSlotControllerParameters {
    public IncentivizedCreditQueue mIncentivizedCreditQueue;
}
