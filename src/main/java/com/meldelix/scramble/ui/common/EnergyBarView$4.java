package com.meldelix.scramble.ui.common;

import android.view.View;

/**
 * A tap on the tokens goes to the delegate (the store, or the unsent tokens when the badge shows).
 */
class EnergyBarView$4 implements View.OnClickListener {
    final EnergyBarView this$0;

    EnergyBarView$4(EnergyBarView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this$0.mDelegate != null) {
            this$0.mDelegate.onTokenClicked(false);
        }
    }
}
