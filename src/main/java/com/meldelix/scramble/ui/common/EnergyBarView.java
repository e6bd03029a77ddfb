/*
 * Bar showing the token count, either a regeneration countdown or a token badge, and an optional
 * SessionM button with its own badge. initialize inflates the layout and wires the listeners. Taps
 * and long presses go to the delegate, except that the SessionM button opens SessionM's portal
 * when there is none. setup chooses what the bar shows from the token count, remaining time and
 * badge flag. setTimerValue rewrites only the countdown, which lets a controller call it on each
 * tick.
 */
package com.meldelix.scramble.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sessionm.api.SessionM;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.ScrambleUIUtils;
import com.meldelix.scramble.ui.widget.TextView;
import com.sessionm.api.SessionM$ActivityType;

public class EnergyBarView extends LinearLayout
{
    private View mClickContainer;
    /**
     * Package-visible so the listener classes below read it at click time, which lets the delegate
     * change after the listeners are attached.
     */
    EnergyBarView$EnergyBarDelegate mDelegate;
    private LinearLayout mTimerContainer;
    private TextView mTimerLabel;
    private TextView mTimerValue;
    private TextView mTokenBadge;
    private TextView mTokenCount;
    private ImageButton mTokenButton;
    private ImageButton mSessionMButton;
    private TextView mSessionMBadge;
    private View.OnClickListener mTokenClickListener;
    private ImageView mSessionMDivider;
    
    public EnergyBarView(final Context context) {
        super(context);
        // The listener must exist before initialize, which attaches it to the token button and
        // count; each constructor keeps this order.
        this.mTokenClickListener = (View.OnClickListener)new TokenClickListener(this);
        this.initialize();
    }
    
    public EnergyBarView(final Context context, final AttributeSet set) {
        super(context, set);
        this.mTokenClickListener = (View.OnClickListener)new TokenClickListener(this);
        this.initialize();
    }
    
    @SuppressLint({ "NewApi" })
    public EnergyBarView(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
        this.mTokenClickListener = (View.OnClickListener)new TokenClickListener(this);
        this.initialize();
    }
    
    public void setDelegate(final EnergyBarView$EnergyBarDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }
    
    public void setup(final int tokenCount, final long regenTimeRemaining, final boolean showTokenBadge) {
        // The SessionM button and divider show only when the app config allows the icon and the
        // delegate, if any, agrees; 0 is VISIBLE and 8 is GONE.
        final boolean showSessionM = (this.mDelegate == null || this.mDelegate.shouldShowSessionM()) && ScrambleAppConfig.shouldShowSessionMIcon();
        int visibility;
        if (showSessionM) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        this.mSessionMButton.setVisibility(visibility);
        int visibility2;
        if (showSessionM) {
            visibility2 = 0;
        }
        else {
            visibility2 = 8;
        }
        this.mSessionMDivider.setVisibility(visibility2);
        // A negative count blanks the number, hides the badge, and makes the timer INVISIBLE (4),
        // so it still takes its space.
        if (tokenCount < 0) {
            this.mTokenCount.setText((CharSequence)"");
            this.mTokenBadge.setVisibility(8);
            this.mTimerContainer.setVisibility(4);
        }
        else if (showTokenBadge) {
            this.mTokenCount.setText((CharSequence)Integer.toString(tokenCount));
            this.mTimerLabel.setText((CharSequence)this.getContext().getString(2131297315));
            this.mTimerValue.setText((CharSequence)this.getContext().getString(2131297290));
            this.mTimerContainer.setOnClickListener(this.mTokenClickListener);
            this.mTimerContainer.setVisibility(0);
            this.mTokenBadge.setVisibility(0);
        }
        else {
            // Without the badge, the timer area loses its click listener and shows the countdown,
            // hidden once the time reaches zero.
            this.mTokenCount.setText((CharSequence)Integer.toString(tokenCount));
            this.mTimerLabel.setText((CharSequence)this.getContext().getString(2131297309));
            this.mTimerContainer.setOnClickListener((View.OnClickListener)null);
            this.mTokenBadge.setVisibility(8);
            this.setTimerValue(regenTimeRemaining, showTokenBadge);
        }
    }
    
    /**
     * Takes seconds and formats them as milliseconds, so 90 becomes 90000. At zero or less the
     * timer hides only when no badge is shown, since badge mode keeps it visible with its own
     * text.
     */
    public void setTimerValue(final long secondsRemaining, final boolean showTokenBadge) {
        if (secondsRemaining > 0L) {
            this.mTimerContainer.setVisibility(0);
            this.mTimerValue.setText((CharSequence)ScrambleUIUtils.getTimeRemainingString(secondsRemaining * 1000L, this.getContext()));
        }
        else if (!showTokenBadge) {
            this.mTimerContainer.setVisibility(4);
        }
    }
    
