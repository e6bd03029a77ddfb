package com.meldelix.scramble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the manifest's application makes the services and runs their inits, with the
 * game server on this machine unless a setting says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrambleApplicationTest {

    @Test
    public void startJoinsTheServicesToTheServerSetting() {
        assertSame(RuntimeEnvironment.getApplication(), ScrambleApplication.getInstance());
        String port = System.getProperty("scramble.server.port", "8765");
        assertEquals("http://127.0.0.1:" + port, ScrambleServices.getRemoteServiceManager().getServerUrl());
        assertEquals("127.0.0.1", ScrambleApplication.getInstance().getServerHost());
        // ScrambleUtilityCenter.init opened the database and gave the centres their context.
        assertNotNull(ScrambleServices.getDatabaseManager().getDatabase());
        assertSame(ScrambleApplication.getInstance(), ScrambleServices.getGameCenter().getContext());
    }
}
