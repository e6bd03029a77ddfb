/*
 * Draws one bracket slot as a horizontal row: a 36dp framed player tile, a name that takes the
 * spare width, then a status text. The owner calls setupForRound, then either setupForUser or
 * setupWaitingForUserState, and after that the score and state setters as the match goes on. Only
 * a slot holding a user reacts to taps.
 */
package com.meldelix.scramble.ui.tournaments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleUtilityCenter;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.common.PlayerTileView;
import com.meldelix.scramble.ui.widget.TextView;

/**
 * One player slot of a bracket match: the player's tile in its frame, the name and the score or the
 * player's state. A tap on a filled slot posts a TournamentBracketPlayerClickedEvent, which opens
 * the player's statistics.
 */
public class TournamentBracketPlayerView extends LinearLayout implements View.OnClickListener
{
    /** Posted on the EventBus when a player slot is tapped. */
    public static class TournamentBracketPlayerClickedEvent
    {
        /**
         * The tapped slot's user, never null, because onClick posts only for a filled slot.
         */
        public final WFUser mUser;
        /**
         * The round number stored by setupForRound; it stays 0 if that was never called.
         */
        public final int mRound;

        public TournamentBracketPlayerClickedEvent(WFUser user, int round)
        {
            mUser = user;
            mRound = round;
        }
    }

    /**
     * The frame's 2dp padding leaves a border around the tile; the frame draws its own
     * current-player and letter-tile styling.
     */
    private final TournamentBracketPlayerContainer mFrame;
    private final PlayerTileView mTile;
    private final TextView mNameText;
    private final TextView mStatusText;
    private WFUser mUser;
    /**
     * -1 until setupForRound supplies the tournament.
     */
    private long mTournamentId = -1;
    private int mRound;

    public TournamentBracketPlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mFrame = new TournamentBracketPlayerContainer(context);
        // 2dp border, also reused below as the unit for the name's left padding (4 × 2dp = 8dp).
        int border = DisplayUtils.dpToPx(context, 2);
        mFrame.setPadding(border, border, border, border);
        mTile = new PlayerTileView(context);
        mFrame.addView(mTile, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = DisplayUtils.dpToPx(context, 36);
        addView(mFrame, new LayoutParams(size, size));
        mNameText = new TextView(context);
        mNameText.setPadding(4 * border, 0, 0, 0);
        mStatusText = new TextView(context);
        // The 16 here is raw pixels, not dp.
        mStatusText.setPadding(16, 0, 0, 0);
        // Width 0 with weight 1 lets the name take all width the frame and the wrapped status text
        // leave.
        addView(mNameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mStatusText);
        setOnClickListener(this);
        // A new slot starts empty until a user is assigned.
        setupWaitingForUserState();
    }

    public void setupForRound(long tournamentId, int round)
    {
        mTournamentId = tournamentId;
        mRound = round;
    }

    /**
     * Expects a non-null user. It does not touch the status text, so the last score or state stays
     * shown. Comparing the user's id with the signed-in user's id picks both the frame highlight
     * and the active label colour.
     */
    public void setupForUser(WFUser user, boolean animate)
    {
        mUser = user;
        mNameText.setText(user.getShortDisplayName());
        boolean isCurrentUser = user.getUserId() == ScrambleServices.getUserManager().getCurrentUserId();
        mTile.setupForUser(user);
        mFrame.setIsCurrentPlayer(isCurrentUser);
        // The letter-tile style is used only when neither a game profile image nor a valid
        // Facebook id is available for this user.
        mFrame.setIsUsingLetterTile(!ScrambleUtilityCenter.canFetchGwfUserImage(user) && !user.hasValidFacebookId());
        mFrame.invalidate();
        setBackgroundColor(getResources().getColor(isCurrentUser ? R.color.tournaments_bracket_label_active : R.color.tournaments_bracket_label_inactive));
    }

    public void setupWaitingForUserState()
    {
        // Clearing the user makes onClick post nothing for this slot.
        mUser = null;
        mNameText.setText(R.string.tournaments_waiting_for_opponents);
        mTile.setupForDisplayName(null);
        mFrame.setIsCurrentPlayer(false);
        mFrame.invalidate();
        mStatusText.setText("");
        setBackgroundColor(getResources().getColor(R.color.tournaments_bracket_label_inactive));
    }

    /** A negative score is one not shown yet. */
    public void setScore(int score)
    {
        // For example, -1 shows "?" while 0 shows "0".
        mStatusText.setText(score < 0 ? "?" : String.valueOf(score));
    }

    public void setSending()
    {
        mStatusText.setText("...");
    }

    public void setPlaying()
    {
        mStatusText.setText(R.string.tournaments_game_on);
    }

    public void setReady()
    {
        mStatusText.setText(R.string.locked_in);
    }

    public void setWon(boolean won)
    {
        // A lost slot fades its name and status to half opacity; the tile keeps full opacity.
        mNameText.setAlpha(won ? 1f : 0.5f);
        mStatusText.setAlpha(won ? 1f : 0.5f);
    }

    public void setViewSizeMultiplier(float multiplier)
    {
        // getDimension returns pixels, hence the COMPLEX_UNIT_PX unit below; a zero or negative
        // multiplier falls back to 1.
        float size = getResources().getDimension(R.dimen.text_size_badged_leaderboard) * (multiplier > 0 ? multiplier : 1f);
        mNameText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
        mStatusText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void onClick(View v)
    {
        // An empty slot ignores taps.
        if (mUser != null)
        {
            EventBus.getDefault().post(new TournamentBracketPlayerClickedEvent(mUser, mRound));
        }
    }
}
