package com.meldelix.scramble;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sounds in one SoundPool, played at this manager's sound volume, and the music players the
 * screens hand in, played at its music volume. The app-wide manager (AnalyticsTracker's) plays the
 * standard sounds by the ids registered from ScrambleUtilityCenter's SOUND_IDS; the board has its
 * own manager, loaded through SoundFactory.
 */
public class SoundPoolManager {

    private final SoundPool mSoundPool;
    /** Sound id -> SoundPool sample id. */
    private final SparseIntArray mSamples = new SparseIntArray();
    private float mVolume = 1f;
    private float mMusicVolume = 1f;

    @SuppressWarnings("deprecation")
    public SoundPoolManager(int maxStreams) {
        mSoundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    public SoundPool getSoundPool() {
        return mSoundPool;
    }

    public float getVolume() {
        return mVolume;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public void setSoundVolume(float volume) {
        setVolume(volume);
    }

    public void setMusicVolume(float volume) {
        mMusicVolume = volume;
    }

    /**
     * Loads a raw sound resource and files it under the given sound id.
     */
    public void registerSound(int soundId, int rawResId) {
        mSamples.put(soundId, load(ScrambleApplication.getInstance(), rawResId));
    }

    int load(Context context, int rawResId) {
        return mSoundPool.load(context, rawResId, 1);
    }

    /**
     * Returns the stream id, or 0 when the sound is not registered, not loaded yet or muted.
     */
    public int playSound(int soundId) {
        int sample = mSamples.get(soundId, 0);
        return sample != 0 ? playSample(sample) : 0;
    }

    int playSample(int sample) {
        return mVolume > 0f ? mSoundPool.play(sample, mVolume, mVolume, 1, 0, 1f) : 0;
    }

    public void play(MediaPlayer player) {
        if (player != null) {
            player.setVolume(mMusicVolume, mMusicVolume);
            player.start();
        }
    }

    public void startMusic(MediaPlayer player, boolean loop) {
        if (player != null && !player.isPlaying()) {
            player.setLooping(loop);
            play(player);
        }
    }

    /**
     * Pauses, so a later startMusic goes on where it stopped, or stops for good.
     */
    public void stopMusic(MediaPlayer player, boolean pause) {
        if (player != null && player.isPlaying()) {
            if (pause) {
                player.pause();
            } else {
                player.stop();
            }
        }
    }
}
