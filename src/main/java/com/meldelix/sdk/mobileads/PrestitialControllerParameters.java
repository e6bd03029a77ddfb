/*
 * Prestitial slot parameters; adds nothing to the base interstitial controller parameters.
 */
package com.meldelix.sdk.mobileads;

public class PrestitialControllerParameters extends BaseInterstitialControllerParameters {
}
