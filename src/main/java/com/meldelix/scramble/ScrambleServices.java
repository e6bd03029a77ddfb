/*
 * Holds one static instance of each app service and hands it out through plain static getters.
 * createServices fills the fields; until it has run, every field-backed getter returns null. The
 * tournament, live-ops, tracking and remote-service getters don't use a field here: they forward
 * to those classes' own getInstance, or to the application's ads manager, so createServices never
 * replaces them. The background executor is made only once and outlives any later createServices
 * call.
 */
package com.meldelix.scramble;

import com.meldelix.scramble.appmodel.CrossPlayManager;
import com.meldelix.scramble.appmodel.DawgDicUpdaterManager;
import com.meldelix.scramble.appmodel.ExperimentCenter;
import com.meldelix.scramble.appmodel.HelpManager;
import com.meldelix.scramble.appmodel.MatchOfTheDayManager;
import com.meldelix.scramble.appmodel.PlayingNowManager;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.ScrambleInventoryCenter;
import com.meldelix.scramble.appmodel.ScrambleMessageCenter;
import com.meldelix.scramble.appmodel.ScrambleUserCenter;
import com.meldelix.scramble.appmodel.ScrambleUtilityCenter;
import com.meldelix.scramble.appmodel.SpinnerManager;
import com.meldelix.scramble.appmodel.WFChatCenter;
import com.meldelix.scramble.appmodel.WFLeaderboardCenter;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallengeManager;
import com.meldelix.scramble.appmodel.economy.TicketManager;
import com.meldelix.scramble.appmodel.economy.TokenManager;
import com.meldelix.scramble.appmodel.fastplay.TournamentFastPlayManager;
import com.meldelix.scramble.appmodel.grants.RewardManager;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.appmodel.settings.ScrambleSettingsCenter;
import com.meldelix.scramble.appmodel.store.ScrambleStoreCenter;
import com.meldelix.scramble.appmodel.tournaments.TournamentManager;
import com.meldelix.scramble.appmodel.tournaments.TournamentsLeaderboardManager;
import com.meldelix.scramble.notifications.ScramblePushManager;
import com.meldelix.scramble.remoteservice.WFChatRemoteService;
import com.meldelix.scramble.remoteservice.WFItemDeductionRemoteService;
import com.meldelix.scramble.remoteservice.WFRemoteServiceManager;
import com.meldelix.scramble.remoteservice.WFUserRemoteService;
import com.meldelix.scramble.ui.ads.SWFAdManager;
import com.meldelix.scramble.ui.starterpack.StarterPackManager;
import com.meldelix.scramble.util.SoloModeHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's service locator. Each service has one instance, made by createServices when the
 * application starts. The code reaches a service under several names (getGameCenter, gameStore,
 * getTimeService, ...); every name of a service returns that same instance.
 */
public final class ScrambleServices {

    /**
     * Each field holds the instance from the latest createServices call and is null before the
     * first one; no getter ever creates a missing instance.
     */
    private static ScrambleUtilityCenter sUtilityCenter;
    private static ScrambleUserCenter sUserCenter;
    private static ScrambleGameCenter sGameCenter;
    private static TokenManager sTokenManager;
    private static TicketManager sTicketManager;
    private static ScrambleMessageCenter sMessageCenter;
    private static ScramblePushManager sPushManager;
    private static ScrambleInventoryCenter sInventoryCenter;
    private static WFChatCenter sChatCenter;
    private static DailyChallengeManager sDailyChallengeManager;
    private static RewardManager sRewardManager;
    private static MatchOfTheDayManager sMatchOfTheDayManager;
    private static TournamentFastPlayManager sFastPlayManager;
    private static TournamentsLeaderboardManager sTournamentsLeaderboardManager;
    private static WFLeaderboardCenter sLeaderboardCenter;
    private static StarterPackManager sStarterPackManager;
    private static PlayingNowManager sPlayingNowManager;
    private static ScrambleStoreCenter sStoreCenter;
    private static SpinnerManager sSpinnerManager;
    private static ScrambleSettingsCenter sSettingsCenter;
    private static ExperimentCenter sExperimentCenter;
    private static HelpManager sHelpManager;
    private static SoloModeHelper sSoloModeHelper;
    private static DawgDicUpdaterManager sDictionaryCenter;
    private static CrossPlayManager sCrossPlayManager;
    private static WFDatabaseManager sDatabaseManager;
    /**
     * Unlike the other fields, this one is assigned only when still null, so repeated
     * createServices calls reuse the same executor.
     */
    private static ExecutorService sBackgroundExecutor;

    /**
     * No instances: every member is static.
     */
    private ScrambleServices() {
        // static only
    }

