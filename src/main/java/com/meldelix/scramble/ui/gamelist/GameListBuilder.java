/*
 * Turns a GameListBuckets snapshot into the ordered list of row objects the game list shows.
 * buildList adds rows in a fixed order. It adds each feature row only when its manager or config
 * allows it, and calls addSection for each group of games. addSection calls newGameRow once per
 * game, which reads round, opponent and chat state from the game centre, user centre and chat
 * centre and derives the row's button flags. getGameCellType maps a game's display state to the
 * cell type those flags test. The builder keeps no state of its own; everything comes from the
 * buckets and ScrambleServices at build time.
 */
package com.meldelix.scramble.ui.gamelist;

import android.content.Context;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.LapserMatchManager;
import com.meldelix.scramble.appmodel.PlayingNowManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.WFChatCenter;
import com.meldelix.scramble.appmodel.fastplay.TournamentFastPlayManager;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.sdk.mobileads.BannerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the rows of the game list from the game centre's buckets.
 */
public class GameListBuilder {

    /**
     * The stored games sorted into the game list's sections, newest change first in each, as the
     * game centre hands them out; the list adds its ad views.
     */
    public static class GameListBuckets {
        public long mNow;
        /**
         * Your-turn games; buildList lists them after the matchmaking games in one shared
         * your-move section.
         */
        public final List<WFGame> mYourTurnGames = new ArrayList<WFGame>();
        public final List<WFGame> mTheirTurnGames = new ArrayList<WFGame>();
        /**
         * Listed first in the your-move section, and counted in hasGames through it.
         */
        public final List<WFGame> mMatchMakingGames = new ArrayList<WFGame>();
        public final List<WFGame> mCompletedGames = new ArrayList<WFGame>();
        /**
         * Only the first entry is used, as the daily challenge or quick game row's game; an empty
         * list gives that row a null game.
         */
        public final List<WFGame> mDailyChallengeGames = new ArrayList<WFGame>();
        /**
         * Gets its own section but is not counted in hasGames.
         */
        public final List<WFGame> mSoloModeGames = new ArrayList<WFGame>();
        /** Games with a move of the user's not yet taken by the server. */
        public final Set<Long> mGameIdsWithPendingUserMoves = new HashSet<Long>();
        /**
         * Becomes an inline ad row only when non-null, placed above all game sections.
         */
        public BannerView mGameAnnouncementAdView;
        /**
         * Becomes an inline ad row only when non-null, placed between the solo and game-over
         * sections.
         */
        public BannerView mInlineXPromoAdView;
    }

