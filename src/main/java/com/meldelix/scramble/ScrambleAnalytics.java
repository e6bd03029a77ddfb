package com.meldelix.scramble;

/**
 * Taxonomy of the events handed to AnalyticsTracker: counter, kingdom, phylum, class, family and
 * genus, from the widest level to the narrowest. Counter, phylum, class, family and the event keys
 * are the top-level ScrambleAnalytics$Zt* enums.
 */
public final class ScrambleAnalytics {

    private ScrambleAnalytics() {
    }

    /**
     * Kingdom, the second level of a tracked event.
     */
    public enum ZtKingdom {
        ACCOUNT_SETTING, APP_MSGBOX, ATTEMPT_INTERSTITIAL, ATTEMPT_PRESTITIAL, BOOST, C2DM,
        CHALLENGE_SCREEN, CHAT, CHATS_OPENED, CHATS_SENT, CHATTED, CLICKED_BANNER,
        CLICKED_INTERSTITIAL, COMPLETED_GAMES, DISMISSED_INTERSTITIAL, DISMISSED_PRESTITIAL,
        DISPLAYED_BANNER, DISPLAYED_INTERSTITIAL, DISPLAYED_PRESTITIAL, EMAIL_CAPTCHA, EMOTI_KB,
        ERROR, FAILED_BANNER, FAILED_INTERSTITIAL, FAILED_PRESTITIAL, FORFEIT, FRIEND_INVITE, GAME,
        GAMES_OPENED, GAME_CREATE_MENU, GAME_CREATION, GAME_LIST, GAME_LOAD, GAME_SCORE,
        INTERACTIVEFTUE, LIGHTNING_ROUND, LOGIN_SCREEN, MINI_STORE, MOVES_LIST, MP_NUDGE, NEW_DC,
        NUDGE, OBSERVED_INTERLEAVED, OPEN_CHAT_SCREEN, PREMIUM_POWERUPS, REMATCH, RESIGN,
        REVIEW_PROMPT, SECOND_AUTH_SCREEN, SEND_CHAT, SESSION_M, SHARE, SKIPPED_INTERSTITIAL,
        SOCIAL_LEADERBOARD, SOLO_MODE, START_GAME_SCREEN, TICKET_PRICING, TIME_IN_CHAT_SCREEN,
        TIME_IN_GAME_LIST, TOKEN_STORE_FUNNEL, TOURNAMENTS, USER_PROFILE, VIEW_CHAT, W2E,
        W2E_ATTEMPT, W2E_BONUS_TIME, W2E_COMPLETED, W2E_DISPLAYED, W2E_FAILED, ZERO_MOVES;
    }

    /**
     * Genus, the sixth and narrowest level of a tracked event.
     */
    public enum ZtGenus {
        CLICK_UPGRADE, DC, MEGA_POWER_UPS, PVP, TICKETS, TOKENS, UPGRADED_USER, UPGRADE_LATER,
        WEEKLY, YESTERDAY;
    }
}
