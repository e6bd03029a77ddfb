/*
 * Shows a per-word score breakdown: the word, its letter points, one or two bonus rows and a
 * total. Each constructor inflates the layout and binds the views right away, and loads the label
 * strings once so later calls reuse them. setCurrentWord fills the rows. The second row shows the
 * word-length bonus if there is one, and otherwise takes the multiplier bonus. A null word blanks
 * everything.
 */
package com.meldelix.scramble.ui.roundresults;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.scramble.R;

public class VersusWordInfoView extends LinearLayout
{
	private String mLetterPointsOneString;
	private String mLetterPointsString;
	private String mWordLengthString;

	private TextView mWordText;
	private TextView mFirstPointsText;
	private TextView mSecondPointsText;
	private TextView mThirdPointsText;
	private TextView mTotalText;

	private TextView mFirstPointsValue;
	private TextView mSecondPointsValue;
	private TextView mThirdPointsValue;
	private TextView mTotalTextValue;
	private View mDivider2;

	/**
	 * The three-argument LinearLayout constructor exists only from Honeycomb on; the annotation
	 * records that for lint.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public VersusWordInfoView(Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);
	    initialize();
    }

	public VersusWordInfoView(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	    initialize();
	}

	public VersusWordInfoView(Context context)
	{
	    super(context);
	    initialize();
	}

	/**
	 * Runs from every constructor, so all fields are bound before any setter is called.
	 */
	private void initialize()
	{
		LayoutInflater inflater =
		        (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.versus_word_info, this);
		
		mWordText = (TextView)findViewById(R.id.versus_word_info_word);
		mFirstPointsText = (TextView)findViewById(R.id.versus_word_info_points_describe);
		mTotalText = (TextView)findViewById(R.id.versus_word_info_total_describe);
		mTotalTextValue = (TextView)findViewById(R.id.versus_word_info_total);
		mThirdPointsText = (TextView)findViewById(R.id.versus_word_info_points_bonus_describe);
		mSecondPointsText = (TextView)findViewById(R.id.versus_word_info_word_length_describe);
		mFirstPointsValue = (TextView)findViewById(R.id.versus_word_info_points);
		mThirdPointsValue = (TextView)findViewById(R.id.versus_word_info_points_bonus);
		mSecondPointsValue = (TextView)findViewById(R.id.versus_word_info_word_length);

		mLetterPointsOneString = getContext().getString(R.string.ltrs_point);
		mLetterPointsString = getContext().getString(R.string.ltrs_points);

		mWordLengthString = getContext().getString(R.string.word_length_bonus);

		mDivider2 = findViewById(R.id.versus_word_info_points_bonus_divider);
	}

	@SuppressLint("DefaultLocale")
    public void setCurrentWord(String word, int points, int wordLengthPoints, int totalPoints, int bonusPoints, String bonusDesc)
	{
		// Clears every text and hides the divider with INVISIBLE, so the panel keeps its height.
		if (word == null)
		{
			mThirdPointsText.setText("");
			mWordText.setText("");
			mFirstPointsText.setText("");
			mSecondPointsText.setText("");
			mFirstPointsValue.setText("");
			mSecondPointsValue.setText("");
			mThirdPointsValue.setText("");
			mTotalTextValue.setText("");
			mTotalText.setText("");
			mDivider2.setVisibility(INVISIBLE);
		}
		else
		{
			mTotalText.setText(getContext().getString(R.string.wfstring_result_teaser_total));
			mDivider2.setVisibility(VISIBLE);
			
			// The second row shows the length bonus only when it is positive.
			if (wordLengthPoints > 0)
			{
				mSecondPointsText.setText(mWordLengthString);
				mSecondPointsValue.setText(getContext().getString(R.string.points_plus, wordLengthPoints));
				mSecondPointsText.setVisibility(View.VISIBLE);
				mSecondPointsValue.setVisibility(View.VISIBLE);
			}
			else
			{
				mSecondPointsText.setVisibility(View.INVISIBLE);
				mSecondPointsValue.setVisibility(View.INVISIBLE);
			}
			
			// A multiplier of -1, 0 or 1, or a missing description, means there is no multiplier
			// row. For example, bonusPoints 1 hides the third row.
			if (bonusPoints == -1 || bonusDesc == null || bonusPoints == 1 || bonusPoints == 0)
			{
				mThirdPointsText.setVisibility(View.INVISIBLE);
				mThirdPointsValue.setVisibility(View.INVISIBLE);
			}
			else if (wordLengthPoints > 0)
			{
				mThirdPointsText.setText(bonusDesc);
				mThirdPointsValue.setText(getContext().getString(R.string.times_value, bonusPoints));
				mThirdPointsText.setVisibility(View.VISIBLE);
				mThirdPointsValue.setVisibility(View.VISIBLE);
			}
			else
			{
				mThirdPointsText.setVisibility(View.INVISIBLE);
				mThirdPointsValue.setVisibility(View.INVISIBLE);
				
				mSecondPointsText.setText(bonusDesc);
				mSecondPointsValue.setText(getContext().getString(R.string.times_value, bonusPoints));
				mSecondPointsText.setVisibility(View.VISIBLE);
				mSecondPointsValue.setVisibility(View.VISIBLE);
			}

			mWordText.setText(word);
		
			// One point uses the singular label. Points of -1 leave the first row's texts as they
			// were.
			if (points == 1)
			{
				mFirstPointsText.setText(mLetterPointsOneString);
				mFirstPointsValue.setText(String.valueOf(points));
			}
			else if (points != -1)
			{
				mFirstPointsText.setText(mLetterPointsString);
				mFirstPointsValue.setText(String.valueOf(points));
			}
			// The total is written for every non-null word, even when points is -1.
			mTotalTextValue.setText(String.valueOf(totalPoints));
		}
	}
	
	public void setDividerColor(int color)
	{
		mDivider2.setBackgroundColor(color);
	}
	
	public void setWordTextColor(int color)
	{
		mWordText.setTextColor(color);
	}
}
