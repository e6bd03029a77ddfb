package com.meldelix.scramble.appmodel;

import android.net.Uri;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ui.gamelist.GameListFragment;
import com.meldelix.scramble.ui.launch.MainActivity$LaunchAction;
import com.meldelix.scramble.ui.launch.MainActivity$WordStreakLinkAction;

/**
 * Carries out the app's own links (ScrambleUtilityCenter.buildDeepLink) on the game list: sign
 * out, start a game with the sender of an invite ("sender_id"), or show a profile ("user_id"). A
 * link that needs a signed-in player waits in sDeepLinkUri until the game list has one.
 */
public class DeepLinkActionManager {
    public static Uri sDeepLinkUri;

    public static boolean handleLaunchAction(Uri uri, boolean fromNewIntent, GameListFragment fragment) {
        String action = uri.getQueryParameter(MainActivity$LaunchAction.getKey());
        if (MainActivity$LaunchAction.Logout.getValue().equals(action)) {
            sDeepLinkUri = null;
            fragment.handleLogout();
            return true;
        }
        return handleUserAction(uri, fragment);
    }

    public static boolean handleWordStreakLinkAction(Uri uri, boolean fromNewIntent, GameListFragment fragment) {
        if (uri.getQueryParameter(MainActivity$WordStreakLinkAction.getKey()) == null) {
            return false;
        }
        return handleUserAction(uri, fragment);
    }

    private static boolean handleUserAction(Uri uri, GameListFragment fragment) {
        if (!ScrambleServices.getUserCenter().hasCurrentUser()) {
            sDeepLinkUri = uri;
            return false;
        }
        sDeepLinkUri = null;
        if (uri.getQueryParameter("sender_id") != null) {
            fragment.handleGameCreateUri(uri);
            return true;
        }
        String userId = uri.getQueryParameter("user_id");
        if (userId != null) {
            try {
                Long.parseLong(userId);
                fragment.showDeepLinkUserProfile(userId);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }
}
