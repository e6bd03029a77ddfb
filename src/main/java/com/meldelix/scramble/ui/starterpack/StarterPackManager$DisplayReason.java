package com.meldelix.scramble.ui.starterpack;

/**
 * Why the starter pack is offered.
 */
public enum StarterPackManager$DisplayReason {
    OUT_OF_ENERGY
}
