package com.meldelix.scramble.events;

/**
 * The current user changed (signed in, updated or signed out).
 */
public class CurrentUserUpdatedEvent {
}
