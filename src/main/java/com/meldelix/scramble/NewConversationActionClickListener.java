/*
 * Click handler that, on tap, takes the object NewConversationFragment.a returns for the stored
 * fragment and calls its onActionClicked.
 */
package com.meldelix.scramble;

import android.view.View;

import com.helpshift.support.conversations.NewConversationFragment;

public class NewConversationActionClickListener implements View.OnClickListener {
    final NewConversationFragment fragment;

    public NewConversationActionClickListener(NewConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NewConversationFragment.a(this.fragment).onActionClicked();
    }
}
