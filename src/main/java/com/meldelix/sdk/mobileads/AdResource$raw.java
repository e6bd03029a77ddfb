/*
 * Names the resources in the raw namespace; each constant pairs a resource name with the shared
 * RAW type string.
 */
package com.meldelix.sdk.mobileads;

/**
 * ID constants for resources in the R.raw namespace.
 */
public interface AdResource$raw {
  /**
   * Type string passed as the second constructor argument of every constant below.
   */
  String RAW = "raw";

  AdResource$AdResourceId w2e_congrats = new AdResource$AdResourceId("w2e_congrats", RAW);
  AdResource$AdResourceId w2e_congrats_default = new AdResource$AdResourceId("w2e_congrats_default", RAW);
  AdResource$AdResourceId zmraid = new AdResource$AdResourceId("zmraid", RAW);
  AdResource$AdResourceId mraid_ext = new AdResource$AdResourceId("mraid_ext", RAW);
  AdResource$AdResourceId mraid_internal = new AdResource$AdResourceId("mraid_internal", RAW);
}
