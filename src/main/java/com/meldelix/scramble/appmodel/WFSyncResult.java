package com.meldelix.scramble.appmodel;

import java.util.Set;

/**
 * What one sync changed, as game observers get it: every game touched by the sync, the games whose
 * matchmaking finished in it, and how long the sync took from its request.
 */
public class WFSyncResult {
    public final Set<Long> mGameIds;
    public final Set<Long> mMatchMadeGameIds;
    /** How long the sync took, in ms. */
    public final long mSyncTimeMillis;

    public WFSyncResult(Set<Long> gameIds, Set<Long> matchMadeGameIds, long elapsedTime) {
        mGameIds = gameIds;
        mMatchMadeGameIds = matchMadeGameIds;
        mSyncTimeMillis = elapsedTime;
    }

    public long getElapsedTime() {
        return mSyncTimeMillis;
    }
}
