package com.meldelix.scramble;

import android.content.Intent;

import com.meldelix.scramble.remoteservice.ThreadMode;

/**
 * Handles a token-refill alarm that a receiver ahead of TokenRegenerationAlarmReceiver answered
 * with result code 65656 (the app is open): no notification goes out, the shown token balance is
 * brought up to date from the server instead.
 */
public class AlarmResultHandler
{
    public static void handle(Intent intent)
    {
        ScrambleServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.BackgroundThreadCallbackToUI, true);
    }
}
