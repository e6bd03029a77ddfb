package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * Checks what MoPub hands a custom event before an in-house interstitial is loaded through it: the
 * ads session must be running and the server extras must name the ad slot.
 */
final class MoPubCustomEventInitializer {
    private MoPubCustomEventInitializer() {
    }

    static MoPubCustomEventInitializerResult initialize(Context context, Map<String, Object> localExtras,
                                                        Map<String, String> serverExtras) {
        if (context == null) {
            return new MoPubCustomEventInitializerResult(null, "context is null");
        }
        if (!MeldelixAdsManager.wasStarted()) {
            return new MoPubCustomEventInitializerResult(null, "MeldelixAdsManager has not been started");
        }
        String slotName = serverExtras != null
                ? serverExtras.get(MeldelixMopubCustomEventInterstitial.AD_SLOT_NAME_KEY) : null;
        if (TextUtils.isEmpty(slotName)) {
            return new MoPubCustomEventInitializerResult(null, "server extras have no "
                    + MeldelixMopubCustomEventInterstitial.AD_SLOT_NAME_KEY);
        }
        return new MoPubCustomEventInitializerResult(slotName, null);
    }
}
