package com.amazon.device.ads;

/**
 * Stand-in for Amazon Publisher Services' ad size: width, height and the Amazon slot uuid.
 */
public class DTBAdSize {
    private final int mWidth;
    private final int mHeight;
    private final String mSlotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        mWidth = width;
        mHeight = height;
        mSlotUUID = slotUUID;
    }
}
