/*
 * Wraps the Leanplum SDK for the app: a singleton sets up the SDK at startup, then turns game and
 * store actions into named events with small parameter maps. Most track methods send their event
 * at once through Leanplum.track. Exit events are instead queued as LeanplumEvent entries and are
 * sent only when processNavigationEvents is called with the matching NavigateTo destination.
 * initInstance must run before the queue is used, since init is what creates it.
 */
package com.meldelix.scramble.appmodel.leanplum;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.leanplum.Leanplum;
import com.leanplum.LeanplumActivityHelper;
import com.leanplum.LeanplumDeviceIdMode;
import com.leanplum.LeanplumPushNotificationCustomizer;
import com.leanplum.LeanplumPushService;
import com.leanplum.callbacks.VariablesChangedCallback;
import com.leanplum.messagetemplates.MessageTemplates;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallengeRewards;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.game.Boost;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LeanplumManager {

    /**
     * Creates a bare instance on first use without calling init, so the SDK setup and the
     * navigation queue exist only if initInstance has run.
     */
    public static synchronized LeanplumManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeanplumManager();
        }
        return sInstance;
    }

    /**
     * Replaces any existing instance with a new one and runs init on it, so a second call starts a
     * fresh, empty navigation queue and repeats the whole SDK setup.
     */
    public static synchronized void initInstance(Application application) {
        sInstance = new LeanplumManager();
        sInstance.init(application);
    }

    private LeanplumManager() {
        // singleton
    }

    /**
     * The context, lifecycle callbacks, device id mode, app id, push settings, message templates
     * and the three custom actions are all put in place before Leanplum.start, which comes last
     * and opens the session with the appId attribute.
     */
    public void init(Application application) {
        Leanplum.setApplicationContext(application);

        // The navigation queue is created only here, so init must run before any exit event is
        // queued or processed.
        mNavigationEvents = new LinkedList<>();

        LeanplumActivityHelper.enableLifecycleCallbacks(application);
        Leanplum.setDeviceIdMode(LeanplumDeviceIdMode.ADVERTISING_ID);

        // The numeric user id becomes a string, used both in the app id and as the appId start
        // attribute.
        String userId = String.valueOf(ScrambleApplication.getInstance().getCurrentUserId());
        // The first argument joins the server host and the user id with a colon, so host h with
        // user 42 gives h:42. The app secret is the second argument.
        Leanplum.setAppIdForProductionMode(String.format("%s:%s", ScrambleApplication.getInstance().getServerHost(), userId),
                ScrambleApplication.getInstance().getAppSecret());

        String pushToken = ScrambleApplication.getInstance().getPushToken();
        // With no stored push token, Leanplum is given a sender id to register with on its own;
        // otherwise the existing token is handed over as the registration id.
        if (TextUtils.isEmpty(pushToken)) {
            LeanplumPushService.setGcmSenderId(
                    "YOUR_GCM_SENDER_ID");
        } else {
            LeanplumPushService.setGcmRegistrationId(pushToken);
        }
        // Every Leanplum push notification built through this customizer gets the app's small
        // status-bar icon.
        LeanplumPushService.setCustomizer(new LeanplumPushNotificationCustomizer() {
            @Override
            public void customize(NotificationCompat.Builder builder, Bundle notificationPayload) {
                // Small icon for Leanplum push notifications
                builder.setSmallIcon(R.drawable.ic_stat_scrabble_logo_small);
            }
        });

        MessageTemplates.register(application);

        // Custom actions
        GrantPackage.register();
        OpenSettings.register();
        PurchasePackage.register();

        // Starts the session last, with a one-entry attribute map of appId to the user id string.
        Leanplum.start(application, buildAttributes(USER_ATTR_APP_ID, userId));
    }

    /**
     * The callback is run directly when Leanplum reports changed variables, so it must not be
     * null.
     */
    public void forceContentUpdate(final Runnable callback) {
        Leanplum.forceContentUpdate(new VariablesChangedCallback() {
            @Override
            public void variablesChanged() {
                callback.run();
            }
        });
    }

    /**
     * Sets the Leanplum user id first, then stores the name under user_name as an attribute of
     * that same user.
     */
    public void setUser(String userId, String userName) {
        Leanplum.setUserId(userId);

        // Set Leanplum username attribute
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(USER_ATTR_USER_NAME, userName);
        Leanplum.setUserAttributes(userId, attributes);
    }

    public void trackLogin(String loginType) {
        Leanplum.track(LOGIN, buildAttributes(LOGIN_TYPE, loginType));
    }

    public void trackFTUESplash() {
        Leanplum.track(FTUE_SPLASH);
    }

    public void trackFTUEComplete(boolean complete) {
        // The status value reuses the ftue_complete string for a finished flow and is skip
        // otherwise, both under ftue_status.
        Leanplum.track(FTUE_COMPLETE, buildAttributes(FTUE_STATUS, complete ? FTUE_COMPLETE : FTUE_SKIP));
    }

    public void trackDCPlayed(boolean result) {
        // dc_result is pass for true and fail for false.
        Leanplum.track(DC_ROUND, buildAttributes(DC_RESULT, result == true ? DC_PASS : DC_FAIL));
    }

    public void trackDCCompleted(int strreak) {
        Leanplum.track(DC_COMPLETE, buildAttributes(DC_STREAK, strreak));
    }

    /**
     * Not sent now: the event is queued with result success or fail and the token count, and goes
     * out on the next processNavigationEvents(GAME_LIST).
     */
    public void trackDailyChallengeExitToGameList(boolean result, int numTokens) {
        Map<String, Object> params = new HashMap<>();
        params.put(RESULT, result == true ? DC_SUCCESS : DC_FAIL);
        params.put(SOLO_MODE_TOKENS, numTokens);
        addNavigationEvent(DAILY_CHALLENGE_EXIT, params, NavigateTo.GAME_LIST);
    }

    /**
     * Sends the reward's quantity and type as dc_prize_value and dc_prize_type under the
     * streak_complete event.
     */
    public void trackDCReward(DailyChallengeRewards.DailyChallengeReward reward) {
        Map params = new HashMap<String, Object>();
        params.put(DC_PRIZE_VALUE, reward.getQuantity());
        params.put(DC_PRIZE_TYPE, reward.getType());
        Leanplum.track(DC_STREAK_COMPLETE, params);
    }

    public void trackGameCreateSolo() {
        // Solo games are reported with solo as both type and source, and bot as the opponent.
        trackGameCreate(CREATE_GAME_TYPE_SOLO, CREATE_GAME_TYPE_SOLO, CREATE_GAME_OPPONENT_BOT);
    }

    public void trackGameCreate(String type, String source, String opponent) {
        Map params = new HashMap<String, Object>();
        params.put(CREATE_TYPE, type);
        params.put(CREATE_SOURCE, source);
        params.put(CREATE_OPPONENT, opponent);
        Leanplum.track(GAME_CREATE, params);
    }

    /**
     * All four values are sent as strings, the round number included.
     */
    public void trackCompleteRound(String round, String opponentId, String matchId, String roundType) {
        Map params = new HashMap<String, Object>();
        params.put(ROUND_NUMBER, round);
        params.put(OPPONENT_ID, opponentId);
        params.put(MATCH_ID, matchId);
        params.put(ROUND_TYPE, roundType);
        Leanplum.track(COMPLETE_ROUND, params);
    }

    /**
     * Each boost adds a key from its type's leanplumName with its starting uses. Two boosts of the
     * same type share a key, so the later one's count replaces the earlier one.
     */
    public void trackPowerupSelected(List<Boost> selectedBoosts) {
        Map params = new HashMap<String, Object>();
        for(Boost b : selectedBoosts) {
            params.put(b.mBoostType.leanplumName(), b.getStartingAmountOfUses());
        }
        Leanplum.track(POWERUP_SELECTED, params);
    }

    /**
     * The event name and the date key are the same string, leaderboard, since LEADERBOARD and
     * VIEW_LEADERBOARD hold equal values.
     */
    public void trackLeaderboardView(String date, String tableName, int friendRank) {
        Map params = new HashMap<String, Object>();
        params.put(LEADERBOARD, date);
        params.put(LEADERBOARD_TYPE, tableName);
        params.put(LEADERBOARD_RANK, friendRank);
        Leanplum.track(VIEW_LEADERBOARD, params);
    }

    public void trackInviteFriend(String source) {
        Map params = new HashMap<String, Object>();
        params.put(INVITE_FRIEND, source);
        Leanplum.track(INVITE, params);
    }

    public void trackChatSent(String id, String name, String matchId) {
        Map params = new HashMap<String, Object>();
        params.put(CHAT_OPPONENT_ID, id);
        params.put(OPPONENT_NAME, name);
        params.put(CHAT_MATCH_ID, matchId);
        Leanplum.track(CHAT_SENT, params);
    }

    public void trackDailySpinner(String reward, int quantity) {
        Map params = new HashMap<String, Object>();
        params.put(DAILY_SPIN_REWARD, reward);
        params.put(DAILY_SPIN_QUANTITY, quantity);
        Leanplum.track(DAILY_SPINNER, params);
    }

    public void trackEnterTournament(String tournamentName) {
        Map params = new HashMap<String, Object>();
        params.put(TOURNAMENT_TABLE_NAME, tournamentName);
        Leanplum.track(TOURNAMENT_ENTER, params);
    }

    /**
     * The outcome is win for true and lose for false, and is sent with the table name.
     */
    public void trackTournamentRound(String tournamentName, boolean isWin) {
        Map params = new HashMap<String, Object>();
        String outcome = isWin ? TOURNAMENT_ROUND_WIN : TOURNAMENT_ROUND_LOSE;
        params.put(TOURNAMENT_TABLE_NAME, tournamentName);
        params.put(TOURNAMENT_ROUND_RESULT, outcome);
        Leanplum.track(TOURNAMENT_ROUND, params);
    }

    public void trackTournamentWon(String tournamentName) {
        Map params = new HashMap<String, Object>();
        params.put(TOURNAMENT_TABLE_NAME, tournamentName);
        Leanplum.track(TOURNAMENT_WON, params);
    }

    /**
     * Queued, not sent: the table name and the ticket count, under the key tickets, go out when
     * processNavigationEvents(TOURNAMENT_LOBBY) runs.
     */
    public void trackTournamentExitToLobby(String tournamentName, int tickets) {
        Map<String, Object> params = new HashMap<>();
        params.put(TOURNAMENT_TABLE_NAME, tournamentName);
        params.put(SPINNER_REWARD_TICKETS, tickets);
        addNavigationEvent(TOURNAMENT_EXIT, params, NavigateTo.TOURNAMENT_LOBBY);
    }

    /**
     * The result string itself is the event name, so GAME_RESULT_WON gives a game_won event
     * carrying the opponent id, the opponent name and the match id.
     */
    public void trackGameResult(String result, String opponentId, String opponentName, String gameId) {
        Map<String, Object> params = new HashMap<>();
        params.put(OPPONENT_ID, opponentId);
        params.put(OPPONENT_NAME, opponentName);
        params.put(MATCH_ID, gameId);
        Leanplum.track(result, params);
    }

    /**
     * The price is turned into a string before sending. The source goes under store and the
     * package name under pkgname.
     */
    public void trackPurchase(StorePackage pkg, String source) {
        Map params = new HashMap<String, Object>();
        params.put(PURCHASE_STORE, source);
        params.put(PURCHASE_PRICE, String.valueOf(pkg.getPrice()));
        params.put(PURCHASE_PACKAGE, pkg.getPackageName());
        Leanplum.track(PURCHASE_EVENT, params);
    }

    /**
     * Queues exit_store with no parameters, to be sent on the next
     * processNavigationEvents(GAME_LIST).
     */
    public void trackStoreExitToGameList() {
        addNavigationEvent(STORE_EXIT, NavigateTo.GAME_LIST);
    }

    /**
     * Returns a new mutable map holding just the one attribute-value pair.
     */
    private Map<String, Object> buildAttributes(String attribute, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(attribute, value);
        return map;
    }

    public void trackAuthComplete() {
        Leanplum.track(AUTH_COMPLETE);
    }

    /**
     * Only round indexes 0 to 2 produce an event; for any other index nothing is queued. Index 1,
     * for example, queues exit_pvp with round round_2 and the token count for GAME_LIST.
     */
    public void trackPvpExitGameSummaryToGameList(int currentRoundIndex, int numTokens) {
        Map<String, Object> params = new HashMap<>();
        String roundString = getRoundString(currentRoundIndex);
        if(roundString != null) {
            params.put(ROUND, roundString);
            params.put(SOLO_MODE_TOKENS, numTokens);
            addNavigationEvent(PVP_EXIT, params, NavigateTo.GAME_LIST);
        }
    }

    /**
     * Maps the zero-based index to round_1, round_2 or round_3, and returns null for any other
     * value, including negatives.
     */
    private String getRoundString(int currentRoundIndex) {
        String roundString = null;
        switch (currentRoundIndex) {
            case 0:
                roundString = ROUND_1;
                break;
            case 1:
                roundString = ROUND_2;
                break;
            case 2:
                roundString = ROUND_3;
                break;
        }
        return roundString;
    }

    /**
     * The token count is put in first, but the map is dropped with no event when the round index
     * is outside 0 to 2.
     */
    public void trackSoloModeExitToGameList(int currentRoundIndex, int numTokens) {
        Map<String, Object> params = new HashMap<>();
        params.put(SOLO_MODE_TOKENS, numTokens);
        String roundString = getRoundString(currentRoundIndex);
        if(roundString != null) {
            params.put(ROUND, roundString);
            addNavigationEvent(SOLO_EXIT, params, NavigateTo.GAME_LIST);
        }
    }

    private void addNavigationEvent(String name, NavigateTo navigateTo) {
        addNavigationEvent(name, null, navigateTo);
    }

    /**
     * Appends to the end of the queue, so events keep the order they were added in; nothing here
     * removes duplicates.
     */
    private void addNavigationEvent(String name, Map<String, Object> parameters, NavigateTo navigateTo) {
        mNavigationEvents.add(new LeanplumEvent(name, parameters, navigateTo));
    }

    /**
     * Walks the queue in insertion order, sends each event queued for this destination and removes
     * it through the iterator, which avoids a ConcurrentModificationException. Events for other
     * destinations stay queued. With exit_pvp for GAME_LIST and exit_tournament for
     * TOURNAMENT_LOBBY queued, calling this with GAME_LIST sends only exit_pvp.
     */
    public void processNavigationEvents(NavigateTo navigateTo) {
        Iterator<LeanplumEvent> iterator = mNavigationEvents.iterator();
        while (iterator.hasNext()) {
            LeanplumEvent event = iterator.next();
            if (event.navigateTo == navigateTo) {
                Leanplum.track(event.name, event.parameters);
                iterator.remove();
            }
        }
    }

    private static LeanplumManager sInstance;
    /**
     * A first-in, first-out list of events waiting for a destination; created in init and drained
     * only by processNavigationEvents.
     */
    private LinkedList<LeanplumEvent> mNavigationEvents;

    /**
     * Action names shared with GrantPackage, PurchasePackage and OpenSettings, which define their
     * Leanplum actions under these names.
     */
    static final String LPMT_GRANT_REWARD_ACTION = "Grant Reward";
    static final String LPMT_IAP_PURCHASE_ACTION = "IAP Purchase";
    static final String LPMT_SETTINGS_DEEPLINK_ACTION = "Settings Deeplink";

    /**
     * The values below are the exact event, parameter and attribute names sent to Leanplum, so
     * changing one changes what is reported under that name.
     */
    private static final String LOGIN = "login_success";
    private static final String LOGIN_TYPE = "login_type";
    private static final String AUTH_COMPLETE = "auth_complete";
    private static final String COMPLETE = "complete";
    private static final String FTUE_SPLASH = "FTUE_splash";
    private static final String FTUE_COMPLETE = "ftue_complete";
    private static final String FTUE_FLOW = "ftue_flow";
    private static final String FTUE_SKIP = "skip";
    private static final String FTUE_STATUS = "ftue_status";
    private static final String DC_ROUND = "dc_round";
    private static final String DC_RESULT = "dc_result";
    private static final String DC_PASS = "pass";
    private static final String DC_FAIL = "fail";
    private static final String DC_SUCCESS = "success";
    private static final String DC_COMPLETE = "dc_complete";
    private static final String DC_STREAK = "dc_streak";
    private static final String DC_STREAK_COMPLETE = "streak_complete";
    private static final String DC_PRIZE_VALUE = "dc_prize_value";
    private static final String DC_PRIZE_TYPE = "dc_prize_type";

    private static final String GAME_CREATE = "game_create";
    private static final String CREATE_TYPE = "create_type";
    private static final String CREATE_SOURCE = "create_source";
    private static final String CREATE_OPPONENT = "create_opponent";
    /**
     * Public values for callers to pass into trackGameCreate, and as result names into
     * trackGameResult.
     */
    public static final String CREATE_GAME_TYPE_SOLO = "solo";
    public static final String CREATE_GAME_TYPE_SOCIAL = "social";
    public static final String CREATE_GAME_SOURCE_SMART_MATCH = "smart_match";
    public static final String CREATE_GAME_SOURCE_REMATCH = "rematch";
    public static final String CREATE_GAME_SOURCE_FRIENDS = "friends";
    public static final String CREATE_GAME_OPPONENT_BOT = "bot";
    public static final String GAME_RESULT_WON = "game_won";
    public static final String GAME_RESULT_LOST = "game_lost";

    private static final String COMPLETE_ROUND = "complete_round";
    private static final String ROUND_NUMBER = "round_number";
    private static final String OPPONENT_ID = "oppenent_id";
    private static final String MATCH_ID = "match_id";
    private static final String ROUND_TYPE = "round_type";
    public static final String GAME_RESULT_DRAW = "game_draw";
    private static final String POWERUP_SELECTED = "powerup_selected";
    private static final String LEADERBOARD = "leaderboard";
    private static final String VIEW_LEADERBOARD = "leaderboard";
    private static final String LEADERBOARD_TYPE = "leaderboard_type";
    private static final String LEADERBOARD_RANK = "leaderboard_rank";
    private static final String INVITE = "invite";
    private static final String INVITE_FRIEND = "invite_friend";
    /**
     * Public source values callers can pass to trackInviteFriend.
     */
    public static final String INVITE_SOURCE_FB = "fb";
    public static final String INVITE_SOURCE_SMS = "sms";
    public static final String INVITE_SOURCE_OTHER = "other";
    private static final String CHAT_SENT = "chat_sent";
    private static final String DAILY_CHALLENGE_EXIT = "exit_dc";
    private static final String DAILY_SPINNER = "ds_spin";
    private static final String DAILY_SPIN_REWARD = "ds_spin_reward";
    private static final String DAILY_SPIN_QUANTITY = "ds_spin_quantity";
    /**
     * SPINNER_REWARD_TICKETS is also the tickets key in trackTournamentExitToLobby.
     */
    public static final String SPINNER_REWARD_TICKETS = "tickets";
    public static final String SPINNER_REWARD_TOKENS = "tokens";
    private static final String TOURNAMENT_ENTER = "tournament_play";
    private static final String TOURNAMENT_EXIT = "exit_tournament";
    private static final String TOURNAMENT_ROUND = "tournament_round";
    private static final String TOURNAMENT_WON = "tournament_win";
    private static final String TOURNAMENT_TABLE_NAME = "table_name";
    private static final String TOURNAMENT_ROUND_RESULT = "tournament_round_result";
    private static final String TOURNAMENT_ROUND_WIN = "win";
    private static final String TOURNAMENT_ROUND_LOSE = "lose";

    private static final String PVP_EXIT = "exit_pvp";
    private static final String SOLO_EXIT = "exit_solo_mode";
    /**
     * Same string as SPINNER_REWARD_TOKENS; it is the token-count key in the daily challenge, PvP
     * and solo exit events.
     */
    private static final String SOLO_MODE_TOKENS = "tokens";
    private static final String OPPONENT_NAME = "oppenent_name";
    private static final String RESULT = "result";
    private static final String CHAT_OPPONENT_ID = "chat_opponent_id";
    private static final String CHAT_MATCH_ID = "chat_match_id";

    private static final String PURCHASE_EVENT = "purchase";
    private static final String PURCHASE_STORE = "store";
    private static final String PURCHASE_IN_APP = "in_app";
    private static final String PURCHASE_MINI_STORE = "mini_store";
    private static final String PURCHASE_PRICE = "price";
    private static final String PURCHASE_PACKAGE = "pkgname";
    private static final String STORE_EXIT = "exit_store";

    // Round string Identifiers for leanplum constants
    private static final String ROUND_1 = "round_1";
    private static final String ROUND_2 = "round_2";
    private static final String ROUND_3 = "round_3";
    private static final String ROUND = "round";

    private static final String USER_ATTR_TICKET_BALANCE = "ticket_balance";
    private static final String USER_ATTR_DC_STREAK = "dc_challenge_num";
    private static final String USER_ATTR_DENIED_PNS = "denied_pns";
    private static final String USER_ATTR_FB_CONNECTED = "facebook_connected";
    private static final String USER_ATTR_TOKENS = "token_balance";

    private static final String USER_ATTR_LP_SERVER_NOTIFS = "swf_gwf_ios_leanplum";
    private static final String USER_ATTR_DC_NOTIFS = "swf_leanplum_dc_notifs";
    private static final String USER_ATTR_IAP_PREFIX = "iap_prefix";

    // Attribute Key
    private static final String USER_ATTR_APP_ID = "appId";
    private static final String USER_ATTR_USER_NAME = "user_name";

    // Event held back until the user navigates to the given destination
    class LeanplumEvent {
        String name;
        /**
         * May be null, as for exit_store, and is passed to Leanplum.track as it is.
         */
        Map<String, Object> parameters;
        /**
         * The destination that releases this event in processNavigationEvents.
         */
        NavigateTo navigateTo;

        /**
         * Takes a raw Map, so the key and value types are not checked when it is stored in
         * parameters.
         */
        public LeanplumEvent(String name, Map parameters, NavigateTo navigateTo) {
            this.name = name;
            this.parameters = parameters;
            this.navigateTo = navigateTo;
        }
    }

    /**
     * Destinations a queued event can wait for. Only GAME_LIST and TOURNAMENT_LOBBY are used by
     * the queueing methods here.
     */
    public enum NavigateTo {
        GAME_LIST,
        GAME_SUMMARY,
        TOURNAMENT_LOBBY,
        GAME_START,
    }

}
