package com.amazon.device.ads;

/**
 * Stand-in for Amazon Publisher Services' bid response. No Amazon bid server can be reached here,
 * so none is ever made; the type exists for the callback's signature.
 */
public class DTBAdResponse {
    private final String mBidId;
    private final String mHost;
    private final String mPricePoints;

    DTBAdResponse(String bidId, String host, String pricePoints) {
        mBidId = bidId;
        mHost = host;
        mPricePoints = pricePoints;
    }

    public String getBidId() {
        return mBidId;
    }

    public String getHost() {
        return mHost;
    }

    public String getDefaultPricePoints() {
        return mPricePoints;
    }

    /**
     * The bid as MoPub keywords: amzn_b, amzn_h and amznslots.
     */
    public String getMoPubKeywords() {
        return "amzn_b:" + mBidId + ",amzn_h:" + mHost + ",amznslots:" + mPricePoints;
    }
}
