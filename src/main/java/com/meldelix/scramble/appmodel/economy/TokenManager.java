package com.meldelix.scramble.appmodel.economy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.meldelix.scramble.InventoryDataHome;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.ScrambleInventoryCenter;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.WFDefaultRemoteServiceCallback;
import com.meldelix.scramble.datamodel.WFInventoryItem;
import com.meldelix.scramble.remoteservice.ThreadMode;

/**
 * Tokens (energy) pay for moves. The count is the "energy" item the server last reported, less the
 * deductions queued for it (offline games' moves) and the energy of moves that haven't reached the
 * server yet, plus tokens granted in the app that the server hasn't counted yet (the game centre's
 * ghosted tokens).
 */
public class TokenManager {
    /** The token-refill alarm's broadcast (TokenRegenerationAlarmReceiver). */
    public static final String ACTION_TOKEN_REFILL_ALARM = "com.meldelix.scramble.TOKEN_REFILL_ALARM";

    private final InventoryDataHome mInventoryDataHome = new InventoryDataHome();
    // When the stored count last changed: regeneration is counted from then.
    private long mLastCountTimeMillis = System.currentTimeMillis();

    private int getStoredTokens() {
        WFInventoryItem item = mInventoryDataHome.getItem(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOKEN);
        return item == null ? 0 : item.getCount();
    }

    private int getUnsentTokens() {
        return ScrambleServices.getGameCenter().getUnsentTokensForOnlineGames()
                + ScrambleServices.getGameCenter().getUnsentTokensForOfflineGames();
    }

    public int getAvailableTokens() {
        return Math.max(0, ScrambleServices.getInventoryCenter().getInventoryItemCount(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOKEN) - getUnsentTokens()) + ScrambleServices.getGameCenter().getGhostedTokens();
    }

    public boolean hasTokensForMove() {
        return getAvailableTokens() >= ScrambleAppConfig.getEnergyCostPerMove();
    }

    /**
     * The count shown may differ from the server's: moves not yet sent, or no answer from the
     * server on the last try.
     */
    public boolean shouldShowTokenBadge() {
        return getUnsentTokens() > 0 || ScrambleServices.getGameCenter().didLastRefreshAttemptFail();
    }

    /**
     * Seconds until the next token regenerates; 0 when tokens are full or don't regenerate.
     */
    public long getRegenerationTimeRemaining() {
        long interval = ScrambleAppConfig.getEnergyRegenerationSeconds();
        if (interval <= 0 || getAvailableTokens() >= ScrambleAppConfig.getEnergyMax()) {
            return 0L;
        }
        long elapsed = (System.currentTimeMillis() - mLastCountTimeMillis) / 1000L;
        return interval - (elapsed % interval);
    }

    /**
     * Asks the server for the token count and stores it; observers hear of it when notify is set.
     */
    public void refreshTokenCountFromServer(final WFCallback<Integer> callback, ThreadMode threadMode, final boolean notify) {
        ScrambleServices.getUserRemoteService().fetchTokenCount(ScrambleApplication.getInstance(),
                new WFDefaultRemoteServiceCallback<Integer, Integer>(ScrambleApplication.getInstance(), callback) {
                    @Override
                    public void onPostExecute(int remoteServiceId, Integer count) {
                        if (count != null) {
                            setStoredTokens(count);
                        }
                    }

                    @Override
                    public void onComplete(int remoteServiceId, Integer count) {
                        if (notify) {
                            ScrambleServices.getEnergyCenter().notifyEnergyObserversOfEnergyChange(true, false, false, false);
                        }
                        if (callback != null) {
                            callback.onComplete(count);
                        }
                    }
                }, threadMode);
    }

    void setStoredTokens(int count) {
        synchronized (ScrambleServices.getInventoryCenter()) {
            addStoredTokens(count - getStoredTokens());
        }
    }

    /**
     * Under the inventory centre's lock, the one its counts and its deduction callback hold, so
     * that the two are never taken in opposite orders.
     */
    public void addStoredTokens(int change) {
        synchronized (ScrambleServices.getInventoryCenter()) {
            if (change != 0) {
                mInventoryDataHome.addItem(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOKEN, change);
                mLastCountTimeMillis = System.currentTimeMillis();
                setRegenerationAlarm();
            }
        }
    }

    /**
     * Sets the token-refill alarm for when the tokens are full again; with full tokens or no
     * regeneration there is none.
     */
    private void setRegenerationAlarm() {
        Context context = ScrambleApplication.getInstance();
        Intent intent = new Intent(ACTION_TOKEN_REFILL_ALARM).setPackage(context.getPackageName());
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long seconds = getRegenerationTimeRemaining();
        if (seconds <= 0L) {
            alarmManager.cancel(alarm);
            return;
        }
        // the next token comes after the time remaining, each one after it an interval later
        seconds += (ScrambleAppConfig.getEnergyMax() - getAvailableTokens() - 1L) * ScrambleAppConfig.getEnergyRegenerationSeconds();
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, alarm);
    }
}
