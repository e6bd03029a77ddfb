/*
 * Renders the live state of one bracket match and keeps it current. setTournamentMatch binds the
 * match, prepares both player slots for its round and picks the round's sizing and art.
 * updatePlayerStatus then maps the match fields onto the two player views and ends with
 * updateStatusDisplay for the status line. Join and update events for the same match instance
 * re-run that path. Once the match is full, heartbeats drive a tick counter that alternates the
 * in-game text, and join sounds are throttled through a static timestamp shared by every instance.
 */
package com.meldelix.scramble.ui.tournaments;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.tournaments.TournamentManager;
import com.meldelix.scramble.appmodel.tournaments.TournamentMatch;
import com.meldelix.scramble.appmodel.tournaments.TournamentPlayer;
import com.meldelix.scramble.events.tournaments.TournamentMatchUpdatedEvent;
import com.meldelix.scramble.events.tournaments.TournamentPlayerJoinedMatchEvent;
import com.meldelix.scramble.ui.widget.TextView;

/**
 * Shows one bracket match: two player slots, a round-specific "vs" image and a status line. It
 * registers with EventBus while attached. It receives tournament heartbeats only from the time its
 * match fills until the match completes or the view detaches.
 */
public class TournamentBracketVersusView extends LinearLayout implements TournamentManager.TournamentHeartBeatListener {
    /**
     * Milliseconds added to the current time to set the earliest moment the next bracket-update
     * sound may play.
     */
    private static final long TOURNAMENT_PLAYER_UPDATE_SOUND_RETRIGGER_THRESHOLD = 205;
    /**
     * Number of heartbeats between flips of the in-game status text, compared against
     * mHeartBeatTicks.
     */
    private static final int UPDATE_STATUS_SECONDS = 10;

    // allow 1 sound to be played from any versus bracket on the screen every 205ms
    private static long sTournamentPlayerUpdateSoundLock = 0;

    private TextView mMatchStatus;
    private ImageView mVersusImageView;
    private TournamentBracketPlayerView mPlayerOneView;
    private TournamentBracketPlayerView mPlayerTwoView;

    /**
     * Events are compared with this field by reference, so only this exact match instance triggers
     * a refresh, not an equal copy.
     */
    private TournamentMatch mMatch;
    /**
     * Stays -1 until a match is bound, and every heartbeat add or remove call is skipped while it
     * has that value.
     */
    private long mTournamentId = -1;

    /**
     * Heartbeats counted since the last status flip, or since a join event found the match full.
     */
    private int mHeartBeatTicks;
    /**
     * Selects which of the two in-progress status strings is shown; toggled every
     * UPDATE_STATUS_SECONDS heartbeats.
     */
    private boolean mHeartBeatTextFlipper;

    /**
     * The default of zero, or any negative value, leaves the status text unscaled; the value is
     * also passed on to both player views.
     */
    private float mViewSizeMultiplier;

    public TournamentBracketVersusView(Context context) {
        super(context);

        setup();
    }

