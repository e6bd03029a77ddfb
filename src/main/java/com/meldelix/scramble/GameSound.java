package com.meldelix.scramble;

/**
 * One board sound loaded into a SoundPoolManager; plays at the manager's current volume.
 */
public class GameSound {

    private final SoundPoolManager mManager;
    private final int mSample;
    private int mStreamId;

    GameSound(SoundPoolManager manager, int sample) {
        mManager = manager;
        mSample = sample;
    }

    public void play() {
        mStreamId = mManager.playSample(mSample);
    }

    public void stop() {
        if (mStreamId != 0) {
            mManager.getSoundPool().stop(mStreamId);
            mStreamId = 0;
        }
    }
}
