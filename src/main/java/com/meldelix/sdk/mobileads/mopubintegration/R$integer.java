/*
 * One integer identifier, for the Google Play services version value.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

public final class R$integer {
    public static final int google_play_services_version = 2131623943;
}
