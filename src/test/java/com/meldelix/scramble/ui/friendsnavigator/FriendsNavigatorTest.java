/*
 * Tests the friends navigator screen against GameServerStandIn, with a signed-up player and a
 * rival created through OtherPlayer. The first test seeds both lists itself: creating a game makes
 * the rival a recent opponent, and the rival's friend post adds the friendship. It then reads the
 * first row of each tab, taps one row to create a game, and runs a username search from a copy of
 * the same intent. The second test registers a text share target and makes the server unreachable.
 * It then picks that target from the share dialog and waits for the tab to show dialog 146,
 * restoring reachability in finally.
 */
package com.meldelix.scramble.ui.friendsnavigator;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ShareImageBuilder;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "friends navigator": the recent opponents tab lists the player I have a game with, the
 * friends tab the friend the server knows; tapping them (create_game_on_click) creates a new game
 * against them; a search by the start of their username finds them on the server. An invite posted
 * on Facebook from a tab waits on the Facebook sign-in, whose failure the tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsNavigatorTest {

    @Test
    public void opponentsFriendsAndSearchListThePlayerToChallenge() throws Exception {
        GameServerStandIn.start();
        String name = "f" + UUID.randomUUID().toString().substring(0, 8);
        WFUser me = OtherPlayer.signUpHere(name);
        OtherPlayer rival = new OtherPlayer("r" + name);
        // Holds either the created game or the error code, so the wait below ends on success and
        // on failure alike.
        final Object[] first = new Object[1];
        ScrambleServices.getGameCenter().createGameAgainstUser(rival.mUserId, new WFCallback<WFGame>() {
            public void onComplete(WFGame game) { first[0] = game; }
            public void onError(WFAppModelErrorCode code, String message) { first[0] = code; }
        }, WFGame$WFGameCreationType.UserName);
        waitFor(() -> first[0] != null);

        // The friend request is posted as the rival, with the player's id in the path. The test
        // relies on this to put the rival into the player's friends tab.
        rival.post("users/" + me.getUserId() + "/friend", "{}");

        // opponent_type is passed as the enum's int ordinal, not its name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsNavigatorActivity.class)
                .putExtra("opponent_type", FriendsNavigatorFragment$OpponentType.Friends.ordinal())
                .putExtra("create_game_on_click", true);
        FriendsNavigatorActivity activity = Robolectric.buildActivity(FriendsNavigatorActivity.class, intent).setup().get();
        // Two fragments are expected, one per tab, and the loop checks each tab's list in turn.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        View cell = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            final ListView list = (ListView)tab.getView().findViewById(R.id.friends_list);
            // Each list loads asynchronously, so the test polls until it has a row.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            // The cell's FriendsListRowData tag must hold the rival as its user in both tabs. cell
            // keeps the last tab's cell for the tap below.
            cell = list.getAdapter().getView(0, null, list).findViewById(R.id.friends_cell_1);
            assertEquals(rival.mUserId, ((FriendsListRowData)cell.getTag()).mUser.getUserId());
        }

        cell.performClick();
        // More than one game with the rival means the tap created a new game besides the one made
        // at the start.
        waitFor(() -> ScrambleServices.getGameCenter().getGamesWithUserCount(rival.mUserId) > 1);

        // new Intent(intent) copies the extras, so the search screen also gets opponent_type and
        // create_game_on_click, together with is_search.
        FriendsNavigatorActivity search = Robolectric.buildActivity(FriendsNavigatorActivity.class,
                new Intent(intent).putExtra("is_search", true)).setup().get();
        ((TextView)search.findViewById(R.id.friends_search_text)).setText("R" + name);
        search.findViewById(R.id.friends_search_button).performClick();
        final ListView found = (ListView)search.findViewById(R.id.friends_list);
        waitFor(() -> found.getAdapter().getCount() > 0);
        View foundCell = found.getAdapter().getView(0, null, found).findViewById(R.id.friends_cell_1);
        assertEquals(rival.mUserId, ((FriendsListRowData)foundCell.getTag()).mUser.getUserId());
    }

    @Test
    public void aFacebookInviteWaitsOnTheSignInAndItsTabShowsAFailure() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("i" + UUID.randomUUID().toString().substring(0, 8));
        // Logging out first means the invite cannot proceed without the sign-in.
        AnalyticsTracker.getFacebookHelper().logout();
        // the device's Facebook app takes shared text
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.katana.ShareActivity";
        facebook.activityInfo.applicationInfo = new ApplicationInfo();
        facebook.activityInfo.applicationInfo.packageName = "com.facebook.katana";
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        app.applicationInfo = facebook.activityInfo.applicationInfo;
        // The package is installed and also resolvable for ACTION_SEND with text/plain, so the
        // share dialog is expected to list it as its only app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        FriendsNavigatorActivity activity = Robolectric.buildActivity(FriendsNavigatorActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FriendsNavigatorActivity.class).putExtra("opponent_type", FriendsNavigatorFragment$OpponentType.Friends.ordinal())).setup().get();
        // Index 1 picks the second of the two fragments the manager holds.
        FriendsNavigatorFragment tab = (FriendsNavigatorFragment) activity.getSupportFragmentManager().getFragments().get(1);

        // no game server behind the sign-in: the tab shows the login error
        GameServerStandIn.setReachable(false);
        try {
            // Showing the dialog through the tab lets the tab's getDialog and isDialogShown find
            // it and any dialog that follows.
            tab.showDialog(ShareImageBuilder.createFriendsShareDialog(activity, tab, FriendsNavigatorFragment$OpponentType.Friends, true));
            waitFor(() -> tab.getDialog(148) != null && ((DialogIdDialogFragment) tab.getDialog(148)).getView() != null);
            final ListView apps = (ListView) tab.getDialog(148).getView().findViewById(R.id.app_list);
            waitFor(() -> apps.getAdapter().getCount() == 1);
            // Picking the only app starts the invite. With the server unreachable, the test
            // finishes only once dialog 146 is shown on the tab.
            apps.performItemClick(null, 0, 0);
            waitFor(() -> tab.isDialogShown(146));
        } finally {
            // Reachability is restored whatever happened, so later tests can reach the server
            // again.
            GameServerStandIn.setReachable(true);
        }
    }
}
