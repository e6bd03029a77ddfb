/*
 * Shows one player's compact round-results header: name, score, word count, player tile and an
 * optional next-up indicator. initialize(configuration) must run before any other method, since it
 * picks one of four layouts, inflates it into this view and binds every child field the other
 * methods read. After that, setPlayerDetails or setupPlayerDetailsForHeadToHead fill the header,
 * and setWaiting switches between the score and the next-up indicator. animateResults rolls the
 * score and word count up over one shared duration. The stored configuration decides later whether
 * the word count may show and whether the points view gets best-fit sizing.
 */
package com.meldelix.scramble.ui.roundresults;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.FontLoader;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserStats;
import com.meldelix.scramble.ui.common.CountUpTextAnimation;
import com.meldelix.scramble.ui.common.PlayerTileView;
import com.meldelix.scramble.ui.widget.TextView;

public class VersusHeaderSmallView extends RelativeLayout
{
    private TextView mNumberOfWordsView;
    private TextView mPointsView;
    private TextView mPointsViewStatic;
    private PlayerTileView mPlayerImage;
    private TextView mPlayerName;
    private View mNextUpView;
    /**
     * Set by initialize. FastPlay hides the word count in setPlayerDetails and skips best-fit
     * sizing for the points view.
     */
    private VersusHeaderConfiguration mConfiguration;
    private boolean mOnLeft;
    private ViewGroup mPlayerDetailContainer;

    /** Which side and size of the header to inflate. */
    public enum VersusHeaderConfiguration
    {
        Left, Right, Solo, FastPlay
    }
    
    public VersusHeaderSmallView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public VersusHeaderSmallView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VersusHeaderSmallView(Context context)
    {
        super(context);
    }
    
    /**
     * Calling this twice would inflate a second layout into the same parent, so it is meant to be
     * called once.
     */
    public void initialize(VersusHeaderConfiguration configuration)
    {
        mConfiguration = configuration;
        
        LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int resLayoutId;
        switch(mConfiguration)
        {
            case Solo:
                resLayoutId = R.layout.versus_header_small_solo;
                break;
            case FastPlay:
                resLayoutId = R.layout.versus_header_small_small;
                break;
            case Right:
                resLayoutId = R.layout.versus_header_small_right;
                break;
            // Left and any other value use the default layout.
            default:
                resLayoutId = R.layout.versus_header_small;
        }
        
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below find them.
        inflater.inflate(resLayoutId, this);

        mNumberOfWordsView = (TextView)findViewById(R.id.versus_header_number_of_words);
        mPointsView = (TextView)findViewById(R.id.versus_header_points);
        mPointsViewStatic = (TextView)findViewById(R.id.versus_header_points_static);
        mPlayerDetailContainer = (ViewGroup)findViewById(R.id.versus_header_player_detail_container);
        mPlayerName = (TextView)findViewById(R.id.versus_header_player_name);
        mPlayerImage = (PlayerTileView)findViewById(R.id.versus_header_player_image);
        // Only Left gets tile_color21; Right, Solo and FastPlay all get tile_color22.
        mPlayerImage.setDefendingChampResource(mConfiguration == VersusHeaderConfiguration.Left ?
                R.drawable.tile_color21 : R.drawable.tile_color22);
        // Some layouts may lack this id; setWaiting checks it for null before using it.
        mNextUpView = findViewById(R.id.versus_header_next_up);
        mPlayerImage.setDesiredSize(R.dimen.roundresults_small_header_image);
        mPlayerImage.setRoundingRadius(R.dimen.game_header_image_rounding);

        Typeface tf600 = FontLoader.loadFont(getContext(), "MuseoSansRounded-700.otf");
        Typeface tf700 = FontLoader.loadFont(getContext(), "MuseoSansRounded-700.otf");
        mPlayerName.setTypeface(tf600);
        mPointsView.setTypeface(tf600);
        mPointsViewStatic.setTypeface(tf600);
        mNumberOfWordsView.setTypeface(tf700);
        if (mConfiguration == VersusHeaderConfiguration.Solo)
        {
        	// In Solo the name can be no wider than the image's dimension.
        	mPlayerName.setMaxWidth((int)getResources().getDimension(R.dimen.roundresults_small_header_image));
        }

        // FastPlay leaves the points view at its fixed size. Every other configuration sets
        // best-fit options starting from the current text size.
        if (mConfiguration != VersusHeaderConfiguration.FastPlay)
            mPointsView.setTextSizeBestFitOptions(mPointsView, mPointsView.getTextSize(), true, false);

        mPointsViewStatic.setTextSizeBestFitOptions(mPointsViewStatic, mPointsViewStatic.getTextSize(), true, false);
        mNumberOfWordsView.setTextSizeBestFitOptions(mNumberOfWordsView, mNumberOfWordsView.getTextSize(), true, false);
    }

