package com.meldelix.scramble;

/**
 * The extra layout attributes that ExtendedLayoutParams carries; it hands them out as its ProvidedInstance.
 */
public class ExtraAttributes implements ProvidedInstance
{
}
