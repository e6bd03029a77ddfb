package com.meldelix.sdk.mobileads;

/**
 * Outcome of a check on a line item or its content: valid while no error message is set.
 */
public class AdValidation {
    public String errorMessage;

    public boolean isValid() {
        return errorMessage == null;
    }
}
