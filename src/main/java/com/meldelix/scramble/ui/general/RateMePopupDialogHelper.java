/*
 * Decides whether to show a rate-the-app prompt and shows it. The time of the last prompt is kept
 * in a private SharedPreferences file, and its interval comes from the app config in minutes.
 * showPopupIfNecessary only calls showPopup once that interval has passed. Neither method records
 * the prompt time itself; updateLastPromptTime writes it. performZTracking sends a review-prompt
 * analytics event for whatever class value it is given.
 */
package com.meldelix.scramble.ui.general;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;

public class RateMePopupDialogHelper {

	private final static String LOG_TAG = RateMePopupDialogHelper.class.getSimpleName();
	
	private final static String PREF_NAME = "rate-me-popup";
	private final static String PREF_KEY_LAST_PROMPT = "lastPrompt";
	
	public final static boolean showPopupIfNecessary(final FragmentActivity activity)
	{
		// TODO: do we need to do this in a background thread?
		
		// did we already show the dialog recently?
		final int rateMePopupFrequency = WFAppConfig.getRateMePopupFrequencyMinutes();
		
		// A frequency of zero or less turns the automatic prompt off entirely, so the method
		// returns false.
		if (rateMePopupFrequency > 0)
		{
			// is it time to show another one?
			final SharedPreferences prefs = ScrambleApplication.getInstance().getSharedPreferences(PREF_NAME, 0);
			// Despite its name, this value is in milliseconds. With no stored prompt the default
			// is 0, so the gap is the whole current epoch time and the prompt shows at once.
			final long s_since_last_prompt = (System.currentTimeMillis() - prefs.getLong(PREF_KEY_LAST_PROMPT, 0));
			// The long literal makes the multiply happen in long, so large minute values cannot
			// overflow int. For example, 30 minutes becomes 1,800,000 ms.
			final long s_to_freq = (rateMePopupFrequency * 60000L);
			
			// The check is strict, so a gap exactly equal to the interval does not show the popup
			// yet.
			if ((s_since_last_prompt) > s_to_freq)
			{
				// show popup
				return showPopup(activity);
			}
		}
		
		return false;
	}
	
	@SuppressWarnings("deprecation")
	public final static boolean showPopup(final FragmentActivity activity)
	{
		String username = ScrambleApplication.getInstance().getUserName();
		
		// The prompt needs a user name for its click handler, so it is skipped with a null or
		// empty name, and the caller gets false.
		if ((username == null) || (username.length() < 1))
		{
			return false;
		}
		
		final WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(activity, 666);
		builder.setTitle(activity.getString(R.string.rate_me_popup_title, ScrambleApplication.getInstance().getGameName()));
		builder.setMessage(activity.getString(R.string.rate_me_popup_message));
		builder.setPositiveButton(activity.getString(R.string.dialog_button_cool));
		builder.setNegativeButton(activity.getString(R.string.dialog_button_no_thanks));
		builder.setNeutralButton(activity.getString(R.string.dialog_button_remind_me_later));
		final WFNewAlertDialogFragment dialogFragment = builder.create();
		
		// Handling of the three buttons belongs to RateMePopupDialogClickHandler, which receives
		// the activity and user name.
		dialogFragment.setDialogListener(new RateMePopupDialogClickHandler(activity, username));
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(dialogFragment, "dialog" + dialogFragment.getDialogId());
		// commitAllowingStateLoss lets the dialog be added even after the activity has saved its
		// state. The added fragment may then be lost if the activity is restored.
		ft.commitAllowingStateLoss();

		return true;
	}


	/**
	 * Overwrites the single stored timestamp that showPopupIfNecessary measures from. commit
	 * writes at once and returns a success flag, which is ignored here.
	 */
	static final void updateLastPromptTime(long time)
	{
		SharedPreferences.Editor editor = ScrambleApplication.getInstance().getSharedPreferences(PREF_NAME, 0).edit();
		editor.putLong(PREF_KEY_LAST_PROMPT, time);
		editor.commit();
	}

	/**
	 * Only the class part of the event varies; the counter, kingdom and phylum are always FLOWS,
	 * REVIEW_PROMPT and AUTOPOP.
	 */
	static final void performZTracking(ScrambleAnalytics$ZtClass classStr)
	{
        // Track the review prompt views
        AnalyticsTracker.getInstance().trackEvent(
        		ScrambleAnalytics$ZtCounter.FLOWS,
        		ScrambleAnalytics.ZtKingdom.REVIEW_PROMPT,
        		ScrambleAnalytics$ZtPhylum.AUTOPOP,
        		classStr);		
	}

}
