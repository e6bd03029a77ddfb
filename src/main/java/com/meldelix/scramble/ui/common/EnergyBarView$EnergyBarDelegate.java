package com.meldelix.scramble.ui.common;

/**
 * The screen that holds an EnergyBarView: it decides whether the SessionM parts show and handles
 * taps on the tokens (the store) and on the SessionM button.
 */
public interface EnergyBarView$EnergyBarDelegate {
    boolean shouldShowSessionM();

    void onStoreClicked();

    /** The tokens were tapped; fromBadge tells whether on the badge of unsent tokens. */
    void onTokenClicked(boolean fromBadge);

    void onSessionMClicked();
}
