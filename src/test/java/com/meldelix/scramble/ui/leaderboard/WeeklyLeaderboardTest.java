package com.meldelix.scramble.ui.leaderboard;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.meldelix.scramble.LeaderboardIds;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job "weekly leaderboard": this week's tab lists the ranks the server holds, the current user's
 * row among them; the friends toggle fetches again; "play" goes back to the game list with result 2.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyLeaderboardTest {

    @Test
    public void thisWeekListsRanksAndPlayGoesBack() throws Exception {
        GameServerStandIn.start();
        String name = "l" + UUID.randomUUID().toString().substring(0, 8);
        WFUser me = OtherPlayer.signUpHere(name);
        OtherPlayer rival = new OtherPlayer("r" + name);
        rival.post("leaderboards/scores", "{\"name\":\"" + LeaderboardIds.WEEKLY_HIGH_SCORE + "\",\"score\":1000000000}");
        ScrambleServices.getRemoteServiceManager().submitLeaderboardScore(RuntimeEnvironment.getApplication(),
                LeaderboardIds.WEEKLY_HIGH_SCORE, 999999999L, null, ThreadMode.CurrentThread);

        ActivityController<LeaderboardActivity> controller = Robolectric.buildActivity(LeaderboardActivity.class).setup();
        final LeaderboardActivity activity = controller.get();
        waitFor(() -> activity.mTabAdapter.getCreatedFragment(1) != null
                && !activity.mTabAdapter.getCreatedFragment(1).isRefreshingUI()
                && activity.mTabAdapter.getCreatedFragment(1).mAdapter.getCount() >= 2);
        LeaderboardFragment thisWeek = activity.mTabAdapter.getCreatedFragment(1);
        LeaderboardRow first = thisWeek.mAdapter.getItem(0);
        LeaderboardRow second = thisWeek.mAdapter.getItem(1);
        assertEquals(rival.mUserId, first.mLeaderboardEntry.mUserId);
        assertEquals(me.getUserId(), second.mUser.getUserId());
        assertTrue(second.isCurrentUser);
        assertEquals(activity.getString(R.string.leaderboard_your_rank, 2), thisWeek.mHeaderCell.getText().toString());

        activity.findViewById(R.id.leaderboard_life_time_button).performClick();
        assertEquals(1, activity.mBoardSubTypeSelected);
        waitFor(() -> !thisWeek.isRefreshingUI() && thisWeek.mAdapter.getCount() >= 1);

        thisWeek.getView().findViewById(R.id.leaderboard_play_button).performClick();
        assertEquals(LeaderboardActivity.LEADERBOARD_ACTIVITY_RESULT_CREATE_SMART_MATCH, shadowOf((Activity)activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
