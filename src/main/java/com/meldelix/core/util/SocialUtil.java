package com.meldelix.core.util;

/**
 * Social networks an account can belong to.
 */
public final class SocialUtil {

    private SocialUtil() {
    }

    /**
     * Social network id, sent as the account type with tracking and ad requests.
     */
    public enum SNID {
        Anonymous, GamesWithFriends
    }
}
