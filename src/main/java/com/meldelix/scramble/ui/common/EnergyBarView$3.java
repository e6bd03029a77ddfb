package com.meldelix.scramble.ui.common;

import android.view.View;

import com.sessionm.api.SessionM;
import com.sessionm.api.SessionM$ActivityType;

/**
 * The SessionM button: the delegate handles it, or, with none, SessionM's portal opens.
 */
class EnergyBarView$3 implements View.OnClickListener {
    final EnergyBarView this$0;

    EnergyBarView$3(EnergyBarView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this$0.mDelegate != null) {
            this$0.mDelegate.onSessionMClicked();
        } else {
            SessionM.getInstance().presentActivity(SessionM$ActivityType.PORTAL);
        }
    }
}
