/*
 * Runs the game list's start-up for a returning player, catches the offer activity it starts, and
 * buys from that offer with billing set to paid. gameListOffer holds the shared steps: sign up,
 * mark the tutorial done and the terms signed, fetch the config, wait for the caller's condition,
 * start the game list, and drain started intents until one names the offer class. Each test sets
 * its server config, plus a package for the starter pack, inside a try whose finally resets them.
 */
package com.meldelix.scramble.ui.store;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.gamelist.GameListActivity;
import com.meldelix.scramble.ui.starterpack.StarterPackActivity;
import com.meldelix.standin.BillingTestAccess;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs "marketing popup" and "starter pack": the game list's start-up order shows each when the
 * config says so, and each leads to a purchase through billing (set to paid by the test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpOffersTest {

    /** Signs up (tutorial played, terms accepted), has the app fetch the config, waits until it holds, then starts the game list and returns the offer it starts. */
    private static Intent gameListOffer(final Class<?> offer, Callable<Boolean> configHolds) throws Exception {
        // A random suffix keeps the name unique on a shared server.
        OtherPlayer.signUpHere("o" + UUID.randomUUID().toString().substring(0, 8));
        // a player who has played the tutorial and accepted the terms
        ScrambleServices.getGameCenter().finishFtue();
        ScrambleServices.getUserManager().updateCurrentUserLastSignedEulaDate();
        ScrambleServices.getConfigManager().fetchConfig(ThreadMode.BackgroundThreadCallbackToUI);
        // configHolds is the caller's own check that the fetched config, and for the starter pack
        // the package, has arrived before the game list starts.
        waitFor(configHolds);
        Robolectric.buildActivity(GameListActivity.class).setup();
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each pass drains every queued intent and keeps the last matching one; intents that
            // do not match are consumed and lost.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && offer.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void gameListShowsTheMarketingPopupWhichBuysTickets() throws Exception {
        GameServerStandIn.start();
        StoreTest.putPackages();
        // The wait below checks only that the experiment's variables arrived, not their values.
        GameServerStandIn.setConfig("wswf_ticket_reprice", "{\"enabled\":true,\"small\":1,\"deluxe\":4}");
        try {
            Intent intent = gameListOffer(MarketingPopupActivity.class, () -> ScrambleAppConfig.getEOSExperimentVariables("wswf_ticket_reprice") != null);
            MarketingPopupActivity activity = Robolectric.buildActivity(MarketingPopupActivity.class, intent).setup().get();
            final ListView list = (ListView) activity.findViewById(R.id.store_marketing_product_list);
            // Packages load after the activity starts, so the list is polled.
            waitFor(() -> list.getAdapter().getCount() > 0);
            // The expected balance is taken before the buy: current tickets plus the first row's
            // reward quantity, so 0 plus 3 gives 3 if the first row is the deluxe pack.
            int tickets = ScrambleServices.getTicketManager().getTicketBalance() + ((StorePackageRowData) list.getAdapter().getItem(0)).mStorePackage.getRewardItem().quantity;
            // Paid is reset in finally, so billing answers unpaid again for any later test.
            BillingTestAccess.setPaid(true);
            try {
                // The assertion right after the click expects the tickets to be credited before
                // the click returns.
                list.performItemClick(null, 0, 0);
            } finally {
                BillingTestAccess.setPaid(false);
            }
            assertEquals(tickets, ScrambleServices.getTicketManager().getTicketBalance());
        } finally {
            GameServerStandIn.setConfig("wswf_ticket_reprice", "null");
        }
    }

    @Test
    public void gameListShowsTheStarterPackWhichIsBought() throws Exception {
        GameServerStandIn.start();
        // A random code keeps the package distinct from others on the server, and finally removes
        // it again.
        String code = "scramble.starterpack." + UUID.randomUUID().toString().substring(0, 8);
        // The package's items include energy 20, which is the token gain checked at the end.
        GameServerStandIn.putStorePackage("{\"package_id\":\"" + code + "\",\"code\":\"" + code + "\",\"name\":\"Starter pack\",\"price\":1.99,\"original_price\":9.99,"
                + "\"bonus_percent\":400,\"items\":{\"energy\":20,\"tickets\":5,\"mega_inspire\":2,\"super_freeze\":2},\"tags\":[\"starter_pack\"]}");
        GameServerStandIn.setConfig("escalating_starter_pack_enabled", "true");
        try {
            Intent intent = gameListOffer(StarterPackActivity.class,
                    () -> ScrambleAppConfig.isEscalatingStarterPackEnabled() && ScrambleServices.getStoreCenter().getPackage(code) != null);
            StarterPackActivity activity = Robolectric.buildActivity(StarterPackActivity.class, intent).setup().get();
            // the new user's count from the server has landed
            waitFor(() -> ScrambleServices.getTokenManager().getAvailableTokens() > 0);
            // Read only after the count is above zero, so the expected value includes the server's
            // starting count.
            int tokens = ScrambleServices.getTokenManager().getAvailableTokens();
            BillingTestAccess.setPaid(true);
            try {
                activity.findViewById(R.id.starter_pack_buy_button).performClick();
            } finally {
                BillingTestAccess.setPaid(false);
            }
            // The package's energy of 20 must be added to the tokens held before the buy.
            assertEquals(tokens + 20, ScrambleServices.getTokenManager().getAvailableTokens());
        } finally {
            GameServerStandIn.setConfig("escalating_starter_pack_enabled", "false");
            GameServerStandIn.removeStorePackage(code);
        }
    }
}
