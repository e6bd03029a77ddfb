package com.meldelix.sdk.mobileads.config;

/**
 * One Amazon prebid entry: the ad slot, the MoPub ad unit it bids for, the Amazon app and slot,
 * and the size.
 */
public class AmazonPrebidConfigData {
    private final String mAdPlacementName;
    private final String mMopubAdUnitId;
    private final String mAmazonAppId;
    private final String mAmazonUuId;
    private final int mWidth;
    private final int mHeight;

    public AmazonPrebidConfigData(String adPlacementName, String mopubAdUnitId, String amazonAppId,
                                  String amazonUuId, int width, int height) {
        mAdPlacementName = adPlacementName;
        mMopubAdUnitId = mopubAdUnitId;
        mAmazonAppId = amazonAppId;
        mAmazonUuId = amazonUuId;
        mWidth = width;
        mHeight = height;
    }

    public String getAdPlacementName() {
        return mAdPlacementName;
    }

    public String getAmazonAppId() {
        return mAmazonAppId;
    }

    public String getAmazonUuId() {
        return mAmazonUuId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
