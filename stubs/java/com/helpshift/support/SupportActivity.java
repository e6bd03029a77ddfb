// Stand-in for the customer-support SDK's host screen: shows the chat launch options when the app registered
// some, else the open conversation, else the new-conversation form.
package com.helpshift.support;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.helpshift.R;
import com.helpshift.support.conversations.ConversationFragment;
import com.helpshift.support.conversations.NewConversationFragment;
import com.meldelix.scramble.ChatLaunchOption;
import com.meldelix.scramble.ChatLaunchable;
import com.meldelix.scramble.ChatLauncher;
import com.meldelix.scramble.ChatMultiOption;
import com.meldelix.scramble.ChatOptionsRegistry;
import com.meldelix.scramble.FragmentNavigator;

import java.util.List;

public class SupportActivity extends AppCompatActivity implements ChatLauncher {
    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_Helpshift);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        mContainerId = View.generateViewId();
        container.setId(mContainerId);
        setContentView(container);
        setTitle(R.string.hs__conversation_title);
        List<ChatLaunchable> options = ChatOptionsRegistry.getOptions();
        if (options != null && !options.isEmpty()) {
            showOptions(options, false);
        } else {
            launchChat(new Bundle(), false);
        }
    }

    @Override
    public void launchChat(Bundle chatOptions, boolean addToBackStack) {
        if (SupportConversation.getCurrent(this) != null) {
            showConversation(addToBackStack);
        } else {
            showNewConversation(addToBackStack);
        }
    }

    /** Lists the options as buttons; a tap launches that option. */
    @Override
    public void showOptions(List<ChatLaunchable> options, boolean addToBackStack) {
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final ChatLaunchable option : options) {
            if (option instanceof ChatLaunchOption) {
                ((ChatLaunchOption) option).setLauncher(this);
            } else if (option instanceof ChatMultiOption) {
                ((ChatMultiOption) option).setLauncher(this);
            }
            Button button = new Button(this);
            button.setText(option.getOptionTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    option.launch();
                }
            });
            list.addView(button);
        }
        OptionsFragment fragment = new OptionsFragment();
        fragment.setView(list);
        replace(fragment, addToBackStack);
    }

    public void showNewConversation(boolean addToBackStack) {
        replace(new NewConversationFragment(), addToBackStack);
    }

    public void showConversation(boolean addToBackStack) {
        replace(new ConversationFragment(), addToBackStack);
    }

    private void replace(android.support.v4.app.Fragment fragment, boolean addToBackStack) {
        String tag = fragment.getClass().getName();
        FragmentNavigator.replaceFragment(getSupportFragmentManager(), mContainerId, fragment, tag, addToBackStack ? tag : null, true, false);
    }
}
