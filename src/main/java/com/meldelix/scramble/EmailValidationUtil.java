/*
 * Checks a value against the platform's email pattern, and null counts as invalid.
 */
package com.meldelix.scramble;

import android.util.Patterns;

public final class EmailValidationUtil {

    private EmailValidationUtil() {
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
