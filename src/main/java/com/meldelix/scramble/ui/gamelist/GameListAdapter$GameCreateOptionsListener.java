/*
 * Connects the create-game ExpandableHeader to the adapter. It hands the header the hosting
 * fragment, turns each picked option into one delegate call, and leaves delete mode when the
 * header expands.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.widget.ExpandableHeader$ExpandCollapseListener;
import com.meldelix.scramble.ui.widget.ExpandableHeader$GameListHeaderResource;

/**
 * The create-game row's options: a picked option goes to the list delegate; opening the options
 * leaves delete mode, so the rows show their buttons again.
 */
class GameListAdapter$GameCreateOptionsListener implements ExpandableHeader$ExpandCollapseListener {
    final GameListAdapter this$0;

    GameListAdapter$GameCreateOptionsListener(final GameListAdapter this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public BaseFragment getBaseFragment() {
        return this.this$0.mFragment;
    }

    @Override
    public void onItemClicked(final ExpandableHeader$GameListHeaderResource resource) {
        // The delegate is read once into a local, so the null check and the call use the same
        // object.
        GameListAdapter$GameListAdapterDelegate delegate = this.this$0.mGameListAdapterDelegate;
        // A pick is dropped while a game is loading or when no delegate is set, and then no
        // delegate call is made.
        if (this.this$0.isLoadingGame() || delegate == null) {
            return;
        }

        switch (resource) {
            case FriendMatchOption:
                delegate.onRecentOpponentClicked();
                break;
            case SmartMatchOption:
                // Smart match started from these options passes skipPrompt false and
                // fromCreationOptions true.
                delegate.onSmartMatchClicked(false, true);
                break;
            case SoloModeOption:
                delegate.onSoloModeClicked();
                break;
            case UsernameOption:
                delegate.onUsernameClicked();
                break;
            // Any header resource other than the four options is ignored.
            default:
                break;
        }
    }

    @Override
    public void onHeaderExpanded() {
        this.this$0.turnOffDeleteAllMode();
    }
}
