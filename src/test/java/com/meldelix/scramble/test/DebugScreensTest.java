/*
 * Walks the debug menu end to end in one test. A started game server and a signed-up user let the
 * screens load. A long click on the options screen's action bar title must start DebugActivity,
 * which is then built from that same intent. Menu rows 0 to 5 are clicked in order, and each wait
 * ends only when the expected fragment exists and has a view. The experiment and taxonomy controls
 * are then driven and read back from the "DEBUG" shared preferences. Row 6 must put a
 * GameStartFragment on DebugGame.EmptyGame's game.
 */
package com.meldelix.scramble.test;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ListView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.ui.boost.BoostHelpFragment;
import com.meldelix.scramble.ui.boost.BoostSelectionFragment;
import com.meldelix.scramble.ui.gamestart.GameStartFragment;
import com.meldelix.scramble.ui.settings.OptionsActivity;
import com.meldelix.scramble.ui.tournaments.TournamentVersusFragment;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "debug screens": a long press on the settings title opens the debug menu, whose rows open a
 * solo game on GameStartFragment, the tournament versus and boost fragments, the experiment and
 * taxonomy managers, which keep their choices in the DEBUG preferences, and DebugGame's fixed game.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Test
    public void debugMenuOpensItsScreens() throws Exception {
        // Started here because the class has no class-level setup.
        GameServerStandIn.start();
        // The random suffix keeps the user name unique among tests that share the server.
        OtherPlayer.signUpHere("d" + UUID.randomUUID().toString().substring(0, 8));
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        options.findViewById(R.id.action_bar_title).performLongClick();
        // Under Robolectric the long click only queues the started intent. It is taken from the
        // queue here and used to build the activity.
        Intent intent = shadowOf(options).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());

        final DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        ListView menu = (ListView) debug.findViewById(R.id.debug_menu_list);
        // The array follows the menu rows: entry i is the fragment that clicking row i must show.
        Class<?>[] screens = {GameStartFragment.class, TournamentVersusFragment.class, BoostSelectionFragment.class,
                BoostHelpFragment.class, ExperimentManagerFragment.class, TaxonomyManagerFragment.class};
        for (int i = 0; i < screens.length; i++) {
            // No view is passed; the position and the id are both i.
            menu.performItemClick(null, i, i);
            final Class<?> screen = screens[i];
            // Both the fragment and its view must exist, because later steps reach child views
            // through getView().
            waitFor(() -> debug.findFragmentByClass(screen) != null && debug.findFragmentByClass(screen).getView() != null);
        }
        // Row 0 must have opened a solo game.
        assertTrue(((GameStartFragment) debug.findFragmentByClass(GameStartFragment.class)).mGameManager.isSoloMode());

        // Mode 0 is Context.MODE_PRIVATE. The checkbox states below are read from this file.
        SharedPreferences prefs = debug.getSharedPreferences("DEBUG", 0);
        ((CheckBox) debug.findFragmentByClass(ExperimentManagerFragment.class).getView().findViewById(R.id.experimentBlockingCheckbox)).performClick();
        // Read straight after the click with no looper idle, so the click must write the
        // preference at once.
        assertTrue(prefs.getBoolean("experimentBlockServer", false));
        TaxonomyManagerFragment taxonomy = (TaxonomyManagerFragment) debug.findFragmentByClass(TaxonomyManagerFragment.class);
        ((CheckBox) taxonomy.getView().findViewById(R.id.retainTaxonomyCheckbox)).performClick();
        assertTrue(prefs.getBoolean("retainTaxonomy", false));
        // Reset must clear retainTaxonomy and uncheck the box; both are checked below.
        taxonomy.getView().findViewById(R.id.resetTaxonomyButton).performClick();
        assertFalse(prefs.getBoolean("retainTaxonomy", false));
        assertFalse(((CheckBox) taxonomy.getView().findViewById(R.id.retainTaxonomyCheckbox)).isChecked());
        // the last row: the fixed empty game on the game start screen
        menu.performItemClick(null, 6, 6);
        // Searches every fragment by game id, because the GameStartFragment from row 0 may still
        // be there, and findFragmentByClass could return that solo one instead.
        waitFor(() -> debug.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GameStartFragment
                && ((GameStartFragment) f).mGameManager.getGame().getGameId() == DebugGame.EmptyGame.getGame().getGameId()));
    }
}
