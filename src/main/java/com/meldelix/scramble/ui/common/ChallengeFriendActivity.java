/*
 * Activity base that closes itself when a ChallengeFriendEvent arrives on the default EventBus,
 * listening from onCreate until onDestroy, unless it is showing the current user.
 */
package com.meldelix.scramble.ui.common;

import android.os.Bundle;

import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.events.ChallengeFriendEvent;
import com.meldelix.scramble.ui.base.BaseActivity;

public abstract class ChallengeFriendActivity extends BaseActivity {
    /**
     * Starts true, so a subclass must clear it for a challenge event to finish the activity.
     */
    public boolean mIsDisplayingCurrentUser = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this, ChallengeFriendEvent.class, new Class[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this, ChallengeFriendEvent.class);
    }

    public void onEventMainThread(final ChallengeFriendEvent challengeFriendEvent) {
        if (this.mIsDisplayingCurrentUser) {
            return;
        }
        this.finish();
    }
}
