package com.meldelix.scramble.appmodel;

import java.util.Set;

/**
 * What one sync changed, as game observers get it: every game touched by the sync, the games whose
 * matchmaking finished in it, and how long the sync took from its request.
 */
public class WFSyncResult {
    public final Set<Long> mGameIds;
    public final Set<Long> mMatchMadeGameIds;
    private final long mElapsedTime;

    public WFSyncResult(Set<Long> gameIds, Set<Long> matchMadeGameIds, long elapsedTime) {
        mGameIds = gameIds;
        mMatchMadeGameIds = matchMadeGameIds;
        mElapsedTime = elapsedTime;
    }

    public long getElapsedTime() {
        return mElapsedTime;
    }
}
