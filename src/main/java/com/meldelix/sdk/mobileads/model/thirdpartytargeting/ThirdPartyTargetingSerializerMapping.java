/*
 * Maps each third-party targeting key, "mopub" and "dfp", to the fully qualified class name of the
 * serializer for its targeting item.
 */
package com.meldelix.sdk.mobileads.model.thirdpartytargeting;

import java.util.HashMap;

final class ThirdPartyTargetingSerializerMapping extends HashMap<String, String> {

    ThirdPartyTargetingSerializerMapping() {
        put("mopub", "com.meldelix.sdk.mobileads.mopubintegration.MoPubTargetingItemSerializer");
        put("dfp", "com.meldelix.sdk.mobileads.dfpintegration.DFPTargetingItemSerializer");
    }
}
