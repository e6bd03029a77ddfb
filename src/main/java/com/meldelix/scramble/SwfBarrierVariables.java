package com.meldelix.scramble;

import com.google.gson.JsonObject;

/**
 * Variables of the post-turn experiment: the cross-play cell is offered once the player is down
 * to this many tokens, or has at most this many games waiting on them.
 */
public class SwfBarrierVariables extends EosExperimentVariables {

    public SwfBarrierVariables(String experimentName, JsonObject variables) {
        super(experimentName, variables);
    }

    public int getTokensRemainingBarrier() {
        return getInt("tokens_remaining_barrier", 0);
    }

    public int getGamesPendingBarrier() {
        return getInt("games_pending_barrier", 0);
    }
}
