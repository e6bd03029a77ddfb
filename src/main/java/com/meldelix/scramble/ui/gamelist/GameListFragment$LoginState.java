package com.meldelix.scramble.ui.gamelist;

/**
 * Where the game list's sign-in flow stands: the way of signing in being tried, the prompt being
 * shown, or the error that way or prompt ended in. The state is saved by name between runs.
 */
public enum GameListFragment$LoginState {
    MELDELIX_SSO,
    FACEBOOK,
    GOOGLE_PLUS,
    PROMPT_LOGIN,
    PROMPT_EMAIL,
    PROMPT_USERNAME_PASSWORD,
    PROMPT_PASSWORD,
    ERROR_MELDELIX_SSO,
    ERROR_FACEBOOK,
    ERROR_GOOGLE_PLUS,
    ERROR_PROMPT_EMAIL,
    ERROR_PROMPT_USERNAME_PASSWORD,
    ERROR_PROMPT_PASSWORD;

    /**
     * The error state of a state, or the state an error state came from. The login options popup
     * has no error state of its own.
     */
    public static GameListFragment$LoginState mapBetweenErrorState(GameListFragment$LoginState state) {
        switch (state) {
            case MELDELIX_SSO:
                return ERROR_MELDELIX_SSO;
            case FACEBOOK:
                return ERROR_FACEBOOK;
            case GOOGLE_PLUS:
                return ERROR_GOOGLE_PLUS;
            case PROMPT_EMAIL:
                return ERROR_PROMPT_EMAIL;
            case PROMPT_USERNAME_PASSWORD:
                return ERROR_PROMPT_USERNAME_PASSWORD;
            case PROMPT_PASSWORD:
                return ERROR_PROMPT_PASSWORD;
            case ERROR_MELDELIX_SSO:
                return MELDELIX_SSO;
            case ERROR_FACEBOOK:
                return FACEBOOK;
            case ERROR_GOOGLE_PLUS:
                return GOOGLE_PLUS;
            case ERROR_PROMPT_EMAIL:
                return PROMPT_EMAIL;
            case ERROR_PROMPT_USERNAME_PASSWORD:
                return PROMPT_USERNAME_PASSWORD;
            case ERROR_PROMPT_PASSWORD:
                return PROMPT_PASSWORD;
            default:
                return state;
        }
    }
}
