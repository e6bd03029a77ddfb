package com.fusepowered;

/**
 * Stand-in for the Fuse SDK's reward description.
 */
public class RewardedInfo {
}
