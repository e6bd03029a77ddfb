/*
 * A leaderboard fragment for tournament tables that takes its board name from the
 * "LEADERBOARD_NAME" argument, unless the base class already set the names, and fills its list
 * through the tournament adapter.
 */
package com.meldelix.scramble.ui.tournaments;

import android.os.Bundle;

import com.meldelix.scramble.ui.leaderboard.LeaderboardAdapter;
import com.meldelix.scramble.ui.leaderboard.LeaderboardFragment;

/**
 * One period's board of a tournament table; its page builder names the board with
 * LEADERBOARD_NAME.
 */
public class TournamentsLeaderboardFragment extends LeaderboardFragment
{
    @Override
    protected void extractArguments()
    {
        super.extractArguments();
        Bundle args = getArguments();
        // The argument is used only when the base extraction left mLeaderboardNames null, so names
        // set by the base class win.
        if (args != null && mLeaderboardNames == null && args.getString("LEADERBOARD_NAME") != null)
        {
            mLeaderboardNames = new String[] {args.getString("LEADERBOARD_NAME")};
        }
    }

    @Override
    protected LeaderboardAdapter createAdapter()
    {
        return new TournamentsLeaderboardAdapter(getContext(), this);
    }
}
