/*
 * Central app-wide helper that picks random game boards from a fixed-width raw text resource,
 * checks words and prefixes against a word lookup built in init, and loads game board sounds into
 * a sound pool with a throttled background loader. It also starts the other service centers,
 * fetches remote config after caching the country code, and decides whether a remotely configured
 * message box should be shown. Further helpers download remote content, build deep links and
 * create rounded drawables. The static word lookup must be built by init before any word check
 * runs. The message box JSON and target country set are rebuilt together by
 * updateDynamicMessageBoxJson, and the show and view methods read them.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.AsyncCommand;
import com.meldelix.scramble.DeviceInfo;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.NetworkUtils;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.SoundPoolManager;
import com.meldelix.scramble.GameSound;
import com.meldelix.scramble.SoundFactory;
import com.meldelix.scramble.CountryCodeResponse;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.game.WordLookup;
import com.meldelix.scramble.game.WordLookup.WordLookupResult;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.scramble.ui.launch.MainActivity$LaunchAction;
import com.meldelix.scramble.ui.widget.util.RoundedDrawable;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.toybox.utils.ThreadUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.Semaphore;

/**
 * Extends WFBaseAppModelCenter, whose init(Context) supplies the getContext() used throughout;
 * init here calls it first.
 */
public class ScrambleUtilityCenter extends WFBaseAppModelCenter {

    // Number of boards in the boards resource
    public static final int NUM_BOARDS = 100000;

    /**
     * Preferences file holding the id and time of the last viewed message box; reset() wipes it.
     */
    private static final String MSG_BOX_PREF_NAME = "MsgBoxPrefs";
    /**
     * Prefix tested by canFetchGwfUserImage: an image URL containing it is not fetched.
     */
    public static final String FACEBOOK_IMAGE_DOMAIN = "http://graph.facebook";

    // Pairs of [sound id, raw sound resource id]
    private static final int[] SOUND_IDS = {1015, 2131230742,
                                            1016, 2131230743,
                                            1018, 2131230747,
                                            1019, 2131230748,
                                            1028, 2131230766,
                                            1029, 2131230767,
                                            1030, 2131230770,
                                            1032, 2131230772,
                                            1046, 2131230785,
                                            1049, 2131230787,
                                            1051, 2131230788,
                                            1052, 2131230789,
                                            1053, 2131230790,
                                            1054, 2131230791,
                                            1055, 2131230792,
                                            1056, 2131230793,
                                            1057, 2131230794,
                                            1059, 2131230723,
                                            904,  2131230794,
                                            906,  2131230747,
                                            907,  2131230747,
                                            910,  2131230794,
                                            911,  2131230792,
                                            919,  2131230747,
                                            900,  2131230724,
                                            1100, 2131230817,
                                            1101, 2131230818,
                                            1102, 2131230797,
                                            1103, 2131230796,
                                            1105, 2131230798,
                                            1106, 2131230799,
                                            1107, 2131230803,
                                            1104, 2131230802,
                                            1108, 2131230744,
                                            1109, 2131230745,
                                            1110, 2131230746,
                                            1111, 2131230751,
                                            1112, 2131230750,
                                            1113, 2131230768};

    public static final int CUSTOM_PROGRESS_DIALOG_TEXT_APPEARANCE_RES_ID = 2131493440;
    public static final String LOG_TAG = ScrambleUtilityCenter.class.getSimpleName();

    /**
     * Assigned only in init; isValidWord and canAddLetterToPrefixWithDifficulty dereference it, so
     * init must run first, and it stays unassigned if both dictionary streams fail on the first
     * init.
     */
    private static WordLookup sWordLookup;
    /**
     * Created lazily by setGameboardVolume or registerGameboardSoundsAsync and shared by all
     * instances; while it is null, getGameboardVolume reports 0.
     */
    private static SoundPoolManager mGameBoardSoundManager;
    /**
     * Current-language sub-object of the configured message box; null when the config is empty,
     * unparsable or lacks that language.
     */
    private JsonObject mMessageBoxJson = null;
    /**
     * Lower-cased country codes with spaces stripped; an empty set means the message box is not
     * restricted by country.
     */
    private Set<String> mMessageBoxCountries = new HashSet<String>();
    private int mNewsBadgeCount; // the number of news items that we should display a notification for
    
    public void softAssert(boolean shouldBeTrue, String context, String messageIfFalse, String catError) {
        // NOTE this is a no-op for ScrambleUtilityCenter.
    }

