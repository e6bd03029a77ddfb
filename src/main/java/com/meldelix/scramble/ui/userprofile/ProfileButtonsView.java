/*
 * A row of three profile actions (challenge, add friend and friends list) whose clicks are relayed
 * to one ProfileButtonsListener. onFinishInflate looks up the three child views by id and makes
 * this view their click handler, so the layout must contain all three. populate then sets the
 * friend-count label, the add-friend label and which buttons are enabled. Clicks that arrive while
 * no listener is set are ignored.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.widget.TextView;

public class ProfileButtonsView extends LinearLayout implements View.OnClickListener
{
    private ViewGroup mChallengeButton;
    private TextView mAddFriendButton;
    private TextView mFriendsListButton;

    /**
     * May stay null; onClick checks it before dispatching anything.
     */
    private ProfileButtonsListener mListener;

    public ProfileButtonsView(Context context)
    {
        super(context);
    }

    public ProfileButtonsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProfileButtonsView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        mChallengeButton = (ViewGroup) findViewById(R.id.profile_buttons_challenge_button);
        mAddFriendButton = (TextView) findViewById(R.id.profile_buttons_add_friend_text);
        mFriendsListButton = (TextView) findViewById(R.id.profile_buttons_friends_list_text);

        mChallengeButton.setOnClickListener(this);
        mAddFriendButton.setOnClickListener(this);
        mFriendsListButton.setOnClickListener(this);

        // The friends-list button starts enabled, with white text, only when the analytics flag
        // "kill_friendexplore_switch" is not enabled. Otherwise it starts disabled and is drawn in
        // the disabled text color.
        enableFriendListButton(!AnalyticsTracker.getInstance().isEnabled("kill_friendexplore_switch"));

    }

    @Override
    public void onClick(View v)
    {
        if (mListener != null)
        {
            switch (v.getId())
            {
                case R.id.profile_buttons_add_friend_text:
                    mListener.onAddFriendClicked();
                    break;
                case R.id.profile_buttons_challenge_button:
                    mListener.onChallengeClicked();
                    break;
                case R.id.profile_buttons_friends_list_text:
                    mListener.onFriendsListClicked();
                    break;
            }
        }
    }

    public void setListener(ProfileButtonsListener listener)
    {
        mListener = listener;
    }

    /**
     * A negative friendCount disables both the friends-list and add-friend buttons and shows the
     * plural label with 0. Exactly 1 uses the singular label. Zero or more than one uses the
     * plural label, so 4 formats profile_friends_text_plural with 4. The challenge button follows
     * challengeButtonEnabled. When addFriendButtonVisible is true the add-friend button shows the
     * invite text, otherwise the add-friend text; the flag never changes the button's visibility.
     */
    public void populate(
            int friendCount,
            boolean addFriendButtonVisible,
            boolean challengeButtonEnabled)
    {

        if(friendCount < 0)
        {
            mFriendsListButton.setText(getContext().getString(R.string.profile_friends_text_plural, 0));
            mFriendsListButton.setEnabled(false);
            mAddFriendButton.setEnabled(false);
        }
        else if(friendCount == 1)
        {
            mFriendsListButton.setText(getContext().getString(R.string.profile_friends_text_single, friendCount));
            mFriendsListButton.setEnabled(true);
            mAddFriendButton.setEnabled(true);
        }
        else
        {
            mFriendsListButton.setText(getContext().getString(R.string.profile_friends_text_plural, friendCount));
            mFriendsListButton.setEnabled(true);
            mAddFriendButton.setEnabled(true);
        }

        mChallengeButton.setEnabled(challengeButtonEnabled);

        int stringId = R.string.profile_button_add_friend;
        if(addFriendButtonVisible)
        {
            stringId = R.string.profile_button_invite_friend;
        }
        mAddFriendButton.setText(stringId);
    }

    // Profile Buttons Listener
    public interface ProfileButtonsListener
    {
        public void onFriendsListClicked();
        public void onAddFriendClicked();
        public void onChallengeClicked();
    }

    private void enableFriendListButton(boolean isEnabled){
        mFriendsListButton.setEnabled(isEnabled);
        // Picks the text color resource from the enabled state so that a disabled button also
        // looks disabled.
        int color = isEnabled ? R.color.button_white_text : R.color.button_disabled_text;
        mFriendsListButton.setTextColor(getResources().getColor(color));
    }

}
