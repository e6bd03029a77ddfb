/*
 * Shows tournament experience as a horizontal fill bar with a text label, either set at once or
 * animated from one value to another. setExperience and setExperienceMaxLevel set the label and
 * the fill's X scale directly. animateExperienceBar runs a ScaleAnimation on the fill whose
 * per-frame callback recomputes the shown XP, hands new label text to the shared
 * ExperienceBarRunnable and plays throttled tick sounds. At the end the listener learns whether
 * the target reached the cap and is then cleared, so setListener must be called again before each
 * animation that should report.
 */
package com.meldelix.scramble.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.AnimationUtils.SimpleAnimationListener;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.toybox.utils.ThreadUtils;

public class TournamentExperienceBarView extends FrameLayout {

	/**
	 * Minimum gap in milliseconds between tick sounds; with 50, frames at 1000 and 1030 ms give
	 * one tick, and the next may come at 1050 ms.
	 */
	static long XP_TICK_DURATION = 50;
	// View to animate
	private View mBarFill;

	// Element to contain the text representation of the experience bar.
	TextView mCurrentExperienceTextView;

	// Listener to experience bar events.
	TournamentExperienceBarListener mListener;

	long mAnimateToThisFrame;
	long mLastFrameProgressValue;
	long mThisFrameProgressValue;
	long mNow;
	/**
	 * Earliest System.currentTimeMillis() at which the next tick may play; it starts at 0, so the
	 * first animated frame can tick at once.
	 */
	long mSoundPlayUnlocked;
	
	ExperienceBarRunnable mExperienceBarTextUpdater = new ExperienceBarRunnable();
	
	public TournamentExperienceBarView(Context context) {
		super(context);
		initialize();
	}

	public TournamentExperienceBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public TournamentExperienceBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}
	
	private void initialize() {
		LayoutInflater.from(getContext())
		.inflate(R.layout.tournament_experience_bar, this);
		
		mBarFill = findViewById(R.id.bar_fill);
		mCurrentExperienceTextView = (TextView) findViewById(R.id.current_xp_text);
		
		// The pivot sits at the left edge, so changing scaleX grows the fill rightward from the
		// start of the bar.
		mBarFill.setPivotX(0.0f);
		mBarFill.setPivotY(0.5f);
	}
	
	/**
	 * Set the listener for this view events.
	 */
	public void setListener(TournamentExperienceBarListener listener) {
		mListener = listener;
	}
	
	public void setExperience(long currentXp, long nextLevelXp) {
		// Clamps currentXp into 0..nextLevelXp: 150 of 100 becomes 100 and fills the bar
		// completely, while a nextLevelXp of 0 or less goes to the max-level display.
		currentXp = Math.max(Math.min(currentXp, nextLevelXp), 0);
		if (nextLevelXp > 0) {
			mCurrentExperienceTextView.setText(getContext().getString(R.string.tournament_experience_xp_text, currentXp, nextLevelXp));
			mBarFill.setScaleX( Math.min( (float) currentXp / nextLevelXp, 1));
		} else {
			setExperienceMaxLevel();
		}
	}
	
	public void setExperienceMaxLevel() {
		mCurrentExperienceTextView.setText(getContext().getString(R.string.tournament_experience_max_level_text));
		mBarFill.setScaleX(1.0f);
	}

	/**
	 * Run an animation showing user gains in levels
	 */
	public void animateExperienceBar(long animateFrom, long animateTo, long animateToMax, long duration) {
		animateFrom = Math.max(animateFrom, 0);
		animateTo = Math.max(animateTo, 0);
		animateToMax = Math.max(animateToMax, 0);
		final long animateFrom_ = Math.min(animateFrom, animateTo);
		final long animateIncrease = Math.min(animateTo, animateToMax) - animateFrom_;
		final long clampedNewXp = animateTo;		// Used for notifying experience bar animation completed.
		final long clampedNextLevelXp = animateToMax;
		mCurrentExperienceTextView.setText(getContext().getString(R.string.tournament_experience_xp_text, animateFrom_, clampedNextLevelXp));
		final String levelUpString = getContext().getString(R.string.tournament_experience_level_up_text);
		
		// X scales from animateFrom_/animateToMax to animateTo/animateToMax, each capped at 1,
		// with Y fixed at 1 and the pivot at x = 0 pixels; a non-positive max keeps the bar full.
		// Example: 40 to 130 with max 100 scales from 0.4 to 1.0, and the label counts 40 up to
		// 100, then shows the level-up text.
		ScaleAnimation a = new ScaleAnimation(animateToMax > 0 ? Math.min((float) animateFrom_ / animateToMax, 1) : 1, 
				animateToMax > 0 ? Math.min((float) animateTo / animateToMax, 1) : 1, 1, 1, 0, 0.5f) {
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				super.applyTransformation(interpolatedTime, t);

				if (!hasEnded()) {
					// This is the XP gained so far: with an increase of 60 and interpolatedTime
					// 0.5 it is 30, so the label shows animateFrom_ plus 30.
					mThisFrameProgressValue = Math.round(animateIncrease * interpolatedTime);
					
					// Only update the text if we're incrementing the current value.
					if (mThisFrameProgressValue != mLastFrameProgressValue) {
						mLastFrameProgressValue = mThisFrameProgressValue;
						mAnimateToThisFrame = animateFrom_ + mThisFrameProgressValue;
						
						if (mAnimateToThisFrame >= clampedNextLevelXp) {
							mExperienceBarTextUpdater.mText = levelUpString;
							ThreadUtils.runOnUiThread(mExperienceBarTextUpdater);
						} else {
							mExperienceBarTextUpdater.mText = getContext().getString(R.string.tournament_experience_xp_text, mAnimateToThisFrame, clampedNextLevelXp);
							ThreadUtils.runOnUiThread(mExperienceBarTextUpdater);
						}
					}
					
					// XP Bar ticks
					mNow = System.currentTimeMillis();
					if (mNow >= mSoundPlayUnlocked) {
						// Time to tick! Watch the sandless hour glass...
						AnalyticsTracker
						.getSoundManager().playSound(1100);
						mSoundPlayUnlocked = mNow + XP_TICK_DURATION;
					}
				}
			}
		};
		a.setDuration(duration);
		// Keeps the final scale on the fill after the animation stops, instead of snapping back.
		a.setFillAfter(true);
		a.setAnimationListener(new SimpleAnimationListener() {
			public void onAnimationEnd(Animation animation) {
				AnalyticsTracker.getSoundManager().playSound(1101);
				if (mListener != null) {
					// reachedMax compares the unclamped target with the cap, so 130 against 100
					// reports true; dropping the listener afterwards makes it fire once.
					mListener.onExperienceBarAnimationComplete(clampedNewXp >= clampedNextLevelXp);
					mListener = null;
				}
			}
		});
		
		mBarFill.startAnimation(a);
	}
	
	/**
	 * A single instance is reused for every label update; run shows whatever mText holds when it
	 * executes.
	 */
	class ExperienceBarRunnable implements Runnable {
		String mText;
		
		@Override
		public void run() {
			mCurrentExperienceTextView.setText(mText);
		}
		
	}

	public interface TournamentExperienceBarListener {
		void onExperienceBarAnimationComplete(boolean reachedMax);
	}
}
