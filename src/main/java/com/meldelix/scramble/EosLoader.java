package com.meldelix.scramble;

import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.remoteservice.ThreadMode;

/**
 * Loads the experiment assignments (they come with the app config) before the start-up pop-ups
 * that depend on them. Called off the UI thread; it returns once the config request is done.
 */
public class EosLoader {
    private static final EosLoader sInstance = new EosLoader();

    public static EosLoader getInstance() {
        return sInstance;
    }

    /**
     * Fetches the config when it is stale or force is set; a fresh one is kept.
     */
    public void load(boolean force) {
        if (WFAppConfig.shouldFetchConfig(force)) {
            ScrambleServices.getConfigManager().fetchConfig(ThreadMode.CurrentThread);
        }
    }
}
