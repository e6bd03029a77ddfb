/*
 * Holds one constant string naming this jar and its component versions.
 */
package com.meldelix.sdk.mobileads.aerserv;

public class Certification {
	public final static String certification = "<certification> (mopubintegration-aerserv.jar) Aerserv: 2.43.0, ZADE: 5.5.1, MoPub: 4.16.1";
}
