/*
 * Exposes one public constant string naming this integration jar and the component versions it
 * lists.
 */
package com.meldelix.sdk.mobileads.millennial;

public class Certification {
	// the certification to verify it's certified
	@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection"})
    public static final String certification = "<certification> (mopubintegration-millennial.jar) Millennial: 6.6.1, ZADE: 5.7.0, MoPub: 4.16.1";
}
