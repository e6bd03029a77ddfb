/*
 * Launches the profile-editing screen for one user. newIntent flattens a WFUser into one long-read
 * id and several string extras, and newFragment copies those extras into the arguments Bundle of
 * an EditProfileFragment under the same keys, so the fragment gets a snapshot of the user's fields
 * rather than the object. onCreate sets the activity layout before loading the initial fragment.
 * onActivityResult sends the two photo-upload request codes to that fragment and passes every
 * other result to the base class.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meldelix.scramble.R;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.base.BaseActivity;

public class EditProfileActivity extends BaseActivity
{
    /**
     * Each key names both an Intent extra in newIntent and a fragment argument in newFragment, so
     * renaming one changes both sides at once.
     */
    private static final String EXTRA_USER_ID_STRING = "user_id";
    private static final String EXTRA_MELDELIX_ID_STRING = "z_id";
    private static final String EXTRA_FACEBOOK_ID_STRING = "fbid";
    private static final String EXTRA_NAME_STRING = "name";
    private static final String EXTRA_FIRST_NAME_STRING = "first_name";
    private static final String EXTRA_LAST_NAME_STRING = "last_name";
    private static final String EXTRA_PHONE_NUMBER_STRING = "phone_number";
    private static final String EXTRA_EMAIL_STRING = "email";
    private static final String EXTRA_GWF_IMAGE_URL_STRING = "gwf_image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout comes from the base-class hook getActivityLayoutId and is set before the
        // initial fragment is loaded.
        setContentView(getActivityLayoutId());

        loadInitialFragment();
    }

    /**
     * The user must be non-null because every getter is called on it. newFragment reads the id
     * back with getLongExtra and every other field with getStringExtra.
     */
    public static Intent newIntent(Context context, WFUser user)
    {
        Intent newIntent = new Intent(context, EditProfileActivity.class);
        newIntent.putExtra(EXTRA_USER_ID_STRING, user.getUserId());
        newIntent.putExtra(EXTRA_MELDELIX_ID_STRING, user.getMeldelixAccountId());
        newIntent.putExtra(EXTRA_FACEBOOK_ID_STRING, user.getFacebookId());
        newIntent.putExtra(EXTRA_NAME_STRING, user.getName());
        newIntent.putExtra(EXTRA_FIRST_NAME_STRING, user.getFirstName());
        newIntent.putExtra(EXTRA_LAST_NAME_STRING, user.getLastName());
        newIntent.putExtra(EXTRA_PHONE_NUMBER_STRING, user.getPhoneNumber());
        newIntent.putExtra(EXTRA_EMAIL_STRING, user.getEmailAddress());
        newIntent.putExtra(EXTRA_GWF_IMAGE_URL_STRING, user.getGwfImageUrl());

        return newIntent;
    }

    @Override
    protected EditProfileFragment newFragment()
    {
        EditProfileFragment fragment = new EditProfileFragment();

        // If the activity was started with an Intent not built by newIntent, a missing id becomes
        // -1 and any missing string becomes null in the arguments.
        Intent intent = this.getIntent();

        Bundle args = new Bundle();
        args.putLong(EXTRA_USER_ID_STRING, intent.getLongExtra(EXTRA_USER_ID_STRING, -1));
        args.putString(EXTRA_MELDELIX_ID_STRING, intent.getStringExtra(EXTRA_MELDELIX_ID_STRING));
        args.putString(EXTRA_FACEBOOK_ID_STRING, intent.getStringExtra(EXTRA_FACEBOOK_ID_STRING));
        args.putString(EXTRA_NAME_STRING, intent.getStringExtra(EXTRA_NAME_STRING));
        args.putString(EXTRA_FIRST_NAME_STRING, intent.getStringExtra(EXTRA_FIRST_NAME_STRING));
        args.putString(EXTRA_LAST_NAME_STRING, intent.getStringExtra(EXTRA_LAST_NAME_STRING));
        args.putString(EXTRA_PHONE_NUMBER_STRING, intent.getStringExtra(EXTRA_PHONE_NUMBER_STRING));
        args.putString(EXTRA_GWF_IMAGE_URL_STRING, intent.getStringExtra(EXTRA_GWF_IMAGE_URL_STRING));
        args.putString(EXTRA_EMAIL_STRING, intent.getStringExtra(EXTRA_EMAIL_STRING));

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getActionBarTitle()
    {
        return getResources().getString(R.string.edit_profile_title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request codes 36524 and 36525 go to the fragment's notifyPhotoUploadResult. When no
        // EditProfileFragment is found, those results go nowhere, not even to super. Any other
        // request code falls through to the base class.
        switch(requestCode)
        {
            // Photo upload results are forwarded to the fragment
            case 36524:
            case 36525:
                EditProfileFragment fragment = (EditProfileFragment) findFragmentByClass(EditProfileFragment.class);
                if (fragment != null)
                {
                    fragment.notifyPhotoUploadResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
