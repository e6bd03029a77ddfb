/*
 * Loads three packages onto the game server, one token pack and two ticket packs, and drives the
 * full store and the mini token store over them as a signed-up player. The store test buys the
 * token pack twice, unpaid and then paid. It follows the paid credit into the token bar, the
 * server's count and a reopened store, then switches to the tickets tab. The mini store tests
 * check the subtitle and that a ticket need of 2 leaves only packs of at least 2. putPackages is
 * package-private and static so StartUpOffersTest in the same package can call it.
 */
package com.meldelix.scramble.ui.store;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.standin.BillingTestAccess;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs "store" and "mini token store": the server's packages by tab under the bar of what the player holds, a buy
 * goes to billing, which answers unpaid (the balance stays) unless a test sets it to paid; a paid
 * buy's receipt is credited by the server, so the next sync keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Each package is sent as JSON with an id, product code, price and items; the ".ticketpack."
     * part of the ticket codes is what the tickets-tab check matches.
     */
    static void putPackages() {
        GameServerStandIn.putStorePackage("{\"package_id\":\"t5\",\"code\":\"scramble.android.tokenpack.16token\",\"name\":\"16 tokens\",\"price\":0.99,\"items\":{\"energy\":16}}");
        GameServerStandIn.putStorePackage("{\"package_id\":\"k1\",\"code\":\"scramble.ticketpack.deluxe\",\"name\":\"Tickets\",\"price\":1.99,\"items\":{\"tickets\":3}}");
        // the base pack that ticket bonuses are measured against
        GameServerStandIn.putStorePackage("{\"package_id\":\"k0\",\"code\":\"scramble.ticketpack.small\",\"name\":\"Tickets\",\"price\":0.99,\"items\":{\"tickets\":1},\"tags\":[\"ticketpack.small\"]}");
    }

    @Test
    public void storeListsPackagesByTabAndBuysOnlyWhenPaid() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("s" + UUID.randomUUID().toString().substring(0, 8));
        putPackages();
        SWFStoreActivity activity = Robolectric.buildActivity(SWFStoreActivity.class, SWFStoreActivity.getStoreIntent(ScrambleApplication.getInstance(), 0,
                SWFStoreActivity$StoreSource.Lobby, GameManager.GameMode.RegularScramble)).setup().get();
        // The list view is looked up once, and the tab switch below reuses this same view.
        final ListView list = (ListView) activity.findViewById(R.id.store_listcontainer);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // The row is found by product code, since the list's order is not fixed here.
        int row = 0;
        while (!"scramble.android.tokenpack.16token".equals(((StorePackageRowData) list.getAdapter().getItem(row)).mStorePackage.productIdentifier)) {
            row++;
        }

        // the new user's count, as the server has it
        ScrambleServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.CurrentThread, false);
        final int before = ScrambleServices.getTokenManager().getAvailableTokens();
        // Billing answers unpaid by default, so this first click leaves the count unchanged.
        list.performItemClick(null, row, 0);
        assertEquals(before, ScrambleServices.getTokenManager().getAvailableTokens());

        BillingTestAccess.setPaid(true);
        try {
            // The second click on the same row is paid, and 16 is the energy in the
            // tokenpack.16token package.
            list.performItemClick(null, row, 0);
        } finally {
            BillingTestAccess.setPaid(false);
        }
        // With before at 5, the expected count is 21.
        assertEquals(before + 16, ScrambleServices.getTokenManager().getAvailableTokens());
        // the store's bar counts the bought tokens
        assertEquals(activity.getString(R.string.marketing_ticket_coins_text, before + 16),
                ((android.widget.TextView) activity.findViewById(R.id.token_counter)).getText().toString());
        // the server credited the receipt: the count it answers at each sync keeps the bought tokens
        waitFor(() -> {
            // Refreshed inside the wait, because the server's count may include the receipt only
            // later; the wait passes once the refreshed count still holds the 16.
            ScrambleServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.CurrentThread, false);
            return ScrambleServices.getTokenManager().getAvailableTokens() == before + 16;
        });

        // opened again, the store has the packages at once
        SWFStoreActivity again = Robolectric.buildActivity(SWFStoreActivity.class, SWFStoreActivity.getStoreIntent(ScrambleApplication.getInstance(), 0,
                SWFStoreActivity$StoreSource.Lobby, GameManager.GameMode.RegularScramble)).setup().get();
        assertTrue(((ListView) again.findViewById(R.id.store_listcontainer)).getAdapter().getCount() > 0);

        // The tab click swaps the rows in this same list at once; at least the two ticket packs
        // must show, and every row's code must contain ".ticketpack.".
        activity.findViewById(R.id.store_tab_tickets).performClick();
        assertTrue(list.getAdapter().getCount() >= 2);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((StorePackageRowData) list.getAdapter().getItem(i)).mStorePackage.productIdentifier.contains(".ticketpack."));
        }
    }

    @Test
    public void miniStoreShowsTheNeedAndTheTokenPackages() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("m" + UUID.randomUUID().toString().substring(0, 8));
        putPackages();
        MiniTokenStoreActivity activity = Robolectric.buildActivity(MiniTokenStoreActivity.class, MiniTokenStoreActivity.getMiniStoreIntent(ScrambleApplication.getInstance(),
                "Bob", MiniTokenStoreFragment.MiniTokenStoreType.GameCompleteOOT, GameManager.GameMode.RegularScramble)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.token_package_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // The subtitle resource is formatted with the name passed to getMiniStoreIntent, here
        // "Bob".
        assertEquals(activity.getString(R.string.mini_store_default_oot_gamecomplete_subtitle, "Bob"),
                ((android.widget.TextView) activity.findViewById(R.id.txt_store_subtitle)).getText().toString());
    }

    @Test
    public void miniTicketStoreOffersOnlyPacksCoveringTheNeed() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("n" + UUID.randomUUID().toString().substring(0, 8));
        putPackages();
        // as the boost picker opens it when two tickets are missing
        MiniTokenStoreActivity activity = Robolectric.buildActivity(MiniTokenStoreActivity.class, MiniTokenStoreActivity.getMiniStoreIntent(ScrambleApplication.getInstance(),
                "Mega", MiniTokenStoreFragment.MiniTokenStoreType.TournamentEntry, GameManager.GameMode.Tournament).putExtra("amountNeeded", 2)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.token_package_list);
        // At least one row is awaited first, or the loop below would pass on an empty list.
        waitFor(() -> list.getAdapter().getCount() > 0);
        // With a need of 2, every listed reward must be at least 2, so the one-ticket small pack
        // must not appear.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((StorePackageRowData) list.getAdapter().getItem(i)).mStorePackage.getRewardItem().quantity >= 2);
        }
    }
}
