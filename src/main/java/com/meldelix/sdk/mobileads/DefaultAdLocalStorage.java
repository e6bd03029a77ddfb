/*
 * Buffers events bound for upload in memory and, after each change, writes the whole list to
 * shared preferences as a JSON array of event strings. start must run first: until it sets mPrefs,
 * saveEvent and removeEvents change only the in-memory list. The last full-screen impression is
 * kept under a separate key through static helpers that need only a Context.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.model.AdEvent;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the events still to upload in shared preferences, oldest first, at most
 * eventRecordMax of them (the oldest go first when full). Also keeps the last full-screen
 * impression.
 */
class DefaultAdLocalStorage implements AdLocalStorage {
    private static final String PREFS = "com.meldelix.sdk.mobileads.AdLocalStorage";
    private static final String KEY_EVENTS = "events";
    private static final String KEY_LAST_FULLSCREEN = "lastFullscreenImpression";

    private final AdConfiguration mConfiguration;
    private SharedPreferences mPrefs;
    /**
     * In-memory copy with the oldest event at index 0. Every public method that touches it is
     * synchronized.
     */
    private final List<AdEvent> mEvents = new ArrayList<AdEvent>();

    DefaultAdLocalStorage(AdConfiguration configuration) {
        mConfiguration = configuration;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void setLastFullscreenAdImpressionDetails(Context context, AdImpressionDetails details) {
        // apply writes to disk asynchronously, but a later read through the preferences sees the
        // new value at once.
        prefs(context).edit().putString(KEY_LAST_FULLSCREEN, details.toJSONString()).apply();
    }

    static AdImpressionDetails getLastFullscreenAdImpressionDetails(Context context) {
        String s = prefs(context).getString(KEY_LAST_FULLSCREEN, null);
        return s == null ? null : AdImpressionDetails.fromJSONString(s);
    }

    /**
     * Loads the events a former session left.
     */
    @Override
    public synchronized void start(Context context, AdsDelegate delegate, ClientConfigOptions options) {
        mPrefs = prefs(context);
        mEvents.clear();
        try {
            // A missing key reads as an empty array.
            JSONArray array = new JSONArray(mPrefs.getString(KEY_EVENTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // Entries for which fromJSON returns null are skipped. A malformed array discards
                // everything loaded so far.
                AdEvent event = AdEvent.fromJSON(array.getString(i));
                if (event != null) {
                    mEvents.add(event);
                }
            }
        } catch (JSONException e) {
            mEvents.clear();
        }
    }

    @Override
    public synchronized void saveEvent(AdEvent event) {
        mEvents.add(event);
        int max = mConfiguration.getEventRecordMax();
        // Trims from the front. For example, with max 3 and events A, B, C, saving D leaves B, C,
        // D. A max of 0 or less means no cap.
        while (max > 0 && mEvents.size() > max) {
            mEvents.remove(0);
        }
        persist();
    }

    @Override
    public synchronized List<AdEvent> getEvents(int max) {
        // Returns a copy of the oldest max events, so the caller can later pass it to removeEvents
        // while new events keep arriving.
        return new ArrayList<AdEvent>(mEvents.subList(0, Math.min(max, mEvents.size())));
    }

    @Override
    public synchronized void removeEvents(List<AdEvent> events) {
        // removeAll matches with AdEvent.equals, so only the listed events go, even if others were
        // saved after getEvents.
        mEvents.removeAll(events);
        persist();
    }

    /**
     * Nothing is dropped: events of a former session are sent with the new ones. Only unreadable
     * entries were skipped at start.
     */
    @Override
    public synchronized void resetAllEvents() {
        persist();
    }

    private void persist() {
        // Before start there is nowhere to write, and the list lives in memory only.
        if (mPrefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (AdEvent event : mEvents) {
            array.put(event.toString());
        }
        mPrefs.edit().putString(KEY_EVENTS, array.toString()).apply();
    }

    @Override
    public void setAdsDelegate(AdsDelegate delegate) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
