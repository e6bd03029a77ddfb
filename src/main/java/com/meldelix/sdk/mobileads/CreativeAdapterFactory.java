/*
 * Holds the fully qualified class names of optional integration factories and the string keys for
 * the parameter map that instantiate receives together with a CreativeAdapterType.
 */
package com.meldelix.sdk.mobileads;

import java.util.Map;

@SuppressWarnings("javadoc")
public class CreativeAdapterFactory {
    /**
     * Kept as strings rather than class references, so this class compiles and loads without those
     * integration packages present.
     */
    public static final String MoPubCreativeAdapterFactoryClass = "com.meldelix.sdk.mobileads.mopubintegration.MoPubCreativeAdapterFactory";
    public static final String DFPCreativeAdapterFactoryClass = "com.meldelix.sdk.mobileads.dfpintegration.DFPCreativeAdapterFactory";
    public static final String FuseCreativeAdapterFactoryClass = "com.meldelix.fuseintegration.FuseCreativeAdapterFactory";

    /**
     * Keys for the untyped Map<String, Object> passed to instantiate. Each key names the kind of
     * value stored under it, and values read back need a cast to that type.
     */
    public static final String CreativeAdapterFactoryAd = "CreativeAdapterFactoryAd";
    public static final String CreativeAdapterFactoryDelegate = "CreativeAdapterFactoryDelegate";
    public static final String CreativeAdapterFactoryReportService = "CreativeAdapterFactoryReportService";
    public static final String CreativeAdapterFactoryFacebookDelegate = "CreativeAdapterFactoryFacebookDelegate";
    public static final String CreativeAdapterFactoryAdConfiguration = "CreativeAdapterFactoryAdConfiguration";
    public static final String CreativeAdapterFactoryAppID = "CreativeAdapterFactoryAppID";
    public static final String CreativeAdapterFactoryClientConfigOptions = "CreativeAdapterFactoryClientConfigOptions";
    public static final String CreativeAdapterFactoryAdImpressionDetails = "CreativeAdapterFactoryAdImpressionDetails";
    public static final String CreativeAdapterFactoryAdServiceMap = "CreativeAdapterFactoryAdServiceMap";

	/**
	 * The type selects which adapter to build, and params carries the objects looked up by the key
	 * constants above.
	 */
	public static CreativeAdapter instantiate(CreativeAdapterType type, Map<String, Object> params) {
		CreativeAdapter adapter = null;
		return adapter;
	}
}
