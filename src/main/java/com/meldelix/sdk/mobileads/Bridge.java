package com.meldelix.sdk.mobileads;

/**
 * Commands a creative's page sends to the SDK by navigating to a command URL.
 */
final class Bridge {
    static final String SCHEME = "meldelixads://";

    private Bridge() {
    }

    enum Command {
        REDIRECT("redirect");

        final String mCommandUrl;

        Command(String name) {
            mCommandUrl = SCHEME + name;
        }

        /**
         * The command a URL names, or null for any other URL.
         */
        static Command fromUrl(String url) {
            if (url != null) {
                for (Command c : values()) {
                    if (url.startsWith(c.mCommandUrl)) {
                        return c;
                    }
                }
            }
            return null;
        }
    }
}