    /**
     * Clearing the preferences forgets the last-viewed id and time, so the next
     * shouldShowDynamicMessageBox treats the box as never seen; the message box data is then
     * rebuilt on the UI thread.
     */
    public void reset() {
        ScrambleApplication.getInstance().getSharedPreferences(MSG_BOX_PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        onExperimentsUpdated();
    }

    /**
     * Gets random gameboard strings fast
     *
     * Generates a set of N random numbers (0-99999) and asks getGameboardStrings to retrieve the boards
     * that correspond to each of these random numbers
     * 
     */
    public String[] getRandomGameBoardStrings(int size, int boardLen) {
        // ensure this stays sorted, because we eventually use it to read a file sequentially
        TreeSet<Integer> intSet = new TreeSet<Integer>();
        Random rand = new Random();
        int index;
        // Each pass redraws until it hits an index not yet taken, so the set ends with exactly
        // size distinct boards; size must not exceed NUM_BOARDS or the draw loop can never finish.
        for (int i = 0; i < size; ++i) {
            do {
                index = rand.nextInt(NUM_BOARDS);
            } while (index >= 0  && intSet.contains(index));
            intSet.add(index);
        }
        // The returned array follows ascending board index, not the order the numbers were drawn.
        return getGameBoardStrings(intSet, boardLen);
    }
    
    /**
     * Gets gameboard strings fast
     *
     * Assumes gameboards are raw text with one board per line.
     * This just opens the file and does a bunch of seeking in order to read each board into a line-by-line array.
     * 
     */
    private static String[] getGameBoardStrings(SortedSet<Integer> boardIndices, int boardLen) {
        // Raw resource read as one board per line, each line exactly boardLen characters plus a
        // single terminator character.
        InputStream is = ScrambleApplication.getInstance().getResources().openRawResource(2131230722);
        if (is == null) {
            return null;
        }
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr, 8192);
        
        // One slot per requested index, filled in ascending index order.
        String[] boardStrings = new String[boardIndices.size()];
        
        int boardIndex = 0;
        // Character offset just past the last line read, which is the reader's current position.
        long lastSkipSize = 0;
        // A fixed line width lets the start of board n be computed as n * lineLen instead of
        // scanning line by line.
        int lineLen = boardLen + 1;

        System.currentTimeMillis();
        
        // Skip through to the gameboard that is this line number
        try {
            Iterator<Integer> iterator = boardIndices.iterator();
            while (iterator.hasNext()) {
                int nextIndex = iterator.next();
                long toSkip = nextIndex * lineLen - lastSkipSize;
                long skipped = reader.skip(toSkip);
                // A short skip means the resource ended before the wanted line; the whole call
                // then returns null instead of a partial array.
                if (skipped != toSkip) {
                    throw new IOException("Could not skip ahead in boards_100k file");
                }
                String st = reader.readLine();
                boardStrings[boardIndex++] = st;
                lastSkipSize = nextIndex * lineLen + lineLen;
            }
        } catch (IOException e) {
            // Any read failure yields null rather than partial boards, so callers must handle
            // null.
            return null;
        } finally {
            // Each close is wrapped on its own so one failing close does not stop the others.
            try {
                reader.close();
            } catch (IOException e) {
            }
            try {
                isr.close();
            } catch (IOException e) {
            }
            try {
                is.close();
            } catch (IOException e) {
            }
        }

        return boardStrings;
    }

    /**
    * Uses the Dawg to check if the word is valid
    *  
    */
    public boolean isValidWord(String word) {
        // Upper-casing with Locale.US keeps the dictionary key independent of the device locale,
        // where rules such as Turkish dotted i would change letters.
        return sWordLookup.isWord(word.toUpperCase(Locale.US));
    }
    
    /**
     * Checks whether the letter can be added to the current prefix at the given difficulty.
     * 
     * @param t - difficulty
     * @param letter - the letter to add
     * 
     */
    public WordLookup.WordLookupResult canAddLetterToPrefixWithDifficulty(int t, char letter) {
    	return sWordLookup.canAddLetterToPrefix(t, letter);
    }
    
    /**
     * setGameboardVolume(float volume)
     *
     * @param volume - level of gameboard sound volume
     * 
     */
    public static void setGameboardVolume(float volume) {
        // With no manager yet, setting the volume also starts loading all in-game sounds in the
        // background at that volume.
        if (mGameBoardSoundManager != null) {
            mGameBoardSoundManager.setVolume(volume);
        } else {
            registerGameboardSoundsAsync(volume);
        }
    }
    
