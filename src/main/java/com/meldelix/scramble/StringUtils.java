/*
 * Null, empty and whitespace-only text all count as empty here.
 */
package com.meldelix.scramble;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
