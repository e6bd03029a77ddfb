package com.meldelix.scramble.remoteservice;

/**
 * The server's verdict on an ad credit: verified (and counted) or not.
 */
public class VerifyCreditServiceResult
{
    private final boolean mVerified;

    public VerifyCreditServiceResult(boolean verified) {
        mVerified = verified;
    }

    public boolean didSucceed() {
        return mVerified;
    }
}
