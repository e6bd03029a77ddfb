/*
 * Builds a top bar for boost selection that inflates its own layout. It shows either a token
 * balance with a store button or a ticket balance with a countdown, plus Mega Freeze and Mega
 * Inspire counts. All three constructors call initialize, which caches the child views.
 * setDisplayMode then fills them from the ScrambleServices inventories and resets the countdown,
 * and setCountdownTime can be called again later to update it. The getters expose child views so
 * callers can attach handlers or change text.
 */
package com.meldelix.scramble.ui.boost;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.ui.widget.Button;
import com.meldelix.scramble.ui.widget.TextView;

public class BoostSelectionTopBarView extends FrameLayout {
	public static final int MODE_TOKENS = 2;
	public static final int MODE_TICKETS = 1;
	
	private TextView mEnergyTextView;
	private TextView mMegaFreezeTextView;
	private TextView mMegaInspireTextView;
	private ImageView mEnergyIcon;
	private Button mStoreButton;
	private TextView mBracketCountdown;
	
	public BoostSelectionTopBarView(Context context) {
		super(context);
		initialize(context);
	}
	
	public BoostSelectionTopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	public BoostSelectionTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
	
	private void initialize(Context context) {
		// Inflating with this as the root attaches the layout's views to this FrameLayout, so the
		// findViewById calls below search them.
		LayoutInflater.from(context).inflate(R.layout.view_boost_selection_top_bar, this);
		mEnergyTextView = (TextView) findViewById(R.id.boost_selection_top_bar_energy);
		mMegaFreezeTextView = (TextView) findViewById(R.id.boost_selection_top_bar_mega_freeze);
		mMegaInspireTextView = (TextView) findViewById(R.id.boost_selection_top_bar_mega_inspire);
		mEnergyIcon = (ImageView) findViewById(R.id.boost_selection_top_bar_energy_icon);
		mStoreButton = (Button) findViewById(R.id.boost_selection_top_bar_achievement_button);
		mBracketCountdown = (TextView) findViewById(R.id.boost_selection_top_bar_countdown);
	}
	
	public Button getStoreButton() {
		return mStoreButton;
	}
	
	public TextView getEnergyTextView() {
		return mEnergyTextView;
	}
	
	public TextView getMegaFreezeTextView() {
		return mMegaFreezeTextView;
	}
	
	public TextView getMegaInspireTextView() {
		return mMegaInspireTextView;
	}
	
	public void setDisplayMode(int mode) {
        // Any mode other than MODE_TOKENS, including MODE_TICKETS, takes the else branch.
        boolean subMode = (mode == MODE_TOKENS);

        Resources res = getResources();
        if(subMode) {
        	mEnergyIcon.setImageResource(R.drawable.ic_tiki_torch);
            // The cast holds only while the icon's parent in the layout is a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mEnergyIcon.getLayoutParams();
            params.rightMargin = 15;
            mEnergyIcon.setLayoutParams(params);
        	mStoreButton.setVisibility(View.VISIBLE);
        	mBracketCountdown.setVisibility(View.GONE);

        	int numTokens = ScrambleServices.getTokenInventory().getAvailableTokens();
            // The shown number is the balance less one move's energy cost: with 10 tokens and a
            // cost of 2 it reads 8, and it goes negative when the balance is below the cost.
            numTokens -= ScrambleAppConfig.getEnergyCostPerMove();
            mEnergyTextView.setText(String.valueOf(numTokens));
            
            mEnergyTextView.setTextColor(res.getColor(R.color.gold));

        } else {
        	mEnergyIcon.setImageResource(R.drawable.tourney_icon);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mEnergyIcon.getLayoutParams();
            params.rightMargin = 0;
            mEnergyIcon.setLayoutParams(params);
        	mStoreButton.setVisibility(View.GONE);
        	mBracketCountdown.setVisibility(View.VISIBLE);
        	 
            int numTickets = ScrambleServices.getTicketInventory().getTicketBalance();
            mEnergyTextView.setText(String.valueOf(numTickets));
            
            mEnergyTextView.setTextColor(res.getColor(R.color.weird_red));
        }
        
        mMegaFreezeTextView.setText(String.valueOf(ScrambleServices.getBoostInventory().getMegaFreezeAmount()));
        mMegaInspireTextView.setText(String.valueOf(ScrambleServices.getBoostInventory().getMegaInspireAmount()));
        // Runs in both modes, so the countdown text is reset to 30 seconds even when the token
        // branch has hidden it.
        setCountdownTime(30);
    }
	
	public void setCountdownTime(int seconds) {
		Resources res = getResources();
		// Values above 10 use the normal colour and 10 or below the warning colour: 11 is normal,
		// 10 is a warning.
		int red = seconds > 10
			? res.getColor(R.color.boost_selection_top_timer_normal)
			: res.getColor(R.color.boost_selection_top_timer_warning);
		
		// The seconds are formatted first, then the colour value and that text are passed into a
		// second string, which is parsed as HTML.
		String time = res.getString(R.string.boost_timer, seconds);
		mBracketCountdown.setText(Html.fromHtml(res.getString(R.string.boost_timer_hex_replace,
			         red, time)));
	}
}
