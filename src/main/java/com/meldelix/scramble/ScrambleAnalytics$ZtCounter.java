package com.meldelix.scramble;

/**
 * Counter, the first and widest level of a tracked event.
 */
public enum ScrambleAnalytics$ZtCounter {
    AD_TRACKING, CLIENT_PERFORMANCE_TRACKING, FLOWS, GAME_ACTIONS, GAME_CREATION, NOTIFICATION,
    PERFORMANCE, SERVER_PERFORMANCE_TRACKING, SETTINGS;
}
