package com.meldelix.scramble.ui.gamelist;

/**
 * A recycled row view that belongs to another row type.
 */
class GameListAdapter$MismatchedViewTypeException extends Exception {
    GameListAdapter$MismatchedViewTypeException() {
        super();
    }

    GameListAdapter$MismatchedViewTypeException(Throwable cause) {
        super(cause);
    }
}