    public static float getGameboardVolume() {
        // Returns 0 before any manager exists, so callers cannot tell an unloaded manager from a
        // muted one.
        return mGameBoardSoundManager != null ? mGameBoardSoundManager.getVolume() : 0;
    }
    
    public static void registerGameboardSoundsAsync(float volume) {
        // Replaces any existing manager, so a second call loads every sound again into a new pool.
        mGameBoardSoundManager = new SoundPoolManager(31);
        mGameBoardSoundManager.setVolume(volume);
        // Loading runs on a pooled background thread; InGameSound.play does nothing for a sound
        // whose load has not set it yet.
        new LoadSoundsTask(mGameBoardSoundManager).executePooled();
    }

    public static void registerStandardSoundsNow() {
        // Walks the pairs from last to first: i is the sound id and i+1 its resource, so 1113 is
        // registered first. The array length must stay even. Several ids share one resource.
        for (int i = SOUND_IDS.length - 2; i >= 0; i-=2) {
            AnalyticsTracker.getSoundManager().registerSound(SOUND_IDS[i], SOUND_IDS[i+1]);
        }
    }

    /**
     * Loads every InGameSound into one pool while capping loads in flight. A permit is taken
     * before each load and given back by the pool's load-complete callback, or at once if the load
     * throws.
     */
    static class LoadSoundsTask extends PooledAsyncTask<Void, Void> {
        // At most 5 sounds are loaded at a time; each finished load releases a permit.
        private static final int SOUND_LOAD_BATCH_SIZE = 5;
        private final SoundPoolManager mSoundManager;
        private final Context mContext;

        /**
         * Fair semaphore, so waiting acquires are served in order; it starts with one permit per
         * batch slot.
         */
        final Semaphore loadSemaphore = new Semaphore(SOUND_LOAD_BATCH_SIZE, true);

        public LoadSoundsTask(SoundPoolManager soundManager) {
            mSoundManager = soundManager;
            // Context captured once, when the task is built.
            mContext = ScrambleServices.getUtilityCenter().getContext();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The listener must be set before the first load so no completion is missed and every
            // permit comes back.
            addListener();
            boolean exceptionGettingSound = false;

            for (InGameSound sound : InGameSound.values()) {
                // Reset for each sound so only that sound's failure returns its permit in the
                // finally block.
                exceptionGettingSound = false;

                try {
                    // Blocks once five loads are pending, until onLoadComplete releases a permit.
                    loadSemaphore.acquire();
                } catch (InterruptedException e1) {
                    // Do nothing
                }

                try {
                    // Sets the enum constant's mSound; enum constants are process-wide, so the
                    // latest load wins for every caller.
                    sound.load(mSoundManager, mContext);
                } catch (Exception e) {
                    exceptionGettingSound = true;
                } finally {
                    // A load that threw never reaches onLoadComplete, so its permit is returned
                    // here or later sounds would wait for a release that never comes.
                    if (exceptionGettingSound) {
                        loadSemaphore.release();
                    }
                }

            }
            // Up to five loads may still be pending here; their completions arrive after removal
            // and release nothing, which no longer matters because the loop has ended.
            removeListener();
            return null;
        }

