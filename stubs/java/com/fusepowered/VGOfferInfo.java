package com.fusepowered;

/**
 * Stand-in for the Fuse SDK's virtual goods offer.
 */
public class VGOfferInfo {
}
