/*
 * Checks GrantRequest against the server GameServerStandIn runs. Each test signs a fresh user up
 * beside a store package "tokens5" worth 5 energy, then grants a package with retry on.
 * grantReward does not return the outcome, so each test polls with OtherPlayer.waitFor until
 * either the shared ScrambleServices token count changes or a Crashlytics log line appears. Only
 * after that wait does it assert the count or the request's mRetryCount.
 */
package com.meldelix.scramble.appmodel.grants;

import static org.junit.Assert.assertEquals;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.WFRemoteServiceManager;
import com.meldelix.standin.GameServerStandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Job "Reward grant": the server grants the package and the token count is read again; a failed
 * precondition is not retried, other failures are.
 */
@RunWith(RobolectricTestRunner.class)
public class GrantRequestTest
{
    @BeforeClass
    public static void startServer() {
        GameServerStandIn.start();
    }

    @Before
    public void signIn() throws Exception {
        // Reset comes first so that the package put next and the user signed up after it are the
        // only server state this test relies on.
        GameServerStandIn.reset();
        GameServerStandIn.putStorePackage("{\"package_id\":\"tokens5\",\"code\":\"tokens5\",\"name\":\"5 tokens\",\"items\":{\"energy\":5}}");
        OtherPlayer.signUpHere("me");
    }

    /**
     * Scans the log Robolectric captured under the Crashlytics tag for a substring. The tests use
     * it to tell which failure path GrantRequest took.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aGrantAddsThePackageAndRefreshesTheTokenCount() throws Exception {
        final int before = ScrambleServices.getTokenManager().getAvailableTokens();
        new GrantRequest().withRetry(true).grantReward("tokens5", "throttle-1");
        // Waits for any change rather than for 15, so a wrong count fails the assert below instead
        // of timing out.
        OtherPlayer.waitFor(() -> ScrambleServices.getTokenManager().getAvailableTokens() != before);
        // The signed-up player holds 10 tokens and the package adds 5, so 10 + 5 = 15.
        assertEquals(15, ScrambleServices.getTokenManager().getAvailableTokens());
    }

    @Test
    public void aFailedPreconditionIsNotRetried() throws Exception {
        GrantRequest request = new GrantRequest().withRetry(true);
        // An id the server has no package for makes the grant fail its precondition.
        request.grantReward("no-such-package", "throttle-2");
        OtherPlayer.waitFor(() -> logged("failed to meet precondition"));
        // Retry is on, yet the count stays 0: this failure ends the request at once.
        assertEquals(0, request.mRetryCount);
    }

    @Test
    public void anUnreachableServerIsRetried() throws Exception {
        // Points the remote service at an address nothing answers, so each try fails in the
        // network, not at the server.
        WFRemoteServiceManager.getInstance().configure("scramble", "secret", "http://127.0.0.1:1");
        final GrantRequest request = new GrantRequest().withRetry(true);
        request.grantReward("tokens5", "throttle-3");
        // three tries, 3 s and 6 s apart, then it gives up
        OtherPlayer.waitFor(() -> logged("reached retry limit"));
        // mRetryCount reads 3 once the limit has been logged.
        assertEquals(3, request.mRetryCount);
    }
}
