/*
 * Draws one round's score split as a horizontal bar: player one's share grows from the left edge
 * and player two's share grows from the right edge. The owner writes the public share and pressed
 * fields directly. animateIn then scales both shares from zero to full once, redrawing on each
 * animation update.
 */
package com.meldelix.scramble.ui.gamescore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldelix.scramble.AnimationUpdateListener;
import com.meldelix.scramble.AnimationWrapper;
import com.meldelix.scramble.R;

public class GameScoreRoundScoreProgressBar extends View {
    /**
     * Fractions of the full width, expected between 0 and 1; a value of zero or below skips that
     * side.
     */
    public float mPlayerOnePercentage = 0.f;
    public float mPlayerTwoPercentage = 0.f;

    /**
     * The normal and pressed paints of each player are given the same color in the constructor.
     */
    public Paint mPlayerOneProgressResource = new Paint();
    public Paint mPlayerOneProgressDownResource = new Paint();
    public Paint mPlayerTwoProgressResource = new Paint();
    public Paint mPlayerTwoProgressDownResource = new Paint();

    /**
     * Set from the row's touch listener to choose the pressed paints on the next draw.
     */
    public boolean mDown = false;

    private static final long ANIMATION_TRANSLATE_IN_DURATION = 2000;
    private static final long ANIMATION_TRANSLATE_IN_DELAY = 1000;
    /**
     * Makes animateIn start at most once for each bar.
     */
    private boolean mHasAnimated = false;

    // Percentage of the bars to currently draw
    float mPercentageToDraw = 0.f;

    /**
     * Left and top stay at zero from the RectF constructor, so only right and bottom are set while
     * drawing.
     */
    private RectF mPlayer1Rect = new RectF();
    private RectF mPlayer2Rect = new RectF();

    public GameScoreRoundScoreProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPlayerOneProgressResource.setColor(getResources().getColor(R.color.just_opaque_indigo));
        mPlayerOneProgressDownResource.setColor(getResources().getColor(R.color.just_opaque_indigo));
        mPlayerTwoProgressResource.setColor(getResources().getColor(R.color.just_opaque_orange));
        mPlayerTwoProgressDownResource.setColor(getResources().getColor(R.color.just_opaque_orange));
    }

    public void animateIn() {
        // The draw fraction is reset to zero first, so both bars begin empty for the start delay.
        if (!mHasAnimated) {
            mHasAnimated = true;
            mPercentageToDraw = 0.f;

            AnimationWrapper animation = AnimationWrapper.ofInt(0, 1);
            animation.setDuration(ANIMATION_TRANSLATE_IN_DURATION);
            animation.setStartDelay(ANIMATION_TRANSLATE_IN_DELAY);
            animation.addUpdateListener(new AnimationUpdateListener() {
                @Override
                public void onAnimationUpdate(AnimationWrapper updatedAnimation) {
                    // Get the new percentage
                    mPercentageToDraw = updatedAnimation.getAnimatedFraction();
                    // postInvalidate queues a redraw, so each animation update repaints the bar at
                    // the new fraction.
                    postInvalidate();
                }
            });

            animation.start();
        }
    }


    /**
     * onDraw of the GameScoreRoundScoreProgressBar custom view
     *
     * @param canvas - Canvas provided
     */

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int realHeight = canvas.getHeight();
        int realWidth = canvas.getWidth();

        // Widths are cut to whole pixels before being scaled by the animation fraction. For
        // example 200 pixels at 0.75 gives 150, so halfway through the animation the bar is 75
        // wide.
        int playerOneWidth = (int) (realWidth * mPlayerOnePercentage);
        Paint playerOneResource = mDown ? mPlayerOneProgressDownResource : mPlayerOneProgressResource;


        if (mPlayerOnePercentage > 0.f) {
            mPlayer1Rect.right = playerOneWidth * mPercentageToDraw;
            mPlayer1Rect.bottom = realHeight;
            canvas.drawRect(mPlayer1Rect, playerOneResource);
        }


        int playerTwoWidth = (int) (realWidth * mPlayerTwoPercentage);
        Paint playerTwoResource = mDown ? mPlayerTwoProgressDownResource : mPlayerTwoProgressResource;


        if (mPlayerTwoPercentage > 0.f) {
            canvas.save();
            // Turning the canvas 180 degrees about its center mirrors a rectangle drawn from the
            // left edge onto the right edge, so player two's share grows leftward. save and
            // restore keep the turn from affecting other drawing.
            canvas.rotate(180, realWidth / 2f, realHeight / 2f);
            mPlayer2Rect.right = playerTwoWidth * mPercentageToDraw;
            mPlayer2Rect.bottom = realHeight;
            canvas.drawRect(mPlayer2Rect, playerTwoResource);
            canvas.restore();
        }
    }
}
