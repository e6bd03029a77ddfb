// Stand-in for the customer-support SDK's core (com.helpshift): it holds the SDK's analytics.
package com.helpshift;

import com.helpshift.analytics.AnalyticsManager;

public class Core {
    private static final Core sInstance = new Core();
    private final AnalyticsManager mAnalyticsManager = new AnalyticsManager();

    public static Core getInstance() {
        return sInstance;
    }

    public AnalyticsManager getAnalyticsManager() {
        return mAnalyticsManager;
    }
}
