/*
 * Registers a new user, then checks the defaults: no message box, and one energy per move. It then
 * sets two values in the server's config and fetches it. fetch starts a background fetch and polls
 * until the stored message box string starts with an expected prefix, which shows the new config
 * has arrived. Reading the box marks it viewed, and the finally block puts both values back and
 * fetches again.
 */
package com.meldelix.scramble.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The config the app fetches at start (as MainActivity does) changes what it does: here the
 * server's message box, shown once, and the energy a move costs.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void fetchedConfigShowsTheMessageBoxOnceAndSetsTheMoveCost() throws Exception {
        GameServerStandIn.start();
        String name = "c" + UUID.randomUUID().toString().substring(0, 8);
        UserCenterTest.Result<WFUser> login = new UserCenterTest.Result<WFUser>();
        ScrambleServices.getUserCenter().registerWithEmail(name + "@example.com", name, "secret", login);
        // Result waits for the registration callback; a null result means registration failed.
        assertNotNull(login.await().mResult);

        ScrambleUtilityCenter config = ScrambleServices.getConfigManager();
        assertFalse(config.shouldShowDynamicMessageBox());
        assertEquals(1, ScrambleAppConfig.getEnergyCostPerMove());

        GameServerStandIn.setConfig("energy_cost_per_move", "2");
        GameServerStandIn.setConfig("message_box", "{\"en\":{\"id\":7,\"freq\":1440,\"message\":\"Hello\"}}");
        try {
            // The "{\"en\"" prefix is how fetch tells that the new box was stored; the move cost
            // of 2 comes with the same fetch.
            fetch(config, "{\"en\"");
            assertEquals(2, ScrambleAppConfig.getEnergyCostPerMove());
            assertTrue(config.shouldShowDynamicMessageBox());
            // Reading the box marks it viewed, so the next check is false.
            JsonObject box = config.getDynamicMessageBoxJsonAndSetViewed();
            assertEquals("Hello", box.get("message").getAsString());
            // Within its day ("freq" 1440 minutes) the same box doesn't show again.
            assertFalse(config.shouldShowDynamicMessageBox());
        } finally {
            // The stand-in's config is shared by every test of this run.
            GameServerStandIn.setConfig("energy_cost_per_move", "1");
            GameServerStandIn.setConfig("message_box", "{}");
            // Fetching again with "{}" expected brings the app's stored config back to the
            // defaults as well.
            fetch(config, "{}");
        }
    }

    /**
     * Only the message box is polled, and the other values of the same fetch are taken as stored
     * by then. The prefix must not match the old value, or the wait ends at once; a null box means
     * no config is stored yet.
     */
    private static void fetch(ScrambleUtilityCenter config, final String messageBoxStart) throws Exception {
        config.fetchConfig(ThreadMode.BackgroundThreadCallbackToUI);
        OtherPlayer.waitFor(() -> {
            String box = ScrambleAppConfig.getMessageBox();
            return box != null && box.startsWith(messageBoxStart);
        });
    }
}
