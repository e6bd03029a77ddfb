/*
 * Plain holder for two long values, first and second, both starting at 0.
 */
package com.meldelix.scramble;

class TimestampPair
{
    long first;
    long second;
}
