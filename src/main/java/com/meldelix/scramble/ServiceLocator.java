package com.meldelix.scramble;

import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.grants.RewardManager;

/**
 * Another name for the app's services, used by a few screens; it hands out the same instances as
 * ScrambleServices.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static ScrambleGameCenter getTimeService() {
        return ScrambleServices.getTimeService();
    }

    public static RewardManager getRewardService() {
        return ScrambleServices.getRewardManager();
    }
}
