package com.fusepowered.ac;

/**
 * Stand-in for AdColony's video-for-virtual-currency reward listener.
 */
public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
