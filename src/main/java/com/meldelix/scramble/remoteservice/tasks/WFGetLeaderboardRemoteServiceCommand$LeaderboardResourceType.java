package com.meldelix.scramble.remoteservice.tasks;

/**
 * Which rows of a leaderboard are asked for: the top of everybody's scores, or the scores of the
 * listed users.
 */
public enum WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType
{
    Global("global"),
    Friends("friends");

    public final String mKey;

    WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType(String key) {
        mKey = key;
    }
}
