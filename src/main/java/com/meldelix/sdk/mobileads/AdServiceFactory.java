/*
 * Creates an AdService from one untyped parameter.
 */
package com.meldelix.sdk.mobileads;

public interface AdServiceFactory {
    AdService instantiate(Object parameter);
}
