/*
 * Holds the ID of an integer resource, not the version number itself; the value comes from
 * Resources.getInteger.
 */
package com.meldelix.fuseintegration;

public final class R$integer {
  public static final int google_play_services_version=0x7f0e0007;
}
