package com.meldelix.scramble.appmodel.dailychallenge;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.google.gson.JsonElement;
import com.meldelix.scramble.GameDataHome;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.datamodel.GameData;
import com.meldelix.scramble.datamodel.GameData$GameType;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.dailychallenge.DailyChallengeStreakDialog;
import com.meldelix.scramble.util.SoloModeHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The daily challenges: the config lists them (see DailyChallenge); each is played as a one-round
 * game on this device. The player's record (challenges tried and met, the streak of met challenges
 * on consecutive days, a streak reward owed) is kept per user in preferences. A challenge counts as
 * met once one of its finished games, other than the one still open, reaches the goal.
 */
public class DailyChallengeManager {
    private static final String PREFS_NAME = "DailyChallenge";
    private static final String KEY_ATTEMPTED = "attempted";
    private static final String KEY_COMPLETED = "completed";
    private static final String KEY_STREAK = "streak";
    private static final String KEY_LAST_COMPLETED_ID = "last_completed_id";
    private static final String KEY_JUST_COMPLETED = "just_completed";
    private static final String KEY_STREAK_REWARD_OWED = "streak_reward_owed";
    private static final int GAME_TIME_SECONDS = 120;
    private static final int BOARD_LENGTH = 16;

    private final GameDataHome mGameDataHome = new GameDataHome();
    private final Random mRandom = new Random();
    private String mParsedConfig;
    private List<DailyChallenge> mChallenges = new ArrayList<DailyChallenge>();

    private SharedPreferences getPrefs() {
        return ScrambleApplication.getInstance().getSharedPreferences(
                PREFS_NAME + ScrambleServices.getUserCenter().getCurrentUserId(), Context.MODE_PRIVATE);
    }

    private synchronized List<DailyChallenge> getChallenges() {
        String json = WFAppConfig.getString("daily_challenges", null);
        if (json == null ? mParsedConfig != null : !json.equals(mParsedConfig)) {
            List<DailyChallenge> challenges = new ArrayList<DailyChallenge>();
            if (json != null) {
                try {
                    for (JsonElement element : JsonUtils.parseObject("{\"c\":" + json + "}").getAsJsonArray("c")) {
                        challenges.add(new DailyChallenge(element.getAsJsonObject()));
                    }
                } catch (Exception e) {
                    challenges.clear();
                }
            }
            mChallenges = challenges;
            mParsedConfig = json;
        }
        return mChallenges;
    }

    public DailyChallenge getCurrentDailyChallenge(long now) {
        for (DailyChallenge challenge : getChallenges()) {
            if (challenge.isActive(now)) {
                return challenge;
            }
        }
        return null;
    }

    public DailyChallenge getDailyChallenge(int id) {
        for (DailyChallenge challenge : getChallenges()) {
            if (challenge.getId() == id) {
                return challenge;
            }
        }
        return null;
    }

    private Set<String> getIds(String key) {
        return new HashSet<String>(getPrefs().getStringSet(key, new HashSet<String>()));
    }

    public boolean isChallengeAttempted(DailyChallenge challenge) {
        return challenge != null && getIds(KEY_ATTEMPTED).contains(String.valueOf(challenge.getId()));
    }

