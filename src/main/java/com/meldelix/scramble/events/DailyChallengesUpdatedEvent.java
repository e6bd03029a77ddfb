package com.meldelix.scramble.events;

/**
 * The daily challenges were refreshed.
 */
public class DailyChallengesUpdatedEvent {
}
