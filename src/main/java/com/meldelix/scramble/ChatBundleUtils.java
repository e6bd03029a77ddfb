package com.meldelix.scramble;

import android.os.Bundle;

import java.util.Map;

/**
 * Turns a chat option's metadata into the bundle a conversation is opened with.
 */
public class ChatBundleUtils {
    public static Bundle toBundle(Map<?, ?> metadata) {
        Bundle bundle = new Bundle();
        if (metadata != null) {
            for (Map.Entry<?, ?> entry : metadata.entrySet()) {
                bundle.putString(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return bundle;
    }
}
