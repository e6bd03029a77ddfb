/*
 * Holds one int resource id constant for an integer resource.
 */
package com.meldelix.sdk.mobileads.amazon;

public final class R$integer {
    public static final int google_play_services_version = 2131623943;

    public R$integer() {
    }
}
