package com.meldelix.scramble.ui.common;

import android.view.View;

/**
 * A long press on the tokens does what a tap does: it opens the delegate's store.
 */
class EnergyBarView$1 implements View.OnLongClickListener {
    final EnergyBarView this$0;

    EnergyBarView$1(EnergyBarView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this$0.mDelegate == null) {
            return false;
        }
        this$0.mDelegate.onStoreClicked();
        return true;
    }
}
