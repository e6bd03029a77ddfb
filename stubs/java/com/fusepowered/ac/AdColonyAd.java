package com.fusepowered.ac;

/**
 * Stand-in for AdColony's ad (as bundled with the Fuse SDK): the outcome of one show attempt.
 */
public class AdColonyAd {
    boolean mShown;
    boolean mCanceled;

    public boolean shown() {
        return mShown;
    }

    public boolean canceled() {
        return mCanceled;
    }
}
