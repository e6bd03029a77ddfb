package com.meldelix.scramble.ui.dailychallenge;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.leaderboard.LeaderboardRow;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs "daily challenge": the round results of a challenge whose goal is met show the reward boxes,
 * and the reward is granted (a goal missed shows the fail dialog instead); the challenge
 * leaderboard lists the server's scores.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyChallengeTest {

    @Test
    public void roundResultsGrantTheRewardOrShowTheFailDialog() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("d" + UUID.randomUUID().toString().substring(0, 8));
        GameServerStandIn.setConfig("daily_challenge_rewards", "[{\"type\":\"tickets\",\"quantity\":2}]");
        GameServerStandIn.setConfig("daily_challenges", "[{\"id\":1,\"goal_value\":0,\"start_time\":0,\"expire_time\":4102444800000},"
                + "{\"id\":2,\"goal_value\":100000,\"start_time\":0,\"expire_time\":4102444800000}]");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            int tickets = ScrambleServices.getTicketManager().getTicketBalance();

            DailyChallengeRoundResultsActivity met = playAndShowResults(1);
            assertTrue(met.getSupportFragmentManager().findFragmentByTag("dialog170") instanceof DailyChallengeRewardDialog);
            assertEquals(tickets + 2, ScrambleServices.getTicketManager().getTicketBalance());

            DailyChallengeRoundResultsActivity missed = playAndShowResults(2);
            assertTrue(missed.getSupportFragmentManager().findFragmentByTag("dialog171") instanceof DailyChallengeFailDialog);
        } finally {
            GameServerStandIn.setConfig("daily_challenges", "[]");
            GameServerStandIn.setConfig("daily_challenge_rewards", "[]");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    @Test
    public void todaysBoardListsTheServersScores() throws Exception {
        GameServerStandIn.start();
        String name = "b" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        OtherPlayer rival = new OtherPlayer("r" + name);
        rival.post("leaderboards/scores", "{\"name\":\"daily7---DailyChallenge\",\"score\":1000000000}");

        final DailyChallengeLeaderboardActivity activity = Robolectric.buildActivity(DailyChallengeLeaderboardActivity.class).setup().get();
        waitFor(() -> todaysList(activity) != null && todaysList(activity).getAdapter().getCount() > 0);
        LeaderboardRow first = (LeaderboardRow) todaysList(activity).getAdapter().getItem(0);
        assertEquals(rival.mUserId, first.mLeaderboardEntry.mUserId);
    }

    /** The list of the Today page, the one that fetches when it is created. */
    private static ListView todaysList(DailyChallengeLeaderboardActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof DailyChallengeLeaderboardFragment && "0".equals(((DailyChallengeLeaderboardFragment) page).mPeriodOffset)
                    && "daily7---DailyChallenge".equals(((DailyChallengeLeaderboardFragment) page).mLeaderboardName) && page.getView() != null) {
                return (ListView) page.getView().findViewById(R.id.leaderboard_list);
            }
        }
        return null;
    }

    private static DailyChallengeRoundResultsActivity playAndShowResults(int challengeId) throws Exception {
        DailyChallenge challenge = ScrambleServices.getDailyChallengeManager().getDailyChallenge(challengeId);
        GameManager manager = ScrambleServices.getDailyChallengeManager().getDailyChallengeGameManager(challenge);
        final GameManager[] current = new GameManager[1];
        ScrambleServices.getGameCenter().setCurrentGame(manager.getGameId(), new WFCallback<GameManager>() {
            @Override
            public void onComplete(GameManager result) {
                current[0] = result;
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
                throw new AssertionError(errorCode + " " + errorMessage);
            }
        });
        waitFor(() -> current[0] != null);
        final DailyChallengeRoundResultsActivity activity =
                Robolectric.buildActivity(DailyChallengeRoundResultsActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog170") != null
                || activity.getSupportFragmentManager().findFragmentByTag("dialog171") != null);
        return activity;
    }
}
