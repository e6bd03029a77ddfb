package com.meldelix.scramble.ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ui.AnimationUtils;
import com.meldelix.scramble.ui.widget.Button;
import com.meldelix.scramble.ui.widget.TextView;

/**
 * View that controls switching between displaying the user's tickets, the
 * timer related to spins, and the tournament bracket countdown.
 */
public class TicketBarView extends FrameLayout {

    /**
     * MODE_SPIN_POWER_UP (0) is also the fallback branch in setDisplayMode for any unrecognised
     * value.
     */
    public static final int MODE_SPIN_BUTTON = 1;
    public static final int MODE_SPIN_POWER_UP = 0;
    public static final int MODE_TOURNAMENT_BRACKET = 2;
    public static final int MODE_TOURNAMENT_START_COUNTDOWN = 3;
    
    private static final long GRANT_COUNT_UP_DURATION = 1000L;
    
    private TextView mTicketTextView;
    private TextView mTicketGrantTextView;
    private TextView mSpinTimerTextView;

    private Button mStoreButton;
    private Button mSpinButton;
    
    private TextView mBracketCountdown;
    
    private View mSpinTimerSection;

    /**
     * -1 matches no mode, so the first setDisplayMode call always applies its visibilities.
     */
    private int mDisplayMode = -1;
    
    /* For counting up ticket counts */
    private int mCurrentTicketCount;
    
    public TicketBarView(Context context) {
        super(context);
        initialize(context);
    }
    