    private void initialize() {
        // Inflates into this view, so the ids below are looked up among its new children.
        LayoutInflater.from(this.getContext()).inflate(2130903318, this);
        final View.OnLongClickListener longClickListener = new StoreLongClickListener(this);
        (this.mTokenButton = (ImageButton)this.findViewById(2131821648)).setOnClickListener(this.mTokenClickListener);
        this.mTokenButton.setOnLongClickListener(longClickListener);
        (this.mTokenCount = (TextView)this.findViewById(2131821650)).setOnClickListener(this.mTokenClickListener);
        this.mTokenCount.setOnLongClickListener(longClickListener);
        (this.mTokenBadge = (TextView)this.findViewById(2131821649)).setVisibility(8);
        this.mTimerContainer = (LinearLayout)this.findViewById(2131821651);
        this.mTimerLabel = (TextView)this.mTimerContainer.findViewById(2131821652);
        this.mTimerValue = (TextView)this.mTimerContainer.findViewById(2131821653);
        // The click container is optional in the layout, hence the null check.
        if ((this.mClickContainer = this.findViewById(2131820834)) != null) {
            this.mClickContainer.setOnClickListener((View.OnClickListener)new StoreClickListener(this));
        }
        this.mSessionMButton = (ImageButton)this.findViewById(2131821645);
        (this.mSessionMBadge = (TextView)this.findViewById(2131821646)).setVisibility(8);
        this.mSessionMDivider = (ImageView)this.findViewById(2131821647);
        this.mSessionMButton.setOnClickListener((View.OnClickListener)new SessionMClickListener(this));
    }
    
    public void updateSessionMBadge() {
        // The badge shows only when the icon is allowed and the delegate permits it. SessionM must
        // also report unclaimed achievements, and the install must be old enough.
        if (ScrambleAppConfig.shouldShowSessionMIcon() && (this.mDelegate == null || this.mDelegate.shouldShowSessionM())) {
            if (SessionM.getInstance().getUser().getUnclaimedAchievementCount() > 0 && !this.isTooSoonForSessionMBadge()) {
                this.mSessionMBadge.setVisibility(0);
            }
            else {
                this.mSessionMBadge.setVisibility(8);
            }
        }
        else {
            this.mSessionMBadge.setVisibility(8);
        }
    }
    
    // no badge within the first day after install
    private boolean isTooSoonForSessionMBadge() {
        final WFUser currentUserSafe = ScrambleServices.getUserManager().getCurrentUserSafe();
        // 86400000 ms is 24 hours; with no current user the badge is not held back.
        return currentUserSafe != null && System.currentTimeMillis() - currentUserSafe.getInstallDate() < 86400000L;
    }

    /**
     * A long press on the tokens does what a tap does: it opens the delegate's store.
     */
    static class StoreLongClickListener implements View.OnLongClickListener {
        final EnergyBarView this$0;

        StoreLongClickListener(EnergyBarView this$0) {
            this.this$0 = this$0;
        }

        @Override
        public boolean onLongClick(View v) {
            if (this$0.mDelegate == null) {
                // Returning false leaves the long press unconsumed when no delegate exists.
                return false;
            }
            this$0.mDelegate.onStoreClicked();
            return true;
        }
    }

    /**
     * A tap on the bar (outside its buttons) opens the delegate's store.
     */
    static class StoreClickListener implements View.OnClickListener {
        final EnergyBarView this$0;

        StoreClickListener(EnergyBarView this$0) {
            this.this$0 = this$0;
        }

        @Override
        public void onClick(View v) {
            if (this$0.mDelegate != null) {
                this$0.mDelegate.onStoreClicked();
            }
        }
    }

    /**
     * The SessionM button: the delegate handles it, or, with none, SessionM's portal opens.
     */
    static class SessionMClickListener implements View.OnClickListener {
        final EnergyBarView this$0;

        SessionMClickListener(EnergyBarView this$0) {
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

    /**
     * A tap on the tokens goes to the delegate (the store, or the unsent tokens when the badge shows).
     */
    static class TokenClickListener implements View.OnClickListener {
        final EnergyBarView this$0;

        TokenClickListener(EnergyBarView this$0) {
            this.this$0 = this$0;
        }

        @Override
        public void onClick(View v) {
            if (this$0.mDelegate != null) {
                // Always passes false, including when the timer area is tapped in badge mode.
                this$0.mDelegate.onTokenClicked(false);
            }
        }
    }
}
