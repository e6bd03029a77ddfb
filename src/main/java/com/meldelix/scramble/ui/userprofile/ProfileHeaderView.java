/*
 * Draws the top of a profile screen: the player's tile, name labels, a player-since date, a cover
 * photo behind it all, and the edit, settings, help and dropdown controls. populate first picks
 * which controls to show, depending on whether the profile is the viewer's own, then fills the
 * names and date and starts the cover photo load. The cover photo is loaded from the image cache
 * on a pooled background task only once, until a CoverPhotoChangedEvent clears
 * mHasAttemptedLoadCoverPhoto and starts a reload. Clicks on six views are relayed to a
 * ProfileHeaderListener when one is set.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.CoverPhotoChangedEvent;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.NetworkUtils;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserStats;
import com.meldelix.scramble.ui.common.PlayerTileView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfileHeaderView extends FrameLayout implements View.OnClickListener
{
    /**
     * Fixed to Locale.US, so month abbreviations are English whatever the device language; one
     * instance is shared by every header.
     */
    private static final SimpleDateFormat PLAYER_SINCE_DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

    /**
     * Used both for the availability check and as the image-cache key when loading the cover
     * photo.
     */
    public static final String COVER_PHOTO_ASSET_NAME = "profile_bg_wswf.png";

    /**
     * Takes the cover photo as its background and is also the click target for changing it.
     */
    View mRootContainer;
    private View mMenuDropDown;
    private View mEditCoverIcon;
    private View mEditButton;
    private View mSettingsButton;
    private View mHelpButton;
    private View mMenuButtonContainer;
    private PlayerTileView mUserProfileImage;
    private TextView mUsername;
    private TextView mNonFbUsername;
    private TextView mStartDate;

    private ProfileHeaderListener mListener;
    /**
     * False until a cover photo load has been started; only a cover photo change event sets it
     * back to false.
     */
    private boolean mHasAttemptedLoadCoverPhoto;

    public ProfileHeaderView(Context context)
    {
        super(context);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        mRootContainer = (View) findViewById(R.id.profile_header_main);

        mMenuDropDown = (View) findViewById(R.id.profile_header_menu);
        mEditCoverIcon = (View) findViewById(R.id.profile_header_menu_icon);
        mUserProfileImage = (PlayerTileView) findViewById(R.id.profile_header_image);
        mEditButton = (View) findViewById(R.id.profile_header_menu_edit);
        mSettingsButton = (View) findViewById(R.id.profile_header_menu_settings);
        mHelpButton = (View) findViewById(R.id.profile_header_menu_help);
        mMenuButtonContainer = (View) findViewById(R.id.profile_header_menu_button_container);

        mUsername = (TextView) findViewById(R.id.profile_header_username);
        mNonFbUsername = (TextView) findViewById(R.id.profile_header_username_fb_only);
        mStartDate = (TextView) findViewById(R.id.profile_header_start_date);

        // Click targets are wired here; mEditCoverIcon and the name and date labels get no
        // listener of their own.
        mMenuDropDown.setOnClickListener(this);
        mEditButton.setOnClickListener(this);
        mSettingsButton.setOnClickListener(this);
        mHelpButton.setOnClickListener(this);
        mUserProfileImage.setOnClickListener(this);
        mRootContainer.setOnClickListener(this);
    }

    public void setListener(ProfileHeaderListener listener)
    {
        mListener = listener;
    }

    public void populate(
            final WFUser user,
            final WFUserStats userStats,
            final boolean isCurrentUserProfile,
            final boolean addFriendButtonVisible)
    {
        showOrHideSettingsAndBlock(isCurrentUserProfile,addFriendButtonVisible);
        updateProfileHeader(user, userStats, isCurrentUserProfile);
    }

    /**
     * On another player's profile, the cover edit icon and menu buttons are hidden and the
     * dropdown shows only when addFriendButtonVisible is true. On the viewer's own profile, the
     * icon and menu buttons show and the dropdown is hidden.
     */
    private void showOrHideSettingsAndBlock(final boolean isCurrentUserProfile, final boolean addFriendButtonVisible)
    {
        if (!isCurrentUserProfile)
        {
            mEditCoverIcon.setVisibility(View.GONE);
            mMenuDropDown.setVisibility(addFriendButtonVisible ? View.VISIBLE : View.GONE);
            mMenuButtonContainer.setVisibility(View.GONE);
        }else
        {
            mEditCoverIcon.setVisibility(View.VISIBLE);
            mMenuDropDown.setVisibility(View.GONE);
            mMenuButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updateProfileHeader(
            final WFUser user,
            final WFUserStats userStats,
            final boolean isCurrentUserProfile)
    {
        mUserProfileImage.setFBImageBackground(R.drawable.thehand_whiteborder_mask_nopic_blue);
        mUserProfileImage.setFBImagePadding(R.dimen.user_profile_fb_image_border_padding);
        // The tile is set up even for a null user, before the labels below branch on that null.
        mUserProfileImage.setupForUser(user);

        // Set name label
        {
            // A null user shows the generic "you" label and blanks the date. INVISIBLE keeps the
            // hidden label's space, so the layout does not shift.
            if (user == null)
            {
                mUsername.setText(R.string.you_text);
                mNonFbUsername.setVisibility(View.INVISIBLE);
                displayDate(null);
            }
            else
            {
                final String name = user.getName();

                if (TextUtils.isEmpty(name))
                {
                    mNonFbUsername.setText("");
                    mNonFbUsername.setVisibility(View.INVISIBLE);
                }
                else
                {
                    mNonFbUsername.setText(name);
                    mNonFbUsername.setVisibility(View.VISIBLE);
                }

                final String shortDisplayName = user.getShortDisplayName();
                // The short name shows only when it is non-empty and differs from the full name,
                // so the same text never appears twice. When hidden it uses GONE and gives up its
                // space.
                if ((TextUtils.isEmpty(shortDisplayName)) || (shortDisplayName.equals(name)))
                {
                    mUsername.setText("");
                    mUsername.setVisibility(View.GONE);
                }
                else
                {
                    mUsername.setText(shortDisplayName);
                    mUsername.setVisibility(View.VISIBLE);
                }

                Date createDate = user.getCreatedAt();
                if (createDate == null)
                {
                    // When the user has no creation date, the stats' creation date is used; if
                    // both are missing, the date line is hidden.
                    createDate = (userStats != null ? userStats.getCreatedAt() : null);
                }

                displayDate(createDate != null? PLAYER_SINCE_DATE_FORMAT.format(createDate) : null);
            }
        }

        updateCoverPhoto();
    }

    private void displayDate(String date)
    {
        // An empty string is treated like null: the label is cleared and hidden but keeps its
        // space.
        if (TextUtils.isEmpty(date))
        {
            mStartDate.setText("");
            mStartDate.setVisibility(View.INVISIBLE);
        }
        else
        {
            mStartDate.setText(getContext().getString(R.string.profile_start_date_format, date));
            mStartDate.setVisibility(View.VISIBLE);
        }
    }

    private void updateCoverPhoto()
    {
        if (!mHasAttemptedLoadCoverPhoto)
        {
            // The flag is set before the task starts, so repeated populate calls while it runs do
            // not start a second load.
            mHasAttemptedLoadCoverPhoto = true;

            new PooledAsyncTask<String, BitmapDrawable>()
            {
                @Override
                public BitmapDrawable doInBackground(String... args)
                {
                    BitmapDrawable out = null;
                    // The bitmap is read only when the asset is reported available; a missing
                    // asset or a cache miss gives null.
                    if (NetworkUtils.isAssetAvailable(getContext(), args[0]))
                    {
                        Bitmap bmp = AnalyticsTracker.getImageCache().getBitmap(args[0]);
                        if (bmp != null)
                        {
                            // The drawable is built with the application's resources rather than
                            // this view's context.
                            out = new BitmapDrawable(ScrambleApplication.getInstance().getResources(), bmp);
                        }
                    }
                    return out;
                }

                @Override
                public void onPostExecute(BitmapDrawable result)
                {
                    if (result != null)
                    {
                        DisplayUtils.setBackground(mRootContainer, result);
                    }else
                    {
                        // A null result falls back to the bundled profile_bg_wswf drawable.
                        mRootContainer.setBackgroundResource(R.drawable.profile_bg_wswf);
                    }
                }
            }.executePooled(new String[] { COVER_PHOTO_ASSET_NAME });
        }
    }

    @Override
    public void onClick(View v)
    {
        if (mListener != null)
        {
            switch (v.getId())
            {
                case R.id.profile_header_menu_edit:
                    mListener.onEditClicked();
                    break;
                case R.id.profile_header_menu_help:
                    mListener.onHelpClicked();
                    break;
                case R.id.profile_header_image:
                    mListener.onProfilePictureClicked();
                    break;
                case R.id.profile_header_menu_settings:
                    mListener.onSettingsClicked();
                    break;
                case R.id.profile_header_main:
                    mListener.onProfileCoverPictureClicked();
                    break;
                case R.id.profile_header_menu:
                    mListener.onDropdownMenuClicked();
                    break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registration follows attachment, so a detached header gets no cover photo events.
        // onDetachedFromWindow removes it before calling super.
        EventBus.getDefault().register(this, CoverPhotoChangedEvent.class);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        EventBus.getDefault().unregister(this, CoverPhotoChangedEvent.class);
        super.onDetachedFromWindow();
    }

    /**
     * Clearing the flag first is required; otherwise updateCoverPhoto would skip the reload.
     */
    public void onEventMainThread(CoverPhotoChangedEvent event)
    {
        mHasAttemptedLoadCoverPhoto = false;
        updateCoverPhoto();
    }

    // Profile Header Listener
    public interface ProfileHeaderListener
    {
        void onDropdownMenuClicked();
        void onEditClicked();
        void onSettingsClicked();
        void onHelpClicked();
        void onProfilePictureClicked();
        void onProfileCoverPictureClicked();
    }
}
