/*
 * Registers the Settings Deeplink Leanplum action, which takes no arguments. When it fires, the
 * pop-up menu is shown only if the current activity is a GameActivity. On any other screen nothing
 * happens, and the callback returns true either way.
 */
package com.meldelix.scramble.appmodel.leanplum;

import com.leanplum.ActionArgs;
import com.leanplum.ActionContext;
import com.leanplum.Leanplum;
import com.leanplum.callbacks.ActionCallback;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ui.game.GameActivity;

class OpenSettings {

    public static void register() {
        Leanplum.defineAction(LeanplumManager.LPMT_SETTINGS_DEEPLINK_ACTION, Leanplum.ACTION_KIND_ACTION, new ActionArgs(), new ActionCallback() {
            @Override
            public boolean onResponse(final ActionContext context) {
                if (ScrambleApplication.getInstance().getCurrentActivity() instanceof GameActivity) {
                    GameActivity activity = (GameActivity)ScrambleApplication.getInstance().getCurrentActivity();
                    activity.showPopUpMenu();
                }
                return true;
            }
        });
    }

}
