package com.meldelix.scramble.appmodel.leanplum;

import static org.junit.Assert.assertTrue;

import com.leanplum.Leanplum;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.standin.GameServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Job "Live-ops actions": the app's start registers them with Leanplum, and a "Grant Reward" message
 * grants its package at the game server and reads the token count again.
 */
@RunWith(RobolectricTestRunner.class)
public class LeanplumManagerTest {

    @BeforeClass
    public static void startServer() {
        GameServerStandIn.start();
    }

    @Test
    public void grantRewardMessageGrantsThePackage() throws Exception {
        GameServerStandIn.reset();
        GameServerStandIn.putStorePackage("{\"package_id\":\"tokens5\",\"code\":\"tokens5\",\"name\":\"5 tokens\",\"items\":{\"energy\":5}}");
        OtherPlayer.signUpHere("live");

        assertTrue(Leanplum.triggerAction("Grant Reward", Collections.singletonMap("pkgId", "tokens5")));

        // A new player has 10 tokens at the server; the grant adds the package's 5.
        OtherPlayer.waitFor(() -> ScrambleServices.getTokenManager().getAvailableTokens() == 15);
    }
}
