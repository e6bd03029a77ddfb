/*
 * start stores the container and rate, marks the system running and posts itself. Each run adds
 * one particle and reposts itself every 1000 / rate ms until stop is called or maxParticles have
 * been emitted. A particle first moves and spins for timeToLive minus the fade time, then fades
 * its alpha over the fade time, then removes itself. mParticles tracks the live particles so stop
 * can cancel and remove them.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meldelix.toybox.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Bursts of small images flying out of a point of a container: each particle leaves at a random
 * speed and angle in the set ranges, spins, fades out over the fade time and is removed after its
 * time to live.
 */
public class ParticleSystem implements Runnable
{
    private final Context mContext;
    private final int mMaxParticles;
    private final int mDrawableResId;
    private final long mTimeToLive;
    private final Random mRandom = new Random();
    /**
     * A particle is added in emit and dropped by its own removal runnable or by stop.
     */
    private final List<ImageView> mParticles = new ArrayList<ImageView>();

    private float mSpeedMin = 0.1f, mSpeedMax = 0.2f;
    private int mAngleMin = 0, mAngleMax = 360;
    private float mRotationMin = 0f, mRotationMax = 0f;
    private long mFadeDuration;
    private int mGravity = Gravity.CENTER;
    private int mOffsetX, mOffsetY;
    private ViewGroup mContainer;
    private int mPerSecond;
    private boolean mRunning;
    /**
     * This count is never reset, so once it reaches mMaxParticles a later start emits nothing.
     */
    private int mEmitted;

    public ParticleSystem(Context context, int maxParticles, int drawableResId, long timeToLive)
    {
        mContext = context;
        mMaxParticles = maxParticles;
        mDrawableResId = drawableResId;
        mTimeToLive = timeToLive;
    }

    /** Speed in px per ms and the angle range in degrees (0 = right, 90 = down). */
    public ParticleSystem setAngleRange(float speedMin, float speedMax, int angleMin, int angleMax)
    {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        mAngleMin = angleMin;
        mAngleMax = angleMax;
        return this;
    }

    public ParticleSystem setDirection(float speedMin, float speedMax, int angleMin, int angleMax)
    {
        return setAngleRange(speedMin, speedMax, angleMin, angleMax);
    }

    /** Rotation speed in degrees per second. */
    public ParticleSystem setSpeedRange(float rotationMin, float rotationMax)
    {
        mRotationMin = rotationMin;
        mRotationMax = rotationMax;
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationMin, float rotationMax)
    {
        return setSpeedRange(rotationMin, rotationMax);
    }

    public ParticleSystem setDuration(long fadeDuration)
    {
        mFadeDuration = fadeDuration;
        return this;
    }

    public ParticleSystem setFadeDuration(long fadeDuration)
    {
        return setDuration(fadeDuration);
    }

    /**
     * The value is ignored; only this is returned.
     */
    public ParticleSystem setZIndex(int zIndex)
    {
        return this;
    }

    public ParticleSystem setGravity(int gravity)
    {
        mGravity = gravity;
        return this;
    }

    public ParticleSystem setOrigin(int offsetX, int offsetY)
    {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        return this;
    }

    public ParticleSystem setOffset(int offsetX, int offsetY)
    {
        return setOrigin(offsetX, offsetY);
    }

    /** Emits particlesPerSecond particles a second into the container, maxParticles in all (or until stop). */
    public void start(ViewGroup container, int particlesPerSecond)
    {
        mContainer = container;
        // The rate is clamped to at least 1 so the repost delay 1000 / mPerSecond never divides by
        // zero; 30 per second gives 33 ms by integer division.
        mPerSecond = Math.max(1, particlesPerSecond);
        mRunning = true;
        ThreadUtils.runOnUiThread(this);
    }

    public void stop()
    {
        mRunning = false;
        for (ImageView particle : mParticles)
        {
            // A cancelled ViewPropertyAnimator does not run its end action, so the view is removed
            // here instead.
            particle.animate().cancel();
            // The view is removed only while it is still in this container.
            if (particle.getParent() == mContainer)
            {
                mContainer.removeView(particle);
            }
        }
        mParticles.clear();
    }

    @Override
    public void run()
    {
        // Returning without reposting is what ends the emit chain.
        if (!mRunning || mEmitted >= mMaxParticles)
        {
            return;
        }
        mEmitted++;
        emit();
        ThreadUtils.runOnUiThreadDelayed(this, 1000L / mPerSecond);
    }

    private void emit()
    {
        final ImageView particle = new ImageView(mContext);
        particle.setImageResource(mDrawableResId);
        // The particle is placed by gravity inside the container, and the translation below moves
        // it by the origin offset.
        mContainer.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mGravity));
        mParticles.add(particle);
        particle.setTranslationX(mOffsetX);
        particle.setTranslationY(mOffsetY);
        // nextInt needs a positive bound, and max(1, ...) keeps it valid when both limits are
        // equal, which yields angleMin. With 0..360 this picks 0 to 359, so angleMax is exclusive.
        double angle = Math.toRadians(mAngleMin + mRandom.nextInt(Math.max(1, mAngleMax - mAngleMin)));
        // Distance is speed times the whole timeToLive: 0.15 px/ms over 2000 ms is 300 px, covered
        // in timeToLive minus fade ms.
        float distance = (mSpeedMin + mRandom.nextFloat() * (mSpeedMax - mSpeedMin)) * mTimeToLive;
        // Degrees per second times seconds of life: 90 deg/s over 2000 ms spins 180 degrees.
        float rotation = (mRotationMin + mRandom.nextFloat() * (mRotationMax - mRotationMin)) * mTimeToLive / 1000f;
        final Runnable remove = new Runnable()
        {
            @Override
            public void run()
            {
                mParticles.remove(particle);
                if (particle.getParent() == mContainer)
                {
                    mContainer.removeView(particle);
                }
            }
        };
        // Screen y grows downward, so sin gives a downward move for 90 degrees.
        particle.animate().translationXBy((float) (Math.cos(angle) * distance)).translationYBy((float) (Math.sin(angle) * distance))
                .rotationBy(rotation).setDuration(Math.max(1, mTimeToLive - mFadeDuration)).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                // Second phase: fade to transparent, then remove the view.
                particle.animate().alpha(0f).setDuration(Math.max(1, mFadeDuration)).withEndAction(remove);
            }
        });
    }
}
