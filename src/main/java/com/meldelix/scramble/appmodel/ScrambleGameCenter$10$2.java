package com.meldelix.scramble.appmodel;

import com.meldelix.scramble.datamodel.WFGame;

/**
 * Hands the refreshed game to the caller's callback on the UI thread.
 */
class ScrambleGameCenter$10$2 implements Runnable {
    final ScrambleGameCenter$RefreshGameStateCallback fetchCallback;

    final WFGame game;

    ScrambleGameCenter$10$2(ScrambleGameCenter$RefreshGameStateCallback fetchCallback, WFGame game) {
        this.fetchCallback = fetchCallback;
        this.game = game;
    }

    @Override
    public void run() {
        if (this.fetchCallback.mCallback != null)
            this.fetchCallback.mCallback.onComplete(this.game);
    }
}
