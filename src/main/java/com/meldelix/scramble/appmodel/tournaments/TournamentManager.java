package com.meldelix.scramble.appmodel.tournaments;

/**
 * The tournament centre everyone reaches (getTournamentManager / getTournamentCenter /
 * TournamentManager.getInstance()).
 */
public class TournamentManager extends TournamentCenter {
    private static TournamentManager sInstance;

    /**
     * Told every second while a tournament screen waits on the server (pause countdowns).
     */
    public interface TournamentHeartBeatListener {
        void tournamentHeartBeat();
    }

    public static synchronized TournamentManager getInstance() {
        if (sInstance == null) {
            sInstance = new TournamentManager();
        }
        return sInstance;
    }
}
