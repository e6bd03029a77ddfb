/*
 * Checks that a request that fails reaches the app's callback with the mapped error code and the
 * localized text, using the utility centre's send-key request as the probe. Each test first puts
 * the shared WFRemoteServiceManager into a state where the request must fail. It then calls
 * fetchSendkey, which waits until onError has stored a code, and compares code and message with
 * the app's string resources. Any success answer fails the test at once.
 */
package com.meldelix.scramble.remoteservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.standin.GameServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "Errors": a request the server refuses, and one that reaches no server, come back to the
 * app's callback as WFDefaultRemoteServiceCallback maps them (here through the utility centre's
 * send-key request).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteErrorsTest
{
    /**
     * Set only by onError. It stays null until then, which is the condition fetchSendkey polls;
     * JUnit builds a new instance per test, so each test starts from null.
     */
    private WFAppModelErrorCode mCode;
    private String mMessage;

    /**
     * Runs once before any test in the class, so the refused-request case has a server that
     * answers.
     */
    @BeforeClass
    public static void startServer() {
        GameServerStandIn.start();
    }

    private void fetchSendkey() throws Exception {
        // The three null arguments and the message text go in as they are. Only the error path
        // matters here, so onComplete throws.
        ScrambleServices.getUtilityCenter().fetchSendkey(null, null, null, "message", new WFCallback<String>() {
            @Override
            public void onComplete(String result) {
                throw new AssertionError("answered " + result);
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
                mCode = errorCode;
                mMessage = errorMessage;
            }
        });
        // waitFor idles the main looper between checks, so callbacks posted to the main thread can
        // run, and it gives up after 20 seconds.
        OtherPlayer.waitFor(() -> mCode != null);
    }

    @Test
    public void aRefusedRequestGetsTheMappedCodeAndText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the session cleared, the request is refused, and the test expects that refusal to
        // map to UnauthorizedAccess and its resource text.
        WFRemoteServiceManager.getInstance().clearSession(app);
        fetchSendkey();
        assertEquals(WFAppModelErrorCode.UnauthorizedAccess, mCode);
        assertEquals(app.getString(R.string.scrambleUnauthorizedAccessErrorText), mMessage);
    }

    @Test
    public void anUnreachableServerIsNoConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 1 on the loopback address, where the test expects nothing to answer. The request
        // therefore gets no reply and must map to NoConnection, whose text is the site-dead string
        // formatted with the app's server name.
        WFRemoteServiceManager.getInstance().configure("scramble", "secret", "http://127.0.0.1:1");
        fetchSendkey();
        assertEquals(WFAppModelErrorCode.NoConnection, mCode);
        assertEquals(String.format(app.getString(R.string.scrambleSiteDeadText), ScrambleApplication.getInstance().getServerName()), mMessage);
    }
}
