/*
 * Counts a TextView's number up from a start value to an end value as an Android animation. It
 * rewrites the text at most about every 33 ms and runs an optional callback on frames where the
 * value has not gone down. The static rollUpScore helpers build one from zero to a score and add
 * tick sounds when the score equals the high score. When it ends they can pop the text with a
 * brief scale and play a closing sound chosen from the round state.
 */
package com.meldelix.scramble.ui.common;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.toybox.utils.ThreadUtils;

public class CountUpTextAnimation extends Animation
{
    private static final long COUNT_UP_DURATION = 2000L;
    /**
     * Minimum milliseconds between text rewrites, roughly thirty per second.
     */
    private static final long FPS_CAP = 33L;
    private final long mEndPoints;
    private long mLastPoints;
    protected long mLastStep;
    private final long mStartPoints;
    private final TextView mTextView;
    private boolean mCancelled;
    private Runnable mOnPointChangeAction;
    private String mCustomFormatString;
    
    public CountUpTextAnimation(final TextView mTextView, final long mStartPoints, final long mEndPoints, final String mCustomFormatString) {
        this.mCancelled = false;
        this.mOnPointChangeAction = null;
        this.mTextView = mTextView;
        this.mStartPoints = mStartPoints;
        this.mEndPoints = mEndPoints;
        this.mLastPoints = this.mStartPoints;
        this.mCustomFormatString = mCustomFormatString;
    }
    
    public CountUpTextAnimation(final TextView textView, final long startPoints, final long endPoints) {
        this(textView, startPoints, endPoints, null);
    }
    
