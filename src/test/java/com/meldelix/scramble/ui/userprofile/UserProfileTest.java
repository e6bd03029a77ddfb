/*
 * Drives the user profile screen three ways against GameServerStandIn. The first test opens a
 * rival's profile after a game with them exists, checks the row order, challenges them, then
 * blocks them through the reason dialog and confirms on the server that they can no longer start a
 * game with me. The second opens my own profile and follows its edit button. The third plays
 * tournaments on a configured table so the server's stats fill the trophy case, and restores the
 * config afterwards.
 */
package com.meldelix.scramble.ui.userprofile;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.appmodel.tournaments.TournamentManager;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "a player's profile": another player's profile shows header, top stats, buttons, head-to-head
 * and the stats compared with mine; Challenge creates a game against them; block with a reason
 * closes the profile, and the server then refuses them a game with me. My own profile shows my
 * stats and words, and its edit button opens the editing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Test
    public void anotherPlayersProfileChallengesAndBlocks() throws Exception {
        GameServerStandIn.start();
        String name = "p" + UUID.randomUUID().toString().substring(0, 8);
        long myId = OtherPlayer.signUpHere(name).getUserId();
        OtherPlayer rival = new OtherPlayer("r" + name);
        // A one-slot array lets the anonymous callback publish either the game or the error code.
        // Either one ends the wait below.
        final Object[] first = new Object[1];
        ScrambleServices.getGameCenter().createGameAgainstUser(rival.mUserId, new WFCallback<WFGame>() {
            public void onComplete(WFGame game) { first[0] = game; }
            public void onError(WFAppModelErrorCode code, String message) { first[0] = code; }
        }, WFGame$WFGameCreationType.UserName);
        waitFor(() -> first[0] != null);
        // The count is taken after the first game exists, so the challenge is detected as any
        // increase above it.
        int gamesBefore = ScrambleServices.getGameCenter().getGamesWithUserCount(rival.mUserId);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("user_id", rival.mUserId).putExtra("name", "r" + name);
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        final ListView list = (ListView)activity.findViewById(R.id.user_profile_list);
        // Rows appear only once the profile has loaded, so the adapter is polled until it is
        // non-empty before positions 0 to 4 are checked.
        waitFor(() -> list.getAdapter().getCount() > 0);
        UserProfileAdapter adapter = (UserProfileAdapter)list.getAdapter();
        assertTrue(adapter.getItem(0) instanceof UserProfileAdapter$HeaderViewType);
        assertTrue(adapter.getItem(1) instanceof UserProfileAdapter$TopStatsViewType);
        assertTrue(adapter.getItem(2) instanceof UserProfileAdapter$ButtonsViewType);
        assertTrue(adapter.getItem(3) instanceof UserProfileAdapter$HeadToHeadViewType);
        assertTrue(adapter.getItem(4) instanceof UserProfileAdapter$CompareStatsViewType);

        UserProfileFragment fragment = (UserProfileFragment)activity.getRootFragment();
        fragment.onChallengeClicked();
        waitFor(() -> ScrambleServices.getGameCenter().getGamesWithUserCount(rival.mUserId) > gamesBefore);

        // A second activity is built from the same intent for the blocking part.
        UserProfileActivity again = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        UserProfileFragment profile = (UserProfileFragment)again.getRootFragment();
        profile.onDropdownMenuClicked();
        // The wait requires both that the dialog with id 324223 exists and that its mSpinner field
        // is set, so selection and clicks happen only after both hold.
        waitFor(() -> profile.getDialog(324223) != null && ((UserProfileBlockingReasonDialog)profile.getDialog(324223)).mSpinner != null);
        UserProfileBlockingReasonDialog dialog = (UserProfileBlockingReasonDialog)profile.getDialog(324223);
        dialog.mSpinner.setSelection(2);
        // The activity finishing is the client-side sign that the block went through.
        dialog.mBlockButton.performClick();
        waitFor(() -> again.isFinishing());
        // The server is checked directly: the rival posting a game with my id as opponent must get
        // the error_code InvalidOpponent.
        assertEquals("InvalidOpponent", rival.post("games", "{\"opponent_id\":" + myId + "}").get("error_code").getAsString());
    }

    @Test
    public void myProfileShowsMyStatsAndItsEditButtonOpensEditing() throws Exception {
        GameServerStandIn.start();
        long myId = OtherPlayer.signUpHere("m" + UUID.randomUUID().toString().substring(0, 8)).getUserId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("user_id", myId);
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        final ListView list = (ListView)activity.findViewById(R.id.user_profile_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        UserProfileAdapter adapter = (UserProfileAdapter)list.getAdapter();
        // On my own profile the rows differ from another player's: highest-scoring game is at
        // position 2 and longest word at 6.
        assertTrue(adapter.getItem(2) instanceof UserProfileAdapter$HighestScoringGameViewType);
        assertTrue(adapter.getItem(6) instanceof UserProfileAdapter$LongestWordViewType);

        // The header row's view is built straight from the adapter for position 0, so its edit
        // button can be clicked. Robolectric records the started intent instead of launching it.
        adapter.getView(0, null, list).findViewById(R.id.profile_header_menu_edit).performClick();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myTrophyCaseShowsTheTournamentsIWonFromTheServersStats() throws Exception {
        GameServerStandIn.start();
        long myId = OtherPlayer.signUpHere("w" + UUID.randomUUID().toString().substring(0, 8)).getUserId();
        // a second table, still locked at my level, shows the level that opens it
        GameServerStandIn.setConfig("tournament_tables", "[{\"id\":\"g1\",\"name\":\"gold\",\"title\":\"Gold\"},"
                + "{\"id\":\"r1\",\"name\":\"ruby\",\"title\":\"Ruby\",\"unlock_at_level\":5}]");
        // A tournament_bot_fill_seconds of 0 is set here. The finally block puts it back to 3,
        // together with an empty table list, and fetches the config again.
        GameServerStandIn.setConfig("tournament_bot_fill_seconds", "0");
        TournamentManager manager = TournamentManager.getInstance();
        try {
            // The config is fetched on the current thread, so getTournamentTables already holds
            // both tables before the first join.
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            // a tournament won, then the next one: the server seats me with my stats so far
            for (int tournament = 0; tournament < 2; tournament++) {
                final boolean[] joined = new boolean[1];
                manager.joinTable(manager.getTournamentTables().get(0), () -> joined[0] = true);
                waitFor(() -> joined[0]);
                long id = manager.getCurrentTournamentId();
                // The condition tournament == 0 runs three rounds in the first pass and none in
                // the second, where joining alone is enough. Each round waits until that round's
                // match for me is complete.
                for (int round = 0; tournament == 0 && round < 3; round++) {
                    final int r = round;
                    manager.sendPlayerUpdate(id, 0, true, false, false, 100000, true);
                    waitFor(() -> manager.getMatchForCurrentUser(id, r).isMatchComplete());
                }
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("user_id", myId);
            UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
            final ListView list = (ListView)activity.findViewById(R.id.user_profile_list);
            waitFor(() -> list.getAdapter().getCount() > 0);
            // The trophy case must be the last row. setSelection scrolls to it, and idling the
            // main looper lets the list lay out its view so the trophy views can be found.
            int last = list.getAdapter().getCount() - 1;
            assertTrue(((UserProfileAdapter)list.getAdapter()).getItem(last) instanceof UserProfileAdapter$TournamentTrophyCaseViewType);
            list.setSelection(last);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The first trophy view must show 1 for the one tournament won. The second must show
            // 5, the unlock_at_level of the ruby table.
            assertEquals("1", ((android.widget.TextView)activity.findViewById(R.id.trophy_case_tournament_trophy_view1).findViewById(R.id.trophy_case_tournament_number)).getText().toString());
            assertEquals("5", ((android.widget.TextView)activity.findViewById(R.id.trophy_case_tournament_trophy_view2).findViewById(R.id.trophy_case_tournament_number)).getText().toString());
        } finally {
            // This cleanup runs even when an assertion fails, so the tournament joined and the
            // table and fill-time config set here do not carry into other tests.
            manager.exitTournament(manager.getCurrentTournamentId(), false, false);
            GameServerStandIn.setConfig("tournament_tables", "[]");
            GameServerStandIn.setConfig("tournament_bot_fill_seconds", "3");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }
}
