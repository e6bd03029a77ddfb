package com.fusepowered.ac;

/**
 * Stand-in for AdColony's reward notice.
 */
public class AdColonyV4VCReward {
}