    /**
     * Makes a fresh instance of every service, dropping any earlier ones. The centres are only
     * made here; ScrambleApplication.onCreate runs their inits afterwards.
     */
    static synchronized void createServices() {
        // Each call overwrites all these fields with new objects, so code that kept a reference
        // from an earlier call still holds the old instance, while the getters return the new one.
        sDatabaseManager = new WFDatabaseManager();
        sUtilityCenter = new ScrambleUtilityCenter();
        sUserCenter = new ScrambleUserCenter();
        sGameCenter = new ScrambleGameCenter();
        sTokenManager = new TokenManager();
        sTicketManager = new TicketManager();
        sMessageCenter = new ScrambleMessageCenter();
        sPushManager = new ScramblePushManager();
        sInventoryCenter = new ScrambleInventoryCenter();
        sChatCenter = new WFChatCenter();
        sDailyChallengeManager = new DailyChallengeManager();
        sRewardManager = new RewardManager();
        sMatchOfTheDayManager = new MatchOfTheDayManager();
        sFastPlayManager = new TournamentFastPlayManager();
        sTournamentsLeaderboardManager = new TournamentsLeaderboardManager();
        sLeaderboardCenter = new WFLeaderboardCenter();
        sStarterPackManager = new StarterPackManager();
        sPlayingNowManager = new PlayingNowManager();
        sStoreCenter = new ScrambleStoreCenter();
        sSpinnerManager = new SpinnerManager();
        sSettingsCenter = new ScrambleSettingsCenter();
        sExperimentCenter = new ExperimentCenter();
        sHelpManager = new HelpManager();
        sSoloModeHelper = new SoloModeHelper();
        sDictionaryCenter = new DawgDicUpdaterManager();
        sCrossPlayManager = new CrossPlayManager();
        // Keeps the existing worker and its queued tasks when services are rebuilt, instead of
        // leaving an old executor with no reference to it.
        if (sBackgroundExecutor == null) {
            // One worker, so sync results are applied in the order they arrive.
            sBackgroundExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                // newSingleThreadExecutor asks this factory for a new thread whenever its one
                // worker has to be replaced, e.g. after a task throws, so every worker gets the
                // same name and daemon flag.
                @Override
                public Thread newThread(Runnable runnable) {
                    // The fixed name makes the worker easy to find in thread dumps.
                    Thread thread = new Thread(runnable, "ScrambleBackground");
                    // A daemon worker does not keep the process alive, so tasks still queued when
                    // the process ends may never run.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    // Utility centre: config, message box, boards, credit checks

    public static ScrambleUtilityCenter getUtilityCenter() {
        // getConfigManager and getBoardService below return this same utility centre.
        return sUtilityCenter;
    }

    public static ScrambleUtilityCenter getConfigManager() {
        return sUtilityCenter;
    }

    public static ScrambleUtilityCenter getBoardService() {
        return sUtilityCenter;
    }

    // Game centre: games, moves, the current game, server time, energy observers, FTUE state

    public static ScrambleGameCenter getGameCenter() {
        // All the game-centre names from here to getTutorialManager return this one object,
        // whatever the name suggests (time, clock, energy observers, FTUE).
        return sGameCenter;
    }

    public static ScrambleGameCenter getGameManager() {
        return sGameCenter;
    }

    public static ScrambleGameCenter gameStore() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getGameServices() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getGameSession() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getGameService() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getGameCreator() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getGameSubmitter() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getAppServices() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getAppModelCenter() {
        return sGameCenter;
    }

    /**
     * The clock getters return the game centre, so server time is read from it rather than from a
     * separate time service.
     */
    public static ScrambleGameCenter getTimeService() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getTimeManager() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getClock() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getServerClock() {
        return sGameCenter;
    }

    /**
     * getEnergyCenter returns the game centre, not the token manager; the energy count itself is
     * kept by the token manager below.
     */
    public static ScrambleGameCenter getEnergyCenter() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getGameStateManager() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getFtueCenter() {
        return sGameCenter;
    }

    public static ScrambleGameCenter getTutorialManager() {
        return sGameCenter;
    }

    // Tokens (energy)

    public static TokenManager getTokenManager() {
        // getTokenInventory, getEnergyManager, getMoveTokenManager and energyStore return this
        // same token manager.
        return sTokenManager;
    }

    public static TokenManager getTokenInventory() {
        return sTokenManager;
    }

    public static TokenManager getEnergyManager() {
        return sTokenManager;
    }

    public static TokenManager getMoveTokenManager() {
        return sTokenManager;
    }

    public static TokenManager energyStore() {
        return sTokenManager;
    }

    // Tournament tickets

    public static TicketManager getTicketManager() {
        return sTicketManager;
    }

    public static TicketManager getTicketInventory() {
        return sTicketManager;
    }

    /**
     * getEconomyCenter returns the ticket manager, not the token manager.
     */
    public static TicketManager getEconomyCenter() {
        return sTicketManager;
    }

    // Messages

    public static ScrambleMessageCenter getMessageCenter() {
        return sMessageCenter;
    }

    // Push and local notifications

    public static ScramblePushManager getPushManager() {
        return sPushManager;
    }

    public static ScramblePushManager getNotificationService() {
        return sPushManager;
    }

    /**
     * getTokenNotificationSender returns the push manager, so token notifications go out through
     * it.
     */
    public static ScramblePushManager getTokenNotificationSender() {
        return sPushManager;
    }

    // User centre: the current user, other users, preferences, sign-in

    public static ScrambleUserCenter getUserCenter() {
        // The many user-centre names through getInstance all return this one object.
        return sUserCenter;
    }

    public static ScrambleUserCenter getUserManager() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getUserService() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getUserServices() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getUserSession() {
        return sUserCenter;
    }

    public static ScrambleUserCenter userStore() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getAppModel() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getUserState() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getSessionManager() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getDataModel() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getDataServices() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getPreferencesProvider() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getPreferenceServices() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getPreferencesCenter() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getPreferencesManager() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getProfileManager() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getSocialService() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getAccountCenter() {
        return sUserCenter;
    }

    public static ScrambleUserCenter getZLiveManager() {
        return sUserCenter;
    }

    /**
     * Despite the name, this returns the user centre, not a ScrambleServices object.
     */
    public static ScrambleUserCenter getInstance() {
        return sUserCenter;
    }

    // Inventory centre: boosts and other items

    public static ScrambleInventoryCenter getInventoryCenter() {
        return sInventoryCenter;
    }

    public static ScrambleInventoryCenter getInventoryManager() {
        return sInventoryCenter;
    }

    public static ScrambleInventoryCenter getBoostInventory() {
        // getBoostInventory returns the same inventory centre as the two getters above.
        return sInventoryCenter;
    }

    // Chat centre

    public static WFChatCenter getChatManager() {
        return sChatCenter;
    }

    public static WFChatCenter getChatService() {
        return sChatCenter;
    }

    // Daily challenges

    public static DailyChallengeManager getDailyChallengeManager() {
        return sDailyChallengeManager;
    }

    public static DailyChallengeManager getDailyChallengeCenter() {
        return sDailyChallengeManager;
    }

    public static DailyChallengeManager getDailyChallengeService() {
        return sDailyChallengeManager;
    }

    public static DailyChallengeManager getChallengeManager() {
        return sDailyChallengeManager;
    }

    // Reward grants

    public static RewardManager getRewardManager() {
        // This is the grant manager; getRewardCenter below returns the store centre instead.
        return sRewardManager;
    }

    // Match (and rematch) of the day

    public static MatchOfTheDayManager getMatchOfTheDayManager() {
        return sMatchOfTheDayManager;
    }

    /**
     * Match and rematch of the day share the one manager.
     */
    public static MatchOfTheDayManager getRematchOfTheDayManager() {
        return sMatchOfTheDayManager;
    }

    public static MatchOfTheDayManager getMotdCenter() {
        return sMatchOfTheDayManager;
    }

    public static MatchOfTheDayManager motdStore() {
        return sMatchOfTheDayManager;
    }

    // Lightning rounds

    public static TournamentFastPlayManager getFastPlayManager() {
        return sFastPlayManager;
    }

    public static TournamentFastPlayManager getTournamentFastPlayManager() {
        return sFastPlayManager;
    }

    // Tournaments, and the player levels they give

    public static TournamentManager getTournamentManager() {
        // Reads TournamentManager's own getInstance on each call; createServices neither makes nor
        // replaces it.
        return TournamentManager.getInstance();
    }

    public static TournamentManager getTournamentCenter() {
        return TournamentManager.getInstance();
    }

    public static TournamentManager getTournamentsManager() {
        return TournamentManager.getInstance();
    }

    /**
     * getLevelManager returns the tournament manager, since player levels come from tournaments.
     */
    public static TournamentManager getLevelManager() {
        return TournamentManager.getInstance();
    }

    // Tournament leaderboards

    public static TournamentsLeaderboardManager getTournamentsLeaderboardManager() {
        // The tournament leaderboards use this field, while the general leaderboards use the
        // leaderboard centre below.
        return sTournamentsLeaderboardManager;
    }

    // Leaderboards

    public static WFLeaderboardCenter getLeaderboardManager() {
        return sLeaderboardCenter;
    }

    public static WFLeaderboardCenter getLeaderboardService() {
        return sLeaderboardCenter;
    }

    // Starter pack offers

    public static StarterPackManager getStarterPackManager() {
        return sStarterPackManager;
    }

    // Playing now

    public static PlayingNowManager getPlayingNowManager() {
        return sPlayingNowManager;
    }

    // Store: packages, purchases, level rewards

    public static ScrambleStoreCenter getStoreManager() {
        return sStoreCenter;
    }

    public static ScrambleStoreCenter getStoreService() {
        return sStoreCenter;
    }

    public static ScrambleStoreCenter getStoreCenter() {
        return sStoreCenter;
    }

    public static ScrambleStoreCenter getPaymentManager() {
        return sStoreCenter;
    }

    /**
     * Returns the store centre, not the RewardManager from getRewardManager.
     */
    public static ScrambleStoreCenter getRewardCenter() {
        return sStoreCenter;
    }

    // Tournament spinner

    public static SpinnerManager getSpinManager() {
        return sSpinnerManager;
    }

    public static SpinnerManager getSpinnerManager() {
        return sSpinnerManager;
    }

    // Local settings

    public static ScrambleSettingsCenter getSettingsCenter() {
        return sSettingsCenter;
    }

    public static ScrambleSettingsCenter getSettingsManager() {
        return sSettingsCenter;
    }

    // Experiments from the server config

    public static ExperimentCenter getExperimentCenter() {
        return sExperimentCenter;
    }

    // Help pages

    public static HelpManager getHelpManager() {
        return sHelpManager;
    }

    // Solo games against the coach: texts and dialogs

    public static SoloModeHelper getSoloModeManager() {
        return sSoloModeHelper;
    }

    public static SoloModeHelper getGameStringHelper() {
        // getGameStringHelper and getUiServices return the same solo-mode helper.
        return sSoloModeHelper;
    }

    public static SoloModeHelper getUiServices() {
        return sSoloModeHelper;
    }

    // Dictionary

    public static DawgDicUpdaterManager getDictionaryCenter() {
        // The dictionary centre's init runs in ScrambleApplication.onCreate, right after the
        // utility centre's init.
        return sDictionaryCenter;
    }

    // Cross promotion

    public static CrossPlayManager getCrossPlayManager() {
        // getCrossPromoService and getAppsCenter return this same object.
        return sCrossPlayManager;
    }

    public static CrossPlayManager getCrossPromoService() {
        return sCrossPlayManager;
    }

    public static CrossPlayManager getAppsCenter() {
        return sCrossPlayManager;
    }

    // Ads: the application's ads manager

    public static SWFAdManager getAdsCenter() {
        // Forwards to ScrambleApplication.getAdsManager, which reads the application's own field;
        // that getter throws NullPointerException before the application's onCreate has set
        // sInstance, and returns null until the end of onCreate, where the manager is made.
        return ScrambleApplication.getAdsManager();
    }

    // Live-ops tracking

    public static LeanplumManager getLoginTracker() {
        // Returns the LeanplumManager singleton, which ScrambleApplication.onCreate inits after
        // the user centre.
        return LeanplumManager.getInstance();
    }

    // Analytics tracking queue

    public static AnalyticsTracker getTrackingManager() {
        // Returns the AnalyticsTracker singleton, the same object the application asks for the
        // session and anonymous user ids.
        return AnalyticsTracker.getInstance();
    }

    // Remote services

    public static WFRemoteServiceManager getRemoteServiceManager() {
        // The remote-service getters return each class's own singleton;
        // ScrambleApplication.onCreate points the remote services at the server through the
        // utility centre's init.
        return WFRemoteServiceManager.getInstance();
    }

    public static WFRemoteServiceManager getRemoteService() {
        return WFRemoteServiceManager.getInstance();
    }

    public static WFRemoteServiceManager getImageUrlResolver() {
        // Image URLs are resolved by the remote service manager itself.
        return WFRemoteServiceManager.getInstance();
    }

    public static WFUserRemoteService getUserRemoteService() {
        return WFUserRemoteService.getInstance();
    }

    public static WFChatRemoteService getChatRemoteService() {
        return WFChatRemoteService.getInstance();
    }

    public static WFItemDeductionRemoteService getItemDeductionService() {
        return WFItemDeductionRemoteService.getInstance();
    }

    // Local storage

    public static WFDatabaseManager getDatabaseManager() {
        // Made first in createServices, so it exists before any centre is constructed.
        return sDatabaseManager;
    }

    // Background work that must not hold up the caller's thread

    public static ExecutorService getBackgroundExecutor() {
        // Tasks submitted here run one at a time, in the order they were submitted, on the daemon
        // worker; the caller should not block on them from the main thread. Returns null before
        // createServices.
        return sBackgroundExecutor;
    }
}
