package com.meldelix.sdk.mobileads.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Sets the media volume an ad asks for (0..1 of the maximum) and puts the previous one back.
 */
public class AdVolumeSettings {
    private final AudioManager mAudioManager;
    private int mSavedVolume = -1;

    public AdVolumeSettings(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setDesiredVolume(float fraction) {
        if (mAudioManager == null) {
            return;
        }
        if (mSavedVolume < 0) {
            mSavedVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float clamped = Math.max(0f, Math.min(1f, fraction));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(clamped * max), 0);
    }

    /**
     * Does nothing unless a volume was set since the last restore.
     */
    public void restoreVolume() {
        if (mAudioManager != null && mSavedVolume >= 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mSavedVolume, 0);
        }
        mSavedVolume = -1;
    }
}
