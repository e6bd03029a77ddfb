/*
 * A single friend tile within a row. It finds its name label, player image and invite marker once
 * inflation finishes, and populate fills them from a FriendsListRowData.
 */
package com.meldelix.scramble.ui.friendsnavigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.common.PlayerTileView;

public class FriendsNavigatorCell extends LinearLayout {
    public View inviteIndicator;
    public TextView nameText;
    public PlayerTileView profileImage;

    public FriendsNavigatorCell(Context context) {
        super(context);
    }

    public FriendsNavigatorCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsNavigatorCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.nameText = (TextView) findViewById(R.id.name);
        this.profileImage = (PlayerTileView) findViewById(R.id.player_image);
        this.inviteIndicator = findViewById(R.id.invite_indicator);
    }

    public void populate(FriendsListRowData data) {
        // The game-user setup is tried first; if it returns false, the image falls back to the
        // Facebook friend, then the plain user, then a null display name.
        if (!this.profileImage.setupForGwfUser(data.mUser)) {
            if (data.mFacebookUser != null) {
                this.profileImage.setupForFacebookFriend(data.mFacebookUser);
            } else if (data.mUser != null) {
                this.profileImage.setupForUser(data.mUser);
            } else {
                this.profileImage.setupForDisplayName(null);
            }
        }
        this.nameText.setText(data.getDisplayName(getContext()));
        // 0 is View.VISIBLE and 8 is View.GONE, so the marker shows only for entries without a
        // game user.
        int newVisibility = data.isInvitableFacebookFriend() ? 0 : 8;
        // The value is only written on change, so a recycled cell whose state already matches is
        // left untouched.
        if (this.inviteIndicator.getVisibility() != newVisibility) {
            this.inviteIndicator.setVisibility(newVisibility);
        }
    }
}
