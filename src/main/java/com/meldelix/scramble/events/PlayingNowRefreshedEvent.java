package com.meldelix.scramble.events;

/**
 * The list of players playing now was refreshed.
 */
public class PlayingNowRefreshedEvent {
}
