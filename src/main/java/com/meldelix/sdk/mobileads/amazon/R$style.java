/*
 * Holds one int resource id constant for a single theme style.
 */
package com.meldelix.sdk.mobileads.amazon;

public final class R$style {
    public static final int Theme_IAPTheme = 2131493218;

    public R$style() {
    }
}
