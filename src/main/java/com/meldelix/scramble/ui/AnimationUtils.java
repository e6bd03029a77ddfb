package com.meldelix.scramble.ui;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.meldelix.scramble.AnimationUpdateListener;
import com.meldelix.scramble.AnimationWrapper;

/**
 * Builders of the view animations the screens share. Durations and delays are in milliseconds; a
 * null interpolator keeps the animation's default.
 */
public final class AnimationUtils
{
  private static final long PULSE_DURATION = 250L;
  private static final float PULSE_SCALE = 1.3f;

  private AnimationUtils()
  {
  }

  /** An AnimationListener whose callbacks do nothing until overridden. */
  public static class SimpleAnimationListener implements Animation.AnimationListener
  {
    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
  }

  private static <T extends Animation> T time(T animation, long duration, long delay, Interpolator interpolator)
  {
    animation.setDuration(duration);
    animation.setStartOffset(delay);
    if ( interpolator != null )
    {
      animation.setInterpolator(interpolator);
    }
    return animation;
  }

  public static Animation makeAlphaAnimation(float from, float to, long duration, long delay)
  {
    return time(new AlphaAnimation(from, to), duration, delay, null);
  }

  /** Scales both axes around the view's centre. */
  public static Animation makeCenterScaleAnimation(float from, float to, long duration, Interpolator interpolator)
  {
    return time(new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f),
        duration, 0, interpolator);
  }

  /** Pivots are fractions of the view's own size. */
  public static Animation makeScaleAnimationRelativeToSelf(float fromX, float toX, float fromY, float toY,
                                                           float pivotX, float pivotY, long duration, Interpolator interpolator)
  {
    return time(new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY),
        duration, 0, interpolator);
  }

  /** Moves horizontally by pixels. */
  public static Animation makeXTranslateAnimation(float fromX, float toX, long duration, long delay, Interpolator interpolator)
  {
    return time(new TranslateAnimation(fromX, toX, 0, 0), duration, delay, interpolator);
  }

  /** Moves horizontally by fractions of the view's width. */
  public static Animation makeXTranslateAnimationRelativeToSelf(float fromX, float toX, long duration, long delay, Interpolator interpolator)
  {
    return time(new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0), duration, delay, interpolator);
  }

  /** Moves vertically; type is an Animation dimension type (ABSOLUTE, RELATIVE_TO_SELF, ...). */
  public static Animation makeYTranslateAnimation(int type, float fromY, float toY, long duration, Interpolator interpolator)
  {
    return time(new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, type, fromY, type, toY),
        duration, 0, interpolator);
  }

  public static AnimationSet buildAnimationSet(boolean shareInterpolator, boolean fillAfter, Animation... animations)
  {
    AnimationSet set = new AnimationSet(shareInterpolator);
    for ( Animation animation : animations )
    {
      set.addAnimation(animation);
    }
    set.setFillAfter(fillAfter);
    return set;
  }

  /** One beat of a token: grows around its centre and shrinks back. */
  public static Animation pulseTokenAnimation()
  {
    Animation pulse = makeCenterScaleAnimation(1f, PULSE_SCALE, PULSE_DURATION, null);
    pulse.setRepeatMode(Animation.REVERSE);
    pulse.setRepeatCount(1);
    return pulse;
  }

  public static Point getCenterPivot(View view)
  {
    return new Point(view.getWidth() / 2, view.getHeight() / 2);
  }

  /**
   * Widens or narrows view to targetView's width; the caller sets duration and listener and starts
   * it.
   */
  public static AnimationWrapper makeHorizontalScaleAnimation(final View view, View targetView)
  {
    final int fromWidth = view.getWidth();
    final int toWidth = targetView.getWidth();
    AnimationWrapper animation = AnimationWrapper.ofInt(fromWidth, toWidth);
    animation.addUpdateListener(new AnimationUpdateListener()
    {
      @Override
      public void onAnimationUpdate(AnimationWrapper updatedAnimation)
      {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = fromWidth + Math.round((toWidth - fromWidth) * updatedAnimation.getAnimatedFraction());
        view.setLayoutParams(params);
      }
    });
    return animation;
  }
}
