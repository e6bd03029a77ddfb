/*
 * Updates the game list's expandable header after rows load, and is posted to the UI thread by the
 * load task. With the new games list it sets the header up; otherwise a header that is VISIBLE (0)
 * is hidden with GONE (8).
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.appmodel.ScrambleAppConfig;

class UpdateExpandableHeaderRunnable implements Runnable {
    final GameRowsLoadTask loadTask;

    UpdateExpandableHeaderRunnable(GameRowsLoadTask gameRowsLoadTask) {
        this.loadTask = gameRowsLoadTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (ScrambleAppConfig.isUsingNewGamesList()) {
            this.loadTask.fragment.setupExpandableHeader();
        } else if (this.loadTask.fragment.mExpandableHeader != null && this.loadTask.fragment.mExpandableHeader.getVisibility() == 0) {
            this.loadTask.fragment.mExpandableHeader.setVisibility(8);
        }
    }
}
