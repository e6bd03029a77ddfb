/*
 * Integer ids of the power bar, redirect and timer layouts.
 */
package com.meldelix.sdk.mobileads;

public final class R$layout {
    public static final int power_bar = 2130903276;
    public static final int redirect = 2130903285;
    public static final int timer = 2130903317;
}
