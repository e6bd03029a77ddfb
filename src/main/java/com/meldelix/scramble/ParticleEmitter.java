/*
 * Chainable setters over ParticleSystem. Each one forwards to a single base setter and returns
 * this, so a chain keeps the ParticleEmitter type.
 */
package com.meldelix.scramble;

import android.content.Context;

/**
 * The particle system under the names the match-of-the-day reward uses.
 */
public class ParticleEmitter extends ParticleSystem
{
    public ParticleEmitter(Context context, int maxParticles, int drawableResId, long timeToLive)
    {
        super(context, maxParticles, drawableResId, timeToLive);
    }

    /**
     * Sets the speed range in px per ms and the angle range in degrees.
     */
    public ParticleEmitter setEmitRange(float speedMin, float speedMax, int angleMin, int angleMax)
    {
        setAngleRange(speedMin, speedMax, angleMin, angleMax);
        return this;
    }

    /**
     * Sets the rotation speed range in degrees per second, not a size.
     */
    public ParticleEmitter setSizeRange(float rotationMin, float rotationMax)
    {
        setSpeedRange(rotationMin, rotationMax);
        return this;
    }

    /**
     * Sets the fade-out duration at the end of each particle's life.
     */
    public ParticleEmitter setLifetime(long fadeDuration)
    {
        setDuration(fadeDuration);
        return this;
    }

    /**
     * Forwards to setZIndex, which keeps nothing; the rate is start's particlesPerSecond.
     */
    public ParticleEmitter setEmitRate(int zIndex)
    {
        setZIndex(zIndex);
        return this;
    }

    public ParticleEmitter setStartPosition(int offsetX, int offsetY)
    {
        setOrigin(offsetX, offsetY);
        return this;
    }
}