    public boolean isChallengeCompleted(DailyChallenge challenge) {
        if (challenge == null) {
            return false;
        }
        if (getIds(KEY_COMPLETED).contains(String.valueOf(challenge.getId()))) {
            return true;
        }
        // the game still open (its round results are on screen) counts once the player has left it
        GameManager current = ScrambleServices.getGameCenter().getCurrentGameManager();
        for (WFGame game : mGameDataHome.getGames()) {
            if (game.getDailyChallengeId() == challenge.getId() && game.isGameOver()
                    && (current == null || current.getGameId() != game.getGameId())) {
                GameManager manager = ScrambleServices.getGameCenter().constructGameManager(game, true, -1);
                if (manager != null && challenge.isGoalAchieved(manager.getScore(0, 0), manager.getRoundWordCountForPlayer1(0))) {
                    markCompleted(challenge);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records the challenge as met: the streak grows when the day before was met too, and a
     * streak reward is owed each time the streak reaches the configured length.
     */
    private synchronized void markCompleted(DailyChallenge challenge) {
        SharedPreferences prefs = getPrefs();
        Set<String> completed = getIds(KEY_COMPLETED);
        completed.add(String.valueOf(challenge.getId()));
        int streak = prefs.getInt(KEY_LAST_COMPLETED_ID, -1) == challenge.getId() - 1 ? prefs.getInt(KEY_STREAK, 0) + 1 : 1;
        int streakLength = WFAppConfig.getInt("daily_challenge_streak_length", 5);
        prefs.edit().putStringSet(KEY_COMPLETED, completed).putInt(KEY_STREAK, streak)
                .putInt(KEY_LAST_COMPLETED_ID, challenge.getId()).putBoolean(KEY_JUST_COMPLETED, true)
                .putBoolean(KEY_STREAK_REWARD_OWED, streakLength > 0 && streak % streakLength == 0).commit();
    }

    /**
     * Whether the challenge open now has been met.
     */
    public boolean alreadyCompletedChallenge() {
        return isChallengeCompleted(getCurrentDailyChallenge(ScrambleServices.getTimeService().getCurrentTimeWithOffset()));
    }

    /**
     * True once after a challenge was met, so the game list can celebrate it.
     */
    public boolean didJustCompleteChallenge() {
        boolean justCompleted = getPrefs().getBoolean(KEY_JUST_COMPLETED, false);
        if (justCompleted) {
            getPrefs().edit().putBoolean(KEY_JUST_COMPLETED, false).commit();
        }
        return justCompleted;
    }

    public int getStreak() {
        return getPrefs().getInt(KEY_STREAK, 0);
    }

    /**
     * Whether the player has a streak going (met the challenge of the day before).
     */
    public boolean isStreak() {
        return getStreak() > 0;
    }

    /**
     * A day without meeting the challenge ends the streak.
     */
    public void clearStreakIfChallengeSkipped(long now) {
        DailyChallenge current = getCurrentDailyChallenge(now);
        if (current != null && getPrefs().getInt(KEY_LAST_COMPLETED_ID, -1) < current.getId() - 1 && getStreak() > 0) {
            getPrefs().edit().putInt(KEY_STREAK, 0).commit();
        }
    }

    public boolean shouldPresentStreakReward() {
        return getPrefs().getBoolean(KEY_STREAK_REWARD_OWED, false);
    }

    public DailyChallengeRewards.DailyChallengeReward getRandomChallengeReward() {
        return new DailyChallengeRewards().getRandomReward(mRandom);
    }

    /**
     * Shows and grants the streak reward once it is owed.
     */
    public void presentStreakRewardIfNecessary(Fragment fragment) {
        if (!shouldPresentStreakReward() || fragment == null || fragment.getFragmentManager() == null) {
            return;
        }
        getPrefs().edit().putBoolean(KEY_STREAK_REWARD_OWED, false).commit();
        DailyChallengeRewards.DailyChallengeReward reward = new DailyChallengeRewards().getStreakReward();
        ScrambleServices.getRewardManager().grantReward(reward, "dc_streak_" + getPrefs().getInt(KEY_LAST_COMPLETED_ID, -1));
        DailyChallengeStreakDialog.newInstance(reward).show(fragment.getFragmentManager(), "dc_streak");
    }

    /**
     * A new game for the challenge, stored on this device and marked as tried. Runs on the calling
     * thread.
     */
    public WFGame createGameDailyChallengeOnCurrentThread(DailyChallenge challenge) {
        if (challenge == null) {
            return null;
        }
        Set<String> attempted = getIds(KEY_ATTEMPTED);
        attempted.add(String.valueOf(challenge.getId()));
        getPrefs().edit().putStringSet(KEY_ATTEMPTED, attempted).commit();

        String[] boards = challenge.getBoard() != null ? new String[] {challenge.getBoard()}
                : ScrambleServices.getBoardService().getRandomGameBoardStrings(1, BOARD_LENGTH);
        WFUser coach = ScrambleServices.getUserCenter().getScrambleCoachUser();
        GameData gameData = GameManager.buildNewGameData(GameData$GameType.SoloMode, GAME_TIME_SECONDS, boards);
        Date now = new Date();
        WFGame game = new WFGame(-1, SoloModeHelper.getSoloModeId(), now, now, ScrambleServices.getUserCenter().getCurrentUserId(),
                coach.getUserId(), coach.getShortDisplayName(), WFGame$WFGameDisplayState.MOVE_USER, 0, false, null, 0, false, 0L,
                false, gameData.toJsonString(), new Date(challenge.getExpireTime()), challenge.getId(),
                WFGame$WFGameCreationType.DailyChallenge.name(), 0);
        mGameDataHome.saveGame(game);
        return game;
    }

    /**
     * The game of the challenge that is still going, else a new one.
     */
    public GameManager getDailyChallengeGameManager(DailyChallenge challenge) {
        if (challenge == null) {
            return null;
        }
        WFGame game = ScrambleServices.getGameManager().findActiveGameForDailyChallenge(challenge.getId());
        if (game == null) {
            game = createGameDailyChallengeOnCurrentThread(challenge);
        }
        return ScrambleServices.getGameCenter().constructGameManager(game, true, -1);
    }
}
