package com.meldelix.scramble;

import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.grants.RewardManager;

/**
 * Another name for the app's services, used by a few screens; it hands out the same instances as
 * ScrambleServices.
 */
public final class ServiceLocator {

    private static final ServiceLocator sInstance = new ServiceLocator();
    private final ImageLoader mImageLoader = new ImageLoader();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return sInstance;
    }

    /**
     * The support screens' image loader (one per app).
     */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public static ScrambleGameCenter getTimeService() {
        return ScrambleServices.getTimeService();
    }

    public static RewardManager getRewardService() {
        return ScrambleServices.getRewardManager();
    }
}