    @Override
    public void start() {
        this.mLastStep = System.currentTimeMillis();
        super.start();
    }
    
    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        // Linear interpolation of the shown value, rounded to an int; for example start 0 and end
        // 200 at interpolated time 0.5 gives 100.
        final int round = Math.round(this.mStartPoints + (this.mEndPoints - this.mStartPoints) * interpolatedTime);
        // Frames whose value is below the last one are ignored, so the count never goes back.
        if (this.mLastPoints <= round) {
            final long currentTimeMillis = System.currentTimeMillis();
            // Reaching the end value bypasses the throttle, so the final number is written even if
            // the last rewrite was under 33 ms ago.
            if (currentTimeMillis - this.mLastStep >= CountUpTextAnimation.FPS_CAP || round == this.mEndPoints) {
                // An end of -1 shows a fixed string resource instead of any number.
                if (this.mEndPoints == -1L) {
                    this.mTextView.setText((CharSequence)this.mTextView.getContext().getString(2131297317));
                }
                else if (this.mCustomFormatString != null) {
                    // The format receives the value as an int, so it needs an integer conversion
                    // such as %d.
                    this.mTextView.setText((CharSequence)String.format(this.mCustomFormatString, round));
                }
                else {
                    this.mTextView.setText((CharSequence)String.valueOf(round));
                }
                this.mLastStep = currentTimeMillis;
            }
            // Runs on every non-decreasing frame, including frames where the text was throttled or
            // the value repeated.
            if (this.mOnPointChangeAction != null) {
                this.mOnPointChangeAction.run();
            }
            this.mLastPoints = round;
        }
    }
    
    public void setOnPointChangeAction(final Runnable mOnPointChangeAction) {
        this.mOnPointChangeAction = mOnPointChangeAction;
    }
    
    @Override
    public void cancel() {
        this.mCancelled = true;
        super.cancel();
    }
    
    public boolean isCancelled() {
        return this.mCancelled;
    }
    
    /**
     * Returns 0 when the high score is zero or less and 1000 ms when it is 1 or 2. Otherwise it
     * returns 2000 ms scaled by endPoints over highScore; for example 50 of 100 gives 1000 ms.
     */
    public static long calculateRollUpScoreAnimationDuration(final int highScore, final int endPoints) {
        long duration = 0L;
        if (highScore > 0) {
            if (highScore < 3) {
                duration = 1000L;
            }
            else {
                duration = (long)(endPoints / (float)highScore * 2000.0f);
            }
        }
        return duration;
    }
    
    public static void rollUpScore(final TextView textView, final int highScore, final int endPoints, final boolean localPlayerScore, final boolean roundOver, final long duration, final boolean playTickSounds, final boolean animateEnd, final int customFinalSound) {
        rollUpScore(textView, highScore, endPoints, localPlayerScore, roundOver, duration, playTickSounds, animateEnd, true, customFinalSound);
    }
    
    /**
     * Passes -1 as the custom sound, which the end listener treats as none because only values of
     * zero or more replace the default.
     */
    public static void rollUpScore(final TextView textView, final int highScore, final int endPoints, final boolean localPlayerScore, final boolean roundOver, final long duration, final boolean playTickSounds, final boolean animateEnd) {
        rollUpScore(textView, highScore, endPoints, localPlayerScore, roundOver, duration, playTickSounds, animateEnd, true, -1);
    }
    
    /**
     * Counts the view from zero to endPoints over the given duration; startAnimation replaces any
     * animation the view is running.
     */
    public static void rollUpScore(final TextView view, final int highScore, final int endPoints, final boolean localPlayerScore, final boolean roundOver, final long duration, final boolean playTickSounds, final boolean animateEnd, final boolean soundEnabledEnd, final int customFinalSound) {
        final CountUpTextAnimation animation = new CountUpTextAnimation(view, 0L, endPoints);
        if (endPoints == highScore && playTickSounds) {
            animation.setOnPointChangeAction(new Runnable() {
                // Per-animation counter; callbacks come once per non-decreasing frame, so ticks
                // follow frames rather than distinct point values.
                private int count = 0;
                
                @Override
                public void run() {
                    // tick on every third point change
                    if (this.count % 3 == 0) {
                        AnalyticsTracker.getSoundManager().playSound(1032);
                    }
                    ++this.count;
                }
            });
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                if (animateEnd) {
                    growAndShrinkScore(view);
                }
                if (soundEnabledEnd) {
                    // Default end sound, changed only when roundOver is set: a custom sound of
                    // zero or more wins first, then a non-local score, then a local score below
                    // the high score.
                    int sound = 1049;
                    if (roundOver) {
                        if (customFinalSound >= 0) {
                            sound = customFinalSound;
                        }
                        else if (!localPlayerScore) {
                            sound = 1056;
                        }
                        else if (endPoints < highScore) {
                            sound = 1053;
                        }
                    }
                    AnalyticsTracker.getSoundManager().playSound(sound);
                }
            }
            
            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
            
            @Override
            public void onAnimationStart(final Animation animation) {
            }
        });
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
    
    /**
     * Picks the scale's horizontal pivot as a fraction of the view width. For example, text 100 px
     * wide in a 400 px view gives a half-width of 50 and a fraction of 0.125. Left gravity then
     * pivots at 0.125 and right gravity at 0.875, while other gravities keep 0.5.
     */
    static void growAndShrinkScore(final TextView textView) {
        // horizontal pivot: centered unless the view wraps its text, otherwise aligned to the text's middle
        float n = 0.5f;
        // -2 is WRAP_CONTENT; a view without layout params is measured like one with a fixed or
        // matching width.
        if (textView.getLayoutParams() == null || textView.getLayoutParams().width != -2) {
            final Rect rect = new Rect();
            final String string = textView.getText().toString();
            textView.getPaint().getTextBounds(string, 0, string.length(), rect);
            final float n2 = rect.width() >> 1;
            final float n3 = n2 / textView.getWidth();
            // Gravity.LEFT is 3 and Gravity.RIGHT is 5; centered text matches neither and keeps
            // 0.5.
            if ((textView.getGravity() & 0x3) == 0x3) {
                n = n3;
            }
            else if ((textView.getGravity() & 0x5) == 0x5) {
                n = 1.0f - n3;
            }
        }
        ThreadUtils.runOnUiThread((Runnable)new ScorePopRunnable(n, textView));
    }

    /**
     * Grows the score a little and shrinks it back, around the given horizontal pivot (a fraction of
     * the view's width).
     */
    static class ScorePopRunnable implements Runnable {
        private final float mPivotX;
        private final TextView mTextView;

        ScorePopRunnable(float pivotX, TextView textView) {
            mPivotX = pivotX;
            mTextView = textView;
        }

        @Override
        public void run() {
            // Scales both axes to 125% around the pivot and the vertical center over 150 ms. The
            // single reverse repeat then brings it back, about 300 ms in all.
            ScaleAnimation grow = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f,
                    Animation.RELATIVE_TO_SELF, mPivotX, Animation.RELATIVE_TO_SELF, 0.5f);
            grow.setDuration(150L);
            grow.setRepeatCount(1);
            grow.setRepeatMode(Animation.REVERSE);
            mTextView.startAnimation(grow);
        }
    }
}
