package com.meldelix.sdk.mobileads.reflection;

/**
 * Loads optional integration classes by name.
 */
public final class ReflectionClass {
    private ReflectionClass() {
    }

    /**
     * Null when the class is not in the app.
     */
    public static Class load(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable t) {
            return null;
        }
    }
}
