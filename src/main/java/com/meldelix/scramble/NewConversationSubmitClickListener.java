/*
 * Click handler that, on tap, calls submit with a null argument on the object
 * NewConversationFragment.a returns for the stored fragment.
 */
package com.meldelix.scramble;

import android.view.View;

import com.helpshift.support.conversations.NewConversationFragment;

public class NewConversationSubmitClickListener implements View.OnClickListener {
    final NewConversationFragment fragment;

    public NewConversationSubmitClickListener(NewConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NewConversationFragment.a(this.fragment).submit(null);
    }
}
