package com.meldelix.scramble.ui.gamelist;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static com.meldelix.scramble.ui.gamelist.GameListScreen.dialog;
import static com.meldelix.scramble.ui.gamelist.GameListScreen.gone;
import static com.meldelix.scramble.ui.gamelist.GameListScreen.tap;
import static com.meldelix.scramble.ui.gamelist.GameListScreen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleUtilityCenter;
import com.meldelix.scramble.appmodel.tournaments.TournamentManager;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.ui.launch.MainActivity$LaunchAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job "sign in": with no player on the device the game list offers the sign-in choices (dialog 48);
 * an email account is registered (200, 201), signed out through the settings' logout link and signed
 * in again (200, 202; a wrong password asks again); the email validator refuses an empty or
 * malformed address; Facebook and Google+ sign in through their stand-ins (a tournament being
 * played is forgotten at the logout); single sign-on fails with the error (81) on a device where
 * nobody has signed in, and once signed out signs the account last signed in here in again.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListSignInTest {

    private static long currentUserId() {
        return ScrambleServices.getUserManager().hasCurrentUser() ? ScrambleServices.getUserManager().getCurrentUserId() : -1L;
    }

    @Test
    public void registerLogOutAndLogInWithEmail() throws Exception {
        String name = GameListScreen.uniqueName("e");
        String email = name + "@example.com";
        ActivityController<GameListActivity> list = GameListScreen.start();
        GameListFragment fragment = GameListScreen.fragment(list);

        tap(dialog(fragment, 48), R.id.btn_g_wf_130);
        View emailForm = dialog(fragment, 200);
        for (String refused : new String[] {"", "not-an-email"}) {
            type(emailForm, R.id.alert_first_text_field, refused);
            tap(emailForm, R.id.alert_right_button);
            assertEquals(fragment.getString(R.string.login_error_invalid_email), ((TextView)emailForm.findViewById(R.id.alert_message)).getText().toString());
            assertNotNull(fragment.getDialog(200));
        }
        type(emailForm, R.id.alert_first_text_field, email);
        tap(emailForm, R.id.alert_right_button);

        // an unknown address: choose a username and password
        View registerForm = dialog(fragment, 201);
        type(registerForm, R.id.alert_first_text_field, name);
        type(registerForm, R.id.alert_second_text_field, "secret");
        tap(registerForm, R.id.alert_right_button);
        // the user is set before the sign-in flow ends; a logout during the flow is ignored
        waitFor(() -> currentUserId() >= 0L && !fragment.mLoginInProgress);
        long userId = currentUserId();

        Intent logout = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class);
        logout.setData(ScrambleUtilityCenter.buildDeepLink(RuntimeEnvironment.getApplication(), MainActivity$LaunchAction.Logout));
        list.newIntent(logout);
        View options = dialog(fragment, 48);
        assertFalse(ScrambleServices.getUserManager().hasCurrentUser());

        // a known address: its password
        tap(options, R.id.btn_g_wf_130);
        emailForm = dialog(fragment, 200);
        type(emailForm, R.id.alert_first_text_field, email);
        tap(emailForm, R.id.alert_right_button);
        View passwordForm = dialog(fragment, 202);
        // a wrong password: asked again, saying so
        type(passwordForm, R.id.alert_first_text_field, "wrong1");
        tap(passwordForm, R.id.alert_right_button);
        waitFor(() -> fragment.getDialog(202) != null && fragment.getDialog(202).getView() != null
                && ((TextView)fragment.getDialog(202).getView().findViewById(R.id.alert_message)).getText().toString()
                        .startsWith(fragment.getString(R.string.login_error_incorrect_password)));
        passwordForm = dialog(fragment, 202);
        type(passwordForm, R.id.alert_first_text_field, "secret");
        tap(passwordForm, R.id.alert_right_button);
        waitFor(() -> currentUserId() == userId);
        gone(fragment, 202);
    }

    @Test
    public void facebookGooglePlusAndSingleSignOn() throws Exception {
        ActivityController<GameListActivity> list = GameListScreen.start();
        GameListFragment fragment = GameListScreen.fragment(list);

        // nobody has signed in on this device yet: single sign-on has no account
        fragment.onPositiveButtonClicked(48, "loginSSO");
        tap(dialog(fragment, 81), R.id.dialogOkay);
        tap(dialog(fragment, 48), R.id.btn_fb_connect);
        waitFor(() -> currentUserId() >= 0L && !fragment.mLoginInProgress);
        long facebookUser = currentUserId();

        // a player still in a tournament logs out: the tournament goes with them (no bracket for the next)
        TournamentManager tournaments = TournamentManager.getInstance();
        tournaments.joinTable(new TournamentTable(JsonParser.parseString("{\"id\":\"s1\",\"name\":\"signin\"}").getAsJsonObject()), () -> { });
        waitFor(tournaments::isTournamentActive);
        fragment.handleLogout();
        dialog(fragment, 48);
        assertFalse(tournaments.isTournamentActive());
        // the dialog hands each choice to the list as its positive button with the choice's name
        fragment.onPositiveButtonClicked(48, "loginGoogle");
        waitFor(() -> currentUserId() >= 0L && !fragment.mLoginInProgress);
        long googleUser = currentUserId();
        assertTrue(googleUser != facebookUser);

        // signed out, the choices offer single sign-on with the account last signed in here
        Fragment choices = fragment.getDialog(48);
        fragment.handleLogout();
        waitFor(() -> fragment.getDialog(48) != choices);
        tap(dialog(fragment, 48), R.id.btn_zsso_connect);
        waitFor(() -> currentUserId() == googleUser && !fragment.mLoginInProgress);
    }
}
