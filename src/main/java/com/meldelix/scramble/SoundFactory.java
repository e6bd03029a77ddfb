package com.meldelix.scramble;

import android.content.Context;

public final class SoundFactory {

    private SoundFactory() {
    }

    /**
     * Starts loading the raw sound into the manager's pool; the manager's load-complete listener
     * hears when it is ready.
     */
    public static GameSound createSound(SoundPoolManager manager, Context context, int rawResId) {
        return new GameSound(manager, manager.load(context, rawResId));
    }
}
