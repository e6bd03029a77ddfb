package com.meldelix.scramble.ui.store;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one marketing popup row, looked up once when the row is inflated.
 */
class SWFMarketingPopupAdapter$ViewHolder
{
    TextView mCurrentQuantity;
    TextView mOldQuantity;
    TextView mPrice;
    ImageView mElementIcon;
    TextView mGetMoreText;
    ImageView mGetMoreIcon;
}
