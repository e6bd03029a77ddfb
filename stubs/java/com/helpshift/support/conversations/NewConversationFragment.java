// Stand-in for the customer-support SDK's new-conversation screen; a(fragment) gives its form logic.
package com.helpshift.support.conversations;

import android.support.v4.app.Fragment;

public class NewConversationFragment extends Fragment {
    NewConversationPresenter mPresenter;

    public void setPresenter(NewConversationPresenter presenter) {
        mPresenter = presenter;
    }

    public static NewConversationPresenter a(NewConversationFragment fragment) {
        return fragment.mPresenter;
    }
}
