package com.meldelix.sdk.mobileads.model;

import java.math.BigInteger;

/**
 * Set of unfulfilled cause codes, one bit per code, written as a hexadecimal string. The server
 * sends its own mask; the client adds its causes (28 client targeting, 29 provider) on top.
 */
public class AdEvent$UnfulfilledBitmask {
    private BigInteger mBits;

    public AdEvent$UnfulfilledBitmask() {
        mBits = BigInteger.ZERO;
    }

    /**
     * A mask that is not hexadecimal starts empty.
     */
    public AdEvent$UnfulfilledBitmask(String serverBitmask) {
        BigInteger bits = BigInteger.ZERO;
        try {
            bits = new BigInteger(serverBitmask.trim(), 16);
        } catch (RuntimeException e) {
            // keep empty
        }
        mBits = bits;
    }

    public void addCauseCode(int code) {
        mBits = mBits.setBit(code);
    }

    public String getBitmask() {
        return mBits.toString(16);
    }
}
