/*
 * Helpers that let game list tests start GameListActivity against GameServerStandIn and drive its
 * dialogs as a user would. start launches the server before building the activity through setup(),
 * with either a given intent or a plain one. dialog and gone poll through waitFor until a dialog
 * fragment with that id shows a view, or is absent or no longer added. tap idles the main looper
 * after the click so its posted work runs, while type only sets the text.
 */
package com.meldelix.scramble.ui.gamelist;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The game list as the tests use it: started as MainActivity starts it, its dialogs waited for,
 * tapped and typed into as a user would.
 */
final class GameListScreen {

    private GameListScreen() {
    }

    /**
     * An eight-character slice of a random UUID keeps names apart between tests sharing one
     * server.
     */
    static String uniqueName(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    static ActivityController<GameListActivity> start(Intent intent) {
        // The server starts before the activity so the list's first requests have something to
        // reach.
        GameServerStandIn.start();
        return Robolectric.buildActivity(GameListActivity.class, intent).setup();
    }

    static ActivityController<GameListActivity> start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class));
    }

    static GameListFragment fragment(ActivityController<GameListActivity> list) {
        return list.get().getGameListFragment();
    }

    /** Waits until the fragment shows the dialog with that id, and returns its view. */
    static View dialog(final GameListFragment fragment, final int dialogId) throws Exception {
        // The dialog fragment can exist before its view is made, so both must be present before
        // the view is returned.
        waitFor(() -> fragment.getDialog(dialogId) != null && fragment.getDialog(dialogId).getView() != null);
        return fragment.getDialog(dialogId).getView();
    }

    static void gone(final GameListFragment fragment, final int dialogId) throws Exception {
        waitFor(() -> {
            Fragment dialog = fragment.getDialog(dialogId);
            // A dialog that was never created counts as gone just like one that has been removed.
            return dialog == null || !dialog.isAdded();
        });
    }

    static void tap(View root, int viewId) {
        root.findViewById(viewId).performClick();
        // Idling the main looper runs whatever the click posted before the test looks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View root, int viewId, String text) {
        ((TextView)root.findViewById(viewId)).setText(text);
    }
}
