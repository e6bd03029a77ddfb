package com.meldelix.scramble.events;

/**
 * The lightning round's event data was refreshed.
 */
public class FastPlayEventDataUpdatedEvent {
}