    public TicketBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }
    
    public TicketBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.ticket_bar_view, this);
        
        mStoreButton = (Button) findViewById(R.id.store_button);
        mSpinButton = (Button) findViewById(R.id.spin_button);
        
        mSpinTimerTextView = (TextView) findViewById(R.id.spin_timer);
        mSpinTimerSection = findViewById(R.id.spin_section);
        
        mBracketCountdown = (TextView) findViewById(R.id.bracket_countdown);

        mTicketTextView = (TextView) findViewById(R.id.ticket_count);
        mTicketGrantTextView = (TextView) findViewById(R.id.ticket_grant_text);
        
        refreshUI();
    }
    
    public int getDisplayMode() {
        return mDisplayMode;
    }
    
    public void setDisplayMode(int mode) {
        // An unchanged mode returns early, so no visibility is reset and the timer isn't refreshed
        // here.
        if (mDisplayMode != mode) {
            mDisplayMode = mode;
            if (mDisplayMode == MODE_TOURNAMENT_START_COUNTDOWN) {
                mSpinTimerSection.setVisibility(View.GONE);
                mSpinButton.setVisibility(View.GONE);
                mBracketCountdown.setVisibility(View.VISIBLE);
            } else if (mDisplayMode == MODE_SPIN_BUTTON) {
                mSpinTimerSection.setVisibility(View.GONE);
                mSpinButton.setVisibility(View.VISIBLE);
                mBracketCountdown.setVisibility(View.GONE);
            } else if (mDisplayMode == MODE_TOURNAMENT_BRACKET) {
                mSpinTimerSection.setVisibility(View.GONE);
                mSpinButton.setVisibility(View.GONE);
                mBracketCountdown.setVisibility(View.GONE);
            } else {
                mSpinButton.setVisibility(View.GONE);
                mBracketCountdown.setVisibility(View.GONE);
                setTimerValue();
            }
        }
    }
    
    public View getStoreButton() {
        return mStoreButton;
    }
    
    public View getSpinButton() {
        return mSpinButton;
    }
    
    /**
     * Refresh the UI from the Energy Ticker. It updates mostly the timer, and switches the ticket bar real estate
     * from displaying the timer to displaying the spin button, depending on how many spins we hold.
     */
    public void refreshUIFromEnergyTicker() {
        // While a spin is held and the spin button is showing, ticks change nothing. Refresh only
        // when no spin is held or the timer is showing.
        if (!ScrambleServices.getSpinManager().hasSpin() || mDisplayMode == MODE_SPIN_POWER_UP) {
            refreshUI(false);
        }
    }

    /**
     * Refresh the UI, with a grant animation.
     */
    public void refreshUIWithAnimation() {
        refreshUI(true);
    }

    /**
     * Refresh the UI, with no grant animation.
     */
    public void refreshUI() {
        refreshUI(false);
    }
    
    /**
     * Unless a tournament mode is shown, switch the display mode between spin button and
     * power up depending on whether spins are available, then update the ticket count.
     * @param animateGrants whether newly granted tickets are animated
     */
    public void refreshUI(boolean animateGrants) {
        // Tournament modes are sticky: refreshUI never switches away from them, only an explicit
        // setDisplayMode does.
        if(mDisplayMode != MODE_TOURNAMENT_BRACKET 
                && mDisplayMode != MODE_TOURNAMENT_START_COUNTDOWN) {
        
            if (ScrambleServices.getSpinManager().hasSpin()) {
                setDisplayMode(MODE_SPIN_BUTTON);
            }
            else {
                setDisplayMode(MODE_SPIN_POWER_UP);
                // Called again because setDisplayMode skips its timer update when the mode is
                // already power-up, and the timer text must change on every refresh.
                setTimerValue();
            }
        }

        int currentTicketCount = ScrambleServices.getTicketManager().getTicketBalance();
        
        // Order (newly acquired vs. already in possession) is important here
        setOrAnimateGrants(animateGrants && mDisplayMode != MODE_SPIN_BUTTON, mTicketTextView, mTicketGrantTextView, mCurrentTicketCount, currentTicketCount);
        mCurrentTicketCount = currentTicketCount;
    }
    
    /**
     * Set timer value, showing or hiding the timer section.
     * @return true if there a timer value is shown, false if not.
     */
    private boolean setTimerValue() {
        String timerValue = ScrambleServices.getSpinManager().getFormattedTimeUntilNextSpin();
        boolean canContinue = !TextUtils.isEmpty(timerValue);
        if (canContinue) {
            mSpinTimerTextView.setText(timerValue);
            mSpinTimerSection.setVisibility(View.VISIBLE);
        } else {
            mSpinTimerSection.setVisibility(View.GONE);
        }
        return canContinue;
    }

    /**
     * Use a grant-like up animation for incrementing tickets.
     */
    private void setOrAnimateGrants(
            boolean animate, TextView ticketTextView, final TextView ticketGrantTextView, long start, long finish) {
        // Only an increase animates; an equal or lower balance is set directly. From 5 to 8 the
        // count runs up over 1000ms while the grant text shows 3. A negative balance shows empty
        // text.
        if (animate && (finish - start) > 0) {
            Animation tickerAnim = new CountUpTextAnimation(ticketTextView, start, finish);
            tickerAnim.setDuration(GRANT_COUNT_UP_DURATION);
            ticketTextView.startAnimation(tickerAnim);

            AnimationSet grantSet = new AnimationSet(false);
            grantSet.addAnimation(AnimationUtils.makeYTranslateAnimation(1, -0.5f, -1f, GRANT_COUNT_UP_DURATION, null));
            grantSet.addAnimation(AnimationUtils.makeAlphaAnimation(1.0f, 0, GRANT_COUNT_UP_DURATION, 0));
            grantSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    ticketGrantTextView.setVisibility(View.GONE);
                }
            });

            // The difference is a long, passed as the format argument of grant_text.
            ticketGrantTextView.setText(getContext().getString(R.string.grant_text, finish - start));
            ticketGrantTextView.setVisibility(View.VISIBLE);
            ticketGrantTextView.startAnimation(grantSet);
        }
        else {
            if (finish < 0) {
                ticketTextView.setText("");
            }
            else {
                ticketTextView.setText(String.valueOf(finish));
            }
        }
    }
}
