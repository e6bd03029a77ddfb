package com.meldelix.sdk.mobileads.facebook;

/**
 * Holds only one constant string naming the bundled SDK versions for this integration.
 */
public class Certification {
	// the certification to verify it's certified
	@SuppressWarnings("SpellCheckingInspection")
    public static final String certification = "<certification> (mopubintegration-facebook.jar) Facebook Ad Network: 4.27.0, ZADE: 5.7.0, MoPub: 4.16.1";
}
