package com.meldelix.scramble;

import com.meldelix.toybox.assets.DownloadStatus;

/**
 * Hears how an AsyncCommand's download ended, on the callback thread. A listener takes either
 * form: the url with the downloaded bytes (null when it failed) and the status, or the command
 * itself (its attachment is the downloaded image).
 */
public interface AdImageDownloadListener {

    default void downloadCompleted(String url, Object result, DownloadStatus status) {
    }

    default void onAdImageDownloadResult(AsyncCommand command) {
    }
}