        private void addListener() {
            mSoundManager.getSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId,
                        int status) {
                    // Releases one permit per finished sample whatever its status, so failed
                    // decodes also free a slot.
                    loadSemaphore.release();
                }
            });
        }

        private void removeListener() {
            mSoundManager.getSoundPool().setOnLoadCompleteListener(null);
        }
    };

    public static void clearLastUpdateTime() {
        AnalyticsTracker.getConfigManager().setLong("LastSync", 0L);
        // Also mark the current user to get a fully fresh sync, besides setting the LastSync to 0
        if (ScrambleServices.getUserCenter().hasCurrentUser()) {
            ScrambleServices.getUserCenter().getUserPreferences().setFirstTimeSyncCompleted(false);
            ScrambleServices.getUserCenter().resetCurrentUserRefreshState();
        }
    }

    /**
     * super.init runs first because the word lookup below reads getContext(). The lookup is built
     * from the dictionary center's stream, falling back to its default stream. If both throw, the
     * second exception goes to Crashlytics and the first stack trace is printed.
     */
    public void init(Context context, String databaseFile, String glueNamespace, String glueClientSecret, String glueServerUrl) {
        super.init(context);
        ScrambleServices.getDatabaseManager().open(context, "WFDatabase",
                                                    databaseFile, 192);
        ScrambleServices.getRemoteServiceManager().configure(glueNamespace, glueClientSecret, glueServerUrl);
        ScrambleServices.getUserCenter().init(context);
        ScrambleServices.getGameCenter().init(context);
        ScrambleServices.getMessageCenter().init(context);
        ScrambleServices.getPushManager().init(context);
        ScrambleServices.getInventoryCenter().init(context);
        try {
            sWordLookup = new WordLookup(getContext(), ScrambleServices.getDictionaryCenter().getDawgDicInputStream());
        } catch (Exception e) {
            try {
                sWordLookup = new WordLookup(getContext(), ScrambleServices.getDictionaryCenter().getDefaultDawgDicInputStream());
            } catch (Exception ex) {
                Crashlytics.logException(ex);
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the reset on a pooled background thread and calls callback from onPostExecute, so
     * callback must be non-null. GameDbReset is set false only after every step, so a crash midway
     * leaves the request pending.
     */
    public void doGameDBReset(final WFCallback<Void> callback) {
        new PooledAsyncTask<Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ScrambleServices.getDatabaseManager().resetDatabase();
                ScrambleServices.getUserCenter().clearAuthenticatedUser(false);
                ScrambleServices.getUserCenter().reset(true);
                ScrambleServices.getGameCenter().reset();

                ScrambleUtilityCenter.clearLastUpdateTime();

                AnalyticsTracker.getCacheManager().clearCache(ScrambleUtilityCenter.this.getContext());
                AnalyticsTracker.getConfigManager().setBoolean("GameDbReset", false);

                return null;
            }
            
            @Override
            protected void onPostExecute(Void result) {
                callback.onComplete(null);
            }            
        }.executePooled();        
    }

    public boolean isDBResetRequested() {
        // Either flag requests a reset; an unset flag reads as false.
        return AnalyticsTracker.getConfigManager().getBoolean("GameDbReset", false)
                || AnalyticsTracker.getConfigManager().getBoolean("DbReset", false);
    }

    public boolean isClientUpgradeRequired() {
        // Unset reads as -1, and only a positive minimum counts. Example: minimum 120 and app
        // version 118 gives true; minimum 0 or missing gives false.
        int min_client_ver = AnalyticsTracker.getConfigManager().getInt("MinimumClientVersion", -1);
        return min_client_ver > 0 && min_client_ver > AnalyticsTracker.getConfigManager().getAppVersionCode();
    }

    /**
     * Routes the rebuild to the UI thread, so the two message box fields are only rewritten there
     * when reached through this method.
     */
    public void onExperimentsUpdated() {
        if (ThreadUtils.isCallingOnUiThread()) {
            updateDynamicMessageBoxJson();
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateDynamicMessageBoxJson();
                }
            });
        }
    }

    /**
     * Both fields are cleared first, so any failure below leaves no message box rather than stale
     * data. The device language falls back to English when unsupported. Example:
     * {"target_countries":"US, ca","en":{...}} yields countries us and ca plus the en object.
     */
    final void updateDynamicMessageBoxJson() {
        mMessageBoxJson = null;
        mMessageBoxCountries.clear();

        String jsonStr = ScrambleAppConfig.getMessageBox();
        try {
            String lang = Locale.getDefault().getLanguage();
            if (!ScrambleAppConfig.isSupportedLocale(lang)) {
                lang = Locale.ENGLISH.getLanguage();
            }

            JsonObject messageBoxObj = TextUtils.isEmpty(jsonStr) ? null : JsonUtils.parseObject(jsonStr);
            String countriesStr = JsonUtils.getString(messageBoxObj, "target_countries");
            // Countries are filled even when the language entry turns out to be missing.
            if (!TextUtils.isEmpty(countriesStr)) {
                String[] countries = countriesStr.replace(" ", "").toLowerCase(Locale.ENGLISH).split(",");
                for (String country : countries) {
                    mMessageBoxCountries.add(country);
                }
            }
            // Only the current (or fallback English) language sub-object is kept.
            mMessageBoxJson = messageBoxObj != null ? JsonUtils.getJsonObject(messageBoxObj, lang) : null;
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Returns the same object on every call; whenever it is non-null, stores its id (-1 if absent)
     * and the current time, so shouldShowDynamicMessageBox then waits the configured interval.
     * commit writes synchronously.
     */
    public JsonObject getDynamicMessageBoxJsonAndSetViewed() {
        JsonObject retVal = mMessageBoxJson == null ? null : mMessageBoxJson;
        if (retVal != null) {
            SharedPreferences prefs = ScrambleApplication.getInstance().getSharedPreferences(MSG_BOX_PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("id", JsonUtils.getInt(mMessageBoxJson, "id", -1));
            edit.putLong("time", System.currentTimeMillis());
            edit.commit();
        }

        return retVal;
    }

    /**
     * Gates, in order: a signed-in user, a message box (built lazily), an id of 0 or more,
     * optional OS and app version ranges, view history, then target countries.
     */
    public boolean shouldShowDynamicMessageBox() {
        boolean retVal = false;
        if (ScrambleServices.getUserCenter().hasCurrentUser()) {
            if (mMessageBoxJson == null) {
                updateDynamicMessageBoxJson();
            }
            if (mMessageBoxJson != null) {
                int messageBoxId = JsonUtils.getInt(mMessageBoxJson, "id", -1);
                if (messageBoxId >= 0) {
                    JsonObject reqObj = JsonUtils.getJsonObject(mMessageBoxJson, "req");
                    if (reqObj != null) {
                        int min_os_ver = JsonUtils.getInt(reqObj, "min_os_ver", 0);
                        int max_os_ver = JsonUtils.getInt(reqObj, "max_os_ver", Integer.MAX_VALUE);

                        int os_ver = NetworkUtils.getOsVersion();
                        // Bounds are inclusive; a missing bound defaults to 0 or
                        // Integer.MAX_VALUE, leaving that side open.
                        if (os_ver < min_os_ver || os_ver > max_os_ver) {
                            return retVal;
                        }

                        int min_app_ver = JsonUtils.getInt(reqObj, "min_app_ver", 0);
                        int max_app_ver = JsonUtils.getInt(reqObj, "max_app_ver", Integer.MAX_VALUE);

                        int app_ver = AnalyticsTracker.getConfigManager().getAppVersionCode();
                        if (app_ver < min_app_ver || app_ver > max_app_ver) {
                            return retVal;
                        }
                    }

                    SharedPreferences prefs = ScrambleApplication.getInstance().getSharedPreferences(MSG_BOX_PREF_NAME, Context.MODE_PRIVATE);
                    int lastViewedMsgBoxId = prefs.getInt("id", -1);
                    long lastViewedMsgBoxMillis = prefs.getLong("time", 0);
                    // No valid record of an earlier view, so the box may show.
                    if (lastViewedMsgBoxId < 0 || lastViewedMsgBoxMillis <= 0) {
                        // Last viewed is undefined, can show
                        retVal = true;
                    } else {
                        // freq is in minutes, and the long literal keeps the product from
                        // overflowing int. Example: viewed at T with freq 1440 gives T +
                        // 86,400,000 ms, one day later. A missing freq gives 0, so the box shows
                        // every time. A different id shows at once.
                        long nextViewTime = lastViewedMsgBoxMillis + 60000L * JsonUtils.getInt(mMessageBoxJson, "freq", 0);
                        if ((lastViewedMsgBoxId != messageBoxId) || (System.currentTimeMillis() >= nextViewTime)) {
                            retVal = true;
                        }
                    }

                    // The country filter comes last and can only turn true into false; an unknown
                    // country code hides a targeted box.
                    if (!mMessageBoxCountries.isEmpty()) {
                        String cc = ScrambleServices.getUserCenter().getLastKnownCountryCode();
                        if (cc == null || !mMessageBoxCountries.contains(cc)) {
                            retVal = false;
                        }
                    }
                }
            }
        }
        return retVal;
    }
    
    /**
     * Each constant wraps one raw sound resource and the GameSound that load creates;
     * LoadSoundsTask loads them all. play and stop do nothing until a load succeeds.
     */
    public enum InGameSound {

        SoundSfxTilesEnter4(2131230773),
        SoundSelect01(2131230729),
        SoundSelect02(2131230730),
        SoundSelect03(2131230731),
        SoundSfxTallyLoop3_3(2131230771),
        SoundSfxsNotAWord1(2131230795),
        SoundSelect04(2131230732),
        SoundSelect05(2131230733),
        SoundSelect06(2131230734),
        SoundSelect07(2131230735),
        SoundSfxAlreadyPlayedStringBass3(2131230741),
        SoundSfxClickFwd1_2(2131230747),
        SoundSfxWordLengthGlisPop1(2131230790),
        SoundSfxWordLengthGlisPop2(2131230791),
        SoundSfxWordLengthGlisPop3(2131230792),
        SoundSfxWordLengthGlisPop4(2131230793),
        SoundSfxWordLengthGlisPop5(2131230794),
        SoundSfxPowerupHintLightning(2131230754),
        SoundSfxPowerupHintFlameExtinguish1(2131230753),
        SoundSfxTimeUp8_2(2131230786),
        SoundSelect08(2131230736),
        SoundSelect09(2131230737),
        SoundSelect10(2131230738),
        SoundSelect11(2131230739),
        SoundSelect12(2131230740),
        SoundVoxWordPlayed4_1Good(2131230808),
        SoundVoxWordPlayed4_2Excellent(2131230809),
        SoundVoxWordPlayed4_3Amazing(2131230810),
        SoundVoxWordPlayed4_4Incredible(2131230811),
        SoundVoxWordPlayed4_5Genius(2131230812),
        SoundVoxWordPlayed4_6Unbelievable(2131230813),
        SoundSfxTilesLeave2(2131230774),
        SoundSfxHalfTime1(2131230749),
        SoundSfxTimer4Countdown10(2131230776),
        SoundSfxTimer4Countdown9(2131230784),
        SoundSfxTimer4Countdown8(2131230783),
        SoundSfxTimer4Countdown7(2131230782),
        SoundSfxTimer4Countdown6(2131230781),
        SoundSfxTimer4Countdown5(2131230780),
        SoundSfxTimer4Countdown4(2131230779),
        SoundSfxTimer4Countdown3(2131230778),
        SoundSfxTimer4Countdown2(2131230777),
        SoundSfxTimer4Countdown1(2131230775),
        SoundSfxPowerupScramble5(2131230755),
        SoundSfxPowerupTimeEnd(2131230756),
        SoundSfxPowerupTimeStart(2131230759),
        SoundSfxPowerupTimeStart2(2131230760),
        SoundSfxPowerupVisionTally1(2131230763),
        SoundSfxPowerupVisionTally2(2131230764),
        SoundSfxPowerupVisionTally3(2131230765),
        SoundSfxPowerupVisionExtraTime4(2131230761),
        SoundSfxTimerReverse2(2131230769),
        SoundSfxDailyChallengeComplete(2131230752);

        private final int mResId;
        /**
         * Mutable state on an enum constant, shared process-wide and replaced on every load.
         */
        private GameSound mSound;
        
        private InGameSound(int resId) {
            mResId = resId;
        }
        
        public void load(final SoundPoolManager soundManager, Context context) {
            mSound = SoundFactory.createSound(soundManager, context, mResId);
        }
        
        public void play() {
            if (mSound != null) {
                mSound.play();
            }
        }
        
        public void stop() {
            if (mSound != null) {
                mSound.stop();
            }
        }
    };

    /**
     * The country code is fetched first and the config only in its completion, on success or
     * error, so message box country targeting can use a fresh code. Results are applied on the UI
     * thread: the config is saved, the message box rebuilt, then each center notified. The patcher
     * check runs even when the result is null, using the config already saved.
     */
    public void fetchConfig(final ThreadMode threadMode) {
        final WFDefaultRemoteServiceCallback<Map<String, Object>, Map<String, Object>> cb = new WFDefaultRemoteServiceCallback<Map<String, Object>, Map<String, Object>>(getContext(), null) {
            public void onPostExecute(int requestId, Map<String, Object> result) {
            }

            public void onComplete(int requestId, final Map<String, Object> result) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        if (result != null) {
                            WFAppConfig.saveConfig(result);
                            updateDynamicMessageBoxJson();
                            ScrambleServices.getExperimentCenter().onConfigRetrieved();
                            ScrambleServices.getStoreCenter().onConfigRetrieved();
                            ScrambleServices.getAdsCenter().onConfigRetrieved();
                            ScrambleServices.getDictionaryCenter().onConfigRetrieved();
                        }

                        if (WFAppConfig.isPatcherEnabled()
                            && !AnalyticsTracker.getFileManager().isPatching()) {
                            AnalyticsTracker.getFileManager().startPatch(WFAppConfig.getPatchServer(), null);
                        }
                    }
                });
            }
        };
        
        fetchAndCacheCountryCode(new Runnable() {
            public void run() {
                ScrambleServices.getRemoteServiceManager().fetchConfig(getContext(), cb, threadMode);
            }
        }, threadMode);
    }
    
    /**
     * Error and success both run onComplete, so the config fetch never waits forever on the
     * country code; only success stores response.countryCode.
     */
    private void fetchAndCacheCountryCode(final Runnable onComplete, ThreadMode threadMode) {
        ScrambleServices.getRemoteServiceManager().fetchCountryCode(getContext(), new RemoteServiceCallback<CountryCodeResponse>() {
            public void onPostExecute(int requestId, int retries, int bytes, boolean gzipped, boolean logBandwidth, CountryCodeResponse response) {
            }

            public void onError(int requestId, WFRemoteServiceErrorCode error, String message) {
                if (onComplete != null) {
                    onComplete.run();
                }
            }

            public void onComplete(int requestId, CountryCodeResponse response) {
                ScrambleServices.getUserCenter().setCountryCode(response.countryCode);
                if (onComplete != null) {
                        onComplete.run();
                }
             }
        }, threadMode);
    }
    
    public void setNewsbadgeCounter(int counter) {
        // Stored as given, with no range check.
        mNewsBadgeCount = counter;
    }
    
    public int getNewsBadgeCounter() {
        return mNewsBadgeCount;
    }
    
    public void resetNewsBadgeCounter() {
        mNewsBadgeCount = 0;
    }

    /**
     * Maps the command's error code to the callback: 0 completes with id, url and save file name,
     * 302 reports the redirect error code, and any other value reports RemoteContentFetchFailed.
     */
    class UtilityCenterDownloadAssetCommand extends AsyncCommand {
        private WFCallback<WFRemoteContentResult> mCallback;

        public UtilityCenterDownloadAssetCommand(Context context, String saveFilename, String url, String id,
                WFCallback<WFRemoteContentResult> callback) {
            super(context, saveFilename, url, id, null);
            mCallback = callback;
        }

        @Override
        public void postExecuteOnCallbackThread() {
            if (mCallback != null) {
                if (mErrorCode != 0) {
                    if (mErrorCode == 302) {
                        mCallback.onError(WFAppModelErrorCode.FacebookRedirect, mErrorMessage);
                    }
                    else {
                        mCallback.onError(WFAppModelErrorCode.RemoteContentFetchFailed, mErrorMessage);
                    }
                } else {
                    mCallback.onComplete(new WFRemoteContentResult(_id, _url, _saveFilename));
                }
            }
        }
    }

    /**
     * preExecute runs on the calling thread; execute and postExecuteOnCurrentThread run in the
     * background; postExecuteOnCallbackThread runs in onPostExecute. A cancelled task skips that
     * last step, so its callback never fires. The task is returned so callers can cancel it.
     */
    public PooledAsyncTask<AsyncCommand, AsyncCommand> fetchRemotePublicContent(
            String saveFilename, final String url, String id,
            final WFCallback<WFRemoteContentResult> callback) {
        // Kick off the async operation to do the work in the background.
        UtilityCenterDownloadAssetCommand command = new UtilityCenterDownloadAssetCommand(getContext(), saveFilename, url, id, callback);
        command.preExecute();
        PooledAsyncTask<AsyncCommand, AsyncCommand> task = new PooledAsyncTask<AsyncCommand, AsyncCommand>() {
            @Override
            protected AsyncCommand doInBackground(AsyncCommand... params) {
                AsyncCommand command = null;
                if (params != null && params.length > 0 && params[0] != null && !isCancelled()) {
                    command = params[0];
                    command.execute();
                    command.postExecuteOnCurrentThread();
                }
                return command;
            }
            
            @Override
            protected void onPostExecute(AsyncCommand result) {
                if (result != null && !isCancelled()) {
                    result.postExecuteOnCallbackThread();
                }
            }
        };
        task.executeLowPriority(command);
        return task;
    }
    /**
     * Passes the caller's displayMode through and reports the result from onComplete; callback
     * must be non-null.
     */
    public void fetchSendkey(String appKey, String appId, String action, String displayMode,
            final WFCallback<String> callback) {
        ScrambleServices.getRemoteServiceManager().fetchSendkey(getContext(), "request", "invite_user", null, displayMode,
                new WFDefaultRemoteServiceCallback<String, String>(getContext(), callback) {
            @Override
            public void onPostExecute(int requestId, String result) {
            }

            @Override
            public void onComplete(int requestId, String result) {
                callback.onComplete(result);
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }
    /**
     * Scales the bitmap with FIT_XY, stretching it to the bounds; the overload below differs only
     * in not setting a border colour.
     */
    public Drawable createRoundedDrawable(Bitmap bitmap, float cornerRadius,  int borderWidth, int borderColor, int backgroundColor) {
        RoundedDrawable drawable = new RoundedDrawable(bitmap, backgroundColor);
        drawable.setCornerRadius(cornerRadius);
        drawable.setScaleType(ImageView.ScaleType.FIT_XY);
        drawable.setBorderWidth(borderWidth);
        drawable.setBorderColor(borderColor);
        return drawable;
    }
    
    public Drawable createRoundedDrawable(Bitmap bitmap, float cornerRadius,  int borderWidth, int backgroundColor) {
        RoundedDrawable drawable = new RoundedDrawable(bitmap, backgroundColor);
        drawable.setCornerRadius(cornerRadius);
        drawable.setScaleType(ImageView.ScaleType.FIT_XY);
        drawable.setBorderWidth(borderWidth);
        return drawable;
    }

    /**
     * Reports the server's Boolean verdict through onComplete on the UI-callback thread mode;
     * callback must be non-null.
     */
    public void verifyZapIncentivizedCredit(IncentivizedCredit credit,
                                            final WFCallback<Boolean> callback) {
        ScrambleServices.getRemoteServiceManager().verifyIncentivizedCredit(getContext(), credit,
                new WFDefaultRemoteServiceCallback<Boolean, Boolean>(getContext(), callback) {
                    @Override
                    public void onPostExecute(int requestId, Boolean result) {
                        // Do nothing
                    }

                    @Override
                    public void onComplete(int requestId, Boolean result) {
                        callback.onComplete(result);
                    }
                }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * True only for the examplewf scheme when the app package name starts with the host. Example:
     * host com.a matches package com.a.b. A null Uri or host gives false.
     */
    public static boolean isLaunchActionForThisApp(Context context, Uri data) {
        boolean retVal = false;
        if (data != null && "examplewf".equals(data.getScheme())) {
            String host = data.getHost();
            if (host != null) {
                retVal = DeviceInfo.getPackageName(context).startsWith(host);
            }
        }
        return retVal;
    }

    private static String buildApplicationBaseUri(Context context) {
        return "examplewf://" + DeviceInfo.getPackageName(context);
    }

    public static Uri buildDeepLink(Context context, MainActivity$LaunchAction action) {
        return buildDeepLink(context, action, null, null);
    }
    public static Uri buildDeepLink(Context context, MainActivity$LaunchAction action, String key, String value) {
        final Uri deepLink = Uri.parse(buildApplicationBaseUri(context));
        Uri.Builder builder = deepLink.buildUpon();
        if (action != null) {
            builder.appendQueryParameter(MainActivity$LaunchAction.getKey(), action.getValue());
        }
        if (key != null && value != null) {
            builder.appendQueryParameter(key, value);
        }
        return builder.build();
    }

    /**
     * Deletes the cached tile whose file name comes from the user id and the default tile size; a
     * tile cached at another size keeps its file. A null context or negative id does nothing.
     */
    public static void deleteCachedGwfUserImage(Context context, long userId) {
        if (context != null && userId >= 0) {
            final String playerTileFileName = ScrambleUtilityCenter$PlayerImageSource.GWF.getPlayerTileImageFileName(String.valueOf(userId), getPlayerTileDefaultDesiredSize(context));
            AnalyticsTracker.getFileManager().deleteFile(playerTileFileName);
        }
    }
    
    /**
     * The dimension resource is in pixels and is truncated to an int.
     */
    public static int getPlayerTileDefaultDesiredSize(Context context) {
        return (int) context.getResources().getDimension(2131427678);
    }
    
    public static int getPlayerTileDefaultRoundingRadius(Context context) {
        return (int) context.getResources().getDimension(2131427676);
    }
    
    /**
     * Requires a non-empty image URL that does not contain FACEBOOK_IMAGE_DOMAIN.
     */
    public static boolean canFetchGwfUserImage(WFUser user) {
        return user != null && !TextUtils.isEmpty(user.getGwfImageUrl()) && !user.getGwfImageUrl().contains(FACEBOOK_IMAGE_DOMAIN);
    }
}
