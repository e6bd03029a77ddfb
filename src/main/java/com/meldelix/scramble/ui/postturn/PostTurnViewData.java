package com.meldelix.scramble.ui.postturn;

import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFUser;

/**
 * One cell of the post-turn carousel: its kind, and the game or opponent it stands for when it has
 * one.
 */
public class PostTurnViewData {
    public final PostTurnViewType mPostTurnViewType;
    public final WFGame mGame;
    public final WFUser mOpponent;

    public PostTurnViewData(PostTurnViewType postTurnViewType, WFGame game, WFUser opponent) {
        mPostTurnViewType = postTurnViewType;
        mGame = game;
        mOpponent = opponent;
    }

    /**
     * Cell kinds; the tracking string is the cell's name in the configured cell order.
     */
    public enum PostTurnViewType {
        YourTurnGame("your_move"),
        Motd("motd"),
        Rotd("rotd"),
        Rematch("create_game"),
        DailyChallenge("daily_challenge"),
        Tournaments("tournament"),
        CrossPlay("wwf");

        private final String mZTrackString;

        PostTurnViewType(String zTrackString) {
            mZTrackString = zTrackString;
        }

        public String getZTrackString() {
            return mZTrackString;
        }
    }
}
