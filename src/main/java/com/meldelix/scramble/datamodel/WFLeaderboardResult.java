package com.meldelix.scramble.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One leaderboard as the server answers it: the rows in rank order.
 */
public class WFLeaderboardResult {
    public String mLeaderboardName;
    public List<Long> mUserIds = new ArrayList<Long>();
    public List<Long> mScores = new ArrayList<Long>();

    public WFLeaderboardResult(String leaderboardName) {
        mLeaderboardName = leaderboardName;
    }
}
