/*
 * Int resource id constants for three layouts, read as static fields by name.
 */
package com.meldelix.sdk.mobileads.amazon;

public final class R$layout {
    public static final int power_bar = 2130903276;
    public static final int redirect = 2130903285;
    public static final int timer = 2130903317;

    public R$layout() {
    }
}
