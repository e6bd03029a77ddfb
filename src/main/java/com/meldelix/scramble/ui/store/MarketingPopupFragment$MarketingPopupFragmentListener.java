package com.meldelix.scramble.ui.store;

import com.meldelix.scramble.ui.base.WFBaseFragmentListener;

/**
 * What the marketing popup asks of its host: close it.
 */
public interface MarketingPopupFragment$MarketingPopupFragmentListener extends WFBaseFragmentListener
{
    void onClose(MarketingPopupFragment fragment);
}
