package com.meldelix.scramble.appmodel.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Syncs the games with the server while the app may be in the background: started by the sync
 * alarm (Background) and by pushes (C2dm), with the poll type named in the "PollType" extra.
 */
public class WFSyncService extends Service
{
    public static final String EXTRA_POLL_TYPE = "PollType";

    /**
     * Why a sync runs. Only the polls nobody watches retry a failed sync.
     */
    public enum SyncServicePollType
    {
        Background(true),
        C2dm(true),
        C2dmFail(true),
        Optimized(false),
        Standard(false),
        Force(false);

        public final boolean mRetryOnFailure;

        SyncServicePollType(boolean retryOnFailure) {
            mRetryOnFailure = retryOnFailure;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SyncServicePollType pollType = SyncServicePollType.Background;
        String name = intent != null ? intent.getStringExtra(EXTRA_POLL_TYPE) : null;
        if (name != null) {
            try {
                pollType = SyncServicePollType.valueOf(name);
            } catch (IllegalArgumentException e) {
                // an unknown name polls as Background
            }
        }
        WFSyncServiceManager.getInstance().doSync(this, pollType);
        if (pollType == SyncServicePollType.Background) {
            WFSyncServiceManager.getInstance().scheduleSync(this);
        }
        // The sync goes on in the game centre's background work; the service is done.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
