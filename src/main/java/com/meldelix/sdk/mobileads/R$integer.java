/*
 * Integer id of the services-library version value resource.
 */
package com.meldelix.sdk.mobileads;

public final class R$integer {
    public static final int google_play_services_version = 2131623943;
}