    public TournamentBracketVersusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup();
    }

    public TournamentBracketVersusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup();
    }

    /**
     * Shared by all three constructors, so the child views are cached before any setter can run.
     * Child clipping is turned off so children may draw past this view's bounds.
     */
    private void setup() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.tournament_bracket_versus_view, this, true);
        setClipChildren(false);

        mMatchStatus = (TextView) findViewById(R.id.tournament_bracket_versus_match_status);
        mVersusImageView = (ImageView) findViewById(R.id.tournament_bracket_versus_vs_img);
        mPlayerOneView = (TournamentBracketPlayerView) findViewById(R.id.tournament_bracket_versus_player_one);
        mPlayerTwoView = (TournamentBracketPlayerView) findViewById(R.id.tournament_bracket_versus_player_two);
    }

    /**
     * A null match is ignored and keeps the previous binding. The slots are prepared for the round
     * before updatePlayerStatus fills in users and scores.
     */
    public void setTournamentMatch(TournamentMatch match) {
        if (match != null) {
            mMatch = match;
            mTournamentId = match.mTournamentId;
            mPlayerOneView.setupForRound(match.mTournamentId, match.mRound);
            mPlayerTwoView.setupForRound(match.mTournamentId, match.mRound);

            updatePlayerStatus();

            Resources resources = getResources();
            
            // Rounds 0, 1 and 2 get quarterfinal, final and semifinal sizing and art as listed;
            // any other round keeps the text size and image the view already had.
            if (mMatch.mRound == 0) {
                mMatchStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.tournament_bracket_versus_quarter_size));
                mVersusImageView.setImageResource(R.drawable.tournament_quarterfinal_vs);
            } else if (mMatch.mRound == 2) {
                mMatchStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.tournament_bracket_versus_final_size));
                mVersusImageView.setImageResource(R.drawable.tournament_final_vs);
            } else if (mMatch.mRound == 1) {
                mMatchStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.tournament_bracket_versus_semi_size));
                mVersusImageView.setImageResource(R.drawable.tournament_semifinal_vs);
            }

            // The scale is applied to the size just read from resources, so rebinding does not
            // compound it: a 30px dimension with multiplier 0.8 gives 24px. A multiplier set after
            // binding reaches the status text only at the next setTournamentMatch call.
            if (mViewSizeMultiplier > 0) {
                mMatchStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMatchStatus.getTextSize() * mViewSizeMultiplier);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with the unregister in onDetachedFromWindow, so events arrive only while the view
        // is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener may have been added by a join event and not yet removed by match
        // completion, so detaching removes it as well.
        if (mTournamentId != -1) {
            ScrambleServices.getTournamentManager().removeHeartBeatListener(mTournamentId, this);
        }

        EventBus.getDefault().unregister(this);

        super.onDetachedFromWindow();
    }

    /**
     * Refreshes both slots, may play a sound, and starts heartbeat updates once both slots are
     * filled.
     */
    public void onEventMainThread(TournamentPlayerJoinedMatchEvent e) {
        if (e.mMatch == mMatch) {
            updatePlayerStatus();

            if (e.mUser != null && e.mUser instanceof TournamentPlayer) {
                // a real (non-bot) player joining in the quarter finals gets its own sound
                if (!((TournamentPlayer)e.mUser).isBotPlayer() && e.mMatch.mRound == 0) {
                    // isShown requires this view and all its ancestors to be visible, so brackets
                    // that are off screen stay silent.
                    if (isShown()) {
                        AnalyticsTracker.getSoundManager().playSound(1105);
                    }
                } else if (e.mMatch.mRound != 0) {
                    // Example: a sound plays at 1000 ms and the lock moves to 1205; an event at
                    // 1100 gives -105 and stays silent; one at 1205 or later plays. The lock is
                    // static, so it throttles every bracket together, while the quarterfinal sound
                    // above bypasses it.
                    long currentTime = System.currentTimeMillis();

                    if (currentTime - sTournamentPlayerUpdateSoundLock >= 0) {
                        sTournamentPlayerUpdateSoundLock = currentTime + TOURNAMENT_PLAYER_UPDATE_SOUND_RETRIGGER_THRESHOLD;

                        if (isShown()) {
                            AnalyticsTracker.getSoundManager().playSound(1106);
                        }
                    }
                }
            }

            // The heartbeat listener is added only here, so a match that is already full when
            // bound starts ticking only after a join event for it arrives.
            if (mMatch.isMatchFull()) {
                if (mTournamentId != -1) {
                    // reset our status update timer
                    mHeartBeatTicks = 0;

                    // setup the tick events for updating the status text
                    ScrambleServices.getTournamentManager().addHeartBeatListener(mTournamentId, this);
                }
            }
        }
    }

    /**
     * Not full shows a waiting text (opponents in round 0, the previous match otherwise); complete
     * shows results, draw or match over and sets the win flags; otherwise shows game or dealing
     * text.
     */
    private void updateStatusDisplay() {
        if (mMatch != null) {
            if (!mMatch.isMatchFull()) {
                int resourceId = mMatch.mRound == 0 ? R.string.tournaments_waiting_for_opponents : R.string.tournaments_waiting_for_previous_match;

                mMatchStatus.setText(getResources().getString(resourceId));
            } else {
                if (mMatch.isMatchComplete()) {
                    TournamentPlayer winner = mMatch.getWinner();

                    // While the current user's results have not been shown, only the results text
                    // appears and the win flags are left alone, matching the score hiding in
                    // updatePlayerStatus.
                    if (mMatch.containsCurrentUser() && !mMatch.mHasDisplayedResults) {
                        mMatchStatus.setText(getResources().getString(R.string.results));
                    } else if (winner == null) {
                        mMatchStatus.setText(getResources().getString(R.string.tournaments_draw));

                        // show a draw
                        mPlayerTwoView.setWon(false);
                        mPlayerOneView.setWon(false);
                    } else {
                        mMatchStatus.setText(getResources().getString(R.string.match_over));

                        // Any winner other than player one is treated as a player two win.
                        if (mMatch.isWinner(mMatch.getPlayerOne())) {
                            mPlayerTwoView.setWon(false);
                            mPlayerOneView.setWon(true);
                        } else {
                            mPlayerOneView.setWon(false);
                            mPlayerTwoView.setWon(true);
                        }
                    }

                    // A completed match no longer needs the alternating text, so heartbeat updates
                    // stop here.
                    if (mTournamentId != -1) {
                        ScrambleServices.getTournamentManager().removeHeartBeatListener(mTournamentId, this);
                    }
                } else {
                    // A full match with no game yet shows the start-dealing text.
                    if (mMatch.mHasGame) {
                        // while a game is in progress, alternate between two status texts
                        mMatchStatus.setText(getResources().getString(mHeartBeatTextFlipper ? R.string.locked_in : R.string.tournaments_game_on));
                    } else {
                        mMatchStatus.setText(getResources().getString(R.string.tournaments_start_dealing));
                    }
                }
            }
        }
    }

    /**
     * Score or sending changes refresh the slots and status line, with no sound and no heartbeat
     * registration.
     */
    public void onEventMainThread(TournamentMatchUpdatedEvent e) {
        if (e.mMatch == mMatch) {
            updatePlayerStatus();
        }
    }

    /**
     * Per slot: empty shows waiting; a set sending bit shows sending; a score of 0 or more shows
     * the score; a negative score shows playing if the match has a game, else ready. Bit 1 is
     * player one and bit 2 is player two, so mSendingMove 3 marks both.
     */
    public void updatePlayerStatus() {
        if (mMatch != null) {
            final int UNKNOWN_SCORE = -1;

            if (mMatch.mPlayerOne != null) {
                mPlayerOneView.setupForUser(mMatch.mPlayerOne, false);

                if ((mMatch.mSendingMove & 1) != 0) {
                    mPlayerOneView.setSending();
                } else {
                    if (mMatch.mPlayerOneScore >= 0) {
                        // When the current user is in this match and the results are not yet
                        // displayed, the opponent's score is replaced by -1. Example: the user is
                        // player two and player one scored 120; player one's slot shows -1 until
                        // mHasDisplayedResults is set.
                        if (!mMatch.containsCurrentUser() || mMatch.mPlayerOne.getUserId() == ScrambleServices.getUserManager().getCurrentUserId() || mMatch.mHasDisplayedResults) {
                            mPlayerOneView.setScore(mMatch.mPlayerOneScore);
                        } else {
                            mPlayerOneView.setScore(UNKNOWN_SCORE);
                        }
                    } else {
                        // user has started a game
                        if (mMatch.mHasGame) {
                            mPlayerOneView.setPlaying();
                        } else {
                            mPlayerOneView.setReady();
                        }
                    }
                }
            } else {
                // no player in this slot yet
                mPlayerOneView.setupWaitingForUserState();
            }

            if (mMatch.mPlayerTwo != null) {
                mPlayerTwoView.setupForUser(mMatch.mPlayerTwo, false);

                if ((mMatch.mSendingMove & 2) != 0) {
                    mPlayerTwoView.setSending();
                } else {
                    if (mMatch.mPlayerTwoScore >= 0) {
                        if (!mMatch.containsCurrentUser() || mMatch.mPlayerTwo.getUserId() == ScrambleServices.getUserManager().getCurrentUserId() || mMatch.mHasDisplayedResults) {
                            mPlayerTwoView.setScore(mMatch.mPlayerTwoScore);
                        } else {
                            mPlayerTwoView.setScore(UNKNOWN_SCORE);
                        }
                    } else {
                        // user has started a game
                        if (mMatch.mHasGame) {
                            mPlayerTwoView.setPlaying();
                        } else {
                            mPlayerTwoView.setReady();
                        }
                    }
                }
            } else {
                // no player in this slot yet
                mPlayerTwoView.setupWaitingForUserState();
            }

            // Runs last, so the status line reflects the same match state the slots just used.
            updateStatusDisplay();
        }
    }

    @Override
    public void tournamentHeartBeat() {
        ++mHeartBeatTicks;

        if (mHeartBeatTicks >= UPDATE_STATUS_SECONDS && mMatch.mHasGame) {
            mHeartBeatTicks = 0;
            mHeartBeatTextFlipper = !mHeartBeatTextFlipper;

            updateStatusDisplay();
        }
    }

    /**
     * Player views get the value immediately; the status text picks it up at the next
     * setTournamentMatch.
     */
    public void setViewSizeMultiplier(float multiplier) {
        mViewSizeMultiplier = multiplier;

        if (mPlayerOneView != null) {
            mPlayerOneView.setViewSizeMultiplier(mViewSizeMultiplier);
        }

        if (mPlayerTwoView != null) {
            mPlayerTwoView.setViewSizeMultiplier(mViewSizeMultiplier);
        }
    }
}
