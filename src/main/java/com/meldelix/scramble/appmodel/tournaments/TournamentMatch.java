package com.meldelix.scramble.appmodel.tournaments;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUser;

/**
 * One match of a bracket: two players, their scores and word counts for the round, and the
 * display state of the bracket view.
 */
public class TournamentMatch {
    public long mTournamentId;
    public int mRound;
    public TournamentPlayer mPlayerOne;
    public TournamentPlayer mPlayerTwo;
    public int mPlayerOneScore = -1;
    public int mPlayerTwoScore = -1;
    public int mPlayerOneWordCount;
    public int mPlayerTwoWordCount;
    public boolean mHasGame;
    /** Bit 1: player one is sending a move, bit 2: player two. */
    public int mSendingMove;
    public boolean mHasDisplayedResults;

    public TournamentPlayer getPlayerOne() {
        return mPlayerOne;
    }

    public boolean isMatchFull() {
        return mPlayerOne != null && mPlayerTwo != null;
    }

    public boolean isMatchComplete() {
        return isMatchFull() && mPlayerOneScore >= 0 && mPlayerTwoScore >= 0;
    }

    /**
     * The higher score wins; on a tie, more words. Null until the match is complete.
     */
    public TournamentPlayer getWinner() {
        if (!isMatchComplete()) {
            return null;
        }
        if (mPlayerOneScore != mPlayerTwoScore) {
            return mPlayerOneScore > mPlayerTwoScore ? mPlayerOne : mPlayerTwo;
        }
        return mPlayerOneWordCount >= mPlayerTwoWordCount ? mPlayerOne : mPlayerTwo;
    }

    public boolean containsUser(WFUser user) {
        return user != null && ((mPlayerOne != null && mPlayerOne.getUserId() == user.getUserId())
                || (mPlayerTwo != null && mPlayerTwo.getUserId() == user.getUserId()));
    }

    public boolean containsCurrentUser() {
        return containsUser(ScrambleServices.getUserCenter().getCurrentUserSafe());
    }

    public boolean isWinner(WFUser user) {
        TournamentPlayer winner = getWinner();
        return winner != null && user != null && winner.getUserId() == user.getUserId();
    }
}
