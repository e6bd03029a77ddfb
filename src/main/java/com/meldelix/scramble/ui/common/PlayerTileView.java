/*
 * Builds a player picture tile: an image view that can show a remote profile image, a local custom
 * bitmap or a drawable resource, a text view that shows an initial or a default label when there
 * is no image, and a defending-champion banner image. setupForUser tries the sources in a fixed
 * order: GWF image, Facebook id, a redirect-resolved graph URL, the stored custom image, and
 * finally the initial. Each image path applies the image background and clears the letter text,
 * while the text path applies the non-image background. Background setters only store values that
 * the next setup call applies, so they must be called before a setup method.
 */
package com.meldelix.scramble.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.FacebookFriend;
import com.meldelix.scramble.FacebookFriendWithImageUrl;
import com.meldelix.scramble.ImageUrlResponse;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.appmodel.ScrambleUtilityCenter;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.scramble.ui.widget.FacebookImageView;
import com.meldelix.scramble.ui.widget.TextView;

public class PlayerTileView extends RelativeLayout {

    /**
     * The three factors scale the banner's measured width: for a width of 100 px the left margin
     * becomes -35, the bottom margin -7 and the X translation 15.
     */
    private static final float BANNER_LEFT_MARGIN_FACTOR = 0.35f;
    private static final float BANNER_BOTTOM_MARGIN_FACTOR = 0.07f;
    private static final float BANNER_TRANSLATION_FACTOR = 0.15f;
    private TextView mTileLetterTextView;
    private FacebookImageView mFacebookImageView;
    ImageView mDefendingChampBanner;
    /**
     * Kept from initialize to reach the inflater, resources and strings.
     */
    private Context mContext;
    /**
     * Background used when the tile shows an image from Facebook or GWF. When the drawable is set
     * it takes precedence over the resource id.
     */
    private Drawable mFbImageBackgroundDrawable;
    /**
     * Used by updateBackgroundForImage only when mFbImageBackgroundDrawable is null; initialize
     * sets game_piece_bak as the default.
     */
    private int mFBImageBackgroundResId;
    
    /**
     * Background for the initial-letter state, applied by setupForDisplayName; defaults to
     * board_square_bg.
     */
    private int mNonFbTileBackground;
    
    
    public PlayerTileView(Context context) {
        super(context);
        initialize(context);
    }

