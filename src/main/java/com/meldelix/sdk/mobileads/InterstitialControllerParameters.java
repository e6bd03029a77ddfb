/*
 * Parameters for a standard interstitial controller; they add nothing to the base parameters.
 */
package com.meldelix.sdk.mobileads;

public class InterstitialControllerParameters extends BaseInterstitialControllerParameters {
}
