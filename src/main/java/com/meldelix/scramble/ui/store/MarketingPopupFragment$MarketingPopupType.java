package com.meldelix.scramble.ui.store;

/**
 * What the marketing popup offers. Only ticket packages are marketed.
 */
public enum MarketingPopupFragment$MarketingPopupType
{
    Tickets
}