    /**
     * The rows of the list, top to bottom: the create-game header (old list), the daily challenge
     * and tournament rows, the lightning round, match of the day and the lapser match, Playing Now,
     * the inline ads, the games by section (your move, their move, solo, over), cross play, the
     * random-opponent and weekly leaderboard rows, the legal footer.
     */
    public static List<GameListBuilder$GameRowData> buildList(Context context, GameListBuckets buckets) {
        List<GameListBuilder$GameRowData> rows = new ArrayList<GameListBuilder$GameRowData>();
        // Chooses between the old layout (create-game header plus a quick game cell) and the new
        // one (daily challenge and tournament rows).
        boolean newList = ScrambleAppConfig.isUsingNewGamesList();
        if (!newList) {
            rows.add(new GameListBuilder$GameRowData(GameListBuilder$ViewType.GAME_CREATE_HEADER));
        }

        WFGame dailyChallengeGame = buckets.mDailyChallengeGames.isEmpty() ? null : buckets.mDailyChallengeGames.get(0);
        if (newList) {
            // With a null game, newGameRow returns a bare row with round 1 and none of the game,
            // opponent or chat fields set.
            rows.add(newGameRow(GameListBuilder$ViewType.DAILY_CHALLENGE, dailyChallengeGame, buckets, false));
            rows.add(new GameListBuilder$GameRowData(GameListBuilder$ViewType.TOURNAMENT));
        } else {
            rows.add(newGameRow(GameListBuilder$ViewType.QUICK_GAME_CELL, dailyChallengeGame, buckets, false));
        }

        TournamentFastPlayManager fastPlay = ScrambleServices.getTournamentFastPlayManager();
        if (fastPlay.getEventData() != null) {
            // The fast play row appears whenever event data exists; its cell type is GAME_OVER
            // only in the GAME_OVER state and GAME in every other state.
            rows.add(new GameListBuilder$GameRowFastPlay(fastPlay.getState() == TournamentFastPlayManager.FastPlayTournamentState.GAME_OVER
                    ? GameListBuilder$FastPlayGameCellType.GAME_OVER : GameListBuilder$FastPlayGameCellType.GAME));
        }

        if (ScrambleServices.getMatchOfTheDayManager().shouldShow()) {
            rows.add(new GameListBuilder$GameRowMotd());
        }

        // A stored candidate of -1 means none; the lapser row gets no game, so it is a bare row
        // with round 1.
        if (LapserMatchManager.getInstance().getStoredCandidate() != -1L) {
            rows.add(newGameRow(GameListBuilder$ViewType.LAPSER_MOTD, null, buckets, false));
        }

        PlayingNowManager playingNow = ScrambleServices.getPlayingNowManager();
        // Needs both the config switch and a first candidate (index 0) on the current page, so an
        // empty page hides the row.
        if (ScrambleAppConfig.isPlayingNowEnabled() && playingNow.getPagedCandidate(playingNow.getCurrentPage(), 0) != null) {
            rows.add(new GameListBuilder$GameRowData(GameListBuilder$ViewType.PLAYING_NOW));
        }

        if (buckets.mGameAnnouncementAdView != null) {
            rows.add(new GameRowDataInlineAd(GameListBuilder$ViewType.GAME_ANNOUNCEMENT, buckets.mGameAnnouncementAdView));
        }

        // A fresh list, so adding your-turn games leaves the buckets untouched. Example: 1
        // matchmaking and 2 your-turn games give one your-move section of 3 game rows, matchmaking
        // first.
        List<WFGame> yourMove = new ArrayList<WFGame>(buckets.mMatchMakingGames);
        yourMove.addAll(buckets.mYourTurnGames);
        addSection(context, rows, R.string.game_list_section_your_move, yourMove, buckets, false);
        addSection(context, rows, R.string.game_list_section_their_move, buckets.mTheirTurnGames, buckets, false);
        addSection(context, rows, R.string.game_list_section_solo, buckets.mSoloModeGames, buckets, false);
        if (buckets.mInlineXPromoAdView != null) {
            rows.add(new GameRowDataInlineAd(GameListBuilder$ViewType.INLINE_XPROMO, buckets.mInlineXPromoAdView));
        }

        // Only this call passes true, so only this header gets the delete-all icon and only these
        // rows are marked as game-over rows.
        addSection(context, rows, R.string.game_list_section_game_over, buckets.mCompletedGames, buckets, true);
        // Any non-null app list shows the cross play row, even an empty one.
        if (ScrambleServices.getCrossPlayManager().getApps(ScrambleAppConfig.getCrossPlayAppName()) != null) {
            rows.add(new GameListBuilder$GameRowData(GameListBuilder$ViewType.CROSS_PLAY));
        }

        // Solo games do not count, so a user with only solo games gets hasGames false.
        boolean hasGames = !yourMove.isEmpty() || !buckets.mTheirTurnGames.isEmpty() || !buckets.mCompletedGames.isEmpty();
        // These three rows are always added last, in this order.
        rows.add(new GameListBuilder$GameRowDataSmartMatch(hasGames));
        rows.add(new GameRowDataWeeklyLeaderboard());
        rows.add(new GameListBuilder$GameRowData(GameListBuilder$ViewType.LEGAL));
        return rows;
    }

