/*
 * Wraps a PlayerTileView with a level badge and a tournament trophy badge, passes champion-banner
 * calls through to the tile, and reports tile clicks to an optional listener. setUser fills the
 * tile from the user, takes the level from the level manager and sets the trophy badge, all
 * without animation. An optional imagePadding attribute pads the tile when the view is inflated
 * from XML.
 */
package com.meldelix.scramble.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.tournaments.TournamentTrophyBadgeView;
import com.meldelix.scramble.ui.widget.TextView;

public class TournamentDisplayPictureView extends RelativeLayout implements View.OnClickListener {

    private PlayerTileView mPlayerTileView;
    private TextView mLevelBadgeView;
    private TournamentTrophyBadgeView mTournamentTrophyBadgeView;

    // Display picture listener
    private TournamentDisplayPictureListener mListener;
    
    public interface TournamentDisplayPictureListener {
        void onProfilePictureClicked();
    }
    
    public TournamentDisplayPictureView(Context context) {
        super(context);
        init(null);
    }

    public TournamentDisplayPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public TournamentDisplayPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    
    /**
     * Turning off clipping lets children draw outside this view's bounds, such as the tile's
     * banner, which negative margins push past its edges.
     */
    private void init(AttributeSet attrs) {
        
        setClipChildren(false);
        setClipToPadding(false);

        LayoutInflater.from(getContext()).inflate(R.layout.tournament_display_picture_view, this);
 
        mPlayerTileView = (PlayerTileView)findViewById(R.id.player_tile_view);
        mPlayerTileView.setRoundingRadius(R.dimen.tournament_display_picture_circle_radius);
        
        mLevelBadgeView = (TextView)findViewById(R.id.levelbadge);
        
        mTournamentTrophyBadgeView = (TournamentTrophyBadgeView)findViewById(R.id.tournament_trophy_badge_view);
        
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TournamentDisplayPictureView);

            // Adding 0.5 before the cast rounds to the nearest pixel: 3.6 becomes 4. The default
            // of 0 leaves the tile's own padding as it is.
            int padding = (int) (a.getDimension(R.styleable.TournamentDisplayPictureView_imagePadding, 0f) + 0.5);
            if(padding > 0){
                mPlayerTileView.setPadding(padding, padding, padding, padding);
            }

            // The TypedArray is released once the one attribute has been read.
            a.recycle();
        }
    }
    
    /**
     * The tile only gets this view as its click handler while a listener is present.
     */
    public void setListener(TournamentDisplayPictureListener listener) {
        mListener = listener;
        if (mListener != null) {
            mPlayerTileView.setOnClickListener(this);
        } else {
            mPlayerTileView.setOnClickListener(null);
        }
    }
    
    /**
     * Sets the tile view's own background, not the image background that PlayerTileView stores for
     * its image view.
     */
    public void setFacebookImageBackground(int resId){
        mPlayerTileView.setBackgroundResource(resId);
    }
    
    public void setLevel(long level, Animation animation) {
        // The level is clamped to at least 1, so 0 or -3 both show as "1".
        mLevelBadgeView.setText(String.valueOf(Math.max(level, 1)));
        if (animation != null) {
            mLevelBadgeView.startAnimation(animation);
        }
    }

    public void setTrophyBadge(WFUser user, Animation animation) {
        mTournamentTrophyBadgeView.setTrophyBadgeFromTournament(user, animation);
    }

    public void setLevelBadgeVisible(boolean visible)
    {
        mLevelBadgeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTrophyBadgeVisible(boolean visible)
    {
        mTournamentTrophyBadgeView.setTrophyBadgeVisible(visible);
        // Updates both the badge's own visibility flag and the view's visibility.
        mTournamentTrophyBadgeView.setVisibility(visible ? VISIBLE : GONE);
    }
    
    /**
     * Show all badges with no animation.
     */
    public void setUser(WFUser user) {
        mPlayerTileView.setupForUser(user);
        // The displayed level is the level manager's adjusted level, not a raw value read from the
        // user.
        long displayLevel = ScrambleServices.getLevelManager().getAdjustedLevel(user);
        setLevel(displayLevel, null);
        setTrophyBadge(user, null);
    }

    /**
     * Show all badges with no animation, with an included boolean to optionally
     * hide the trophy badge.
     */
    public void setUser(WFUser user, boolean showTrophyBadge) {
        // The trophy badge is always set first; passing true does not force it visible, it just
        // leaves whatever setTrophyBadge produced.
        setUser(user);
        if (!showTrophyBadge) {
            setTrophyBadgeVisible(false);
        }
    }

    public void setDefendingChampResource(int resourceId){
        mPlayerTileView.setDefendingChampResource(resourceId);
    }
    
    public void showDefendingChampBanner(Animation animation){
        mPlayerTileView.showDefendingChampBanner(animation);
    }
    
    public void hideDefendingChampBanner(Animation animation){
        mPlayerTileView.hideDefendingChampBanner(animation);
    }
    
    @Override
    public void onClick(View view) {
        // The check covers a click that arrives after the listener has been cleared.
        if (mListener != null) {
            mListener.onProfilePictureClicked();
        }
    }
}
