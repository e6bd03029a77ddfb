package com.meldelix.fuseintegration;

/**
 * Attribute IDs. Each value is repeated inside an R$styleable array, so the two must stay in step.
 */
public final class R$attr {
  /** Custom attribute used to set the ad size.
 */
  public static final int adSize=0x7f010035;
  /** Custom attribute used to set the array of ad sizes. Must be a comma
 delimited list of sized in the form [width]x[height].
 */
  public static final int adSizes=0x7f010036;
  /** Custom attribute used to set the ad unit ID.
 */
  public static final int adUnitId=0x7f010037;
  /**
   * circleCrop has the highest ID of the three image attributes, which puts it last in
   * LoadingImageView.
   */
  public static final int circleCrop=0x7f010176;
  public static final int imageAspectRatio=0x7f010175;
  public static final int imageAspectRatioAdjust=0x7f010174;
  public static final int buttonSize=0x7f0101d9;
  public static final int colorScheme=0x7f0101da;
  public static final int scopeUris=0x7f0101db;
}
