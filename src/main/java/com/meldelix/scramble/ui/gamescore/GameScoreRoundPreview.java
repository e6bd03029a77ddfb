/*
 * Shows a score row for each round of a game plus a summary row, all inflated from one layout.
 * Call setInitialValues first, because setupRound reads the current round, player side, turn and
 * game-over fields that it stores. setupRound then fills in one row's label, scores, text colors,
 * clickability and progress bar shares, and starts the bar's animation. It also records the row's
 * scores in mRowScores, which runCountupAnimations later replays as count-up animations. Row taps
 * go to the delegate.
 */
package com.meldelix.scramble.ui.gamescore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.common.CountUpTextAnimation;
import com.meldelix.scramble.ui.widget.TextView;

public class GameScoreRoundPreview extends RelativeLayout {
    /**
     * Because inflate is given this view as the root, the returned view is this layout, and
     * lookups search the inflated rows.
     */
    private View mView;
    private int mCurrentRound;
    /**
     * Package-visible; while it is null, row taps are ignored.
     */
    GameScoreRoundPreviewDelegate mDelegate;
    /**
     * Maps a row's view id to its {player one, player two} scores. A repeat setupRound for the
     * same row replaces the entry, so each row counts up once.
     */
    private final android.util.SparseArray<int[]> mRowScores = new android.util.SparseArray<int[]>();

    private boolean mPlayerOne;
    private boolean mOurTurn;
    private boolean mGameOver;

    public static final int SMALL_DP_LIMIT = 600;
    public static final double SMALL_RATIO_LIMIT = 1.6;

    public GameScoreRoundPreview(Context context) {
        super(context);
        initialize();
    }

