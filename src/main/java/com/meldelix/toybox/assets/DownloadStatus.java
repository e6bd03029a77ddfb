package com.meldelix.toybox.assets;

/**
 * Outcome of an asset download handed to its listener.
 */
public enum DownloadStatus {
    Downloaded, Failed, Cancelled
}
