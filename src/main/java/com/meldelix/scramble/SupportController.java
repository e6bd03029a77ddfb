package com.meldelix.scramble;

/**
 * Holds the support screens' settings, one instance for the app.
 */
public class SupportController {
    private static final SupportController sInstance = new SupportController();

    public final Config config = new Config();

    public static SupportController getInstance() {
        return sInstance;
    }

    public static class Config {
        /** Screen changes inside the support screens slide unless this is set. */
        public boolean disableAnimations;
    }
}
