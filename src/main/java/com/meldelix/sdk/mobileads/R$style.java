/*
 * Integer id of the one theme style this package references.
 */
package com.meldelix.sdk.mobileads;

public final class R$style {
    public static final int Theme_IAPTheme = 2131493218;
}
