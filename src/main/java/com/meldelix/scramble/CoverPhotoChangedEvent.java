package com.meldelix.scramble;

/**
 * The player's cover photo changed; profile headers load it again.
 */
public class CoverPhotoChangedEvent {
}
