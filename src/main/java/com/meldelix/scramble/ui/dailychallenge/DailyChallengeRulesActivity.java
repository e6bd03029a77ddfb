/*
 * Hosts the daily-challenge rules fragment and carries out the actions it requests through its
 * listener interface: starting the game, opening the leaderboard, the store, the mini token store
 * or the SessionM portal, and closing. onCreate resolves the challenge from the id extra and
 * finishes at once if none is found; otherwise it loads the fragment. On a fresh launch with
 * SHOW_LEADERBOARD, onResume opens the leaderboard once. A leaderboard result of
 * RESPONSE_CODE_MAIN_MENU closes this activity as well.
 */
package com.meldelix.scramble.ui.dailychallenge;

import android.content.Intent;
import android.os.Bundle;

import com.sessionm.api.SessionM;
import com.sessionm.api.SessionM$ActivityType;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.DeviceInfo;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.starterpack.StarterPackManager$DisplayReason;
import com.meldelix.scramble.ui.store.MiniTokenStoreActivity;
import com.meldelix.scramble.ui.store.MiniTokenStoreFragment;
import com.meldelix.scramble.ui.store.SWFStoreActivity;
import com.meldelix.scramble.ui.store.SWFStoreActivity$StoreSource;

public class DailyChallengeRulesActivity extends BaseActivity implements DailyChallengeRulesFragment$DailyChallengeRulesFragmentListener {
    /**
     * onCreate reads the same literal string, so both must stay equal.
     */
    public static final String KEY_DAILY_CHALLENGE_ID = "daily_challenge_id";
    public static final int REQUEST_CODE_DAILY_CHALLENGE_LEADERBOARD = 33033;
    public static final int RESPONSE_CODE_MAIN_MENU = 3;
    private DailyChallenge mDailyChallenge;
    /**
     * Stays -1 when the intent has no extras; mDailyChallenge then stays null and the activity
     * finishes.
     */
    private int mDailyChallengeId = -1;
    /**
     * Set when the portal is opened and cleared on the next onResume, which logs the exit event
     * exactly once.
     */
    private boolean mSessionMOpened;
    private boolean mShowLeaderboardAfterCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_Transparent);
        setContentView(getActivityLayoutId());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.mDailyChallengeId = extras.getInt("daily_challenge_id", -1);
            this.mDailyChallenge = ScrambleServices.getDailyChallengeManager().getDailyChallenge(this.mDailyChallengeId);
            // Only on first creation: a recreated activity has a non-null savedInstanceState, so a
            // rotation does not reopen the leaderboard.
            this.mShowLeaderboardAfterCreate = savedInstanceState == null && extras.getBoolean("SHOW_LEADERBOARD", false);
        }
        // Finishing without loading the fragment leaves every listener method unused for a missing
        // challenge.
        if (this.mDailyChallenge == null) {
            finish();
        } else {
            loadInitialFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ScrambleAppConfig.isSessionMActive()) {
            SessionM.getInstance().onActivityResume(this);
        }
        if (this.mSessionMOpened) {
            this.mSessionMOpened = false;
            AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.FLOWS, (Object) ScrambleAnalytics.ZtKingdom.SESSION_M, (Object) ScrambleAnalytics$ZtPhylum.EXIT, (Object) ScrambleAnalytics$ZtClass.DAILY_CHALLENGE_RULES, (Object) null, (Object) null, 0L, (Object) ("english_" + String.valueOf(ScrambleServices.getGameCenter().getCurrentGameId())));
        }
        // Deferred to onResume and cleared before use so it runs once; passing false marks the
        // request as not from the rules screen, so no click event is logged.
        if (this.mShowLeaderboardAfterCreate) {
            this.mShowLeaderboardAfterCreate = false;
            showLeaderboard(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ScrambleAppConfig.isSessionMActive()) {
            SessionM.getInstance().onActivityPause(this);
        }
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.daily_challenge_rules_title);
    }

    @Override
    protected BaseFragment newFragment() {
        return DailyChallengeRulesFragment.newInstance(this.mDailyChallengeId);
    }

    @Override
    public void showGame() {
        startActivity(new Intent(this, ScrambleGameActivity.class));
        // The rules screen finishes once the game starts, so back from the game does not return
        // here.
        finish();
    }

    @Override
    public void showLeaderboard(boolean isFromRulesScreen) {
        // Click analytics are logged only when the rules screen itself asked for the leaderboard,
        // not for the automatic opening from onResume.
        if (isFromRulesScreen && this.mDailyChallenge != null) {
            AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.NEW_DC.toString(), ScrambleAnalytics$ZtPhylum.CHALLENGE_GOAL.toString(), ScrambleAnalytics$ZtClass.CLICK_LEADERBOARD.toString(), this.mDailyChallenge.getZTrackFamilyChallengeTypeGoalType(), String.valueOf(this.mDailyChallengeId), this.mDailyChallenge.getGoalValue(), null);
        }
        Intent showLeaderboardIntent = new Intent(this, DailyChallengeLeaderboardActivity.class);
        showLeaderboardIntent.putExtra("IS_FROM_RULES_SCREEN", isFromRulesScreen);
        startActivityForResult(showLeaderboardIntent, REQUEST_CODE_DAILY_CHALLENGE_LEADERBOARD);
    }

    @Override
    public void outOfTokens(String origin) {
        // A starter-pack offer takes priority; the mini token store opens only when no starter
        // pack is shown.
        if (!ScrambleServices.getStarterPackManager().checkAndShowStarterPack(this, StarterPackManager$DisplayReason.OUT_OF_ENERGY)) {
            GameManager manager = ScrambleServices.getGameCenter().getCurrentGameManager();
            // Stays null when there is no current game manager and is passed on as null.
            GameManager.GameMode gameMode = null;
            if (manager != null) {
                gameMode = manager.getGameMode();
            }
            startActivityForResult(MiniTokenStoreActivity.getMiniStoreIntent(this, getString(R.string.daily_challenge_rules_title), MiniTokenStoreFragment.MiniTokenStoreType.GenericOOT, gameMode), 0);
        }
    }

    @Override
    public void showStore() {
        GameManager manager = ScrambleServices.getGameCenter().getCurrentGameManager();
        GameManager.GameMode gameMode = null;
        if (manager != null) {
            gameMode = manager.getGameMode();
        }
        startActivity(SWFStoreActivity.getStoreIntent(this, 0, SWFStoreActivity$StoreSource.DailyChallengeRules, gameMode));
    }

    /** The rules screen's own back button closes it like the back key. */
    @Override
    public void closeDailyChallengeRules() {
        onBackPressed();
    }

    @Override
    public void showSessionM() {
        this.mSessionMOpened = true;
        SessionM.getInstance().presentActivity(SessionM$ActivityType.PORTAL);
        AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.SESSION_M.toString(), ScrambleAnalytics$ZtPhylum.ENTRANCE.toString(), ScrambleAnalytics$ZtClass.DAILY_CHALLENGE_RULES.toString(), null, null, 0L, "english_null");
    }

    @Override
    public void onBackPressed() {
        // The back handling in super runs before the event is logged, and closeDailyChallengeRules
        // routes here, so both ways out are logged as CLICK_BACK.
        super.onBackPressed();
        if (this.mDailyChallenge != null) {
            AnalyticsTracker.getInstance().trackCount(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.NEW_DC, ScrambleAnalytics$ZtPhylum.CHALLENGE_GOAL, ScrambleAnalytics$ZtClass.CLICK_BACK, this.mDailyChallenge.getZTrackFamilyChallengeTypeGoalType(), Integer.valueOf(this.mDailyChallenge.getId()), this.mDailyChallenge.getGoalValue(), DeviceInfo.getDeviceTrackingInfo(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 equals RESPONSE_CODE_MAIN_MENU; any other leaderboard result leaves the rules screen
        // open.
        if (requestCode == REQUEST_CODE_DAILY_CHALLENGE_LEADERBOARD && resultCode == 3) {
            finish();
        }
    }
}
