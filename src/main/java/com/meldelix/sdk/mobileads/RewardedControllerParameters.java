/*
 * Rewarded slot parameters; adds nothing to the base interstitial controller parameters.
 */
package com.meldelix.sdk.mobileads;

public class RewardedControllerParameters extends BaseInterstitialControllerParameters {
}
