package com.meldelix.scramble;

public final class R {
}
