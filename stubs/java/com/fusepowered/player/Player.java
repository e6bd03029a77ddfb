package com.fusepowered.player;

/**
 * Stand-in for the Fuse SDK's friend entry.
 */
public class Player {
}
