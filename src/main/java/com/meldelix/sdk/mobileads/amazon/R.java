package com.meldelix.sdk.mobileads.amazon;

public final class R {
}
