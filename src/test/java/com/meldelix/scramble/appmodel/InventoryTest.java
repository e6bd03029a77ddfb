package com.meldelix.scramble.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallengeRewards;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.appmodel.economy.TokenManager;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.standin.GameServerStandIn;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The counts the app shows for tokens, tickets and boosts follow what the server grants and what
 * the player uses.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    @Test
    public void countsFollowGrantsAndUses() throws Exception {
        GameServerStandIn.start();
        String name = "i" + UUID.randomUUID().toString().substring(0, 8);
        UserCenterTest.Result<WFUser> login = new UserCenterTest.Result<WFUser>();
        ScrambleServices.getUserCenter().registerWithEmail(name + "@example.com", name, "secret", login);
        assertNotNull(login.await().mResult);

        // Tokens: the server's count for the new player.
        UserCenterTest.Result<Integer> tokens = new UserCenterTest.Result<Integer>();
        ScrambleServices.getTokenManager().refreshTokenCountFromServer(tokens, ThreadMode.BackgroundThreadCallbackToUI, true);
        int serverTokens = tokens.await().mResult;
        assertTrue(serverTokens > 0);
        assertEquals(serverTokens, ScrambleServices.getTokenManager().getAvailableTokens());

        // Tickets won show at once and never go below zero.
        ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.W2E, 3);
        assertEquals(3, ScrambleServices.getTicketManager().getTicketBalance());
        ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.TournamentWin, -5);
        assertEquals(0, ScrambleServices.getTicketManager().getTicketBalance());

        // Boosts: a reward of two mega freezes, then one used in a game; the server takes it too.
        GameServerStandIn.putStorePackage("{\"package_id\":\"" + name + "\",\"code\":\"" + name + "\",\"name\":\"freeze\",\"price\":0,\"items\":{\"super_freeze\":2}}");
        ScrambleServices.getRewardManager().grantReward(new DailyChallengeRewards.DailyChallengeReward("super_freeze", 2, name), "test-" + name);
        final ScrambleInventoryCenter inventory = ScrambleServices.getInventoryCenter();
        assertEquals(2, inventory.getMegaFreezeAmount());
        OtherPlayer.waitFor(() -> ScrambleGameCenterTest.serverCount("super_freeze") == 2);
        inventory.useMegaFreeze(1, 42L);
        assertEquals(1, inventory.getMegaFreezeAmount());
        // The use starts a sync, which takes the unit off the server's count too.
        OtherPlayer.waitFor(() -> ScrambleGameCenterTest.serverCount("super_freeze") == 1);
        assertEquals(1, inventory.getMegaFreezeAmount());
    }

    @Test
    public void aTokenRefreshAndATakenDeductionNeverWaitOnEachOther() throws Exception {
        GameServerStandIn.start();
        // with regeneration, a changed count sets the refill alarm, which reads the usable count
        GameServerStandIn.setConfig("energy_regeneration_seconds", "60");
        try {
            OtherPlayer.signUpHere("k" + UUID.randomUUID().toString().substring(0, 8));
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
            final TokenManager tokens = ScrambleServices.getTokenManager();
            final ScrambleInventoryCenter inventory = ScrambleServices.getInventoryCenter();
            tokens.refreshTokenCountFromServer(null, ThreadMode.CurrentThread, false);
            // one above the server's count, so that the refresh changes it
            tokens.addStoredTokens(1);
            final Thread refresh = new Thread(() -> tokens.refreshTokenCountFromServer(null, ThreadMode.CurrentThread, false));
            // the server's answer to a token deduction comes while the refresh waits for the inventory centre
            final Thread deduction = new Thread(() -> {
                synchronized (inventory) {
                    refresh.start();
                    ThreadMXBean threads = ManagementFactory.getThreadMXBean();
                    for (ThreadInfo info; refresh.isAlive() && ((info = threads.getThreadInfo(refresh.getId())) == null || info.getLockInfo() == null
                            || info.getLockInfo().getIdentityHashCode() != System.identityHashCode(inventory)); ) {
                        Thread.yield();
                    }
                    new ScrambleInventoryCenter$InventoryCenterItemDeductionRemoteServiceCallback(inventory, RuntimeEnvironment.getApplication(),
                            ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOKEN, 1L).onPostExecute(0, 0, 0, false, false, null);
                }
            });
            deduction.start();
            OtherPlayer.waitFor(() -> !deduction.isAlive() && !refresh.isAlive());
        } finally {
            GameServerStandIn.setConfig("energy_regeneration_seconds", "0");
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }
}
