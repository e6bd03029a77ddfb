package com.meldelix.scramble;

import android.view.View;

/**
 * Told when the user pulls a refreshable view down far enough to refresh it.
 */
public interface PullToRefreshListener {
    void onRefreshStarted(View view);
}
