/*
 * Declares two callbacks, a primary and a secondary action.
 */
package com.meldelix.scramble;

public interface ActionCallback{
        void onPrimaryAction();
        void onSecondaryAction();
        }
