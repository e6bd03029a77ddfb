/*
 * Shows one word-list row: the word in upper case and two player scores, coloured by who guessed
 * the word. The constructor calls initialize, which inflates and binds the row. setWord then fills
 * it, clear blanks its texts, and setNoSecondRound hides the second player's score.
 */
package com.meldelix.scramble.ui.roundresults;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.game.RoundWord.GuessedState;

import java.util.Locale;

public class WordListSelectionItem extends LinearLayout
{
	protected TextView mWordView;
	protected TextView mPlayer1ScoreView;
	private TextView mPlayer2ScoreView;
	/**
	 * Pixel size read from the dimension and truncated to an int by the cast.
	 */
	protected int mScrollerFontSize;

	protected WordListSelectionItem(Context context)
	{
		super(context);
		initialize();
	}

	/**
	 * Runs from the constructor, so the views are bound before any setter is used.
	 */
	protected void initialize()
	{
		LayoutInflater inflater =
				LayoutInflater.from(getContext());
		
		inflater.inflate(R.layout.wf_scorer_row_large, this);
		
		mWordView = (TextView)findViewById(R.id.scorer_word_view);
		mPlayer1ScoreView = (TextView)findViewById(R.id.scorer_score_view_player_1);
		mPlayer2ScoreView = (TextView)findViewById(R.id.scorer_score_view_player_2);

		mScrollerFontSize = (int)(this.getResources().getDimension(R.dimen.roundresults_scoreview_font));
	}

	public void setNoSecondRound(boolean noSecondRound)
	{
		if (noSecondRound)
		{
			// INVISIBLE keeps the column's width, so the word and first score keep their
			// positions.
			mPlayer2ScoreView.setVisibility(INVISIBLE);
		}
		else
		{
			mPlayer2ScoreView.setVisibility(VISIBLE);
		}
	}
	
	public void setWord(String word, GuessedState guessedState, int p1Score, int p2Score)
	{
		// word must be non-null. Locale.US keeps the upper-casing the same whatever the device
		// locale.
		mWordView.setText(word.toUpperCase(Locale.US));
		// A score of zero or less shows "-".
		mPlayer1ScoreView.setText( p1Score > 0 ? String.valueOf(p1Score) : "-");
		mPlayer2ScoreView.setText( p2Score > 0 ? String.valueOf(p2Score) : "-");

		Resources res = this.getResources();
		int bothTextColor = res.getColor(R.color.textcolor_green);

        final int textColor = res.getColor(R.color.text_color);
		// Both turns all three texts green. Player1 turns the word and first score yellow, and
		// Player2 turns the word and second score purple. Any other state uses the default text
		// colour.
		if (guessedState == GuessedState.Both)
		{
			mWordView.setTextColor(bothTextColor);
			mPlayer1ScoreView.setTextColor(bothTextColor);
			mPlayer2ScoreView.setTextColor(bothTextColor);
		}
		else if (guessedState == GuessedState.Player1)
		{
			final int champTextColor = res.getColor(R.color.textcolor_yellow);
			mWordView.setTextColor(champTextColor);
			mPlayer1ScoreView.setTextColor(champTextColor);
			mPlayer2ScoreView.setTextColor(textColor);
		}
		else if (guessedState == GuessedState.Player2)
		{
			final int otherPlayerTextColor2 = res.getColor(R.color.textcolor_purple);
			mWordView.setTextColor(otherPlayerTextColor2);
			mPlayer1ScoreView.setTextColor(textColor);
			mPlayer2ScoreView.setTextColor(otherPlayerTextColor2);
		}
		else
		{
			mWordView.setTextColor(textColor);
			mPlayer1ScoreView.setTextColor(textColor);
			mPlayer2ScoreView.setTextColor(textColor);
		}
	}

	public void clear()
	{
		// Clears only the texts; colours and visibility stay as last set.
		mPlayer2ScoreView.setText("");
		mWordView.setText("");
		mPlayer1ScoreView.setText("");
	}

}