    public GameScoreRoundPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public GameScoreRoundPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void initialize() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.game_score_round_preview, this);
    }

    /**
     * Must be called before setupRound, because its values decide the current round, the pending
     * texts and the bar shares.
     */
    public void setInitialValues(final int currentRound,
                                 final boolean playerOne,
                                 final boolean ourTurn,
                                 final boolean gameOver) {
        mCurrentRound = currentRound;
        mPlayerOne = playerOne;
        mOurTurn = ourTurn;
        mGameOver = gameOver;
    }

    /**
     * Here roundDisplayId is the view id of the row in the layout, and roundId is the logical
     * round: -1 for the summary row, and 0 to 2 for rounds one to three. A score of -1 means that
     * player has not played the round.
     */
    public void setupRound(final int roundId,
                           final int roundDisplayId,
                           final int playerOneScore,
                           final int playerTwoScore,
                           final boolean ourTurn,
                           final boolean simActive,
                           final boolean isPlayerOneTurn) {
        mRowScores.put(roundDisplayId, new int[] {playerOneScore, playerTwoScore});
        // Assumes the layout contains a view with this id; the lookups below are not null-checked.
        final View roundView = mView.findViewById(roundDisplayId);
        final TextView p1Text = (com.meldelix.scramble.ui.widget.TextView) roundView.findViewById(R.id.game_score_round_preview_player_one_score);
        final TextView roundLabelText = (TextView) roundView.findViewById(R.id.game_score_round_preview_label);
        final TextView p2Text = (TextView) roundView.findViewById(R.id.game_score_round_preview_player_two_score);

        // The current round is the pending round
        final boolean isCurrentRound = mCurrentRound == roundId;

        roundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logical roundId is passed on, not the view id.
                if (mDelegate != null) {
                    mDelegate.roundClicked(view, roundId);
                }
            }
        });

        //round display data
        switch (roundId) {
            // A roundId outside -1 to 2 keeps the label text from the layout.
            case -1:
                roundLabelText.setText(getContext().getString(R.string.game_score_round_summary));
                break;
            case 0:
                roundLabelText.setText(getContext().getString(R.string.game_score_round_one));
                break;
            case 1:
                roundLabelText.setText(getContext().getString(R.string.game_score_round_two));
                break;
            case 2:
                roundLabelText.setText(getContext().getString(R.string.game_score_round_three));
                break;
        }

        // finished or non-finished round logic
        if (roundId == -1) {
            // summary row no matter what
            roundView.setClickable(false);
        } else if (playerOneScore == -1 && playerTwoScore == -1) {
            // non-complete rows
            roundView.setClickable(false);
        } else if (roundId == mCurrentRound && (!mGameOver || playerTwoScore == -1)) {
            // round of the turn doesn't need to be tappable
            roundView.setClickable(false);
        } else {
            // Reached only for a round with at least one score that is either not the current
            // round, or the current round of a finished game where player two has a score. The
            // pending block below can still turn clicking off again.
            roundView.setClickable(true);
        }

        // Set the progress bar
        float p1percentage = 0.0f;
        float p2percentage = 0.0f;
        // When one score is -1, the sum is one less than the other score. For example 0 and -1
        // give -1, which leaves both shares at zero in the branches below.
        float combinedProgressValue = (float) playerOneScore + (float) playerTwoScore;

        // The current round on our turn is split evenly. On the current round during player two's
        // turn, player one gets half when we are player two on our turn, when we are player one
        // waiting, or when player one has scored; player two's share stays zero.
        if (isCurrentRound && ourTurn) {
            p1percentage = .5f;
            p2percentage = .5f;
        } else if (isCurrentRound && !isPlayerOneTurn) {
            if ((mOurTurn && !mPlayerOne)
                    || (!mOurTurn && mPlayerOne)
                    || playerOneScore > 0) {
                p1percentage = .5f;
            }
        } else if (playerOneScore != -1 && isPlayerOneTurn) {
            // For a played round on player one's turn, equal zero scores split the bar evenly, and
            // otherwise each side gets its share of the total. For example 30 and 10 give a total
            // of 40, so 0.75 and 0.25.
            if (combinedProgressValue == 0) {
                // no points scored, split the bar evenly
                p1percentage = .5f;
                p2percentage = .5f;
            } else if (combinedProgressValue > 0.0f) {
                // fill the progress bar based on the scores
                p1percentage = 0.0f + ((float) playerOneScore / (float) combinedProgressValue);
                p2percentage = 1 - p1percentage;
            }
        }

        // Set the p1 text view
        if (isCurrentRound && playerOneScore == -1 && ourTurn && simActive) {
            // simActive decides which side shows "your round" on our current round: player one's
            // text when it is true, and player two's text below when it is false.
            p1Text.setText(getResources().getString(R.string.game_action_your_round));
            // Only color actual rounds
            if (roundId >= 0) {
                p1Text.setTextColor(getResources().getColor(R.color.button_primary));
                p1Text.setShadowColor(getResources().getColor(R.color.button_primary_shadow));
            }
        } else if (playerOneScore != -1) {
            p1Text.setText(String.valueOf(playerOneScore));
            // Only color actual rounds
            if (roundId >= 0) {
                p1Text.setTextColor(getResources().getColor(R.color.button_primary));
                p1Text.setShadowColor(getResources().getColor(R.color.button_primary_shadow));
            }
        } else {
            // A side with no score shows the empty placeholder and gets no share of the bar,
            // whatever was computed above.
            p1Text.setText(getResources().getString(R.string.game_position_empty));
            p1percentage = 0.0f;
            p1Text.setTextColor(getResources().getColor(R.color.button_secondary));
            p1Text.setShadowColor(getResources().getColor(R.color.button_secondary_shadow));
        }

        // Set the p2 text view
        if (isCurrentRound && playerTwoScore == -1 && ourTurn && !simActive) {
            p2Text.setText(getResources().getString(R.string.game_action_your_round));
            // Only color actual rounds
            if (roundId >= 0) {
                p2Text.setTextColor(getResources().getColor(R.color.button_primary));
                p2Text.setShadowColor(getResources().getColor(R.color.button_primary_shadow));
            }
        } else if (playerTwoScore != -1) {
            p2Text.setText(String.valueOf(playerTwoScore));
            // Only color actual rounds
            if (roundId >= 0) {
                p2Text.setTextColor(getResources().getColor(R.color.button_primary));
                p2Text.setShadowColor(getResources().getColor(R.color.button_primary_shadow));
            }
        } else {
            p2Text.setText(getResources().getString(R.string.game_position_empty));
            p2percentage = 0.0f;
            p2Text.setTextColor(getResources().getColor(R.color.button_secondary));
            p2Text.setShadowColor(getResources().getColor(R.color.button_secondary_shadow));
        }

        // The pending round text overrides the scores
        if (!mGameOver && isCurrentRound) {
            // there is a pending round remaining

            // don't allow the client to tap on a pending round
            roundView.setClickable(false);

            // These texts use the stored mPlayerOne and mOurTurn from setInitialValues, not the
            // ourTurn argument, and they replace the score texts set above.
            if (mPlayerOne) {
                // we are player one
                if (mOurTurn) {
                    p1Text.setText(getContext().getString(R.string.game_score_pending));
                    p1Text.setTextColor(getResources().getColor(R.color.button_secondary));
                    p1Text.setShadowColor(getResources().getColor(R.color.button_secondary_shadow));
                } else {
                    // waiting on the opponent
                    p2Text.setText(getContext().getString(R.string.game_tile_tray_waiting));
                    p2Text.setTextColor(getResources().getColor(R.color.button_secondary));
                    p2Text.setShadowColor(getResources().getColor(R.color.button_secondary_shadow));
                }
            } else {
                // we are player two
                if (mOurTurn) {
                    p1Text.setText(getContext().getString(R.string.game_score_your_turn));
                    p1Text.setTextColor(getResources().getColor(R.color.button_primary));
                    p1Text.setShadowColor(getResources().getColor(R.color.button_primary_shadow));
                    p2Text.setText(getContext().getString(R.string.game_score_pending));
                    p2Text.setTextColor(getResources().getColor(R.color.button_secondary));
                    p2Text.setShadowColor(getResources().getColor(R.color.button_secondary_shadow));
                } else {
                    // waiting on the opponent
                    p1Text.setText(getContext().getString(R.string.game_tile_tray_waiting));
                    p1Text.setTextColor(getResources().getColor(R.color.button_secondary));
                    p1Text.setShadowColor(getResources().getColor(R.color.button_secondary_shadow));
                }
            }
        }

        // Set the progress bar percentage values
        final GameScoreRoundScoreProgressBar progressBar = (GameScoreRoundScoreProgressBar) roundView.findViewById(R.id.game_score_round_preview_bottom_line);
        // A row without the bar view gets neither the shares, the touch listener nor the
        // animation.
        if (progressBar != null) {
            progressBar.mPlayerOnePercentage = p1percentage;
            progressBar.mPlayerTwoPercentage = p2percentage;

            if (isPlayerOneTurn) {
                roundView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(final View view, final MotionEvent motionEvent) {
                        // Any action other than UP or CANCEL counts as pressed, so a move keeps
                        // the pressed state.
                        boolean down = motionEvent.getAction() != MotionEvent.ACTION_UP
                                && motionEvent.getAction() != MotionEvent.ACTION_CANCEL;
                        progressBar.mDown = down;
                        // Returning false leaves the event unconsumed, so the row's click listener
                        // still gets the tap.
                        return false;
                    }
                });
            }

            progressBar.setVisibility(View.VISIBLE);
            // Only the first call on a bar animates, so setting up the same row again does not
            // restart it.
            progressBar.animateIn();
        }
    }

    public void startCountupAnimations(final int roundDisplayId,
                                       final int playerOneScore,
                                       final int playerTwoScore) {
        final View roundView = mView.findViewById(roundDisplayId);
        final TextView p1Text = (com.meldelix.scramble.ui.widget.TextView) roundView.findViewById(R.id.game_score_round_preview_player_one_score);
        final TextView p2Text = (TextView) roundView.findViewById(R.id.game_score_round_preview_player_two_score);
        // The higher of the two scores is the target for both roll-ups. For example 120 and 80
        // give 120, and only player one's call gets true as its last argument; a tie gives true to
        // both.
        final int roundTotal = Math.max(playerOneScore, playerTwoScore);
        // Handle P1 rolling score
        if (playerOneScore > 0) {
            // A score of zero or -1 is not animated, so its text stays as setupRound left it.
            long rollUpDuration = CountUpTextAnimation.calculateRollUpScoreAnimationDuration(roundTotal, playerOneScore);
            CountUpTextAnimation.rollUpScore(p1Text,
                    roundTotal,
                    playerOneScore,
                    mPlayerOne,
                    true,
                    rollUpDuration,
                    false,
                    playerOneScore == roundTotal
            );
        }
        // Handle P2 rolling score
        if (playerTwoScore > 0) {
            long rollUpDuration = CountUpTextAnimation.calculateRollUpScoreAnimationDuration(roundTotal, playerTwoScore);
            CountUpTextAnimation.rollUpScore(p2Text,
                    roundTotal,
                    playerTwoScore,
                    mPlayerOne,
                    true,
                    rollUpDuration,
                    false,
                    playerTwoScore == roundTotal
            );
        }
    }

    /**
     * Clears any View animation on both score texts of the given row.
     */
    public void clearCountupAnimations(final int roundDisplayId) {
        final View roundView = mView.findViewById(roundDisplayId);
        final TextView p1Text = (com.meldelix.scramble.ui.widget.TextView) roundView.findViewById(R.id.game_score_round_preview_player_one_score);
        final TextView p2Text = (TextView) roundView.findViewById(R.id.game_score_round_preview_player_two_score);
        p1Text.clearAnimation();
        p2Text.clearAnimation();
    }

    public void setDelegate(final GameScoreRoundPreviewDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Rolls up the scores of every row set up so far. The caller has already waited its offset.
     */
    public void runCountupAnimations(long offset) {
        // SparseArray iterates in ascending key order, so rows animate in the order of their view
        // ids, not the order they were set up.
        for (int i = 0; i < mRowScores.size(); i++) {
            int[] scores = mRowScores.valueAt(i);
            startCountupAnimations(mRowScores.keyAt(i), scores[0], scores[1]);
        }
    }

    /** Told when a round row is tapped. */
    public interface GameScoreRoundPreviewDelegate {
        void roundClicked(View v, int round);
    }
}
