package com.meldelix.scramble.ui.dailychallenge;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.themes.ThemeManager;
import com.meldelix.scramble.ui.widget.Button;
import com.meldelix.scramble.ui.widget.TextView;

public class DailyChallengeFailDialog extends DailyChallengeResultDialog {
	
	/**
	 * Set through newInstance and also kept in the fragment arguments, so they are
	 * restored if the system recreates the dialog.
	 */
	private Spannable mDailyChallengeDescription;
	private String mTheme;
	
	/**
	 * Create a Daily Challenge fail dialog.
	 * @param message what happened and why the user failed
	 * @param theme theme to render this dialog with
	 */
	public static DailyChallengeFailDialog newInstance(Spannable message, String theme) {
		DailyChallengeFailDialog dialog = new DailyChallengeFailDialog();
		dialog.mDailyChallengeDescription = message;
		dialog.mTheme = theme;
		Bundle args = dialog.getArguments();
		if (args == null) {
			args = new Bundle();
			dialog.setArguments(args);
		}
		args.putCharSequence("daily_challenge_description", message);
		args.putString("daily_challenge_theme", theme);
		return dialog;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            CharSequence description = args.getCharSequence("daily_challenge_description");
            mDailyChallengeDescription = description == null ? null : new SpannableString(description);
            mTheme = args.getString("daily_challenge_theme");
        }
        // Make this dialog full screen
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // Not cancelable, so the only way out is OK, which also ends the challenge.
        setCancelable(false);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			        Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Query dialog to set transparent background
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Inflate dialog
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.daily_challenge_fail_dialog, container, false);

		// Set the daily challenge description
		TextView descriptionView = (TextView) view.findViewById(R.id.daily_challenge_description);
		descriptionView.setText(mDailyChallengeDescription);
		
		// Handle button events
		Button buttonOK = (Button) view.findViewById(R.id.OK);
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AnalyticsTracker.getSoundManager().playSound(1019);
				dismiss();
				endChallengeForReward();
			}
		});
		
		// Applied last so the "fail" theme assets override the layout defaults.
		ThemeManager.skinViewWithThemeAssets(view, mTheme, "fail");
		return view;
	}

	@Override
	public int getDialogId() {
		return 171;
	}
	
}
