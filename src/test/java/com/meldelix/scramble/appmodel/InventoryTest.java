package com.meldelix.scramble.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallengeRewards;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
