/*
 * Int resource id constants for three raw resources, looked up by field name.
 */
package com.meldelix.sdk.mobileads.amazon;

public final class R$raw {
    public static final int keep = 2131230727;
    public static final int w2e_congrats = 2131230814;
    public static final int w2e_congrats_default = 2131230815;

    public R$raw() {
    }
}