    public PlayerTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PlayerTileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }
    
    /**
     * Each constructor calls this, and the child lookups only work after the layout has been
     * inflated into this view.
     */
    public void initialize(Context context)
    {
        mContext = context;
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.player_tile_view, this);
        
        mFBImageBackgroundResId = R.drawable.game_piece_bak;
        mFacebookImageView = (FacebookImageView) findViewById(R.id.player_image);
        
        mTileLetterTextView = (TextView) findViewById(R.id.board_square_text);
        
        mDefendingChampBanner = (ImageView) this.findViewById(R.id.defending_champ_banner);
        // Posting delays the banner setup until the view has been laid out; run directly, getWidth
        // would return 0 and every offset would come out as zero.
        mDefendingChampBanner.post(new Runnable() {
            @Override
            public void run() {
                setUpDefendingChampionBanner();
            }
        });

        mNonFbTileBackground = R.drawable.board_square_bg;
    } 
    
    /**
     * Negative margins push the banner past its anchored edges by a fraction of its own width,
     * then the translation moves it back right by 15% of that width.
     */
    final void setUpDefendingChampionBanner() {
        int bannerWidth = mDefendingChampBanner.getWidth();
        RelativeLayout.LayoutParams champBannerParams = (RelativeLayout.LayoutParams)mDefendingChampBanner.getLayoutParams();
        champBannerParams.leftMargin = -Math.round(bannerWidth * BANNER_LEFT_MARGIN_FACTOR);
        champBannerParams.bottomMargin = -Math.round(bannerWidth * BANNER_BOTTOM_MARGIN_FACTOR);
        mDefendingChampBanner.setLayoutParams(champBannerParams);
        mDefendingChampBanner.setTranslationX(bannerWidth * BANNER_TRANSLATION_FACTOR);
    }
    
    public void setDefendingChampResource(int resourceId){
        mDefendingChampBanner.setImageResource(resourceId);
    }
    
    /**
     * Acts only when the banner is not already visible, so a repeated call does not restart the
     * animation.
     */
    public void showDefendingChampBanner(Animation animation){
        if (mDefendingChampBanner.getVisibility() != VISIBLE) {
            mDefendingChampBanner.setVisibility(VISIBLE);
            
            if (animation != null) {
                mDefendingChampBanner.startAnimation(animation);
            }
        }
    }
    
    /**
     * With an animation, the banner stays visible while it plays and turns INVISIBLE in
     * onAnimationEnd; with no animation, or when it is already invisible, it is hidden at once.
     * Any listener already on the passed animation is replaced.
     */
    public void hideDefendingChampBanner(Animation animation){
        if (animation != null && mDefendingChampBanner.getVisibility() != INVISIBLE) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    mDefendingChampBanner.setVisibility(INVISIBLE);
                }
            });
            
            mDefendingChampBanner.startAnimation(animation);
        } else {
            mDefendingChampBanner.setVisibility(INVISIBLE);
        }
    }
    
    public void setTextSize(int resId)
    {
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        mTileLetterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));
    }
    
    public void setNonFBBackground(int resId)
    {
        // Only stored; it takes effect on the next setupForDisplayName call.
        mNonFbTileBackground = resId;
    }
    
    public void setRoundingRadius(int radius)
    {
        mFacebookImageView.setRoundingRadius(radius);
    }
    
    public void setDesiredSize(int size)
    {
        mFacebookImageView.setDesiredSize(size);
    }
    
    public void setFBImageBackground(int resId)
    {
        mFBImageBackgroundResId = resId;
        // The drawable must be cleared because updateBackgroundForImage prefers it over the
        // resource id.
        mFbImageBackgroundDrawable = null;
    }
    
    public void setFBImagePadding(int dimenRes)
    {
        // The dimension is converted to pixels and truncated by the cast, so 4.7 px becomes 4 px
        // of padding on every side.
        int padding = (int)mContext.getResources().getDimension(dimenRes);
        mFacebookImageView.setPadding(padding, padding, padding, padding);
    }
    
    private void setupForFacebook(String fbId, String url)
    {
        mFacebookImageView.setupForFacebookId(fbId, url);
        updateBackgroundForImage();
    }

    /**
     * Shows the user's GWF image if it can be fetched.
     * 
     * @param user {@link WFUser} to display in tile
     * @return true if the user's gwf image can be fetched, false otherwise
     */
    public boolean setupForGwfUser(WFUser user)
    {
        boolean setupForGwfUser = false;
        
        // The image view is set up only when the user's image can be fetched; otherwise the tile
        // is left untouched so setupForUser can fall back.
        setupForGwfUser = ScrambleUtilityCenter.canFetchGwfUserImage(user);
        if (setupForGwfUser) {
            mFacebookImageView.setupForGwfUserImage(user);
            updateBackgroundForImage();
        }
        
        return setupForGwfUser;
    }
    
    public void setupForFBRedirectImage(final WFUser user){
        
        // Resolution is asynchronous, so these callbacks run after this method has returned.
        ScrambleServices.getImageUrlResolver().resolveRedirectUrl(mContext, new RemoteServiceCallback<ImageUrlResponse>(){
            @Override
            public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessageFromResponse) {
                // If resolution fails, the tile falls back to the user's initial.
                setupForDisplayName(user.getShortDisplayName());
            }

            @Override
            public void onPostExecute(int requestId, int operationId, int transactionId,
                    boolean wasSuccessful, boolean isCancelled, ImageUrlResponse responseObject) {
            }

            @Override
            public void onComplete(int requestId, ImageUrlResponse response) {
                // The redirect is applied only if the user's URL still equals the one that was
                // resolved, so a late response for an older URL cannot overwrite a newer one. The
                // redirect URL is then stored on the user and setupForGwfUser is run again.
                if(response.originalUrl.equals(user.getGwfImageUrl())){
                    user.setGwfImageUrl(response.redirectUrl);
                    setupForGwfUser(user);
                }
            }
        }, user.getGwfImageUrl());
        // Runs right away, before the URL is resolved, so the tile shows the image background with
        // empty text while the request is pending.
        updateBackgroundForImage();
    }
    
    /**
     * Null gives the default label; otherwise the sources are tried in order: GWF image, valid
     * Facebook id, graph-URL redirect, stored custom bitmap, and finally the initial of the short
     * display name.
     */
    public void setupForUser(WFUser user) {
        if (user == null) {
            setupForDisplayName(null);
        } else {
            if (!setupForGwfUser(user)) {
                if (user.hasValidFacebookId()) {
                    setupForFacebook(user.getFacebookId(), null);
                } else {
                    // Only GWF URLs containing the graph prefix go through redirect resolution;
                    // any other URL falls through to the custom bitmap.
                    if(user.getGwfImageUrl() != null && user.getGwfImageUrl().contains("http://graph.facebook")){
                        setupForFBRedirectImage(user);
                    } else {
                        Bitmap faceBitmap = user.getCustomPlayerImage(mContext);
                        if (faceBitmap != null) {
                            mFacebookImageView.setImageBitmap(faceBitmap);
                            mFacebookImageView.setBackgroundResource(mFBImageBackgroundResId);
                            mTileLetterTextView.setText("");
                        } else {
                            setupForDisplayName(user.getShortDisplayName());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Set up this {@code PlayerTileView} based on a Facebook friend.
     * 
     * @param friend If null, call {@link #setupForDisplayName(String)} with a null name.
     */
    public void setupForFacebookFriend(FacebookFriend friend) {
        if (friend == null) {
            setupForDisplayName(null);
        } else {
            String imageUrl = null;
            // Only this subclass carries an image URL; for a plain friend, setupForFacebook gets a
            // null URL.
            if (friend instanceof FacebookFriendWithImageUrl) {
                imageUrl = ((FacebookFriendWithImageUrl) friend).getImageUrl();
            }           
            setupForFacebook(friend.getFacebookId(), imageUrl);
        }
    }
    
    /**
     * Clears any image and applies the non-image background, then shows the initial; a null or
     * empty name shows the default label string instead.
     */
    public void setupForDisplayName(String displayName) {
        mFacebookImageView.setImageBitmap(null);
        mFacebookImageView.setBackgroundResource(mNonFbTileBackground);
        if (displayName != null && displayName.length() > 0) {
            mTileLetterTextView.setText(DisplayUtils.getInitial(displayName));
        } else {
            mTileLetterTextView.setText(mContext.getString(R.string.label_profile_picture_default_name));
        }
    }
    
    /**
     * The text colour set here stays until setupForUnlockedTournament sets it again, because no
     * other setup method changes the colour.
     */
    public void setupForLockedTournament() {
        mFacebookImageView.setImageResource(R.drawable.tournament_lock);
        mTileLetterTextView.setText(mContext.getString(R.string.label_profile_picture_default_name));
        mTileLetterTextView.setTextColor(ContextCompat.getColor(mContext,R.color.chat_system_message_default_color));
    }
    
    public void setupForUnlockedTournament() {
        mTileLetterTextView.setTextColor(ContextCompat.getColor(mContext,R.color.base_orange));
    }
    
    private void updateBackgroundForImage() {
        // A drawable set in mFbImageBackgroundDrawable takes precedence over the resource id.
        if (mFbImageBackgroundDrawable != null)
            DisplayUtils.setBackground(mFacebookImageView, mFbImageBackgroundDrawable);
        else
            mFacebookImageView.setBackgroundResource(mFBImageBackgroundResId);
        mTileLetterTextView.setText("");
    }
    
    /**
     * Uses the image background resource id directly, without checking mFbImageBackgroundDrawable
     * as updateBackgroundForImage does.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mFacebookImageView.setImageBitmap(bitmap);
        mFacebookImageView.setBackgroundResource(mFBImageBackgroundResId);
        mTileLetterTextView.setText("");
    }
    
    public void setImageResource(int resourceId) {
        mFacebookImageView.setImageResource(resourceId);
        mFacebookImageView.setBackgroundResource(mFBImageBackgroundResId);
        mTileLetterTextView.setText("");
    }
    
    public void setScaleType(ImageView.ScaleType scaleType) {
        mFacebookImageView.setScaleType(scaleType);
    }

}
