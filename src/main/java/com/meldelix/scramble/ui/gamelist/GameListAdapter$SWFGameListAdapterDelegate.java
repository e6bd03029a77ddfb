package com.meldelix.scramble.ui.gamelist;

import android.content.Intent;

/**
 * Lets list cells start another screen through the hosting fragment.
 */
public interface GameListAdapter$SWFGameListAdapterDelegate {
    void onLaunchIntent(Intent intent);
}
