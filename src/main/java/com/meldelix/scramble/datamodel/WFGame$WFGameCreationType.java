package com.meldelix.scramble.datamodel;

/**
 * How a game was started. The name is what the server and the local store keep; the zTrack string
 * is what analytics report, and only ServerType has it set from outside (the create type the
 * server sent with a push).
 */
public enum WFGame$WFGameCreationType {
    UserName,
    Facebook,
    SuggestedFriend,
    RecentOpponent,
    Random,
    Rematch,
    DailyChallenge,
    DailyChallengeLeaderboard,
    TournamentOpponent,
    PlayingNow,
    Motd,
    Rotd,
    LapserMotd,
    SoloMode,
    ServerType;

    private String mZTrackString = name();

    public String getZTrackString() {
        return mZTrackString;
    }

    public void setZTrackString(String zTrackString) {
        mZTrackString = zTrackString;
    }

    /**
     * Unknown or missing names give null.
     */
    public static WFGame$WFGameCreationType fromName(String name) {
        if (name != null) {
            for (WFGame$WFGameCreationType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return null;
    }
}
