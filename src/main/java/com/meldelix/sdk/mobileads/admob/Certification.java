/*
 * Holds one constant string naming this jar and its component versions.
 */
package com.meldelix.sdk.mobileads.admob;

public class Certification {
	public final static String certification = "<certification> (mopubintegration-admob.jar) Google AdMob: 11.0.2, ZADE: 5.7.0, MoPub: 4.16.1";
}
