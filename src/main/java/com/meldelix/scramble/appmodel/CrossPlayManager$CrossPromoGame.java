package com.meldelix.scramble.appmodel;

/**
 * A game in a partner app: its id and the opponent's account id (zid) and game-server id (gwfid).
 */
public class CrossPlayManager$CrossPromoGame {
    public long mGameId;
    public long mZid;
    public long mGwfid;

    public long getGameId() {
        return mGameId;
    }

    public long getZid() {
        return mZid;
    }

    public long getGwfid() {
        return mGwfid;
    }
}
