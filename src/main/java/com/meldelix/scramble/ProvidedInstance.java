package com.meldelix.scramble;

/**
 * What a Provider supplies; ExtendedLayoutParams hands out its ExtraAttributes as one.
 */
public interface ProvidedInstance {
}
