package com.meldelix.scramble;

import com.meldelix.scramble.appmodel.ScrambleUserCenter;
import com.meldelix.scramble.appmodel.economy.TicketManager;
import com.meldelix.scramble.appmodel.economy.TokenManager;
import com.meldelix.scramble.remoteservice.WFRemoteServiceManager;

/**
 * The services the ads manager reaches, by the names it uses. They are the ScrambleServices
 * instances, so the ads and the rest of the app share one of each.
 */
public final class AppServices {

    private AppServices() {
    }

    public static TokenManager getTokenManager() {
        return ScrambleServices.getTokenManager();
    }

    public static TicketManager getEconomyService() {
        return ScrambleServices.getEconomyCenter();
    }

    public static ScrambleUserCenter getUserManager() {
        return ScrambleServices.getUserManager();
    }

    public static WFRemoteServiceManager getIncentivizedCreditVerifier() {
        return ScrambleServices.getRemoteServiceManager();
    }
}
