package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.datamodel.WFChatMessage;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFUser;

/**
 * A row for one game (also the daily challenge, quick game and lapser rows): the game, its
 * opponent, what the cell shows and which of its buttons are offered.
 */
public class GameListBuilder$GameRowDataGame extends GameListBuilder$GameRowData {
    public WFGame mGame;
    public WFUser mOpponent;
    public GameListBuilder$GameCellType mGameCellType;
    /** Rounds started so far, 1 for a new game. */
    public int mRoundNumber;
    public boolean mGameOverSection;
    public boolean mHasPendingMove;
    public boolean mIsPausedGame;
    public int mMinutesRemaining;
    public int mSecondsRemaining;
    public boolean mDeletable;
    public boolean mHideRightContainer;
    public boolean mShowFullChat;
    public boolean mShowChatBubble;
    public boolean mShowFullChatCenter;
    public boolean mShowChatCenterBubble;
    public int mUnreadChatCount;
    public WFChatMessage mLastChatMessage;
    public boolean mShowNudge;
    public boolean mShowRematch;

    public GameListBuilder$GameRowDataGame(GameListBuilder$ViewType viewType, WFGame game) {
        super(viewType);
        this.mGame = game;
    }
}
