package com.meldelix.scramble.appmodel;

/**
 * The game list's name for a WFCallback that it writes inline.
 */
public interface AppModelCallback<T> extends WFCallback<T> {
}
