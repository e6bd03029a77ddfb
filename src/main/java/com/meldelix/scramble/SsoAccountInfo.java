package com.meldelix.scramble;

/**
 * An account that single sign-on knows on this device: its token and the name it is shown by.
 */
public class SsoAccountInfo {
    public String token;
    public String displayName;

    public SsoAccountInfo(String token, String displayName) {
        this.token = token;
        this.displayName = displayName;
    }
}
