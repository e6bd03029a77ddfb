/*
 * Walks the sign-in dialog that the game list shows on a new install, with captcha enabled in the
 * server config. It opens help and the two legal links, then fills the email and sign-up dialogs
 * and passes the captcha page they lead to. Finally it feeds that page's result back to the game
 * list and checks the player is registered. dialog waits for a fragment dialog and its view.
 * started drains the application's started-activity queue until an intent matches, so each click
 * can be checked without counting the intents in between.
 */
package com.meldelix.scramble.ui.settings;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.helpshift.support.SupportActivity;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.common.GenericWebViewActivity;
import com.meldelix.scramble.ui.gamelist.GameListActivity;
import com.meldelix.scramble.ui.gamelist.GameListFragment;
import com.meldelix.scramble.ui.login.CaptchaJavaScriptObject;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "help and web pages", from the sign-in popup of a new install's game list: help opens the
 * customer-support screen, terms and privacy open their pages, and the captcha page's pass result
 * reaches the sign-up, which then registers the player.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndWebPagesTest {

    /**
     * Polls because both the dialog and its view must exist before a caller can search its
     * buttons.
     */
    private static View dialog(GameListFragment fragment, int dialogId) throws Exception {
        waitFor(() -> fragment.getDialog(dialogId) != null && fragment.getDialog(dialogId).getView() != null);
        return fragment.getDialog(dialogId).getView();
    }

    /** The next started activity's intent, skipping the others. */
    private static Intent started(String classOrUrl) throws Exception {
        // A one-slot array lets the lambda store its find, since a captured local must be
        // effectively final.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so intents before the match
            // are dropped; the found[0] check stops at the first match and leaves later intents
            // queued.
            for (Intent intent; found[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // A match is either the data string, such as the terms URL, or the component's
                // class name, such as the support screen's.
                if (classOrUrl.equals(intent.getDataString()) || (intent.getComponent() != null && classOrUrl.equals(intent.getComponent().getClassName()))) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void signInPopupOpensHelpTermsPrivacyAndTheCaptchaPassSignsUp() throws Exception {
        GameServerStandIn.start();
        // Set on the server before the fetch below, so the app's config holds the flag before the
        // game list opens.
        GameServerStandIn.setConfig("captcha_enabled", "true");
        try {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.BackgroundThreadCallbackToUI);
            // fetchConfig calls back on the UI thread, so the flag is polled instead of read once.
            waitFor(() -> ScrambleAppConfig.isCaptchaEnabled());
            GameListActivity activity = Robolectric.buildActivity(GameListActivity.class).setup().get();
            GameListFragment fragment = (GameListFragment) activity.findFragmentByClass(GameListFragment.class);
            // Dialog 48's view holds the help, terms, privacy and sign-up buttons used below.
            View signIn = dialog(fragment, 48);

            signIn.findViewById(R.id.trouble1).performClick();
            started(SupportActivity.class.getName());
            signIn.findViewById(R.id.terms_of_service).performClick();
            started(ScrambleApplication.getInstance().getTermsOfServiceUrl());
            signIn.findViewById(R.id.terms_of_service2).performClick();
            started(ScrambleApplication.getInstance().getPrivacyPolicyUrl());

            String name = "c" + UUID.randomUUID().toString().substring(0, 8);
            signIn.findViewById(R.id.btn_g_wf_130).performClick();
            // Dialog 200 takes the email, and its right button leads to dialog 201 for the name
            // and password.
            View email = dialog(fragment, 200);
            ((TextView) email.findViewById(R.id.alert_first_text_field)).setText(name + "@example.com");
            email.findViewById(R.id.alert_right_button).performClick();
            View signUp = dialog(fragment, 201);
            ((TextView) signUp.findViewById(R.id.alert_first_text_field)).setText(name);
            ((TextView) signUp.findViewById(R.id.alert_second_text_field)).setText("secret1");
            signUp.findViewById(R.id.alert_right_button).performClick();

            // The sign-up opens GenericWebViewActivity on a URL starting with the help URL, with
            // /help replaced by /auth/captcha, so ".../help" becomes ".../auth/captcha".
            Intent captcha = started(GenericWebViewActivity.class.getName());
            assertTrue(captcha.getStringExtra("URL").startsWith(ScrambleApplication.getInstance().getHelpUrl().replace("/help", "/auth/captcha")));
            GenericWebViewActivity page = Robolectric.buildActivity(GenericWebViewActivity.class, captcha).setup().get();
            // The page's root fragment view is the WebView, and its shadow returns the JavaScript
            // object registered under INJECTED_NAME.
            WebView web = (WebView) page.getRootFragment().getView();
            ((CaptchaJavaScriptObject) shadowOf(web).getJavascriptInterface(CaptchaJavaScriptObject.INJECTED_NAME)).solvedCaptcha();
            // Calling solvedCaptcha directly does what the page's script would, and the page's
            // result code must then be RESPONSE_SUCCESS.
            assertEquals(CaptchaJavaScriptObject.RESPONSE_SUCCESS, shadowOf(page).getResultCode());

            // Activities built separately do not pass results to each other here, so the result is
            // handed to the game list by hand, with the captcha intent as the request.
            shadowOf(activity).receiveResult(captcha, shadowOf(page).getResultCode(), null);
            // The sign-up runs against the server after the result arrives, so the current user is
            // polled for.
            waitFor(() -> ScrambleServices.getUserManager().hasCurrentUser());
            assertEquals(name, ScrambleServices.getUserManager().getCurrentUserSafe().getName());
        } finally {
            // Reset even if the test fails, since the server config is kept beyond this test.
            GameServerStandIn.setConfig("captcha_enabled", "false");
        }
    }
}
