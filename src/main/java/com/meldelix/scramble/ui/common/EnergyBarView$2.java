package com.meldelix.scramble.ui.common;

import android.view.View;

/**
 * A tap on the bar (outside its buttons) opens the delegate's store.
 */
class EnergyBarView$2 implements View.OnClickListener {
    final EnergyBarView this$0;

    EnergyBarView$2(EnergyBarView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this$0.mDelegate != null) {
            this$0.mDelegate.onStoreClicked();
        }
    }
}