    /**
     * Null stats leaves the header unchanged. A null user keeps the previous name, but the tile
     * still gets setupForUser(null). The words view shows the word_pts label instead of a count.
     */
    public void setupPlayerDetailsForHeadToHead(WFUserStats stats)
    {
        if (stats != null)
        {
            // Set player name/image
            WFUser user = ScrambleServices.getUserService().getUser(stats.mPlayerId);

            if (user != null)
            {
                mPlayerName.setText(user.getShortDisplayName());
            }

            mPointsView.setText(Integer.toString(stats.mGameScoreCount));
            mNumberOfWordsView.setText(getContext().getString(R.string.word_pts));

            mPlayerImage.setupForUser(user);
        }
    }

    /**
     * A points value of -1 means no score yet: the name and tile update, the score texts keep
     * their old values and the word count is hidden. A value of -2 shows score_declined in both
     * points views. Example: points 12, words 1, scoreAvailable true, configuration Left gives
     * "12" and the singular word string formatted with 1.
     */
    public void setPlayerDetails(WFUser user, String name, boolean scoreAvailable, int points, int words, int votes, boolean votingStageActive)
    {
        if (name != null)
        {
            mPlayerName.setText(name);
        }
        else
        {
            // Clears any name left from an earlier call.
            mPlayerName.setText("");
        }

        if (points != -1 && scoreAvailable)
        {
            // A usable score ends the waiting state and hides the next-up indicator.
            setWaiting(false);
            if (points == -2)
            {
                mPointsView.setText(getContext().getString(R.string.score_declined));
                mPointsViewStatic.setText(getContext().getString(R.string.score_declined));
            }
            else
            {
                mPointsView.setText(String.valueOf(points));
                mPointsViewStatic.setText(String.valueOf(points));
            }
        }

        // setWaiting(false) above made the word count visible; this check sets its final
        // visibility. Points of -2 still pass, so a declined score can show a word count.
        if (words != -1 && points != -1 && scoreAvailable && mConfiguration != VersusHeaderConfiguration.FastPlay)
        {
            mNumberOfWordsView.setVisibility(VISIBLE);
            mNumberOfWordsView.setText(getContext().getString(words == 1 ? R.string.word : R.string.words, words));
        }
        else
            mNumberOfWordsView.setVisibility(GONE);

        mPlayerImage.setupForUser(user);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * INVISIBLE keeps the views' space, so the layout does not shift while waiting. The next-up
     * view is toggled only when the layout has one.
     */
    public void setWaiting(boolean waiting)
    {
        if (waiting)
        {
            mPointsView.setVisibility(INVISIBLE);
            mNumberOfWordsView.setVisibility(INVISIBLE);
            if (mNextUpView != null)
                mNextUpView.setVisibility(VISIBLE);
        }
        else
        {
            mPointsView.setVisibility(VISIBLE);
            mNumberOfWordsView.setVisibility(VISIBLE);
            if (mNextUpView != null)
                mNextUpView.setVisibility(GONE);
        }
    }

    /**
     * An end of -1 means no result, and nothing is animated. The score and the word count use the
     * same duration, so they finish together. The word count always counts from 0 and uses the
     * plural words string.
     */
    public void animateResults(int start, int end, int words, boolean isChampion, boolean isWinner)
    {
        if (end != -1)
        {
            long animationDuration = CountUpTextAnimation.calculateRollUpScoreAnimationDuration(start, end);
            // True when start equals end, so there is nothing to roll. It fills both flag
            // arguments and picks 1052 only when the player is also champion; otherwise 1053 is
            // passed.
            boolean isDraw = start == end;
            CountUpTextAnimation.rollUpScore(mPointsView, start, end, isChampion, isWinner, animationDuration,
                    isDraw, isDraw, isDraw && isChampion ? 1052 : 1053);

            String newWordsAbbrString = getResources().getString(R.string.words);
            CountUpTextAnimation animation = new CountUpTextAnimation(mNumberOfWordsView, 0L, words, newWordsAbbrString);
            animation.setDuration(animationDuration);
            mNumberOfWordsView.startAnimation(animation);
        }
    }
    
    public void clearAnimations()
    {
        // Only the points view's animation is cleared.
        mPointsView.clearAnimation();
    }

    public void setWordsFoundTextColor(int color)
    {
        mNumberOfWordsView.setTextColor(color);
    }
    
    public TextView getPlayerNameView()
    {
        return mPlayerName;
    }
    
    public View getPlayerImageView()
    {
        return mPlayerImage;
    }
    
    public ViewGroup getPlayerDetailContainer()
    {
        return mPlayerDetailContainer;
    }
    
    public void showDefendingChampBanner(Animation slideAnimation)
    {
        // Passes the caller's animation through to the player tile.
        mPlayerImage.showDefendingChampBanner(slideAnimation);
    }

    public void hideDefendingChampBanner(Animation slideAnimation)
    {
        // Passes the caller's animation through to the player tile.
        mPlayerImage.hideDefendingChampBanner(slideAnimation);
    }
}
