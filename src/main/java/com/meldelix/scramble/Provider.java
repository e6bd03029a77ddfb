/*
 * Supplies a ProvidedInstance each time get is called.
 */
package com.meldelix.scramble;

public interface Provider
{
    ProvidedInstance get();
}
