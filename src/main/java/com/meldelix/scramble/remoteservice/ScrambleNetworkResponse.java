/*
 * Pairs a success flag with the parsed credit verdict; verifyZapIncentivizedCredit builds it with
 * true and a verdict on an answer, or with false and null on any error.
 */
package com.meldelix.scramble.remoteservice;

/**
 * Whether a request got an answer, and the answer read.
 */
public class ScrambleNetworkResponse
{
    private final boolean mDidSucceed;
    private final VerifyCreditServiceResult mServiceResult;

    public ScrambleNetworkResponse(boolean didSucceed, VerifyCreditServiceResult serviceResult) {
        mDidSucceed = didSucceed;
        mServiceResult = serviceResult;
    }

    public boolean getDidSucceed() {
        return mDidSucceed;
    }

    public VerifyCreditServiceResult getServiceResult() {
        return mServiceResult;
    }
}
