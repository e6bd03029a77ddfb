/*
 * Drives the daily challenge screens against GameServerStandIn, with the server's configuration
 * set per test. Most tests write challenge entries with setConfig and refetch the config on the
 * current thread. In finally they write back empty lists or default values and refetch again, so
 * these challenges do not carry into other tests. currentGame makes a challenge's game the current
 * one, and playAndShowResults builds the round results on it and waits for the reward or the fail
 * dialog by tag. rules and play chain the rules screen to the board, and todaysList finds the
 * Today page's list on the challenge leaderboard.
 */
package com.meldelix.scramble.ui.dailychallenge;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.gamelist.GameListActivity;
import com.meldelix.scramble.ui.leaderboard.LeaderboardRow;
import com.meldelix.scramble.ui.starterpack.StarterPackActivity;
import com.meldelix.scramble.ui.store.MiniTokenStoreActivity;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Jobs "daily challenge": its board on the challenge's background; the round results of a challenge whose goal is met show the reward boxes,
 * and the reward is granted (a goal missed shows the fail dialog instead); the challenge
 * leaderboard lists the server's scores.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyChallengeTest {

    @Test
    public void roundResultsGrantTheRewardOrShowTheFailDialog() throws Exception {
        // Each test starts the server itself, since the class has no class-level setup.
        GameServerStandIn.start();
        OtherPlayer.signUpHere("d" + UUID.randomUUID().toString().substring(0, 8));
        // The only reward is two tickets, so whichever box is picked, the balance must rise by
        // exactly 2.
        GameServerStandIn.setConfig("daily_challenge_rewards", "[{\"type\":\"tickets\",\"quantity\":2}]");
        // Challenge 1 has goal 0, which any score meets. Challenge 2's goal of 100000 is expected
        // to be missed by a game that was never played.
        GameServerStandIn.setConfig("daily_challenges", "[{\"id\":1,\"goal_value\":0,\"start_time\":0,\"expire_time\":4102444800000},"
                + "{\"id\":2,\"goal_value\":100000,\"start_time\":0,\"expire_time\":4102444800000}]");
        try {
            // Fetched on the current thread, so the new challenges are in the app before
            // currentGame looks them up.
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            // The balance before any reward, which the +2 check is measured against.
            int tickets = ScrambleServices.getTicketManager().getTicketBalance();

            DailyChallengeRoundResultsActivity met = playAndShowResults(1);
            assertTrue(met.getSupportFragmentManager().findFragmentByTag("dialog170") instanceof DailyChallengeRewardDialog);
            // Checked before any box is clicked, so the two tickets must already be granted when
            // the dialog shows. Example: 5 tickets before gives 7 here.
            assertEquals(tickets + 2, ScrambleServices.getTicketManager().getTicketBalance());
            // the picked box opens in the middle of the screen and its reward shows
            DailyChallengeRewardDialog reward = (DailyChallengeRewardDialog) met.getSupportFragmentManager().findFragmentByTag("dialog170");
            // Clicks the second of the dialog's boxes.
            reward.mRewardBoxes.get(1).performClick();
            // Advances the main looper by five seconds of its clock, so the box's opening
            // animations run to their end.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // getGlobalVisibleRect returns true only when some part of the box is on screen.
            assertTrue(reward.mRewardBoxes.get(1).getGlobalVisibleRect(new android.graphics.Rect()));
            android.widget.TextView count = (android.widget.TextView) reward.mRootView.findViewById(R.id.reward_content_text);
            // The text is the quantity from the reward config.
            assertEquals("2", count.getText().toString());
            // not faded out with the views that the box leaves behind
            assertTrue(count.isShown() && count.getAnimation() == null);

            DailyChallengeRoundResultsActivity missed = playAndShowResults(2);
            // Challenge 2's goal is missed, so the results must show the fail dialog instead.
            assertTrue(missed.getSupportFragmentManager().findFragmentByTag("dialog171") instanceof DailyChallengeFailDialog);
        } finally {
            // Restores empty challenge and reward lists and refetches, even when an assertion
            // above failed.
            GameServerStandIn.setConfig("daily_challenges", "[]");
            GameServerStandIn.setConfig("daily_challenge_rewards", "[]");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    @Test
    public void aChosenRewardStillShowsAfterTheResultsAreRecreated() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("c" + UUID.randomUUID().toString().substring(0, 8));
        GameServerStandIn.setConfig("daily_challenge_rewards", "[{\"type\":\"tickets\",\"quantity\":2}]");
        // Only challenge 6, with goal 0, so the results always show the reward dialog.
        GameServerStandIn.setConfig("daily_challenges", "[{\"id\":6,\"goal_value\":0,\"start_time\":0,\"expire_time\":4102444800000}]");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            currentGame(6);
            // Built without an intent; the results screen works on the current game that
            // currentGame just set.
            ActivityController<DailyChallengeRoundResultsActivity> results = Robolectric.buildActivity(DailyChallengeRoundResultsActivity.class).setup();
            waitFor(() -> results.get().getSupportFragmentManager().findFragmentByTag("dialog170") != null);
            ((DailyChallengeRewardDialog) results.get().getSupportFragmentManager().findFragmentByTag("dialog170")).mRewardBoxes.get(0).performClick();
            // Lets the pick's animations finish before the activity is recreated.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // turned: the chosen reward shows again, so the dialog that back cannot close can be left
            results.recreate();
            // After recreation the fragment manager restores the dialog under the same tag, so the
            // lookup below returns the new instance.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            DailyChallengeRewardDialog reward = (DailyChallengeRewardDialog) results.get().getSupportFragmentManager().findFragmentByTag("dialog170");
            // The selected-item container showing means the chosen reward survived recreation.
            assertTrue(reward.mRootView.findViewById(R.id.reward_selected_item_container).isShown());
        } finally {
            GameServerStandIn.setConfig("daily_challenges", "[]");
            GameServerStandIn.setConfig("daily_challenge_rewards", "[]");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    @Test
    public void todaysBoardListsTheServersScores() throws Exception {
        GameServerStandIn.start();
        // Random name, and the rival gets an "r" prefix on it, so both are new on the shared
        // server.
        String name = "b" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        OtherPlayer rival = new OtherPlayer("r" + name);
        // The very high score puts the rival at the top of the board, ahead of any score already
        // on the shared server.
        rival.post("leaderboards/scores", "{\"name\":\"daily7---DailyChallenge\",\"score\":1000000000}");

        // The activity fetches the board by itself; the wait ends once Today's list has rows.
        final DailyChallengeLeaderboardActivity activity = Robolectric.buildActivity(DailyChallengeLeaderboardActivity.class).setup().get();
        waitFor(() -> todaysList(activity) != null && todaysList(activity).getAdapter().getCount() > 0);
        // Item 0 is the top rank.
        LeaderboardRow first = (LeaderboardRow) todaysList(activity).getAdapter().getItem(0);
        assertEquals(rival.mUserId, first.mLeaderboardEntry.mUserId);
    }

    @Test
    public void aMetChallengeIsRetriedFromItsLeaderboardAndItsStreakRewardShowsOnTheGameList() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("s" + UUID.randomUUID().toString().substring(0, 8));
        GameServerStandIn.setConfig("daily_challenges", "[{\"id\":4,\"goal_value\":0,\"start_time\":0,\"expire_time\":4102444800000}]");
        // A streak length of one means a single met challenge completes the streak.
        GameServerStandIn.setConfig("daily_challenge_streak_length", "1");
        // The streak reward is four tickets, checked on the game list at the end.
        GameServerStandIn.setConfig("daily_challenge_streak_reward", "{\"type\":\"tickets\",\"quantity\":4}");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            // Syncs the local token count with the server before it is read as the baseline.
            ScrambleServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.CurrentThread, false);
            // The token count before the round. Example: 10 here means 9 must be seen on the
            // server and locally after the round.
            final int tokens = ScrambleServices.getTokenManager().getAvailableTokens();
            currentGame(4);
            // Opens the rules for challenge 4; play clicks through to the board.
            ScrambleGameActivity board = play(rules(new Intent().putExtra(DailyChallengeRulesActivity.KEY_DAILY_CHALLENGE_ID, 4)));
            // Kept to tell the first game apart from the retry's game and to find it in the game
            // list.
            long firstGame = ScrambleServices.getGameCenter().getCurrentGameId();
            // the challenge's board stands on its tiled background
            assertTrue(((android.view.ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
            // Starts the round.
            board.findViewById(R.id.play_button).performClick();
            // the challenge's two minutes run out
            ShadowLooper.idleMainLooper(130, TimeUnit.SECONDS);
            // The end of the round starts the results screen.
            waitFor(() -> shadowOf(board).peekNextStartedActivity() != null);
            Intent results = shadowOf(board).getNextStartedActivity();
            assertEquals(DailyChallengeRoundResultsActivity.class.getName(), results.getComponent().getClassName());
            // the round's token stays spent: the server takes it, and the count fetched from there is one lower
            final Integer[] server = new Integer[1];
            // Each poll refreshes from the server again and checks both the server's count and the
            // local one against tokens - 1. onError is empty, so a failed refresh just leads to
            // another poll until the timeout.
            waitFor(() -> {
                ScrambleServices.getTokenManager().refreshTokenCountFromServer(new WFCallback<Integer>() {
                    @Override
                    public void onComplete(Integer count) {
                        server[0] = count;
                    }

                    @Override
                    public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
                    }
                }, ThreadMode.CurrentThread, false);
                return server[0] != null && server[0] == tokens - 1 && ScrambleServices.getTokenManager().getAvailableTokens() == tokens - 1;
            });

            // retry: the results' button leads through the rules to the leaderboard, whose continue
            // goes back to the rules, where play opens the board on a new game of the challenge
            final DailyChallengeRoundResultsActivity done = Robolectric.buildActivity(DailyChallengeRoundResultsActivity.class, results).setup().get();
            // The yellow button is the retry entry and must start the rules screen.
            done.findViewById(R.id.round_results_yellow_button).performClick();
            waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
            DailyChallengeRulesActivity retry = rules(shadowOf(done).getNextStartedActivity());
            // The rules start the leaderboard for a result, so the intent comes from the
            // for-result queue.
            Intent leaderboard = shadowOf(retry).getNextStartedActivityForResult().intent;
            assertEquals(DailyChallengeLeaderboardActivity.class.getName(), leaderboard.getComponent().getClassName());
            DailyChallengeLeaderboardActivity standings = Robolectric.buildActivity(DailyChallengeLeaderboardActivity.class, leaderboard).setup().get();
            // Continue must finish the leaderboard, which returns to the rules.
            standings.findViewById(R.id.continue_button).performClick();
            assertTrue(standings.isFinishing());
            // Play on the same rules instance must open a new board.
            play(retry);
            assertEquals(4, ScrambleServices.getGameCenter().getCurrentGameManager().getGame().getDailyChallengeId());
            // The retry must be a new game of the same challenge, not the finished one.
            assertTrue(ScrambleServices.getGameCenter().getCurrentGameId() != firstGame);

            // the finished challenge shows only in its own row, not among the finished games
            for (com.meldelix.scramble.datamodel.WFGame game : ScrambleServices.getGameCenter().getGameListBuckets(System.currentTimeMillis()).mCompletedGames) {
                // The finished challenge game must not appear among the completed games.
                assertTrue(game.getGameId() != firstGame);
            }
            // Yet it is over.
            assertTrue(ScrambleServices.getGameCenter().getGame(firstGame).isGameOver());

            // met on a streak of one: the game list grants and shows the streak reward
            int tickets = ScrambleServices.getTicketManager().getTicketBalance();
            // Building the game list must grant the streak reward and show its dialog under the
            // tag "dc_streak".
            GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
            assertTrue(list.getSupportFragmentManager().findFragmentByTag("dc_streak") instanceof DailyChallengeStreakDialog);
            assertEquals(tickets + 4, ScrambleServices.getTicketManager().getTicketBalance());
        } finally {
            GameServerStandIn.setConfig("daily_challenges", "[]");
            // Puts the streak length back to 5, the value this test expects outside it.
            GameServerStandIn.setConfig("daily_challenge_streak_length", "5");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    @Test
    public void playWithoutTokensOffersTheStarterPackThenTheMiniStore() throws Exception {
        GameServerStandIn.start();
        // A unique package code per run, so the package does not clash on the shared server.
        String code = "scramble.starterpack.dc" + UUID.randomUUID().toString().substring(0, 8);
        // A package tagged starter_pack, so the app can offer it as the starter pack.
        GameServerStandIn.putStorePackage("{\"package_id\":\"" + code + "\",\"code\":\"" + code + "\",\"name\":\"Starter pack\",\"price\":1.99,"
                + "\"items\":{\"energy\":20},\"tags\":[\"starter_pack\"]}");
        GameServerStandIn.setConfig("daily_challenges", "[{\"id\":5,\"goal_value\":0,\"start_time\":0,\"expire_time\":4102444800000}]");
        // Set before the sign-up inside the try, so the new user starts with no energy and has no
        // tokens to play with.
        GameServerStandIn.setConfig("new_user_energy", "0");
        try {
            OtherPlayer.signUpHere("t" + UUID.randomUUID().toString().substring(0, 8));
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            // Loads the zero token count from the server into the app.
            ScrambleServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.CurrentThread, false);
            // The store must hold the package before play is pressed, or there is no starter pack
            // to offer.
            waitFor(() -> ScrambleServices.getStoreCenter().getPackage(code) != null);

            DailyChallengeRulesActivity rules = rules(new Intent().putExtra(DailyChallengeRulesActivity.KEY_DAILY_CHALLENGE_ID, 5));
            // With no tokens, the first press must open the starter pack.
            rules.findViewById(R.id.play).performClick();
            assertEquals(StarterPackActivity.class.getName(), shadowOf(rules).getNextStartedActivity().getComponent().getClassName());
            // the pack shows once a day: then the mini token store
            rules.findViewById(R.id.play).performClick();
            // The mini store is started for a result, so its intent is taken from the for-result
            // queue.
            assertEquals(MiniTokenStoreActivity.class.getName(), shadowOf(rules).getNextStartedActivityForResult().intent.getComponent().getClassName());
        } finally {
            // Restores the energy a new user gets (10), drops the challenge and removes the
            // package.
            GameServerStandIn.setConfig("new_user_energy", "10");
            GameServerStandIn.setConfig("daily_challenges", "[]");
            GameServerStandIn.removeStorePackage(code);
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }

    /**
     * Sets the component on the given intent, which changes it, so it works both for a fresh
     * intent and for one taken from a started-activity queue.
     */
    private static DailyChallengeRulesActivity rules(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), DailyChallengeRulesActivity.class);
        return Robolectric.buildActivity(DailyChallengeRulesActivity.class, intent).setup().get();
    }

    /** Play pulses the token, then the board opens on the challenge's game. */
    private static ScrambleGameActivity play(DailyChallengeRulesActivity rules) {
        // The looper idle lets the token pulse finish, after which the board must have been
        // started.
        rules.findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent board = shadowOf(rules).getNextStartedActivity();
        assertEquals(ScrambleGameActivity.class.getName(), board.getComponent().getClassName());
        return Robolectric.buildActivity(ScrambleGameActivity.class, board).setup().get();
    }

    /** The list of the Today page, the one that fetches when it is created. */
    private static ListView todaysList(DailyChallengeLeaderboardActivity activity) {
        // Matches the Today page by its period offset "0" and the challenge board name. It returns
        // null until that page has a view, which keeps the callers' waitFor polling.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof DailyChallengeLeaderboardFragment && "0".equals(((DailyChallengeLeaderboardFragment) page).mPeriodOffset)
                    && "daily7---DailyChallenge".equals(((DailyChallengeLeaderboardFragment) page).mLeaderboardName) && page.getView() != null) {
                return (ListView) page.getView().findViewById(R.id.leaderboard_list);
            }
        }
        return null;
    }

    /**
     * Returns as soon as either dialog is present; the caller checks which one it is.
     */
    private static DailyChallengeRoundResultsActivity playAndShowResults(int challengeId) throws Exception {
        currentGame(challengeId);
        final DailyChallengeRoundResultsActivity activity =
                Robolectric.buildActivity(DailyChallengeRoundResultsActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog170") != null
                || activity.getSupportFragmentManager().findFragmentByTag("dialog171") != null);
        return activity;
    }

    /** The game list's challenge row makes the challenge's game the current one. */
    private static void currentGame(int challengeId) throws Exception {
        // Looks the challenge up in the fetched config, so the config must have been refetched
        // with this id first.
        DailyChallenge challenge = ScrambleServices.getDailyChallengeManager().getDailyChallenge(challengeId);
        GameManager manager = ScrambleServices.getDailyChallengeManager().getDailyChallengeGameManager(challenge);
        final GameManager[] current = new GameManager[1];
        // The current game is set by id, and the callback's result is awaited before the caller
        // builds any screen on it.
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
    }
}
