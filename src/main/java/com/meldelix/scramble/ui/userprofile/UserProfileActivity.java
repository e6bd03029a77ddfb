/*
 * Opens a user profile screen. onCreate sets the layout, loads the initial fragment, and then
 * decides whether the profile belongs to the signed-in user. newFragment builds a
 * UserProfileFragment whose arguments copy the launch intent's extras under the same keys, with
 * defaults for missing primitives.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.common.ChallengeFriendActivity;

public class UserProfileActivity extends ChallengeFriendActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutId());
        loadInitialFragment();

        long current_user_id = ScrambleServices.getUserManager().getCurrentUserId();
        // A missing "user_id" extra defaults to the current user's id, so the comparison is true
        // and the screen is treated as the current user's profile. The flag is set only after
        // loadInitialFragment has run.
        mIsDisplayingCurrentUser = current_user_id == getIntent().getLongExtra("user_id", current_user_id);
    }

    @Override
    protected BaseFragment newFragment() {
        UserProfileFragment fragment = new UserProfileFragment();
        Intent intent = getIntent();
        Bundle arguments = new Bundle();
        arguments.putInt("depth", intent.getIntExtra("depth", 0));

        // Unlike the onCreate comparison, a missing user_id here becomes -1.
        arguments.putLong("user_id", intent.getLongExtra("user_id", -1));
        arguments.putString("z_id", intent.getStringExtra("z_id"));
        arguments.putString("fbid", intent.getStringExtra("fbid"));
        arguments.putString("name", intent.getStringExtra("name"));
        arguments.putString("first_name", intent.getStringExtra("first_name"));
        arguments.putString("last_name", intent.getStringExtra("last_name"));
        arguments.putString("gwf_image_url", intent.getStringExtra("gwf_image_url"));
        arguments.putBoolean("create_game_on_click", intent.getBooleanExtra("create_game_on_click", false));
        // Fragments built here are always flagged with ztrack_view set to true.
        arguments.putBoolean("ztrack_view", true);
        arguments.putString("game_creation_type", intent.getStringExtra("game_creation_type"));
        arguments.putBoolean("refresh_on_game_create", intent.getBooleanExtra("refresh_on_game_create", false));
        arguments.putString("came_from", intent.getStringExtra("came_from"));

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getActionBarTitle() {
        return getResources().getString(R.string.send_message);
    }
}
