package com.meldelix.scramble.ui.dailychallenge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meldelix.scramble.game.BoardWord;
import com.meldelix.scramble.game.GameBoard;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The words the player found in the round, best score first, one line each.
 */
public class RoundResultsWordsSection extends LinearLayout
{
    private List<BoardWord> mPlayer1Words = new ArrayList<BoardWord>();
    private boolean mAllWordsTabEnabled = true;

    public RoundResultsWordsSection(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void refreshContent(List<BoardWord> player1Words, GameBoard board)
    {
        mPlayer1Words = player1Words == null ? new ArrayList<BoardWord>() : new ArrayList<BoardWord>(player1Words);
        Collections.sort(mPlayer1Words, BoardWord.SCORE_COMPARATOR);
        removeAllViews();
        for (BoardWord word : mPlayer1Words)
        {
            TextView line = new TextView(getContext());
            line.setText(word.getWordString() + (word.getWordScore() == null ? "" : "  " + word.getWordScore().mTotalScore));
            addView(line);
        }
    }

    public int getNumberOfWordsPlayer1Found()
    {
        return mPlayer1Words.size();
    }

    /** The all-words list is a tab of the versus results; a solo round shows the player's words only. */
    public void setAllWordsTabEnabled(boolean enabled)
    {
        mAllWordsTabEnabled = enabled;
    }
}
