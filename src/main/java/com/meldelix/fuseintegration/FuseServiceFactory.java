/*
 * Creates a new DefaultFuseService on every instantiate call, ignoring the argument and giving it
 * a null configuration.
 */
package com.meldelix.fuseintegration;

import com.meldelix.sdk.mobileads.AdService;
import com.meldelix.sdk.mobileads.AdServiceFactory;

public class FuseServiceFactory implements AdServiceFactory {
    @Override
    public AdService instantiate(Object o) {
        return new DefaultFuseService(null);
    }
}
