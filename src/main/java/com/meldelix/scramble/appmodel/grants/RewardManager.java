package com.meldelix.scramble.appmodel.grants;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleInventoryCenter;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallengeRewards;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;

/**
 * Pays out rewards (daily challenge, match of the day): the server grants the reward's package,
 * once per throttle id; tickets and boosts show at once, tokens when the server's count comes back
 * after the grant.
 */
public class RewardManager {

    public void grantReward(DailyChallengeRewards.DailyChallengeReward reward, String throttleId) {
        if (reward == null) {
            return;
        }
        if (reward.getPackageId() != null) {
            new GrantRequest().withRetry(true).grantReward(reward.getPackageId(), throttleId);
        }
        String type = reward.getType();
        if (reward.isTicketReward()) {
            ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.Reward, reward.getQuantity());
        } else if (ScrambleInventoryCenter.INVENTORY_ITEM_KEY_MEGA_INSPIRE.equalsIgnoreCase(type)) {
            ScrambleServices.getInventoryCenter().grantMegaInspire(reward.getQuantity());
        } else if (ScrambleInventoryCenter.INVENTORY_ITEM_KEY_SUPER_FREEZE.equalsIgnoreCase(type)) {
            ScrambleServices.getInventoryCenter().grantMegaFreeze(reward.getQuantity());
        }
    }
}