    /**
     * Appends a header and then one game cell per game in list order; an empty list adds nothing,
     * not even the header.
     */
    private static void addSection(Context context, List<GameListBuilder$GameRowData> rows, int titleId, List<WFGame> games, GameListBuckets buckets, boolean gameOverSection) {
        // Returning here keeps last non-null below, since the loop then runs at least once.
        if (games.isEmpty()) {
            return;
        }

        // the finished games' header carries the delete-all toggle
        rows.add(new GameRowDataSectionHeader(context.getString(titleId), 0, gameOverSection ? R.drawable.game_list_delete_all : 0));
        GameListBuilder$GameRowDataGame last = null;
        for (WFGame game : games) {
            last = newGameRow(GameListBuilder$ViewType.GAME_CELL, game, buckets, gameOverSection);
            rows.add(last);
        }

        // Only the section's final row loses its divider; for games A, B, C only C has
        // mHideDivider set.
        last.mHideDivider = true;
    }

    /**
     * Builds one game row, or a bare row when game is null; the flags below depend on each other
     * in the order they are set.
     */
    private static GameListBuilder$GameRowDataGame newGameRow(GameListBuilder$ViewType viewType, WFGame game, GameListBuckets buckets, boolean gameOverSection) {
        GameListBuilder$GameRowDataGame row = new GameListBuilder$GameRowDataGame(viewType, game);
        // Default for rows without a game; for a game it becomes the current round id plus one, so
        // round id 0 shows as round 1.
        row.mRoundNumber = 1;
        if (game == null) {
            return row;
        }

        ScrambleGameCenter gameCenter = ScrambleServices.getGameCenter();
        // The manager built here only supplies the round id, and one is constructed for each game
        // row on every build.
        GameManager manager = gameCenter.constructGameManager(game, true, -1);
        row.mRoundNumber = manager.getCurrentRoundId() + 1;
        row.mGameCellType = getGameCellType(game);
        row.mGameOverSection = gameOverSection;
        // The id is boxed to match the set's Long elements; a pending move turns the nudge off
        // below.
        row.mHasPendingMove = buckets.mGameIdsWithPendingUserMoves.contains(Long.valueOf(game.getGameId()));
        // solo games are played against the coach, who has no server id
        if (game.isSoloModeCreateType()) {
            row.mOpponent = ScrambleServices.getUserCenter().getScrambleCoachUser();
        } else if (game.getOpponentId() > 0L) {
            row.mOpponent = ScrambleServices.getUserCenter().getUser(game.getOpponentId());
            // When the user centre has no entry, a minimal user is made from the game's stored id
            // and name; without a name the opponent stays null.
            if (row.mOpponent == null && game.getOpponentName() != null) {
                row.mOpponent = new WFUser(game.getOpponentId(), game.getOpponentName());
            }
        }

        WFChatCenter chatCenter = ScrambleServices.getChatManager();
        row.mUnreadChatCount = chatCenter.getNumberOfUnreadChatMessages(game.getGameId());
        row.mLastChatMessage = chatCenter.getLastChatMessage(game.getGameId());
        boolean searching = row.mGameCellType == GameListBuilder$GameCellType.MOVE_SEARCHING;
        // Chat needs a non-matchmaking, non-solo game with a known opponent.
        boolean chatAllowed = !searching && !game.isSoloModeCreateType() && row.mOpponent != null;
        // unread messages show as a count beside the nudge button, else the last message fills the space
        row.mShowChatBubble = chatAllowed && game.isTheirTurn() && row.mUnreadChatCount > 0;
        // When it is not their turn and the game is not over, the last message shows in full
        // instead.
        row.mShowFullChat = chatAllowed && !game.isTheirTurn() && !game.isGameOver() && row.mLastChatMessage != null;
        // Covers their turn with no unread messages: with 0 unread and a last message, this is
        // true and mShowChatBubble false, so the two never both hold.
        row.mShowChatCenterBubble = chatAllowed && game.isTheirTurn() && !row.mShowChatBubble && row.mLastChatMessage != null;
        // Nudging is offered only on their turn, for non-solo, non-matchmaking games, and not
        // while the user's own move is still pending.
        row.mShowNudge = !searching && !game.isSoloModeCreateType() && game.isTheirTurn() && !row.mHasPendingMove;
        row.mShowRematch = game.isGameOver() && row.mOpponent != null && !game.isSoloModeCreateType();
        // Every finished game is deletable, solo ones included; the long-click listener reads this
        // flag to toggle delete mode.
        row.mDeletable = game.isGameOver();
        // Hidden only when none of the five controls shows, e.g. a solo game in progress on the
        // user's turn.
        row.mHideRightContainer = !row.mShowChatBubble && !row.mShowFullChat && !row.mShowChatCenterBubble && !row.mShowNudge && !row.mShowRematch;
        return row;
    }

