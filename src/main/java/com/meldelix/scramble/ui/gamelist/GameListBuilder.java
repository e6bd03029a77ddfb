package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.datamodel.WFGame;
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
        public final List<WFGame> mYourTurnGames = new ArrayList<WFGame>();
        public final List<WFGame> mTheirTurnGames = new ArrayList<WFGame>();
        public final List<WFGame> mMatchMakingGames = new ArrayList<WFGame>();
        public final List<WFGame> mCompletedGames = new ArrayList<WFGame>();
        public final List<WFGame> mDailyChallengeGames = new ArrayList<WFGame>();
        public final List<WFGame> mSoloModeGames = new ArrayList<WFGame>();
        /** Games with a move of the user's not yet taken by the server. */
        public final Set<Long> mGameIdsWithPendingUserMoves = new HashSet<Long>();
        public BannerView mGameAnnouncementAdView;
        public BannerView mInlineXPromoAdView;
    }
}
