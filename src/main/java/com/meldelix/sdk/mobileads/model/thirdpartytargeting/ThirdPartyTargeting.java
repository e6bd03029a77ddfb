package com.meldelix.sdk.mobileads.model.thirdpartytargeting;

import org.json.JSONObject;

import java.lang.reflect.Constructor;

/**
 * Targeting data a line item carries for third-party networks, one JSON object per provider key
 * ("mopub", ...). Each provider's item class reads its object through a constructor taking it.
 */
public class ThirdPartyTargeting {
    private final JSONObject mProviders;

    public ThirdPartyTargeting(JSONObject providers) {
        mProviders = providers != null ? providers : new JSONObject();
    }

    /**
     * Null when the provider has no entry or its item class cannot read it.
     */
    public <T> T get(String provider, Class<T> itemClass) {
        JSONObject item = mProviders.optJSONObject(provider);
        if (item == null) {
            return null;
        }
        try {
            Constructor<T> constructor = itemClass.getConstructor(JSONObject.class);
            return constructor.newInstance(item);
        } catch (Exception e) {
            return null;
        }
    }
}
