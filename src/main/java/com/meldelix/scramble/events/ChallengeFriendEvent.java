package com.meldelix.scramble.events;

/**
 * A friend was picked to challenge.
 */
public class ChallengeFriendEvent {
}
