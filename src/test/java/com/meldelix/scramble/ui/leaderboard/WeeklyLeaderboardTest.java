/*
 * Drives LeaderboardActivity against a game server where a single rival outscores the signed-in
 * player on the weekly, last-week and all-time boards. It then checks each tab's rows, the header
 * rank, the share text and the result codes that the footer buttons set. Fragments are read
 * through the activity's tab adapter, so each check first waits until the fragment exists, has
 * stopped refreshing and holds rows. The second test recreates the activity before clicking the
 * toggle.
 */
package com.meldelix.scramble.ui.leaderboard;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
 * row among them, and shares my rank; the all-time and last-week tabs list theirs; the friends
 * toggle lists me and my friend; "create" and "play" go back to the game list (results 5, 2).
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyLeaderboardTest {

    @Test
    public void thisWeekListsRanksAndPlayGoesBack() throws Exception {
        // The server must be up before signUpHere, which the next lines call.
        GameServerStandIn.start();
        // A random eight-character suffix keeps the name unique on a shared server, so "l" plus
        // "3f2a9c1d" gives "l3f2a9c1d".
        String name = "l" + UUID.randomUUID().toString().substring(0, 8);
        WFUser me = OtherPlayer.signUpHere(name);
        // The rival's name is the player's name with an "r" in front, so it is unique whenever the
        // player's name is.
        OtherPlayer rival = new OtherPlayer("r" + name);
        // The rival posts 1000000000 on the weekly board, the first last-week board and the
        // all-time board, so it can rank first on each tab the loop below checks.
        for (String board : new String[] {LeaderboardIds.WEEKLY_HIGH_SCORE, LeaderboardIds.LAST_WEEK_NAMES[0], LeaderboardIds.ALL_TIME_HIGH_SCORE}) {
            rival.post("leaderboards/scores", "{\"name\":\"" + board + "\",\"score\":1000000000}");
        }
        // The rival's friend request makes the player and the rival the two rows expected once the
        // toggle is on.
        rival.post("users/" + me.getUserId() + "/friend", "{}");
        // The player's 999999999 is one below the rival's weekly score, which fixes the order
        // checked below: rival at index 0, player at index 1, rank 2. CurrentThread makes the
        // submit complete before the activity is built.
        ScrambleServices.getRemoteServiceManager().submitLeaderboardScore(RuntimeEnvironment.getApplication(),
                LeaderboardIds.WEEKLY_HIGH_SCORE, 999999999L, null, ThreadMode.CurrentThread);

        ActivityController<LeaderboardActivity> controller = Robolectric.buildActivity(LeaderboardActivity.class).setup();
        final LeaderboardActivity activity = controller.get();
        // Tab 1 is this week's page; the null check comes first because the later calls would
        // throw on a page the pager has not yet created.
        waitFor(() -> activity.mTabAdapter.getCreatedFragment(1) != null
                && !activity.mTabAdapter.getCreatedFragment(1).isRefreshingUI()
                && activity.mTabAdapter.getCreatedFragment(1).mAdapter.getCount() >= 2);
        LeaderboardFragment thisWeek = activity.mTabAdapter.getCreatedFragment(1);
        LeaderboardRow first = thisWeek.mAdapter.getItem(0);
        LeaderboardRow second = thisWeek.mAdapter.getItem(1);
        assertEquals(rival.mUserId, first.mLeaderboardEntry.mUserId);
        assertEquals(me.getUserId(), second.mUser.getUserId());
        assertTrue(second.isCurrentUser);
        // The header text is compared with the same string resource formatted with rank 2.
        assertEquals(activity.getString(R.string.leaderboard_your_rank, 2), thisWeek.mHeaderCell.getText().toString());

        activity.onShareButtonClicked();
        // The started intent wraps the share intent in its EXTRA_INTENT extra, so the text is read
        // from that inner intent.
        Intent share = shadowOf((Activity)activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.leaderboard_share_text, 2), share.getStringExtra(Intent.EXTRA_TEXT));

        for (int tab : new int[] {LeaderboardActivity.RIGHT_TAB, LeaderboardActivity.LEFT_TAB}) {
            activity.mViewPager.setCurrentItem(tab);
            LeaderboardFragment page = activity.mTabAdapter.getCreatedFragment(tab);
            // The page is a fresh local on each pass so the lambda can capture it.
            waitFor(() -> !page.isRefreshingUI() && page.mAdapter.getCount() >= 1);
            assertEquals(rival.mUserId, page.mAdapter.getItem(0).mLeaderboardEntry.mUserId);
        }
        activity.mViewPager.setCurrentItem(LeaderboardActivity.MIDDLE_TAB);

        activity.findViewById(R.id.leaderboard_life_time_button).performClick();
        // The sub-type field changes at once, but the rows reload afterwards, hence the wait on
        // the same fragment below.
        assertEquals(1, activity.mBoardSubTypeSelected);
        // Exactly two rows: the player and the one friend, with the rival first on score.
        waitFor(() -> !thisWeek.isRefreshingUI() && thisWeek.mAdapter.getCount() == 2);
        assertEquals(rival.mUserId, thisWeek.mAdapter.getItem(0).mLeaderboardEntry.mUserId);
        assertTrue(thisWeek.mAdapter.getItem(1).isCurrentUser);

        thisWeek.getView().findViewById(R.id.leaderboard_create_button).performClick();
        // Each button sets a result code, and the second click overwrites the first, so each code
        // is checked right after its click.
        assertEquals(LeaderboardActivity.LEADERBOARD_ACTIVITY_RESULT_SHOW_CREATE_GAME_FRIENDS, shadowOf((Activity)activity).getResultCode());
        thisWeek.getView().findViewById(R.id.leaderboard_play_button).performClick();
        assertEquals(LeaderboardActivity.LEADERBOARD_ACTIVITY_RESULT_CREATE_SMART_MATCH, shadowOf((Activity)activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFriendsToggleStillWorksAfterARotation() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("t" + UUID.randomUUID().toString().substring(0, 8));
        ActivityController<LeaderboardActivity> controller = Robolectric.buildActivity(LeaderboardActivity.class).setup();
        // recreate takes the activity through a configuration change and builds a new instance;
        // get() after it returns that new instance.
        controller.recreate();
        final LeaderboardActivity activity = controller.get();
        // The click is repeated inside the wait, so the wait passes on the first click that sets
        // the sub-type to 1 on the restored views.
        waitFor(() -> {
            activity.findViewById(R.id.leaderboard_life_time_button).performClick();
            return activity.mBoardSubTypeSelected == 1;
        });
    }
}