    /**
     * A resigning opponent maps to a user win and a user resignation to an opponent win, and
     * OUT_OF_SYNC and UNKNOWN share one cell type.
     */
    static GameListBuilder$GameCellType getGameCellType(WFGame game) {
        switch (game.getDisplayState()) {
            case MATCHMAKING:
                return GameListBuilder$GameCellType.MOVE_SEARCHING;
            case MOVE_OPPONENT:
                return GameListBuilder$GameCellType.MOVE_OPPONENT;
            case WON_USER:
            case RESIGNED_OPPONENT:
                return GameListBuilder$GameCellType.WON_USER;
            case WON_OPPONENT:
            case RESIGNED_USER:
                return GameListBuilder$GameCellType.WON_OPPONENT;
            case DRAW:
                return GameListBuilder$GameCellType.DRAW;
            case INVITE_DECLINED_USER:
                return GameListBuilder$GameCellType.INVITE_DECLINED_USER;
            case INVITE_DECLINED_OPPONENT:
                return GameListBuilder$GameCellType.INVITE_DECLINED_OPPONENT;
            case OUT_OF_SYNC:
            case UNKNOWN:
                return GameListBuilder$GameCellType.OUT_OF_SYNC;
            // Every display state not listed above falls through to MOVE_USER.
            default:
                return GameListBuilder$GameCellType.MOVE_USER;
        }
    }

    /**
     * A section title, with optional icons beside it.
     */
    public static class GameRowDataSectionHeader extends GameListBuilder$GameRowData {
        public final String mSectionTitle;
        /**
         * addSection always passes 0 here.
         */
        public final int mLeftImageResourceId;
        /**
         * addSection passes the delete-all drawable only for the game-over section and 0
         * otherwise.
         */
        public final int mRightImageResourceId;

        public GameRowDataSectionHeader(String sectionTitle, int leftImageResourceId, int rightImageResourceId) {
            super(GameListBuilder$ViewType.HEADER);
            this.mSectionTitle = sectionTitle;
            this.mLeftImageResourceId = leftImageResourceId;
            this.mRightImageResourceId = rightImageResourceId;
        }
    }

    /**
     * The weekly leaderboard row; its rank text is filled in by the adapter.
     */
    public static class GameRowDataWeeklyLeaderboard extends GameListBuilder$GameRowData {
        public GameRowDataWeeklyLeaderboard() {
            super(GameListBuilder$ViewType.WEEKLY_LEADERBOARD);
        }
    }

    /**
     * A row holding an inline ad view (cross promotion or game announcement).
     */
    public static class GameRowDataInlineAd extends GameListBuilder$GameRowData {
        /**
         * Either of the two banner views held by the buckets, as chosen by buildList.
         */
        public final BannerView mInlineAdView;

        public GameRowDataInlineAd(GameListBuilder$ViewType viewType, BannerView inlineAdView) {
            super(viewType);
            this.mInlineAdView = inlineAdView;
        }
    }
}
