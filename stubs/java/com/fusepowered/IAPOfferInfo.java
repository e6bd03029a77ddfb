package com.fusepowered;

/**
 * Stand-in for the Fuse SDK's in-app purchase offer.
 */
public class IAPOfferInfo {
}
