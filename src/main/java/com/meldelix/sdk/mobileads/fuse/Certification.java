package com.meldelix.sdk.mobileads.fuse;

/**
 * Holds only one constant string naming the bundled SDK versions for this integration.
 */
public class Certification {

	// the certification to verify it's certified
	@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection"})
    public static final String certification = "<certification> (fuseintegration.jar) Fuse: 2.6.7, ZADE: 5.7.0";
}
