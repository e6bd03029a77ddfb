/*
 * Fills one table's "today" leaderboard through two other players and checks that
 * TournamentsLeaderboardActivity lists them best first. The board name is built from the table
 * name passed in the intent, and a score on another board must not show up. todaysList finds the
 * page whose arguments mark it as today and returns its list, or null until that page's view
 * exists.
 */
package com.meldelix.scramble.ui.tournaments;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.ui.leaderboard.LeaderboardRow;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "tournaments leaderboard": the board of the table given in the intent lists the server's
 * scores of that table, best first.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentsLeaderboardTest {

    @Test
    public void theTablesBoardListsItsScores() throws Exception {
        GameServerStandIn.start();
        String name = "l" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        // The table name comes from the unique player name, so this board starts empty in every
        // run.
        String table = "table" + name;
        OtherPlayer second = new OtherPlayer("s" + name);
        second.post("leaderboards/scores", "{\"name\":\"tournament_" + table + "_today\",\"score\":2}");
        OtherPlayer first = new OtherPlayer("f" + name);
        first.post("leaderboards/scores", "{\"name\":\"tournament_" + table + "_today\",\"score\":3}");
        // This score of 9 goes to another table's board. The expected count of 2 shows that it is
        // left out.
        first.post("leaderboards/scores", "{\"name\":\"tournament_other_today\",\"score\":9}");

        Intent intent = new Intent().putExtra("TOURNAMENT_TABLE_NAME", table);
        final TournamentsLeaderboardActivity activity = Robolectric.buildActivity(TournamentsLeaderboardActivity.class, intent).setup().get();
        // The list fills once the fetch returns, so both its existence and its row count are
        // polled.
        waitFor(() -> todaysList(activity) != null && todaysList(activity).getAdapter().getCount() == 2);
        // The higher score of 3 comes before 2.
        assertEquals(first.mUserId, ((LeaderboardRow) todaysList(activity).getAdapter().getItem(0)).mLeaderboardEntry.mUserId);
        assertEquals(second.mUserId, ((LeaderboardRow) todaysList(activity).getAdapter().getItem(1)).mLeaderboardEntry.mUserId);
    }

    /** The list of the first page (today), the one that fetches when it is created. */
    private static ListView todaysList(TournamentsLeaderboardActivity activity) {
        // Returns null while no today page has a view yet, so the waitFor above keeps polling
        // instead of failing.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof TournamentsLeaderboardFragment && page.getView() != null
                    && "today".equals(page.getArguments().getString("ZTRACK_NAME"))) {
                return (ListView) page.getView().findViewById(R.id.leaderboard_list);
            }
        }
        return null;
    }
}
