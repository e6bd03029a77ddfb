package com.meldelix.sdk.mobileads.inmobi;

/**
 * Holds only one constant string naming the bundled SDK versions for this integration.
 */
public class Certification {
	// the certification to verify it's certified
	@SuppressWarnings("SpellCheckingInspection")
    public static final String certification = "<certification> (mopubintegration-inmobi.jar) InMobi: 7.0.0, ZADE: 5.7.0, MoPub: 4.16.1";
}
