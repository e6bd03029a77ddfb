package com.meldelix.scramble.appmodel.fastplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meldelix.scramble.Callback;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.events.FastPlayEventDataUpdatedEvent;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.toybox.utils.ThreadUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The lightning round: the event on offer comes with the config ("fast_play_event", see
 * FastPlayEventData); the player's session walks through FastPlayTournamentState. During boost
 * selection a pause counts down, and the registered listeners hear every second of it. Standings
 * (rank, finished players) are kept as the server last reported them; none until it does. The
 * round's score goes to the event's board; once as many players as the event holds are on it, the
 * standings are ready and the player's prize is theirs to claim.
 */
public class TournamentFastPlayManager {

    public interface FastPlayPauseListener {
        void fastPlayPauseTick();
    }

    public enum FastPlayTournamentState {
        UNSTARTED,
        BOOST_SELECT,
        GAME_BOARD,
        WAITING_FOR_RESULTS,
        READY_TO_VIEW_STANDINGS,
        GAME_OVER
    }

    private static final long TICK_MILLIS = 1000L;

    private String mParsedConfig;
    private FastPlayEventData mEventData;
    private FastPlayTournamentState mState = FastPlayTournamentState.UNSTARTED;
    private long mPauseEndMillis;
    private int mTournamentRank = -1;
    private int mFinishedPlayerCount = 0;
    private final List<FastPlayPauseListener> mTimerListeners = new ArrayList<FastPlayPauseListener>();
    private boolean mTicking;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            List<FastPlayPauseListener> listeners;
            synchronized (mTimerListeners) {
                listeners = new ArrayList<FastPlayPauseListener>(mTimerListeners);
                mTicking = !listeners.isEmpty();
            }
            for (FastPlayPauseListener listener : listeners) {
                listener.fastPlayPauseTick();
            }
            if (mTicking) {
                ThreadUtils.runOnUiThreadDelayed(this, TICK_MILLIS);
            }
        }
    };

    /**
     * Reads the event from the config; a new event starts a new session.
     */
    public synchronized FastPlayEventData getEventData() {
        String json = WFAppConfig.getString("fast_play_event", null);
        if (json == null ? mParsedConfig != null : !json.equals(mParsedConfig)) {
            FastPlayEventData eventData = null;
            if (json != null) {
                try {
                    eventData = new FastPlayEventData(JsonUtils.parseObject(json));
                } catch (Exception e) {
                    eventData = null;
                }
            }
            if (eventData == null || mEventData == null || eventData.mId != mEventData.mId) {
                mState = FastPlayTournamentState.UNSTARTED;
                mTournamentRank = -1;
                mFinishedPlayerCount = 0;
            }
            mEventData = eventData;
            mParsedConfig = json;
        }
        return mEventData;
    }

    /**
     * Picks up a changed event and tells the screens.
     */
    public void beginPollingIfNeeded() {
        FastPlayEventData before;
        synchronized (this) {
            before = mEventData;
        }
        if (getEventData() != before) {
            EventBus.getDefault().post(new FastPlayEventDataUpdatedEvent());
        }
    }

    public synchronized FastPlayTournamentState getState() {
        return mState;
    }

    /**
     * Moving to boost selection starts the pause countdown of the event.
     */
    public synchronized void setSessionState(FastPlayTournamentState state) {
        if (state == FastPlayTournamentState.BOOST_SELECT && mState != FastPlayTournamentState.BOOST_SELECT) {
            FastPlayEventData eventData = getEventData();
            mPauseEndMillis = System.currentTimeMillis() + (eventData != null ? eventData.mPauseSeconds : 0) * 1000L;
        }
        mState = state;
    }

    public synchronized long getFastPlaySessionId() {
        return mEventData != null ? mEventData.mId : -1L;
    }

    /**
     * Whole seconds left of the pause; negative once it is over.
     */
    public synchronized int getPauseTimeRemaining() {
        long remaining = mPauseEndMillis - System.currentTimeMillis();
        return (int) (remaining >= 0 ? remaining / 1000L : remaining / 1000L - 1);
    }

    public synchronized String getLeaderboardName() {
        return "fastplay_" + getFastPlaySessionId();
    }

    /**
     * The round on the board is over: its score goes to the event's board, once.
     */
    public void submitRoundScore(Context context, long score) {
        String leaderboardName;
        synchronized (this) {
            if (mState != FastPlayTournamentState.GAME_BOARD) {
                return;
            }
            mState = FastPlayTournamentState.WAITING_FOR_RESULTS;
            leaderboardName = getLeaderboardName();
        }
        ScrambleServices.getRemoteServiceManager().submitLeaderboardScore(context, leaderboardName, score, null, ThreadMode.BackgroundThread);
    }

    /**
     * The standings as the event's board last showed them (rank from 1).
     */
    public synchronized void setStandings(int rank, int finishedPlayerCount) {
        mTournamentRank = rank;
        mFinishedPlayerCount = finishedPlayerCount;
        if (mState == FastPlayTournamentState.WAITING_FOR_RESULTS && mEventData != null && finishedPlayerCount >= mEventData.mPlayerCapacity) {
            mState = FastPlayTournamentState.READY_TO_VIEW_STANDINGS;
        }
    }

    /**
     * Grants the prize of the player's rank once the standings are ready (the amount
     * FastPlayRewardDialog shows); true when it was granted now, false too for a rank without one.
     */
    public synchronized boolean claimReward() {
        if (mState != FastPlayTournamentState.READY_TO_VIEW_STANDINGS || mEventData == null || mTournamentRank < 1) {
            return false;
        }
        mState = FastPlayTournamentState.GAME_OVER;
        // a rank past the winners and the runners-up wins nothing
        if (mTournamentRank > mEventData.mWinnerCount + mEventData.mRunnerUpCount) {
            return false;
        }
        int reward = mTournamentRank <= mEventData.mWinnerCount ? mEventData.mWinnerReward : mEventData.mRunnerUpReward;
        ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.Reward, reward);
        return true;
    }

    public synchronized int getTournamentRank() {
        return mTournamentRank;
    }

    public synchronized int getFinishedPlayerCount() {
        return mFinishedPlayerCount;
    }

    public void addTimerListener(FastPlayPauseListener listener) {
        boolean start;
        synchronized (mTimerListeners) {
            if (!mTimerListeners.contains(listener)) {
                mTimerListeners.add(listener);
            }
            start = !mTicking;
            mTicking = true;
        }
        if (start) {
            ThreadUtils.runOnUiThreadDelayed(mTick, TICK_MILLIS);
        }
    }

    public void removeTimerListener(FastPlayPauseListener listener) {
        synchronized (mTimerListeners) {
            mTimerListeners.remove(listener);
        }
    }

    /**
     * Loads the event's background image and hands it over on the main thread; nothing when the
     * event has none or it can't be loaded.
     */
    public void getFastPlayEventDrawable(TournamentFastPlayManager$FastPlayAssetType assetType, final Callback<Drawable> callback) {
        FastPlayEventData eventData = getEventData();
        final String url = eventData != null ? eventData.mBackgroundUrl : null;
        if (url == null || callback == null) {
            return;
        }
        new PooledAsyncTask<Void, Drawable>() {
            @Override
            protected Drawable doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        InputStream in = connection.getInputStream();
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            return bitmap != null ? new BitmapDrawable(ScrambleApplication.getInstance().getResources(), bitmap) : null;
                        } finally {
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                if (drawable != null) {
                    callback.onCallback(drawable);
                }
            }
        }.executePooled();
    }
}
