/*
 * Drives the main game list screen: it builds list rows off the UI thread from the game center's
 * buckets, hands them to a GameListAdapter, and routes taps on rows, header options and dialog
 * buttons to game screens, login steps, the store or ads. Lifecycle callbacks run in order:
 * onCreate reads launch arguments and the intent and requests ads, onCreateView wires the list and
 * registers with the event bus and game center, onResume reloads and starts the experiment load,
 * and onPause and onDestroy undo each step. After each refresh or dialog reply, checkAndShowPopups
 * picks the one blocking prompt that comes next (reset, upgrade, message box, terms, login), or
 * else the reload, the sync type and a start-up popup. Login runs as a persisted state machine in
 * mLoginFlowState, and mLoginInProgress holds back syncs, popups and clicks until exitLoginFlow.
 * Dialog replies come back by numeric dialog id through the three button callbacks and the cancel
 * callback.
 */
package com.meldelix.scramble.ui.gamelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.sessionm.api.SessionM;
import com.sessionm.api.SessionM$ActivityType;
import com.meldelix.scramble.AdImageDownloadListener;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.AsyncCommand;
import com.meldelix.scramble.AuthHelper;
import com.meldelix.scramble.DeviceInfo;
import com.meldelix.scramble.EosExperimentVariables;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.NetworkUtils;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.SsoAccountInfo;
import com.meldelix.scramble.appmodel.AppModelCallback;
import com.meldelix.scramble.appmodel.CrossPlayManager;
import com.meldelix.scramble.appmodel.DeepLinkActionManager;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.MatchOfTheDayManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.ScrambleUtilityCenter;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFGameCenterObserver;
import com.meldelix.scramble.appmodel.WFSyncResult;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.appmodel.fastplay.FastPlayEventData;
import com.meldelix.scramble.appmodel.fastplay.TournamentFastPlayManager;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager.NavigateTo;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.appmodel.sync.WFSyncServiceManager;
import com.meldelix.scramble.datamodel.ScrambleUserPreferences;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserPreferences;
import com.meldelix.scramble.events.DailyChallengesUpdatedEvent;
import com.meldelix.scramble.events.FastPlayEventDataUpdatedEvent;
import com.meldelix.scramble.events.PlayingNowRefreshedEvent;
import com.meldelix.scramble.remoteservice.SimpleRemoteServiceCallback;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.ui.ads.SWFAdManager;
import com.meldelix.scramble.ui.base.RematchFragment;
import com.meldelix.scramble.ui.chat.ChatActivity;
import com.meldelix.scramble.ui.common.EnergyBarController;
import com.meldelix.scramble.ui.common.EnergyBarView;
import com.meldelix.scramble.ui.common.EnergyBarView$EnergyBarDelegate;
import com.meldelix.scramble.ui.common.OnTabClickedListener;
import com.meldelix.scramble.ui.dailychallenge.DailyChallengeRulesActivity;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.dialog.DialogListener;
import com.meldelix.scramble.ui.dialog.EditTextDialogFragment;
import com.meldelix.scramble.ui.dialog.EditTextDialogFragment$Builder;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.fastplay.FastPlayLeaderboardActivity;
import com.meldelix.scramble.ui.fastplay.FastPlayLobbyActivity;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.gameend.GameEndActivity;
import com.meldelix.scramble.ui.gamescore.GameScoreActivity;
import com.meldelix.scramble.ui.gamestart.GameStartActivity;
import com.meldelix.scramble.ui.general.FoundMatchDialogHelper;
import com.meldelix.scramble.ui.launch.MainActivity;
import com.meldelix.scramble.ui.leaderboard.LeaderboardActivity;
import com.meldelix.scramble.ui.login.CaptchaHelper;
import com.meldelix.scramble.ui.login.CaptchaTaxonomyHelper;
import com.meldelix.scramble.ui.login.UserLoginOptionsDialogFragment;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity;
import com.meldelix.scramble.ui.roundresults.RoundResultsActivity$IntentKey;
import com.meldelix.scramble.ui.settings.OptionsActivity;
import com.meldelix.scramble.ui.store.MarketingPopupActivity;
import com.meldelix.scramble.ui.store.MarketingPopupFragment$MarketingPopupType;
import com.meldelix.scramble.ui.tournaments.TournamentBracketActivity;
import com.meldelix.scramble.ui.userprofile.UserProfileActivity;
import com.meldelix.scramble.ui.widget.ExpandableHeader;
import com.meldelix.scramble.ui.widget.ExpandableHeader$ExpandCollapseListener;
import com.meldelix.scramble.ui.widget.ExpandableHeader$GameListHeaderResource;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.sdk.mobileads.BannerAdDelegate;
import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.sdk.mobileads.InterstitialAd;
import com.meldelix.sdk.mobileads.InterstitialAdDelegate;
import com.meldelix.sdk.mobileads.PrestitialAd;
import com.meldelix.sdk.mobileads.PrestitialAdDelegate;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.util.IntentHelper;
import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.toybox.utils.ThreadUtils;
import com.meldelix.zlive.ZLiveSSO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * Implements several observer and delegate interfaces, so the game center, the adapter and the
 * energy bar call straight back into this fragment; several of those callbacks below are empty.
 */
public class GameListFragment extends RematchFragment implements ScrambleGameCenter.EnergyObserver, WFGameCenterObserver, EnergyBarView$EnergyBarDelegate, OnTabClickedListener, GameListAdapter$GameListAdapterDelegate, GameListAdapter$SWFGameListAdapterDelegate {
   /**
    * Two seconds, the same value that showPrestitial passes as a literal to runOnUiThreadDelayed.
    */
   private static final long PRESTITIAL_AD_DELAY = 2000L;
   /**
    * One minute, the same value that checkAndShowPopups passes as a literal to
    * hasTimeElapsedSinceLastSync when it decides on a Standard sync.
    */
   private static final long REFRESH_THRESHOLD = 60000L;
   private static final String LOG_TAG = GameListFragment.class.getSimpleName();
   /**
    * Preference file and keys for the zero-moves popup; showNoMovesPopupIfNecessary and
    * showNoMovesPopup use string literals of equal value, so a rename here has to be repeated
    * there.
    */
   public static final String NO_MOVES_EXPERIMENT_PREFS = "no_moves_experiment_prefs";
   public static final String NO_MOVES_LAST_POP = "no_moves_last_pop";
   public static final String NO_MOVES_NUM_CLICK_YES = "no_moves_num_click_yes";
   public static final String NO_MOVES_NUM_CLICK_NO = "no_moves_num_click_no";
   public static final String NO_MOVES_NUM_TOTAL_POPS = "no_moves_num_pops";
   /**
    * Keys of the login-state map; saveLoginInfo and loadLoginInfo use the same strings as
    * literals.
    */
   private static final String BUNDLE_LOGIN_STATE = "loginState";
   private static final String BUNDLE_LOGIN_EMAIL = "loginEmail";
   private static final String BUNDLE_LOGIN_USERNAME = "loginUsername";
   private static final String BUNDLE_LOGIN_PASSWORD = "loginPassword";
   /**
    * Preference file and keys for the ticket marketing popup's show count and last show time;
    * showMarketingPopupIfNecessary uses the same strings as literals.
    */
   private static final String MARKETING_POPUP_PREFS = "marketing_popup_prefs";
   private static final String MARKETING_POPUP_NUM_TIMES_SHOWN = "marketing_popup_num_times_shown";
   private static final String MARKETING_POPUP_LAST_TIME_SHOWN = "marketing_popup_last_time_shown";
   public static final int USERNAME_LENGTH_MIN = 1;
   public static final int USERNAME_LENGTH_MAX = 39;
   public static final int MIN_PASSWORD_LENGTH = 6;
   public static final int PHONE_NUMBER_LENGTH = 10;
   /**
    * Created in onCreateView and torn down and nulled in cleanUp from onDestroy; onResume calls
    * refreshUI on it without a null check, so it has to exist by then.
    */
   private EnergyBarController mEnergyBarController;
   /**
    * Used as the create-game menu only when ScrambleAppConfig.isUsingNewGamesList() is true; in
    * the other mode, the same call sites shrink the adapter's create-game view instead.
    */
   ExpandableHeader mExpandableHeader;
   /**
    * Touch-catching overlay used with the expandable header; it is hidden when the header
    * collapses, on pause and when the fragment stops being current.
    */
   private View mGameListOverlay;
   protected ListView mListView;
   GameListAdapter mAdapter;
   private ViewGroup mFTUETournamentTabView;
   /**
    * Non-null only while a delayed sync is pending; scheduleRefreshTimer creates at most one, and
    * cancelRefreshTimer clears it on pause and on logout.
    */
   private Timer mRefreshTimer;
   /**
    * Tracks the DailyChallengesUpdatedEvent subscription, so onDailyChallengeClicked registers it
    * once and unregisters it once.
    */
   private boolean mIsDailyChallengeEventRegistered = false;
   /**
    * Set when the SessionM portal opens and cleared on the next onResume, which records the exit
    * event only in that case.
    */
   private boolean mSessionMOpened = false;
   /**
    * While true, checkAndShowPopups shows none of the start-up popups.
    */
   boolean mIsPrestitialShowing = false;
   PrestitialAd mPrestitialAd;
   String mPrestitialRequestZtrackId = null;
   /**
    * Defaults to true; the dialog callbacks chain to checkAndShowPopups only while it is set.
    */
   private boolean mIsCurrentFragment = true;
   /**
    * True until the first zTrackGameRefresh call, so only the first refresh after creation counts
    * as a cold start.
    */
   private boolean mZTrackIsColdStart;
   private View mView;
   /**
    * Stamped in onResume; onPause reports the difference as time spent on the list.
    */
   private long mZTrackTimeInGameListStart;
   private boolean mHasAnimatedCreateGame = false;
   /**
    * Set while the refreshing progress dialog (id 49) is up; canShowDialog uses it to hold back
    * other dialogs.
    */
   private boolean mHasShownRefreshing;
   /**
    * Current login step. It defaults to MELDELIX_SSO, may be replaced by the saved state in
    * onCreate, and saveLoginInfo persists it whenever the flow is entered or left.
    */
   GameListFragment$LoginState mLoginFlowState;
   /**
    * True between enterLoginFlow and exitLoginFlow. It suppresses navigation clicks, syncs, popups
    * and DB resets, and it makes new login or logout requests be ignored.
    */
   boolean mLoginInProgress = false;
   /**
    * Values typed into the login dialogs. They prefill a re-shown dialog and let registration
    * combine the email from one step with the username and password from the next.
    */
   private String mLoginEmail = null;
   private String mLoginUsername = null;
   private String mLoginPassword = null;
   /**
    * Opponent and tracking data from a game-create link, held between handleGameCreateUri and the
    * reply to dialog 68.
    */
   private String mGameStartOpponentId;
   private String mGameStartOpponentName;
   private String mGameCreateType;
   private String mGameCreatezTrackKey;
   /**
    * True between onResume and onPause; checkForMatchMakingGame acts only while it is set.
    */
   private boolean mIsVisible = false;
   /**
    * Gates the tutorial check and the marketing popup in checkAndShowPopups.
    */
   boolean isEOSLoaded = false;
   private ImageView mBrandedHudImageView;
   InterstitialAd mBrandedHudInterstitialAd;
   private BannerView mInlineXPromoAdView;
   private BannerView mGameAnnouncementAdView;
   /**
    * Set by the banner delegates once an ad has loaded; getGameListBuckets adds the ad views to
    * the list only when these are true, and the kill methods reset them.
    */
   boolean mIsInlineXPromoLoaded;
   boolean mIsGameAnnouncementLoaded;
   long mPrestitialAttemptAdStartTime;
   /**
    * Reload requests since the current list build started, always accessed while synchronized on
    * this fragment: 0 means idle, 1 means one build is running, and more means another build is
    * owed.
    */
   int mReloadDataQueueCount;

   public GameListFragment() {
      this.mLoginFlowState = GameListFragment$LoginState.MELDELIX_SSO;
   }

   /**
    * Order matters here. The saved login state is loaded first, notification follow-through is
    * tracked from the arguments, then the launch intent is handled. The prestitial ad is requested
    * only when the intent routed nowhere, while the cross-promo, announcement and branded HUD ads
    * depend only on the ad manager's flags.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      ScrambleAnalytics.ZtKingdom ztKingdom = null;
      super.onCreate(savedInstanceState);
      this.loadLoginInfo();
      this.mAdapter = new GameListAdapter(this, this.getContext());
      boolean didHandle = false;
      Bundle arguments = this.getArguments();
      this.logPNBlastZTrack(arguments);
      if(arguments != null) {
         // A game id marks a push about one game; the three boolean extras pick the analytics
         // kingdom, and when none of them is set nothing is tracked.
         if(arguments.getLong("GAME_ID", -1L) != -1L) {
            if(arguments.getBoolean("FROM_CHAT_NOTIFICATION", false)) {
               ztKingdom = ScrambleAnalytics.ZtKingdom.CHAT;
            } else if(arguments.getBoolean("FROM_MOVE_NOTIFICATION", false)) {
               ztKingdom = ScrambleAnalytics.ZtKingdom.GAME;
            } else if(arguments.getBoolean("FROM_NUDGE", false)) {
               ztKingdom = ScrambleAnalytics.ZtKingdom.NUDGE;
            }

            if(ztKingdom != null) {
               AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.NOTIFICATION, ztKingdom, ScrambleAnalytics$ZtPhylum.FOLLOWED_THROUGH);
            }
         } else if(arguments.getBoolean("FROM_LOCAL_NOTIFICATION", false)) {
            // Local notifications carry no game id; their category string is tracked in place of a
            // kingdom.
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.NOTIFICATION, arguments.getString("FROM_LOCAL_NOTIFICATION_CATEGORY"), ScrambleAnalytics$ZtPhylum.FOLLOWED_THROUGH, null, null, null, 0L, null);
         }
      }

      Intent intent = this.getActivity().getIntent();
      if(intent != null) {
         didHandle = this.handleIntent(intent, false, savedInstanceState);
      }

      this.mZTrackIsColdStart = true;
      // Reset under the same lock that reloadData and scheduleReloadData use.
      synchronized(this) {
         this.mReloadDataQueueCount = 0;
      }

      if(!didHandle && ScrambleApplication.getAdManager().arePrestitialAdsEnabled()) {
         this.getPrestitialAd();
      }

      if(ScrambleApplication.getAdManager().areXPromoAdsEnabled()) {
         this.getInlineXpromoAd();
      }

      if(ScrambleApplication.getAdManager().areGameAnnouncementsEnabled()) {
         this.getGameAnnouncementAd();
      }

      this.setupBrandedHudInterstitialAd();
   }

   /**
    * On API 11 and later, layer type 1 (software) is set before precaching. A null view is
    * ignored, which is what generateNewInlineAdView returns when the fragment is not live.
    */
   private void precacheInlineAdView(BannerView view) {
      if(view != null) {
         if(Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(1, null);
         }

         view.precache();
      }

   }

   /**
    * Creates the prestitial only once per fragment and points its delegate back at this fragment;
    * the ztrack id starts out null for the new request.
    */
   protected void getPrestitialAd() {
      if(this.mPrestitialAd == null) {
         this.mPrestitialAd = ScrambleApplication.getAdManager().getPrestitialAd(this.getActivity());
         this.mPrestitialRequestZtrackId = null;
         this.mPrestitialAd.setDelegate(new GameListFragmentPrestitialAdDelegate(this));
      }

   }

   /**
    * The interstitial is set up only when branded HUD is enabled, there is an activity and the ads
    * SDK has started; otherwise mBrandedHudInterstitialAd stays null.
    */
   private void setupBrandedHudInterstitialAd() {
      FragmentActivity activity = this.getActivity();
      // the ad manager is fetched before the static check, as the original call site did
      ScrambleApplication.getAdManager();
      if(SWFAdManager.isBrandedHudEnabled() && activity != null && MeldelixAdsManager.wasStarted()) {
         this.mBrandedHudInterstitialAd = ScrambleApplication.getAdManager().getBrandedHudInterstitialAd(activity);
         this.mBrandedHudInterstitialAd.setDelegate(new GameListFragmentInterstitialAdDelegate(this));
         this.mBrandedHudInterstitialAd.precache();
      }

   }

   /**
    * Hides the HUD image first, then downloads the offer image on a pooled background task. A null
    * bitmap hides the HUD and destroys the interstitial; a real bitmap is handed to
    * setupBrandedHud on the UI thread. Both the image view and the interstitial have to be set
    * before this runs.
    */
   final void configureBrandedHud() {
      this.mBrandedHudImageView.setVisibility(8);
      final String imageUrl = this.mBrandedHudInterstitialAd.offerImageUrl();
      new PooledAsyncTask<Void, Void>() {
         protected Void doInBackground(Void... params) {
            GameListFragment.this.downloadBrandedHudImage(imageUrl, new AdImageDownloadListener() {
               public void onAdImageDownloadResult(AsyncCommand cmd) {
                  final Bitmap bitmap = (Bitmap)cmd.getAttachment();
                  if(bitmap == null) {
                     GameListFragment.this.hideBrandedHud();
                  } else {
                     ThreadUtils.runOnUiThread(new Runnable() {
                        public void run() {
                           GameListFragment.this.setupBrandedHud(bitmap);
                        }
                     });
                  }

               }
            });
            return null;
         }
      }.executePooled(new Void[0]);
   }

   /**
    * Wraps the URL in an AsyncCommand, passing it for both URL arguments, and runs the command on
    * a pooled task; the listener receives the command, whose attachment is the bitmap.
    */
   final void downloadBrandedHudImage(String imageUrl, AdImageDownloadListener listener) {
      final AsyncCommand asyncCommand = new AsyncCommand(this.getContext(), null, imageUrl, imageUrl, listener);
      new GameListFragmentCommandTask(this, asyncCommand).executePooled(new Void[0]);
   }

   /**
    * Shows the downloaded image and makes it clickable; hideBrandedHud removes the click listener
    * again.
    */
   final void setupBrandedHud(Bitmap bitmap) {
      this.mBrandedHudImageView.setVisibility(0);
      this.mBrandedHudImageView.setImageBitmap(bitmap);
      this.mBrandedHudImageView.setOnClickListener(new GameListBrandedHudClickListener(this));
   }

   /**
    * Hides the HUD image, removes its click listener and destroys the interstitial if one was
    * created.
    */
   final void hideBrandedHud() {
      this.mBrandedHudImageView.setVisibility(8);
      this.mBrandedHudImageView.setOnClickListener(null);
      if(this.mBrandedHudInterstitialAd != null) {
         this.mBrandedHudInterstitialAd.destroy();
      }

   }

   /**
    * Inflates the layout, wires the energy bar, the list, and its click, long-click and
    * pull-to-refresh listeners, and registers for PlayingNowRefreshedEvent,
    * FastPlayEventDataUpdatedEvent and game center callbacks. onDestroy undoes each registration.
    * mAdapter must already exist from onCreate.
    */
   @Override
   @SuppressLint({"InlinedApi", "NewApi"})
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.mView = inflater.inflate(2130903163, container, false);
      EnergyBarView vw = (EnergyBarView)this.mView.findViewById(2131821085);
      this.mEnergyBarController = new EnergyBarController(vw);
      this.mEnergyBarController.setDelegate(this);
      this.mAdapter.setDelegate(this);
      this.mListView = (ListView)this.mView.findViewById(2131821087);
      this.mListView.setDividerHeight(0);
      this.mListView.setOnItemClickListener(new GameListFragment$GameListClickListener(this));
      this.mListView.setOnItemLongClickListener(new GameListFragment$GameListLongClickListener(this));
      this.mListView.setAdapter(this.mAdapter);
      // Pull-to-refresh is attached only when the hosting listener provides an attacher.
      if(this.getFragmentListener().getPullToRefreshAttacher() != null) {
         this.getFragmentListener().getPullToRefreshAttacher().addRefreshableView(this.mListView, new GameListRefreshListener(this));
      }

      this.mExpandableHeader = (ExpandableHeader)this.mView.findViewById(2131821086);
      this.mGameListOverlay = this.mView.findViewById(2131821089);
      if(ScrambleAppConfig.isUsingNewGamesList()) {
         this.setupExpandableHeader();
      }

      this.mBrandedHudImageView = (ImageView)this.mView.findViewById(2131821088);
      EventBus.getDefault().register(this, PlayingNowRefreshedEvent.class, new Class[0]);
      EventBus.getDefault().register(this, FastPlayEventDataUpdatedEvent.class, new Class[0]);
      ScrambleServices.getGameCenter().addObserver(this);
      return this.mView;
   }

   /**
    * The first call fills the header with four create options in display order and hooks up the
    * click, expand/collapse and overlay touch listeners. Later calls find the content already set
    * and only make the header visible again. Nothing happens before the view exists.
    */
   final void setupExpandableHeader() {
      if (mView != null) {
         if (mExpandableHeader.getExpandableContent() != null) {
            if (mExpandableHeader.getVisibility() == View.GONE) {
               mExpandableHeader.setVisibility(View.VISIBLE);
            }
         } else {
            List<ExpandableHeader$GameListHeaderResource> gameListHeaderResources = new ArrayList<>();
            gameListHeaderResources.add(ExpandableHeader$GameListHeaderResource.FriendMatchOption);
            gameListHeaderResources.add(ExpandableHeader$GameListHeaderResource.SmartMatchOption);
            gameListHeaderResources.add(ExpandableHeader$GameListHeaderResource.UsernameOption);
            gameListHeaderResources.add(ExpandableHeader$GameListHeaderResource.SoloModeOption);
            mExpandableHeader.setContent(gameListHeaderResources);
            mExpandableHeader.setOnClickListener(new GameListFragment$GameCreateHeaderClickListener(this));
            // Each item click goes through a new GameCreateMenuListener; collapsing hides the
            // overlay, and expanding does nothing here.
            mExpandableHeader.setExpandCollapseListener(new ExpandableHeader$ExpandCollapseListener() {
               public void onItemClicked(ExpandableHeader$GameListHeaderResource resource) {
                  new GameListFragment$GameCreateMenuListener(GameListFragment.this).onItemClicked(resource);
               }

               public void onHeaderCollapsed() {
                  hideGameListOverlay();
               }

               public void onHeaderExpanded() {
               }
            });
            mExpandableHeader.setVisibility(View.VISIBLE);
            mGameListOverlay.setOnTouchListener(new GameListFragment$OverlayTouchListener(this));
         }
      }
   }

   /**
    * Offline, the spinner stops at once, and an error dialog appears only when zTrack is true.
    * Online, the game center and user manager are reset before a Force sync. onTokenClicked passes
    * false, so an offline refresh started from there shows no error.
    */
   public void onPullToRefresh(boolean zTrack) {
      if(this.isFragmentLive()) {
         if(!NetworkUtils.isNetworkConnected(this.getContext())) {
            this.resetPullToRefresh();
            if(zTrack) {
               this.showErrorMessage(this.getString(2131296686), this.getString(2131296685));
            }
         } else {
            ScrambleServices.getGameCenter().reset();
            ScrambleServices.getUserManager().reset(false);
            this.doRefresh(WFSyncService.SyncServicePollType.Force);
         }
      }

   }

   /**
    * Stops the pull-to-refresh spinner when a listener with an attacher exists.
    */
   protected void resetPullToRefresh() {
      if(this.getFragmentListener() != null && this.getFragmentListener().getPullToRefreshAttacher() != null) {
         this.getFragmentListener().getPullToRefreshAttacher().setRefreshComplete();
      }

   }

   /**
    * Brings the screen up to date on each return. It also starts the time-in-list clock, observes
    * energy, refreshes expired games in the background, handles the daily challenge streak,
    * fast-play polling and Leanplum navigation, and finally loads the experiments.
    */
   @Override
   public void onResume() {
      super.onResume();
      this.mIsVisible = true;
      // The spinner can still be running from a refresh that ended while the screen was hidden; it
      // is stopped only when the game center reports no refresh in progress.
      if(this.getFragmentListener().getPullToRefreshAttacher() != null && this.getFragmentListener().getPullToRefreshAttacher().isRefreshing() && !ScrambleServices.getGameCenter().isRefreshStateInProgress()) {
         this.getFragmentListener().getPullToRefreshAttacher().setRefreshComplete();
      }

      if(this.mPrestitialAd != null) {
         this.mPrestitialAd.onResumeActivity();
         this.mPrestitialAd.precache();
      }

      this.mZTrackTimeInGameListStart = System.currentTimeMillis();
      ScrambleServices.getGameCenter().addEnergyObserver(this);
      // Leaving the current game is skipped while a tournament is active.
      if(!ScrambleServices.getTournamentManager().isTournamentActive()) {
         ScrambleServices.getGameCenter().exitCurrentGame();
      }

      this.mEnergyBarController.refreshUI();
      // An empty adapter means no list has been built yet, so this reload passes forceRefresh true
      // to getGameListBuckets.
      if(this.mAdapter.getCount() == 0) {
         this.reloadData(true);
      }

      if(this.mSessionMOpened) {
         this.mSessionMOpened = false;
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.SESSION_M, ScrambleAnalytics$ZtPhylum.EXIT, ScrambleAnalytics$ZtClass.GAME_LIST, null, null, 0L, "english_null");
      }

      // Expired games are refreshed on a pooled thread, so onResume does not wait for that work.
      new PooledAsyncTask<Void, Void>() {
         protected Void doInBackground(Void... params) {
            ScrambleServices.getGameCenter().refreshExpiredGames();
            return null;
         }
      }.executePooled(new Void[0]);

      // set up daily challenge streak
      ScrambleServices.getDailyChallengeManager().clearStreakIfChallengeSkipped(ScrambleServices.getTimeService().getCurrentTimeWithOffset());
      ScrambleServices.getDailyChallengeManager().presentStreakRewardIfNecessary(this);

      ScrambleServices.getTournamentFastPlayManager().beginPollingIfNeeded();
      LeanplumManager.getInstance().processNavigationEvents(LeanplumManager.NavigateTo.GAME_LIST);
      // the experiments load first, then the start-up pop-ups (or the sign-in) and the refresh
      new GameListFragment$EosLoadTask(this).executePooled(new Void[0]);
   }

   /**
    * The create-game animation runs only on the first panel load of this fragment instance.
    */
   @Override
   public void onGameCreatePanelLoaded() {
      if(!this.mHasAnimatedCreateGame) {
         this.mHasAnimatedCreateGame = true;
         this.mAdapter.animateCreateGameView();
      }

   }

   /**
    * Dialog 57: the positive button accepts the EULA through acceptEULA, and the negative button
    * asks the listener to show the full terms.
    */
   private void showTermsOfServiceDialog() {
      WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), 57);
      builder.setTitle(this.getSafeString(2131297133));
      builder.setMessage(this.getSafeString(2131297132));
      builder.setNegativeButton(this.getSafeString(2131297134));
      builder.setPositiveButton(this.getSafeString(2131297130));
      WFNewAlertDialogFragment dialogFragment = builder.create();
      this.showDialog(dialogFragment);
   }

   /**
    * Shows the zero-moves popup only when the list has no MOVE_USER cell, fewer than five declines
    * are recorded, and more than seven days (604800000 ms) have passed since install. The wait
    * since the last popup is one day for 0 or 1 declines, two days for 2, three days for 3, and
    * stays seven days for 4. Example: with 3 declines and the last popup 80 hours ago, 80 h is
    * above 72 h, so the popup shows.
    */
   private boolean showNoMovesPopupIfNecessary() {
      long delta = 604800000L;
      boolean shown = false;
      SharedPreferences prefs = this.getActivity().getSharedPreferences("no_moves_experiment_prefs", 0);
      long curTimeMillis = System.currentTimeMillis();
      long timeSinceInstall = ScrambleServices.getUserManager().getUserPreferences().getTimeSinceInstall();
      long lastPopTimeMillis = prefs.getLong("no_moves_last_pop", 0L);
      int numClickNo = prefs.getInt("no_moves_num_click_no", 0);
      // hasAtLeastOneOf returns an int here, and 0 means no row of that type.
      if(this.mAdapter.hasAtLeastOneOf(GameListBuilder$GameCellType.MOVE_USER) == 0 && numClickNo < 5 && timeSinceInstall > 604800000L) {
         // the wait between popups grows with the number of declines
         if(numClickNo == 2 || numClickNo == 3) {
            delta = numClickNo * 86400000L;
         } else if(numClickNo != 4) {
            delta = 86400000L;
         }

         if(curTimeMillis - lastPopTimeMillis > delta) {
            this.showNoMovesPopup();
            shown = true;
         }
      }

      return shown;
   }

   /**
    * Acts only while the named EOS experiment is enabled. The popup shows at most five times, each
    * time more than seven days after the last. The count and time are committed before the
    * activity starts, so a showing counts even if the user leaves it right away. Returns whether
    * the popup was launched.
    */
   private boolean showMarketingPopupIfNecessary() {
      String experimentName = "wswf_ticket_reprice";
      EosExperimentVariables eosExperiment = (EosExperimentVariables)ScrambleAppConfig.getEOSExperimentVariables(experimentName);
      if(eosExperiment != null && eosExperiment.isEnabled()) {
         Context context = this.getActivity();
         if(context == null) {
            return false;
         }

         SharedPreferences prefs = context.getSharedPreferences("marketing_popup_prefs", 0);
         long lastTimeShown = prefs.getLong("marketing_popup_last_time_shown", 0L);
         int numTimesShown = prefs.getInt("marketing_popup_num_times_shown", 0);
         if(numTimesShown < 5 && System.currentTimeMillis() - lastTimeShown > 604800000L) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong("marketing_popup_last_time_shown", System.currentTimeMillis());
            edit.putInt("marketing_popup_num_times_shown", numTimesShown + 1);
            edit.commit();
            Intent intent = MarketingPopupActivity.newMarketingPopupIntent(context, MarketingPopupFragment$MarketingPopupType.Tickets);
            this.startActivity(intent);
            return true;
         }
      }

      return false;
   }

   /**
    * Increments and commits the total popup count, then tracks it as the event value. Dialog 141
    * cannot be cancelled, so only its buttons close it; ZeroMovesDialogListener handles them with
    * the same preferences.
    */
   private void showNoMovesPopup() {
      final SharedPreferences prefs = this.getActivity().getSharedPreferences("no_moves_experiment_prefs", 0);
      int newNumTotalPops = prefs.getInt("no_moves_num_pops", 0) + 1;
      SharedPreferences.Editor edit = prefs.edit();
      edit.putInt("no_moves_num_pops", newNumTotalPops);
      edit.commit();
      AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.ZERO_MOVES, ScrambleAnalytics$ZtPhylum.VIEW, null, null, null, newNumTotalPops);
      WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), 141);
      builder.setTitle(2131296624);
      builder.setMessage(2131296931);
      builder.setPositiveButton(2131296880);
      builder.setNegativeButton(2131296553);
      builder.setCancelable(false);
      WFNewAlertDialogFragment dialogFragment = builder.create();
      dialogFragment.setDialogListener(new GameListFragment$ZeroMovesDialogListener(this, prefs));
      this.showDialog(dialogFragment);
   }

   /**
    * Mirrors onResume. It stops energy observation and any pending refresh timer, removes the
    * prestitial progress dialog (51) and pauses the ad, collapses the create controls, and tracks
    * time spent in the list since onResume.
    */
   @Override
   public void onPause() {
      super.onPause();
      this.mIsVisible = false;
      ScrambleServices.getGameCenter().removeEnergyObserver(this);
      this.cancelRefreshTimer();
      if(this.mPrestitialAd != null) {
         this.removeDialog(51);
         this.mPrestitialAd.onPauseActivity();
      }

      if (ScrambleAppConfig.isUsingNewGamesList()) {
         this.mExpandableHeader.shrink();
         this.hideGameListOverlay();
      } else {
         this.mAdapter.shrinkCreateGameView();
      }

      AnalyticsTracker.getInstance().track(ScrambleAnalytics.ZtKingdom.TIME_IN_GAME_LIST, System.currentTimeMillis() - this.mZTrackTimeInGameListStart);
   }

   /**
    * Unregisters each event type, including DailyChallengesUpdatedEvent even if it was never
    * registered, and removes the game center observer. It then destroys and nulls the three ad
    * objects before tearing down the energy bar.
    */
   @Override
   public void onDestroy() {
      ScrambleServices.getGameCenter().removeObserver(this);
      EventBus.getDefault().unregister(this, new Class[]{PlayingNowRefreshedEvent.class});
      EventBus.getDefault().unregister(this, new Class[]{DailyChallengesUpdatedEvent.class});
      EventBus.getDefault().unregister(this, new Class[]{FastPlayEventDataUpdatedEvent.class});
      super.onDestroy();
      if(this.mPrestitialAd != null) {
         this.mPrestitialAd.destroy();
         this.mPrestitialAd = null;
      }

      if(this.mInlineXPromoAdView != null) {
         this.mInlineXPromoAdView.destroy();
         this.mInlineXPromoAdView = null;
      }

      if(this.mGameAnnouncementAdView != null) {
         this.mGameAnnouncementAdView.destroy();
         this.mGameAnnouncementAdView = null;
      }

      this.cleanUp();
   }

   /**
    * The null check makes repeated calls harmless.
    */
   private void cleanUp() {
      if(this.mEnergyBarController != null) {
         this.mEnergyBarController.tearDown();
         this.mEnergyBarController = null;
      }

   }

   /**
    * While a login is in progress, navigation clicks are swallowed; otherwise the parent decides.
    */
   @Override
   public boolean isSuppressingNavigationClicks() {
      return this.mLoginInProgress?true:super.isSuppressingNavigationClicks();
   }

   @Override
   public GameListFragment$GameListFragmentListener getFragmentListener() {
      return (GameListFragment$GameListFragmentListener)super.getFragmentListener();
   }

   /**
    * Stores the step's enum name and the typed login values through the user manager, so
    * loadLoginInfo can resume at the same step after the fragment is recreated.
    */
   private void saveLoginInfo() {
      HashMap<String, String> loginState = new HashMap<>();
      loginState.put("loginState", this.mLoginFlowState.name());
      loginState.put("loginEmail", this.mLoginEmail);
      loginState.put("loginUsername", this.mLoginUsername);
      loginState.put("loginPassword", this.mLoginPassword);
      ScrambleServices.getUserManager().saveLoginState(loginState);
   }

   /**
    * Restores the saved state when the map is non-empty; valueOf requires the stored name to match
    * a LoginState constant. A pending prompt-on-next-login preference then overrides the restored
    * step with PROMPT_LOGIN.
    */
   private void loadLoginInfo() {
      HashMap<String, String> loginState = ScrambleServices.getUserManager().getLoginState();
      if(loginState != null && loginState.size() > 0) {
         this.mLoginFlowState = GameListFragment$LoginState.valueOf(loginState.get("loginState"));
         this.mLoginEmail = loginState.get("loginEmail");
         this.mLoginUsername = loginState.get("loginUsername");
         this.mLoginPassword = loginState.get("loginPassword");
      }

      ScrambleUserPreferences userPreferences = ScrambleServices.getPreferencesManager().getScrambleUserPreferences();
      if(userPreferences.mustPromptUserOnNextLogin()) {
         this.mLoginFlowState = GameListFragment$LoginState.PROMPT_LOGIN;
      }

   }

   /**
    * Marks the flow active, persists the current step and blocks the layout with the click
    * consumer; exitLoginFlow reverses all three.
    */
   private void enterLoginFlow() {
      this.mLoginInProgress = true;
      this.saveLoginInfo();
      this.addClickConsumer();
   }

   /**
    * The given state becomes the step that a later resumeLoginFlow starts from.
    */
   final void exitLoginFlow(GameListFragment$LoginState resumeState) {
      this.mLoginFlowState = resumeState;
      this.mLoginInProgress = false;
      this.saveLoginInfo();
      this.removeClickConsumer();
   }

   /**
    * Reads the fast-play state twice: once to pick the analytics family and once to pick the
    * screen. UNSTARTED, BOOST_SELECT and GAME_BOARD open the lobby, and WAITING_FOR_RESULTS and
    * READY_TO_VIEW_STANDINGS open the leaderboard. GAME_OVER opens the leaderboard only when the
    * tapped row is itself a GAME_OVER cell, otherwise the lobby. Player capacity is tracked as -1
    * when there is no event data.
    */
   public void onFastPlayClicked(GameListBuilder$GameRowFastPlay fastPlay) {
      FragmentActivity activity = this.getActivity();
      if(activity != null) {
         TournamentFastPlayManager fastPlayManager = ScrambleServices.getTournamentFastPlayManager();
         FastPlayEventData eventData = fastPlayManager.getEventData();
         ScrambleAnalytics$ZtFamily family;
         switch(fastPlayManager.getState()) {
         case UNSTARTED:
         case BOOST_SELECT:
         case GAME_BOARD:
            family = ScrambleAnalytics$ZtFamily.ENTER;
            break;
         case WAITING_FOR_RESULTS:
            family = ScrambleAnalytics$ZtFamily.RETURN;
            break;
         case READY_TO_VIEW_STANDINGS:
            family = ScrambleAnalytics$ZtFamily.CLAIM;
            break;
         case GAME_OVER:
            family = ScrambleAnalytics$ZtFamily.GAME_OVER;
            break;
         default:
            family = null;
            break;
         }

         // States not listed in the switch leave family null and are not tracked.
         if(family != null) {
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.LIGHTNING_ROUND, ScrambleAnalytics$ZtPhylum.GAME_LIST, ScrambleAnalytics$ZtClass.CLICK, family, String.valueOf(eventData != null ? eventData.mPlayerCapacity : -1), 0L, null);
         }

         switch(fastPlayManager.getState()) {
         case UNSTARTED:
         case BOOST_SELECT:
         case GAME_BOARD:
            this.startActivity(new Intent(activity, FastPlayLobbyActivity.class));
            break;
         case WAITING_FOR_RESULTS:
         case READY_TO_VIEW_STANDINGS:
            this.startActivity(new Intent(activity, FastPlayLeaderboardActivity.class));
            break;
         case GAME_OVER:
            Class clazz = fastPlay.mGameCellType == GameListBuilder$FastPlayGameCellType.GAME_OVER ? FastPlayLeaderboardActivity.class : FastPlayLobbyActivity.class;
            this.startActivity(new Intent(activity, clazz));
            break;
         default:
            break;
         }
      }

   }

   /**
    * If no challenge is available yet, it subscribes once to DailyChallengesUpdatedEvent; that
    * event calls this method again, which then unsubscribes and loads. Loading marks the list busy
    * with id 0 and fetches the challenge's game manager on a pooled thread. The game is opened
    * only if one came back and the fragment is still live; otherwise the busy mark is cleared.
    * Taps are ignored while a game is loading.
    */
   @Override
   public void onDailyChallengeClicked() {
      DailyChallenge dailyChallenge = ScrambleServices.getDailyChallengeManager().getCurrentDailyChallenge(ScrambleServices.getTimeService().getCurrentTimeWithOffset());
      if(dailyChallenge == null) {
         if(!this.mIsDailyChallengeEventRegistered) {
            this.mIsDailyChallengeEventRegistered = true;
            EventBus.getDefault().register(this, DailyChallengesUpdatedEvent.class, new Class[0]);
         }
      } else if(!this.isLoadingGame()) {
         if(this.mIsDailyChallengeEventRegistered) {
            EventBus.getDefault().unregister(this, new Class[]{DailyChallengesUpdatedEvent.class});
            this.mIsDailyChallengeEventRegistered = false;
         }

         this.setLoadingGame(0L);
         new PooledAsyncTask<DailyChallenge, WFGame>() {
            protected WFGame doInBackground(DailyChallenge... params) {
               GameManager dailyChallengeGameManager = ScrambleServices.getDailyChallengeManager().getDailyChallengeGameManager(params[0]);
               return dailyChallengeGameManager != null ? dailyChallengeGameManager.getGame() : null;
            }

            protected void onPostExecute(WFGame game) {
               if(game != null && GameListFragment.this.isFragmentLive()) {
                  GameListFragment.this.setCurrentGame(game);
               } else {
                  GameListFragment.this.clearLoadingGame();
               }
            }
         }.executePooled(new DailyChallenge[]{dailyChallenge});
      }
   }

   /**
    * Ignored while a game is loading.
    */
   @Override
   public void onTournamentsClicked() {
      if(!this.isLoadingGame() && this.getFragmentListener() != null) {
         this.getFragmentListener().showTournaments(this);
      }
   }

   /**
    * The FTUE check is read on every tap. When it applies, a dialog explains first, and only its
    * positive button calls CrossPlayManager.launchWWF; otherwise the launch happens directly.
    */
   final void onCrossPlayClicked() {
      if(ScrambleAppConfig.shouldShowCrossPlayGameListFTUE()) {
         DialogListener dialogListener = new DialogListener() {
            public void onPositiveButtonClicked(int dialogId, String value) {
               CrossPlayManager.launchWWF();
            }

            public void onNegativeButtonClicked(int dialogId, String value) {
            }

            public void onNeutralButtonClicked(int dialogId, String value) {
            }

            public void onDialogCanceled(int dialogId, String value, boolean rejected) {
            }
         };
         WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), 0);
         builder.setTitle(2131297003);
         builder.setIsHighlightBig(false);
         builder.setMessage(2131297002);
         builder.setPositiveButton(2131296948);
         builder.setNegativeButton(2131296542);
         builder.setHeaderIconDrawableResourceId(2130838545);
         WFNewAlertDialogFragment dialog = builder.create();
         dialog.setDialogListener(dialogListener);
         this.showDialog(dialog);
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_LIST, ScrambleAnalytics$ZtPhylum.WWF, ScrambleAnalytics$ZtPhylum.FTUE, "surface", null, 0L, null);
      } else {
         CrossPlayManager.launchWWF();
      }

   }

   protected boolean shouldPopupGiftsInboxOnLaunch() {
      return false;
   }

   /**
    * Progress dialog 51 cannot be cancelled; the runnable in showPrestitial and onPause remove it.
    */
   protected void showPrestitialProgressDialog() {
      WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createGeneralProgressDialog(this.getContext(), 51, this.getSafeString(2131296876));
      dialog.setCancelable(false);
      this.showDialog(dialog);
   }

   /**
    * Shows the progress dialog, then waits two seconds on the UI thread. If the fragment is still
    * live and the ad is ready, the ad is shown. If the ad is not ready, its delegate is detached,
    * the dialog removed, the showing flag cleared and the popup chain resumed with a refresh. If
    * the fragment is gone by then, nothing happens.
    */
   final void showPrestitial() {
      if(this.mPrestitialAd != null) {
         this.showPrestitialProgressDialog();
         Runnable showPrestitialRunnable = new Runnable() {
            public void run() {
               if(GameListFragment.this.isFragmentLive() && GameListFragment.this.mPrestitialAd != null) {
                  if(GameListFragment.this.mPrestitialAd.isReady()) {
                     GameListFragment.this.mPrestitialAd.show();
                  } else {
                     GameListFragment.this.mPrestitialAd.setDelegate(null);
                     GameListFragment.this.removeDialog(51);
                     GameListFragment.this.mIsPrestitialShowing = false;
                     GameListFragment.this.checkAndShowPopups(true, false);
                  }
               }

            }
         };
         ThreadUtils.runOnUiThreadDelayed(showPrestitialRunnable, 2000L);
      }

   }

   /**
    * Enters the flow first, then resumes at the saved step: SSO login, the options popup, or one
    * of the three text prompts.
    */
   private void resumeLoginFlow() {
      this.enterLoginFlow();
      switch(this.mLoginFlowState) {
      case MELDELIX_SSO:
         this.loginMeldelixSSO(false);
         break;
      case PROMPT_LOGIN:
         this.showLoginPopup();
         break;
      case PROMPT_EMAIL:
         this.promptForEmailAddress();
         break;
      case PROMPT_USERNAME_PASSWORD:
         this.promptForUsernameAndPassword(null);
         break;
      case PROMPT_PASSWORD:
         this.promptForPassword(null);
         break;
      default:
         break;
      }
   }

   /**
    * Handles the action string returned by the login options dialog (48); any option not matched
    * below falls through to the email prompt.
    */
   private void beginLoginFlow(String option) {
      // the login choices' actions all start with "login"; the others open pages
      if(option.startsWith("login")) {
         ScrambleApplication.getInstallTracker().trackLoginClick();
      }

      if("loginFB".equals(option)) {
         this.loginFacebook();
      } else if("loginGoogle".equals(option)) {
         this.loginGooglePlus();
      } else if("loginSSO".equals(option)) {
         this.loginMeldelixSSO(true);
      } else if("moreInfo".equals(option)) {
         ScrambleServices.getHelpManager().showHelp(this.getActivity(), ScrambleApplication.getInstance().getHelpUrl());
      } else if("termsOfServices".equals(option)) {
         IntentHelper.launchBrowser(this.getContext(), ScrambleApplication.getInstance().getTermsOfServiceUrl());
      } else if("privacyPolicy".equals(option)) {
         IntentHelper.launchBrowser(this.getContext(), ScrambleApplication.getInstance().getPrivacyPolicyUrl());
      } else {
         this.promptForEmailAddress();
      }
   }

   /**
    * Login options dialog 48: the positive reply goes to beginLoginFlow, and the negative reply or
    * a cancel finishes the fragment.
    */
   private void showLoginPopup() {
      this.showDialog(UserLoginOptionsDialogFragment.newInstance(this.getContext(), 48), true);
   }

   /**
    * Sets the step to PROMPT_EMAIL. If dialog 200 already exists, it is reused and only gets a
    * fresh EmailValidator, so no second dialog is stacked. Otherwise a new one is built and
    * prefilled with the last email, and its neutral button opens help.
    */
   private void promptForEmailAddress() {
      this.mLoginFlowState = GameListFragment$LoginState.PROMPT_EMAIL;
      Fragment dialog = this.getDialog(200);
      if(dialog != null && dialog instanceof EditTextDialogFragment) {
         ((EditTextDialogFragment)dialog).getBuilder().setFirstFieldValidator(new GameListFragment$EmailValidator(this));
      } else {
         EditTextDialogFragment$Builder builder = new EditTextDialogFragment$Builder(this.getContext(), 200);
         builder.setTitle(2131297358);
         builder.setFirstField(2130838502, this.getString(2131297372), false);
         builder.setPositiveButton(2131297371);
         builder.setNegativeButton(2131296542);
         builder.setNeutralButton(2131296887);
         builder.setNeutralAction(ScrambleApplication.getInstance().getHelpUrl(), false);
         builder.setCancelable(true);
         builder.setFirstFieldValue(this.mLoginEmail);
         builder.setFirstFieldValidator(new GameListFragment$EmailValidator(this));
         this.showDialog(EditTextDialogFragment.newInstance(builder), true);
      }
   }

   /**
    * Registration step, dialog 201, with the same reuse rule as the email prompt: an existing
    * dialog only gets new validators for both fields. A new dialog shows the email in its title
    * and an optional message (empty becomes none), and it prefills the saved username and
    * password. Its positive reply reaches startEmailRegistration as two encoded values.
    */
   final void promptForUsernameAndPassword(String message) {
      this.mLoginFlowState = GameListFragment$LoginState.PROMPT_USERNAME_PASSWORD;
      Fragment dialog = this.getDialog(201);
      if(dialog != null && dialog instanceof EditTextDialogFragment) {
         EditTextDialogFragment$Builder builder = ((EditTextDialogFragment)dialog).getBuilder();
         builder.setFirstFieldValidator(new GameListFragment$UsernameValidator(this));
         builder.setSecondFieldValidator(new GameListFragment$PasswordValidator(this));
      } else {
         EditTextDialogFragment$Builder builder = new EditTextDialogFragment$Builder(this.getContext(), 201);
         builder.setTitle(this.getString(2131297351, this.mLoginEmail));
         builder.setMessage(TextUtils.isEmpty(message) ? null : message);
         builder.setFirstField(2130838505, this.getString(2131297357), false);
         builder.setSecondField(2130838503, this.getString(2131297356), true);
         builder.setPositiveButton(2131297371);
         builder.setNegativeButton(2131296542);
         builder.setNeutralButton(2131296887);
         builder.setNeutralAction(ScrambleApplication.getInstance().getHelpUrl(), false);
         builder.setCancelable(true);
         builder.setFirstFieldValue(this.mLoginUsername);
         builder.setSecondFieldValue(this.mLoginPassword);
         builder.setFirstFieldValidator(new GameListFragment$UsernameValidator(this));
         builder.setSecondFieldValidator(new GameListFragment$PasswordValidator(this));
         this.showDialog(EditTextDialogFragment.newInstance(builder), true);
      }
   }

   /**
    * Password step for an existing email, dialog 202, built fresh on every call. The HTML message
    * puts an optional error line first, then a line break, then the help text; with no error, only
    * the help text appears.
    */
   final void promptForPassword(String message) {
      this.mLoginFlowState = GameListFragment$LoginState.PROMPT_PASSWORD;
      EditTextDialogFragment$Builder builder = new EditTextDialogFragment$Builder(this.getContext(), 202);
      builder.setTitle(this.getString(2131297353, this.mLoginEmail));
      StringBuilder messageHtml = new StringBuilder();
      if(!TextUtils.isEmpty(message)) {
         messageHtml.append(message).append("<br/>");
      }

      builder.setMessageHtml(messageHtml.append(this.getString(2131297352, ScrambleApplication.getInstance().getHelpUrl())).toString());
      builder.setFirstField(2130838503, this.getString(2131297356), true);
      builder.setPositiveButton(2131297359);
      builder.setNegativeButton(2131296542);
      builder.setNeutralButton(2131296887);
      builder.setNeutralAction(ScrambleApplication.getInstance().getHelpUrl(), false);
      builder.setCancelable(true);
      builder.setFirstFieldValue(this.mLoginPassword);
      this.showDialog(EditTextDialogFragment.newInstance(builder), true);
   }

   /**
    * The state passes through mapBetweenErrorState even when the fragment is not live, so a later
    * dismissal starts from the mapped state. A negative resource id selects the generic message.
    * The error dialog uses id 81, and every reply to it calls dismissLoginError.
    */
   final void showLoginError(int messageResId) {
      this.mLoginFlowState = GameListFragment$LoginState.mapBetweenErrorState(this.mLoginFlowState);
      if(this.isFragmentLive()) {
         String message;
         if(messageResId < 0) {
            message = this.getSafeString(2131297350);
         } else {
            message = this.getSafeString(messageResId);
         }

         if(!TextUtils.isEmpty(message)) {
            this.showErrorMessage(this.getSafeString(2131296529), message, 81);
         }
      }
   }

   /**
    * SSO, Facebook and Google errors return to the options popup; any other state passes through
    * mapBetweenErrorState again. The flow is then exited at that step and the popup chain re-run,
    * which reaches resumeLoginFlow again while there is still no current user.
    */
   final void dismissLoginError() {
      switch(this.mLoginFlowState) {
      case ERROR_MELDELIX_SSO:
      case ERROR_FACEBOOK:
      case ERROR_GOOGLE_PLUS:
         this.mLoginFlowState = GameListFragment$LoginState.PROMPT_LOGIN;
         break;
      default:
         this.mLoginFlowState = GameListFragment$LoginState.mapBetweenErrorState(this.mLoginFlowState);
         break;
      }

      this.exitLoginFlow(this.mLoginFlowState);
      this.checkAndShowPopups(true, true);
   }

   /**
    * values[0] is the username and values[1] the password, as decoded from dialog 201; with
    * captcha enabled, registration waits for onCaptchaResult.
    */
   private void startEmailRegistration(String[] values) {
      this.mLoginUsername = values[0];
      this.mLoginPassword = values[1];
      if(ScrambleAppConfig.isCaptchaEnabled()) {
         this.flowCaptcha();
      } else {
         this.executeEmailRegistration();
      }
   }

   /**
    * Only request code 1013, the one flowCaptcha uses, is handled, and result 102 counts as
    * passed. Registration runs only when the captcha passed and the saved email, username and
    * password are all non-empty; otherwise a login error is shown. The outcome is tracked either
    * way.
    */
   public void onCaptchaResult(int requestCode, int resultCode) {
      if(requestCode == 1013) {
         boolean passed = resultCode == 102;
         if(passed && !TextUtils.isEmpty(this.mLoginEmail) && !TextUtils.isEmpty(this.mLoginUsername) && !TextUtils.isEmpty(this.mLoginPassword)) {
            this.executeEmailRegistration();
         } else {
            this.showLoginError(2131296691);
         }

         CaptchaTaxonomyHelper.trackCaptchaDismissed(passed);
      }
   }

   /**
    * The captcha is launched on the activity, so its result is delivered to the activity's
    * onActivityResult; with no activity, nothing starts and nothing is tracked.
    */
   private void flowCaptcha() {
      Intent captchaIntent = CaptchaHelper.getIntentForCaptchaFlow(this.getContext(), this.mLoginEmail);
      Activity activity = this.getActivity();
      if(activity != null) {
         activity.startActivityForResult(captchaIntent, 1013);
         CaptchaTaxonomyHelper.trackCaptchaView();
      }
   }

   /**
    * Offline, registration fails at once with a login error; otherwise the refreshing dialog stays
    * up until EmailRegisterCallback answers.
    */
   private void executeEmailRegistration() {
      if(!NetworkUtils.isNetworkConnected(this.getContext())) {
         this.showLoginError(2131296686);
      } else {
         this.showRefreshing();
         AuthHelper.registerWithEmail(this, this.mLoginEmail, this.mLoginUsername, this.mLoginPassword, false, new GameListFragment$EmailRegisterCallback(this));
      }
   }

   /**
    * Called with a null password from the email dialog (200) and with the typed password from the
    * password dialog (202); both values are saved first, so the next prompt is prefilled.
    */
   private void startEmailLogin(String email, final String password) {
      this.mLoginEmail = email;
      this.mLoginPassword = password;
      if(!NetworkUtils.isNetworkConnected(this.getContext())) {
         this.showLoginError(2131296686);
      } else {
         this.showRefreshing();
         AuthHelper.loginWithEmail(this, email, password, false, new GameListFragment$EmailLoginCallback(this, password));
      }
   }

   /**
    * Clears the prompt-on-next-login preference, then logs in with the last SSO account's token,
    * or with null when there is none. The progress text is built from the display name when one is
    * known, otherwise the default refreshing text is used. userInitiated is passed only to the
    * callback.
    */
   private void loginMeldelixSSO(final boolean userInitiated) {
      ScrambleServices.getPreferencesManager().getScrambleUserPreferences().setPromptUserOnNextLogin(false);
      this.mLoginFlowState = GameListFragment$LoginState.MELDELIX_SSO;
      SsoAccountInfo account = ZLiveSSO.getInstance().getLastAccount();
      String token = account != null && !TextUtils.isEmpty(account.token) ? account.token : null;
      String displayName;
      if(account != null && !TextUtils.isEmpty(account.displayName)) {
         displayName = account.displayName;
      } else {
         displayName = null;
      }

      this.showRefreshing(TextUtils.isEmpty(displayName) ? null : this.getSafeString(2131296829, displayName));
      AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN, ScrambleAnalytics$ZtPhylum.AUTO, ScrambleAnalytics$ZtClass.SSO_CONNECT, displayName, null, 0L, null);
      AuthHelper.loginWithMeldelixSSO(this, token, false, new GameListFragment$SsoLoginCallback(this, userInitiated, displayName));
   }

   final void zTrackGwfLogin(ScrambleAnalytics$ZtClass ztClass, ScrambleAnalytics$ZtFamily family) {
      AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.SECOND_AUTH_SCREEN, ScrambleAnalytics$ZtPhylum.GWF_LOGIN, ztClass, family);
   }

   /**
    * The step is set before the progress dialog, so a later showLoginError maps from FACEBOOK.
    */
   private void loginFacebook() {
      this.mLoginFlowState = GameListFragment$LoginState.FACEBOOK;
      this.showRefreshing();
      AuthHelper.loginWithFacebook(this, new GameListFragment$FacebookLoginListener(this), false, false);
   }

   /**
    * As with Facebook, the GOOGLE_PLUS step is set first, so an error maps from it.
    */
   private void loginGooglePlus() {
      this.mLoginFlowState = GameListFragment$LoginState.GOOGLE_PLUS;
      this.showRefreshing();
      AuthHelper.loginWithGooglePlus(this, new GameListFragment$GooglePlusLoginListener(this), ScrambleAnalytics$ZtPhylum.GAMESLIST);
   }

   private void startSoloModeGame() {
      ThreadUtils.runOnUiThread(new GameListFragment$StartSoloModeGame(this));
   }

   /**
    * Back first closes the tournament FTUE panel if it is showing; only otherwise does the parent
    * get the press.
    */
   @Override
   public boolean onBackPressed() {
      return this.dismissFTUEGameList() ? true : super.onBackPressed();
   }

   /**
    * On the three login text dialogs (200, 201, 202), the neutral button is help, and the returned
    * value goes to the help manager. Dialog 81 dismisses the login error. Any other dialog re-runs
    * the popup chain while this fragment is current.
    */
   @Override
   public void onNeutralButtonClicked(int dialogId, String value) {
      if(dialogId != 200 && dialogId != 201 && dialogId != 202) {
         if(dialogId == 81) {
            this.dismissLoginError();
         } else if(this.mIsCurrentFragment) {
            this.checkAndShowPopups(true, true);
         }
      } else {
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.SECOND_AUTH_SCREEN, ScrambleAnalytics$ZtPhylum.GWF_LOGIN, ScrambleAnalytics$ZtClass.LOGIN_HELP);
         ScrambleServices.getHelpManager().showHelp(this.getActivity(), value);
      }
   }

   /**
    * Dispatches on dialog id: 68 game-start prompt, 50 DB reset, 58 upgrade, 57 terms, 135 store
    * upgrade, 142 smart match, 48 login options, 200 to 202 login text steps, 81 login error. Any
    * other id falls through to the popup chain, so the next pending prompt appears.
    */
   @Override
   public void onPositiveButtonClicked(int dialogId, String value) {
      if(dialogId == 68) {
         if(this.mGameCreatezTrackKey != null) {
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_CREATION, this.mGameCreatezTrackKey, ScrambleAnalytics$ZtClass.YES, null, null, 0L, null);
         }

         // The game is created with the opponent from the link, and the held opponent id and name
         // are then cleared.
         this.createGameNotif(this.mGameStartOpponentId, this.mGameCreateType);
         this.clearGameStartValues();
      } else if(dialogId == 50) {
         this.handleDBReset();
      } else if(dialogId == 58) {
         if(this.getFragmentListener() != null) {
            this.getFragmentListener().showForcedUpgrade(this);
         }
      } else if(dialogId == 57) {
         this.acceptEULA();
      } else if(dialogId == 135) {
         this.launchStoreForUpgrade();
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_LIST, ScrambleAnalytics$ZtPhylum.YOUR_MOVE, ScrambleAnalytics$ZtClass.NOT_LOCALIZED_POPUP, ScrambleAnalytics$ZtFamily.LANGUAGE_CODE, ScrambleAnalytics.ZtGenus.CLICK_UPGRADE);
      } else if(dialogId == 142) {
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_CREATION, ScrambleAnalytics$ZtPhylum.GAMESLIST_SMARTMATCH_BUTTON, ScrambleAnalytics$ZtClass.ACCEPT_BUTTON, ScrambleAnalytics$ZtFamily.CLICK);
         this.onCreateSmartMatch();
      } else if(dialogId == 48) {
         this.beginLoginFlow(value);
      } else if(dialogId == 200) {
         // Email step: the value is the email, and no password is known yet.
         this.startEmailLogin(value, null);
      } else if(dialogId == 201) {
         // decodeFormValues splits the two-field reply into username and password.
         this.startEmailRegistration(EditTextDialogFragment.decodeFormValues(value));
      } else if(dialogId == 202) {
         this.startEmailLogin(this.mLoginEmail, value);
      } else if(dialogId == 81) {
         this.dismissLoginError();
      } else if(this.mIsCurrentFragment) {
         this.checkAndShowPopups(true, true);
      }
   }

   /**
    * The login dialogs step back: 200 returns to the options popup, and 201 and 202 return to the
    * email prompt. Refusing the options popup, the DB reset or the upgrade closes the fragment.
    */
   @Override
   public void onNegativeButtonClicked(int dialogId, String value) {
      if(dialogId == 68) {
         if(this.mGameCreatezTrackKey != null) {
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_CREATION, this.mGameCreatezTrackKey, ScrambleAnalytics$ZtClass.NO_THANKS, null, null, 0L, null);
         }

         this.clearGameStartValues();
      } else if(dialogId == 57) {
         if(this.getFragmentListener() != null) {
            this.getFragmentListener().showTermsOfService(this);
         }
      } else if(dialogId == 135) {
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_LIST, ScrambleAnalytics$ZtPhylum.YOUR_MOVE, ScrambleAnalytics$ZtClass.NOT_LOCALIZED_POPUP, ScrambleAnalytics$ZtFamily.LANGUAGE_CODE, ScrambleAnalytics.ZtGenus.UPGRADE_LATER);
      } else if(dialogId == 48) {
         this.finishFragment();
      } else if(dialogId == 200) {
         this.showLoginPopup();
      } else if(dialogId == 201) {
         this.promptForEmailAddress();
      } else if(dialogId == 202) {
         this.promptForEmailAddress();
      } else if(dialogId == 81) {
         this.dismissLoginError();
      } else if(dialogId == 50) {
         this.finishFragment();
      } else if(dialogId == 58) {
         this.finishFragment();
      } else if(this.mIsCurrentFragment) {
         this.checkAndShowPopups(true, true);
      }
   }

   /**
    * A cancel acts like the negative button for the login, reset and upgrade dialogs; 68, 57 and
    * 135 have no cancel branch and go to the popup chain.
    */
   @Override
   public void onDialogCanceled(int dialogId, String value, boolean rejected) {
      if(dialogId == 48) {
         this.finishFragment();
      } else if(dialogId == 200) {
         this.showLoginPopup();
      } else if(dialogId == 201) {
         this.promptForEmailAddress();
      } else if(dialogId == 202) {
         this.promptForEmailAddress();
      } else if(dialogId == 81) {
         this.dismissLoginError();
      } else if(dialogId == 50) {
         this.finishFragment();
      } else if(dialogId == 58) {
         this.finishFragment();
      } else if(this.mIsCurrentFragment) {
         this.checkAndShowPopups(true, true);
      }
   }

   /**
    * After a refresh, the ad views follow the ad manager's current flags: enabled ones are created
    * if missing, and disabled ones are destroyed with their loaded flags cleared.
    */
   final void onGameCenterRefresh() {
      if(this.getFragmentListener() != null) {
         this.getFragmentListener().onGameCenterRefresh();
      }

      if(ScrambleApplication.getAdManager().areGameAnnouncementsEnabled()) {
         this.getGameAnnouncementAd();
      } else {
         this.killGameAnnouncementAd();
      }

      if(ScrambleApplication.getAdManager().areXPromoAdsEnabled()) {
         this.getInlineXpromoAd();
      } else {
         this.killInlineXpromoAd();
      }
   }

   /**
    * RefreshErrorHandler runs on the UI thread; the code and message are not used here.
    */
   @Override
   public void onRefreshError(WFAppModelErrorCode code, String message) {
      ThreadUtils.runOnUiThread(new GameListFragment$RefreshErrorHandler(this));
   }

   /**
    * A null result is ignored. On the first sync with a current user, the first-time flags are set
    * and all games are marked viewed. The rows and the first match-making game are computed on the
    * calling thread, then applied on the UI thread.
    */
   @Override
   public void onRefresh(final WFSyncResult result) {
      if(result != null) {
         if(ScrambleServices.getUserManager().hasCurrentUser() && isFirstTimeSync()) {
            setFirstTimeSyncComplete(true);
            ScrambleServices.getGameCenter().markGamesAsViewed();
         }

         final List<GameListBuilder$GameRowData> rows = GameListBuilder.buildList(this.getContext().getApplicationContext(), this.getGameListBuckets(false));
         final WFGame matchMakingGame = ScrambleServices.getGameCenter().findFirstMatchMakingGame(result);
         ThreadUtils.runOnUiThread(new GameListFragment$ApplyRefreshedGameList(this, rows, result, matchMakingGame));
      }
   }

   /**
    * Duration is reported in whole seconds by integer division, so 2,700 ms becomes 2. Only the
    * first call after onCreate counts as COLD_START; every later call, success or failure, counts
    * as BACKGROUND.
    */
   final void zTrackGameRefresh(Context context, boolean success, long durationMillis) {
      if(success) {
         long durationSeconds = durationMillis / 1000L;
         String connectionType = DeviceInfo.getConnectionTypeName(context);
         String versionName = DeviceInfo.getAppVersionName(context);
         if(this.mZTrackIsColdStart) {
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.SERVER_PERFORMANCE_TRACKING, ScrambleAnalytics.ZtKingdom.GAME_LOAD, ScrambleAnalytics$ZtPhylum.COLD_START, connectionType, versionName, null, durationSeconds, null);
         } else {
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.SERVER_PERFORMANCE_TRACKING, ScrambleAnalytics.ZtKingdom.GAME_LOAD, ScrambleAnalytics$ZtPhylum.BACKGROUND, connectionType, versionName, null, durationSeconds, null);
         }
      } else if(this.mZTrackIsColdStart) {
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.SERVER_PERFORMANCE_TRACKING, ScrambleAnalytics.ZtKingdom.GAME_LOAD, ScrambleAnalytics$ZtPhylum.COLD_START, ScrambleAnalytics$ZtClass.FAILED);
      } else {
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.SERVER_PERFORMANCE_TRACKING, ScrambleAnalytics.ZtKingdom.GAME_LOAD, ScrambleAnalytics$ZtPhylum.BACKGROUND, ScrambleAnalytics$ZtClass.FAILED);
      }

      this.mZTrackIsColdStart = false;
   }

   /**
    * Acts only while the fragment is visible, live and attached. On the user's turn the game opens
    * directly; otherwise the found-match dialog asks first. Returns whether the game was handled.
    */
   final boolean checkForMatchMakingGame(WFGame game) {
      boolean handled = false;
      if(this.mIsVisible && this.isFragmentLive() && this.getActivity() != null && game != null) {
         if(game.isYourTurn()) {
            ScrambleServices.getGameCenter().setCurrentGame(game, new GameListFragment$SetCurrentGameCallback(this, false, false, false));
         } else {
            FoundMatchDialogHelper.showFoundMatchDialog(this, game, new GameListFragment$SetCurrentGameCallback(this, false, false, false));
         }

         handled = true;
      }

      return handled;
   }

   /**
    * Also returns true when dialog 150 is already up, so the chain treats the message as shown.
    * The config manager marks the message viewed when it hands it out. Button texts, URIs and
    * dismiss flags come from the JSON, and a missing dismiss flag counts as true.
    */
   private boolean showDynamicMessageBoxDialog() {
      boolean shown = true;
      if(!this.isDialogShown(150)) {
         JsonObject messageBoxJson = ScrambleServices.getConfigManager().getDynamicMessageBoxJsonAndSetViewed();
         if(messageBoxJson == null) {
            shown = false;
         } else {
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), 150);
            builder.setTitle(JsonUtils.getString(messageBoxJson, "header_text"));
            builder.setMessage(JsonUtils.getString(messageBoxJson, "message_text"));
            JsonObject cancelButton = JsonUtils.getJsonObject(messageBoxJson, "cancel_btn");
            String cancelText;
            boolean cancelDismisses;
            String cancelUri;
            boolean hasCancelButton;
            // A cancel button needs non-empty text; without it, the cancel action defaults to no
            // URI and dismissing.
            if(cancelButton != null && !TextUtils.isEmpty(cancelText = JsonUtils.getString(cancelButton, "text"))) {
               builder.setNegativeButton(cancelText);
               builder.setNegativeAction(JsonUtils.optString(cancelButton, "uri", null), JsonUtils.optBoolean(cancelButton, "dismiss", true));
               cancelDismisses = JsonUtils.optBoolean(cancelButton, "dismiss", true);
               cancelUri = JsonUtils.optString(cancelButton, "uri", null);
               hasCancelButton = true;
            } else {
               cancelUri = null;
               hasCancelButton = false;
               cancelDismisses = true;
            }

            JsonObject okButton = JsonUtils.getJsonObject(messageBoxJson, "ok_btn");
            if(okButton != null) {
               String okText = JsonUtils.getString(okButton, "text");
               if(okText != null && okText.length() > 0) {
                  builder.setPositiveButton(okText);
                  builder.setPositiveAction(JsonUtils.optString(okButton, "uri", null), JsonUtils.optBoolean(okButton, "dismiss", true));
                  // without a cancel button, cancelling the dialog behaves like the ok button
                  if(!hasCancelButton) {
                     cancelDismisses = JsonUtils.optBoolean(okButton, "dismiss", true);
                     // Example: with no cancel button and an ok button whose dismiss is false,
                     // cancelling has no URI and does not dismiss; with dismiss true, cancelling
                     // opens the ok URI and dismisses.
                     cancelUri = cancelDismisses ? JsonUtils.optString(okButton, "uri", null) : null;
                  }
               }
            }

            builder.setCancelAction(cancelUri, cancelDismisses);
            WFNewAlertDialogFragment dialogFragment = builder.create();
            dialogFragment.setDialogListener(new GameListFragment$DynamicMessageDialogListener(this));
            this.showDialog(dialogFragment);
            this.ztrackDynamicMessageBox(ScrambleAnalytics$ZtPhylum.VIEW, null);
         }
      }

      return shown;
   }

   /**
    * Each message-box event records the launch count, the connection type and the device language.
    */
   final void ztrackDynamicMessageBox(ScrambleAnalytics$ZtPhylum phylum, String value) {
      AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.APP_MSGBOX, phylum, String.valueOf(AnalyticsTracker.getSettings().getLaunchCount()), String.valueOf(NetworkUtils.getConnectionType()), Locale.getDefault().getLanguage(), 0L, value);
   }

   /**
    * Links this app can handle go to the deep-link handler as if they came from a new intent; any
    * other URI is handed to the listener as a website. Empty strings are ignored.
    */
   final void handleActionURI(String uriString) {
      if(!TextUtils.isEmpty(uriString)) {
         Uri uri = Uri.parse(uriString);
         if(ScrambleUtilityCenter.isLaunchActionForThisApp(this.getContext(), uri)) {
            this.handleDeepLinkAction(uri, true);
         } else {
            this.getFragmentListener().showWebsite(this, uriString);
         }
      }
   }

   /**
    * Any submitted move triggers a non-forced list reload.
    */
   @Override
   public void onSubmittedMove(WFMove move) {
      this.reloadData(false);
   }

   /**
    * Reloads only when the error callback asks for it.
    */
   @Override
   public void onSubmitMoveError(WFMove move, WFAppModelErrorCode code, String message, boolean reload) {
      if(reload) {
         this.reloadData(false);
      }
   }

   @Override
   public void onSubmitMoveStarted(WFMove move) {
   }

   public void onCustomCellClicked(GameListBuilder$GameRowData data) {
   }

   public void onCustomCellLongClicked(GameListBuilder$GameRowData data) {
   }

   /**
    * One load at a time: the row is marked busy with its id, and the game is deleted on a pooled
    * task.
    */
   @Override
   public void onGameDeleteClicked(long gameId) {
      if(!this.isLoadingGame()) {
         this.setLoadingGame(gameId);
         new GameListFragment$DeleteGameTask(this).executePooled(new Long[]{gameId});
      }
   }

   /**
    * Picks the screen for a selected game, checked in this order: daily challenge (game if the
    * turn started, else rules), explicit launch, unsent moves (score), turn already started (score
    * first if past round 0 and not the very last turn, then the game), unviewed results for player
    * 1 (round results), your turn (start screen at round 0, else score), their turn (score), and
    * the end screen otherwise. Without a manager, game center or attachment, the busy mark is just
    * cleared.
    */
   protected void onGameManagerReady(GameManager manager, WFGame game, boolean showChat, boolean launchGame, boolean isMotd) {
      ScrambleGameCenter gameCenter = ScrambleServices.getGameCenter();
      if(manager != null && gameCenter != null && this.isAdded()) {
         if(manager.isDailyChallenge()) {
            if(manager.isTurnStarted()) {
               this.getFragmentListener().showGame(this);
            } else {
               Intent intent = new Intent(this.getActivity(), DailyChallengeRulesActivity.class);
               intent.putExtra("daily_challenge_id", game.getDailyChallengeId());
               this.startActivity(intent);
            }
         } else if(launchGame) {
            this.startActivity(new Intent(this.getActivity(), ScrambleGameActivity.class));
         } else if(manager.hasUnsentMoves()) {
            this.showGameScore(manager, game, showChat);
         } else if(manager.isTurnStarted()) {
            if(manager.getCurrentRoundId() != 0 && !manager.isVeryLastTurn()) {
               this.showGameScore(manager, game, false);
            }

            ThreadUtils.runOnUiThread(new GameListFragment$ShowGame(this));
         } else if(manager.getCurrentRoundId() > 0 && manager.wasPreviouslyUnviewed() && manager.areWePlayer1()) {
            // The round shown is the current round minus one while the game continues, and the
            // current round once it is over; round 3 in play shows 2, and round 3 finished shows
            // 3.
            this.showRoundResults(manager.getCurrentRoundId() - (manager.isGameOver() ? 0 : 1), showChat);
         } else if(manager.isYourTurn()) {
            if(manager.getCurrentRoundId() == 0) {
               this.showGameStartActivity(manager, game, showChat, isMotd);
            } else {
               this.showGameScore(manager, game, showChat);
            }
         } else if(manager.isTheirTurn()) {
            this.showGameScore(manager, game, showChat);
         } else {
            this.showGameEndActivity(manager, game, showChat);
         }
      } else {
         this.clearLoadingGame();
      }
   }

   @Override
   public void onBuildDetailsClicked() {
      String title = this.getSafeString(2131296558);
      String buildTime = DeviceInfo.getBuildTime(this.getContext());
      int versionCode = DeviceInfo.getAppVersionCode(this.getContext());
      String versionName = DeviceInfo.getAppVersionName(this.getContext());
      String userId = String.valueOf(ScrambleServices.getUserManager().getCurrentUserId());
      String serverName = ScrambleApplication.getInstance().getServerName();
      String message = this.getSafeString(2131296557, versionCode, versionName, serverName, buildTime, userId);
      this.showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(this.getContext(), 69, title, message));
   }

   /**
    * An offline game id is not sent to the server: it is logged to Crashlytics, a toast appears if
    * the fragment is attached, and the game is deleted. Other ids are refreshed through
    * refreshGameState with GameRepairCallback.
    */
   final void onOOSGameClicked(long gameId) {
      if(WFGame.isOfflineGame(gameId)) {
         Crashlytics.logException(new IllegalStateException("corrupted offline game, id = " + gameId + " user = " + ScrambleServices.getUserManager().getCurrentUserId()));
         if(this.getActivity() != null) {
            Toast.makeText(this.getContext(), this.getString(2131296677), 0).show();
         }

         // Clearing the busy mark first matters, because onGameDeleteClicked does nothing while a
         // game is loading.
         this.clearLoadingGame();
         this.onGameDeleteClicked(gameId);
      } else {
         ScrambleServices.getGameCenter().refreshGameState(gameId, new GameRepairCallback(this));
      }
   }

   /**
    * Tapping the tab that is already selected scrolls the list back to the top.
    */
   @Override
   public void onTabClicked(int tabIndex, int currentTabIndex) {
      if(this.mListView != null && tabIndex == currentTabIndex) {
         this.mListView.smoothScrollToPosition(0);
      }
   }

   /**
    * Creates and precaches the cross-promo banner on first use; the result is null when the
    * fragment was not live at creation.
    */
   private BannerView getInlineXpromoAd() {
      if(this.mInlineXPromoAdView == null) {
         this.mInlineXPromoAdView = this.generateNewInlineAdView(GameListBuilder$ViewType.INLINE_XPROMO, new InlineXpromoBannerDelegate(this));
         this.precacheInlineAdView(this.mInlineXPromoAdView);
      }

      return this.mInlineXPromoAdView;
   }

   /**
    * Destroys the banner and clears the loaded flag, so getGameListBuckets leaves it out.
    */
   final void killInlineXpromoAd() {
      if(this.mInlineXPromoAdView != null) {
         this.mInlineXPromoAdView.destroy();
         this.mInlineXPromoAdView = null;
      }

      this.mIsInlineXPromoLoaded = false;
   }

   private BannerView getGameAnnouncementAd() {
      if(this.mGameAnnouncementAdView == null) {
         this.mGameAnnouncementAdView = this.generateNewInlineAdView(GameListBuilder$ViewType.GAME_ANNOUNCEMENT, new GameAnnouncementBannerDelegate(this));
         this.precacheInlineAdView(this.mGameAnnouncementAdView);
      }

      return this.mGameAnnouncementAdView;
   }

   final void killGameAnnouncementAd() {
      if(this.mGameAnnouncementAdView != null) {
         this.mGameAnnouncementAdView.destroy();
         this.mGameAnnouncementAdView = null;
      }

      this.mIsGameAnnouncementLoaded = false;
   }

   /**
    * Only the two inline ad types are built; any other type, or a fragment that is not live, gives
    * null.
    */
   private BannerView generateNewInlineAdView(GameListBuilder$ViewType viewType, BannerAdDelegate delegate) {
      BannerView view = null;
      if(this.isFragmentLive() && this.getActivity() != null) {
         switch(viewType) {
         case GAME_ANNOUNCEMENT:
            view = ScrambleApplication.getAdManager().getGameAnnouncement(this.getActivity());
            break;
         case INLINE_XPROMO:
            view = ScrambleApplication.getAdManager().getXPromoAd(this.getActivity());
            break;
         default:
            break;
         }

         if(view != null) {
            view.setDelegate(delegate);
         }
      }

      return view;
   }

   @Override
   public void loadUrlFromGamesListFooter(String url) {
      this.handleActionURI(url);
   }

   /**
    * Started on the activity with request code 2000, so the activity receives the result.
    */
   @Override
   public void onWeeklyLeaderboardClicked() {
      AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.SOCIAL_LEADERBOARD, ScrambleAnalytics$ZtPhylum.GAME_LIST, ScrambleAnalytics$ZtClass.CLICK);
      if(this.getActivity() != null) {
         this.getActivity().startActivityForResult(new Intent(this.getActivity(), LeaderboardActivity.class), 2000);
      }
   }

   /**
    * Ignored while a game is loading. It collapses the create controls; offline it shows the
    * network error. Online without skipPrompt, it tracks the entry point and shows confirmation
    * dialog 142, whose positive button calls onCreateSmartMatch.
    */
   @Override
   public void onSmartMatchClicked(boolean skipPrompt, boolean fromCreationOptions) {
      if(!this.isLoadingGame()) {
         if(ScrambleAppConfig.isUsingNewGamesList()) {
            this.mExpandableHeader.shrink();
            this.hideGameListOverlay();
         } else {
            this.mAdapter.shrinkCreateGameView();
         }

         if(!NetworkUtils.isNetworkConnected(this.getContext())) {
            this.showNoNetworkErrorDialog();
         } else if(!skipPrompt) {
            if(fromCreationOptions) {
               AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_CREATION, null, ScrambleAnalytics$ZtClass.SELECT_CREATION_OPTION, ScrambleAnalytics$ZtFamily.RANDOM_MATCH);
            } else {
               AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_CREATION, ScrambleAnalytics$ZtPhylum.GAMESLIST_SMARTMATCH_BUTTON, ScrambleAnalytics$ZtClass.ACCEPT_BUTTON);
            }

            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), 142);
            builder.setTitle(this.getSafeString(2131296784));
            builder.setMessage(this.getSafeString(2131296783));
            builder.setPositiveButton(this.getSafeString(2131296878));
            builder.setNegativeButton(this.getSafeString(2131296874));
            this.showDialog(builder.create());
         }
      }
   }

   @Override
   public void onRecentOpponentClicked() {
      if(this.getFragmentListener() != null) {
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_CREATION, null, ScrambleAnalytics$ZtClass.SELECT_CREATION_OPTION, ScrambleAnalytics$ZtFamily.FBFRIENDS_MATCH);
         this.getFragmentListener().showRecentOpponents(this);
         AnalyticsTracker.getSoundManager().playSound(906);
      }
   }

   /**
    * Requires the adapter to be ready for queries. It resumes the first active solo game if there
    * is one, otherwise it starts a new one.
    */
   @Override
   public void onSoloModeClicked() {
      if(this.mAdapter.isReadyForGameQueries() && !this.isLoadingGame()) {
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_CREATION, null, ScrambleAnalytics$ZtClass.SELECT_CREATION_OPTION, ScrambleAnalytics$ZtFamily.SOLO_MODE);
         WFGame soloGame = this.mAdapter.findFirstActiveSoloModeGame();
         if(soloGame != null) {
            ScrambleServices.getGameCenter().setCurrentGame(soloGame, new GameListFragment$SetCurrentGameCallback(this, false, false, false));
         } else {
            this.startSoloModeGame();
         }
      }
   }

   @Override
   public void onUsernameClicked() {
      if(this.getFragmentListener() != null) {
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_CREATION, null, ScrambleAnalytics$ZtClass.SELECT_CREATION_OPTION, ScrambleAnalytics$ZtFamily.USER_NAME_MATCH);
         this.getFragmentListener().showUserSearch(this);
         AnalyticsTracker.getSoundManager().playSound(907);
      }
   }

   /**
    * Passes the user's ids, names and image URL to the profile screen, and marks the creation type
    * as PlayingNow with refresh on game create.
    */
   @Override
   public void showUserProfile(WFUser user) {
      if(user != null && this.isFragmentLive()) {
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_CREATION, ScrambleAnalytics$ZtPhylum.PLAYING_NOW, ScrambleAnalytics$ZtClass.CLICKED);
         Intent intent = new Intent(this.getContext(), UserProfileActivity.class);
         intent.putExtra("user_id", user.getUserId());
         intent.putExtra("z_id", user.getMeldelixAccountId());
         intent.putExtra("fbid", user.getFacebookId());
         intent.putExtra("name", user.getName());
         intent.putExtra("first_name", user.getFirstName());
         intent.putExtra("last_name", user.getLastName());
         intent.putExtra("gwf_image_url", user.getGwfImageUrl());
         intent.putExtra("game_creation_type", WFGame$WFGameCreationType.PlayingNow.name());
         intent.putExtra("refresh_on_game_create", true);
         intent.putExtra("came_from", "playing_now");
         this.startActivity(intent);
      }
   }

   /**
    * Dialog 68; the message names the opponent when the link supplied a name.
    */
   private void showGameStartNotifPromptDialog() {
      WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), 68);
      String message = this.mGameStartOpponentName != null ? this.getSafeString(2131296858, this.mGameStartOpponentName) : this.getSafeString(2131296852);
      builder.setTitle(this.getSafeString(2131296863));
      builder.setMessage(message);
      builder.setPositiveButton(this.getSafeString(2131296862));
      builder.setNegativeButton(this.getSafeString(2131296874));
      this.showDialog(builder.create());
   }

   /**
    * Dialog 50: the positive button calls handleDBReset, and the negative button or a cancel
    * closes the fragment.
    */
   private boolean showDbResetDialog() {
      WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), 50);
      String title = this.getSafeString(2131296662);
      String message = this.getSafeString(2131296661, ScrambleApplication.getInstance().getSupportContact());
      builder.setTitle(title);
      builder.setMessage(message);
      builder.setPositiveButton(this.getSafeString(2131296878));
      builder.setCancelable(true, false);
      this.showDialog(builder.create());
      return true;
   }

   /**
    * Dialog 58: the positive button asks the listener for the forced upgrade, and the negative
    * button or a cancel closes the fragment.
    */
   private boolean showClientUpgradeDialog() {
      WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), 58);
      String title = this.getSafeString(2131296531);
      String message = this.getSafeString(2131296530);
      builder.setTitle(title);
      builder.setMessage(message);
      builder.setCancelable(true, false);
      builder.setPositiveButton(this.getSafeString(2131296878));
      this.showDialog(builder.create());
      return true;
   }

   private void showStore() {
      if(this.getFragmentListener() != null) {
         this.getFragmentListener().showStore(this);
      }
   }

   /**
    * Asks the game center for buckets at the offset-corrected time, then attaches the announcement
    * and cross-promo views only when their loaded flags are set. It is called from pooled tasks as
    * well as from onRefresh.
    */
   protected GameListBuilder.GameListBuckets getGameListBuckets(boolean forceRefresh) {
      GameListBuilder.GameListBuckets gameListBuckets = ScrambleServices.getGameCenter().getGameListBuckets(ScrambleServices.getTimeService().getCurrentTimeWithOffset(), forceRefresh);
      gameListBuckets.mGameAnnouncementAdView = this.mIsGameAnnouncementLoaded ? this.getGameAnnouncementAd() : null;
      gameListBuckets.mInlineXPromoAdView = this.mIsInlineXPromoLoaded ? this.getInlineXpromoAd() : null;
      return gameListBuckets;
   }

   /**
    * Example: a call while idle raises the count to 1 and starts a build; two more calls during
    * that build raise it to 3 without starting anything.
    */
   final void reloadData(boolean forceRefresh) {
      synchronized(this) {
         this.mReloadDataQueueCount++;
         // only one reload runs at a time; later requests are queued by the counter
         if(this.mReloadDataQueueCount <= 1) {
            this.scheduleReloadData(forceRefresh);
         }
      }
   }

   /**
    * Builds rows on a pooled thread and sets them on the adapter in onPostExecute. If more
    * requests arrived meanwhile, exactly one follow-up build runs, with forceRefresh false even
    * when a queued request asked for true. A count of 3 becomes 1 and starts one more build; a
    * count of 1 becomes 0.
    */
   final void scheduleReloadData(final boolean forceRefresh) {
      new PooledAsyncTask<Void, List<GameListBuilder$GameRowData>>() {
         protected List<GameListBuilder$GameRowData> doInBackground(Void... params) {
            return GameListBuilder.buildList(GameListFragment.this.getContext().getApplicationContext(), GameListFragment.this.getGameListBuckets(forceRefresh));
         }

         protected void onPostExecute(List<GameListBuilder$GameRowData> rows) {
            GameListFragment.this.mAdapter.setData(rows);
            synchronized(GameListFragment.this) {
               boolean reloadAgain = GameListFragment.this.mReloadDataQueueCount > 1;
               GameListFragment.this.mReloadDataQueueCount = 0;
               if(reloadAgain) {
                  GameListFragment.this.mReloadDataQueueCount = 1;
                  GameListFragment.this.scheduleReloadData(false);
               }
            }
         }
      }.executePooled(new Void[0]);
   }

   /**
    * Runs startRefreshNow on the UI thread, posting it there when called from another thread.
    */
   protected void doRefresh(final WFSyncService.SyncServicePollType pollType) {
      if(ThreadUtils.isCallingOnUiThread()) {
         this.startRefreshNow(pollType);
      } else {
         ThreadUtils.runOnUiThread(new RefreshNowRunnable(this, pollType));
      }
   }

   /**
    * Does nothing during login. After the sync starts, a follow-up timer is scheduled unless the
    * app is in the background or the poll was Optimized.
    */
   final void startRefreshNow(WFSyncService.SyncServicePollType pollType) {
      if(!this.mLoginInProgress) {
         WFSyncServiceManager.getInstance().doSync(this.getContext(), pollType);
         if(!ScrambleApplication.getInstance().isInBackground() && pollType != WFSyncService.SyncServicePollType.Optimized && !this.mLoginInProgress) {
            this.scheduleRefreshTimer();
         }
      }
   }

   /**
    * At most one timer exists. The short delay applies when the list has a match-searching cell
    * (hasAtLeastOneOf returns 1), and the long delay otherwise.
    */
   private void scheduleRefreshTimer() {
      if(this.mRefreshTimer == null) {
         if(this.mAdapter.hasAtLeastOneOf(GameListBuilder$GameCellType.MOVE_SEARCHING) == 1) {
            this.mRefreshTimer = WFSyncServiceManager.getInstance().doSyncAfterShortDelay(this.getContext());
         } else {
            this.mRefreshTimer = WFSyncServiceManager.getInstance().doSyncAfterLongDelay(this.getContext());
         }
      }
   }

   private void cancelRefreshTimer() {
      if(this.mRefreshTimer != null) {
         this.mRefreshTimer.cancel();
         this.mRefreshTimer = null;
      }
   }

   private void showRefreshing() {
      this.showRefreshing(null);
   }

   /**
    * Progress dialog 49 goes through showDialog while the flag is still false, then the flag
    * blocks further dialogs until hideRefreshing. A second call while the dialog is up is blocked
    * by canShowDialog but still sets the flag.
    */
   private void showRefreshing(String message) {
      String text = TextUtils.isEmpty(message) ? this.getSafeString(2131296822) : message;
      this.showDialog(WFNewAlertDialogFragment.createGeneralProgressDialog(this.getContext(), 49, text), true);
      this.mHasShownRefreshing = true;
   }

   final void hideRefreshing() {
      this.removeDialog(49, true);
      this.mHasShownRefreshing = false;
   }

   /**
    * With no current user, the EULA counts as accepted, so the chain moves on to the login check.
    */
   protected boolean hasCurrentEULABeenAccepted() {
      WFUser currentUser = ScrambleServices.getUserManager().getCurrentUserSafe();
      return currentUser == null || currentUser.hasAcceptedCurrentEula();
   }

   /**
    * Records the signing date locally, then sends the user update. When it completes, the progress
    * dialog is hidden and the popup chain re-runs.
    */
   protected void acceptEULA() {
      this.showRefreshing();
      ScrambleServices.getUserManager().updateCurrentUserLastSignedEulaDate();
      ScrambleServices.getUserRemoteService().updateUser(this.getContext(), new SimpleRemoteServiceCallback(null, null) {
         public void onComplete() {
            GameListFragment.this.hideRefreshing();
            GameListFragment.this.checkAndShowPopups(true, true);
         }
      }, ThreadMode.BackgroundThreadCallbackToUI);
   }

   /**
    * The flag lives in the user preferences; onLoginComplete clears it, so the next onRefresh
    * marks games viewed.
    */
   private static boolean isFirstTimeSync() {
      return !ScrambleServices.getUserManager().getUserPreferences().isFirstTimeSyncCompleted();
   }

   /**
    * completeFtue also marks the first-time experience done; onRefresh passes true.
    */
   private static void setFirstTimeSyncComplete(boolean completeFtue) {
      WFUserPreferences userPreferences = ScrambleServices.getUserManager().getUserPreferences();
      userPreferences.setFirstTimeSyncCompleted(true);
      if(completeFtue) {
         userPreferences.setFirstTimeUserExperienceCompleted(true);
      }
   }

   /**
    * Blocking prompts are checked first, in a fixed order: DB reset, required upgrade, message
    * box, terms, then login. Only when all pass and no deferred deep link is pending do the
    * reload, the sync choice and the start-up popups run. The sync defaults to Optimized, becomes
    * Standard when forced or after a minute since the last sync, is skipped when the login flow
    * resumed, and runs only when refresh is true.
    */
   final void checkAndShowPopups(boolean refresh, boolean reload) {
      if(this.isFragmentLive() && this.getActivity() != null && !this.mLoginInProgress) {
         if(refresh) {
            this.clearLoadingGame();
         }

         WFSyncService.SyncServicePollType pollType = WFSyncService.SyncServicePollType.Optimized;
         if(ScrambleServices.getConfigManager().isDBResetRequested()) {
            this.showDbResetDialog();
         } else if(ScrambleServices.getConfigManager().isClientUpgradeRequired()) {
            this.showClientUpgradeDialog();
         } else if(ScrambleServices.getConfigManager().shouldShowDynamicMessageBox()) {
            this.showDynamicMessageBoxDialog();
         } else if(!this.hasCurrentEULABeenAccepted()) {
            this.showTermsOfServiceDialog();
         } else if(!ScrambleServices.getUserManager().hasCurrentUser()) {
            this.resumeLoginFlow();
            pollType = null;
         } else if(!this.handleDeferredDeepLinkAction()) {
            if(reload) {
               this.reloadData(false);
            }

            // The force flag is consumed here, so it applies to a single refresh.
            if(refresh && (AnalyticsTracker.getSettings().getBoolean("ForceGameListSync", false) || WFSyncServiceManager.getInstance().hasTimeElapsedSinceLastSync(60000L))) {
               AnalyticsTracker.getSettings().setBoolean("ForceGameListSync", false);
               pollType = WFSyncService.SyncServicePollType.Standard;
            }

            // each check shows at most one popup and stops the chain
            if(!this.mIsPrestitialShowing && !this.showFTUEIfNecessary(this.getView()) && !this.showNoMovesPopupIfNecessary()
                  && (!this.isEOSLoaded || !ScrambleServices.getTutorialManager().showUnseenStartUpTutorialIfNeeded(this, ScrambleServices.getUserManager().getUserPreferences().getLoginCompleteTimeMillis()))
                  && (!ScrambleAppConfig.isEscalatingStarterPackEnabled() || !ScrambleServices.getStarterPackManager().checkAndShowStarterPack(this.getActivity(), null, false))
                  && this.isEOSLoaded) {
               // Reached only when no prestitial is showing, none of the FTUE, zero-moves,
               // tutorial and starter-pack popups showed, and the experiments have loaded.
               this.showMarketingPopupIfNecessary();
            }
         }

         if(refresh && pollType != null) {
            this.doRefresh(pollType);
         }
      }
   }

   /**
    * -1 is Activity.RESULT_OK; any other result leaves the EULA unaccepted, so the terms dialog
    * returns on the next chain run.
    */
   public void onTermsOfServiceResult(int resultCode) {
      if(resultCode == -1) {
         this.acceptEULA();
      }
   }

   public void finishFragment() {
      if(this.getFragmentListener() != null) {
         this.getFragmentListener().onClose(this);
      }
   }

   /**
    * Generic okay dialog with id 64, whose replies fall through to the popup chain.
    */
   @Override
   public void showErrorMessage(String title, String message) {
      this.showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(this.getContext(), 64, title, message));
   }

   /**
    * On a fresh start, an ongoing tournament takes priority and its bracket opens. Otherwise a
    * game_id query parameter cancels that game's notification, the URI goes to deep-link handling,
    * and a GAME_ID extra opens that game. Saved state blocks the bracket and the extra, so
    * recreation does not repeat them. Returns whether anything was routed.
    */
   protected boolean handleIntent(Intent intent, boolean fromNewIntent, Bundle savedInstanceState) {
      Uri data = intent.getData();
      boolean wordStreakLink = MainActivity.isWordStreakLink(data);
      // Adjust is told about the link only on a fresh start.
      if(savedInstanceState == null && data != null) {
         Adjust.appWillOpenUrl(data);
      }

      long currentTournamentId = ScrambleServices.getTournamentManager().getCurrentTournamentId();
      boolean handled;
      if(currentTournamentId >= 0L && savedInstanceState == null) {
         TournamentBracketActivity.start(this.getActivity(), currentTournamentId);
         handled = true;
      } else {
         if(data != null && !wordStreakLink) {
            String gameIdParameter = data.getQueryParameter("game_id");
            if(gameIdParameter != null) {
               try {
                  // The id is narrowed to int for the notification id, and a non-numeric parameter
                  // is ignored by the empty catch.
                  AnalyticsTracker.getNotificationHelper().cancelNotification(this.getContext(), (int)Long.parseLong(gameIdParameter));
               } catch (Exception e) {
               }
            }
         }

         // deep links are skipped when the activity is relaunched from recent apps
         handled = (intent.getFlags() & 0x100000) == 0 ? this.handleDeepLinkAction(data, fromNewIntent) : false;
         // a notification's game (GAME_ID) opens, as a link's action does
         long gameId = intent.getLongExtra("GAME_ID", -1L);
         if(gameId != -1L && savedInstanceState == null && (intent.getFlags() & 0x100000) == 0) {
            ScrambleServices.getGameCenter().setCurrentGame(gameId, this.createSetCurrentGameCallback(false, false, false));
            handled = true;
         }
      }

      return handled;
   }

   /**
    * A stored deferred link is handled as if it came from a new intent; returning true makes
    * checkAndShowPopups skip the reload and the start-up popups this time.
    */
   protected boolean handleDeferredDeepLinkAction() {
      boolean handled = true;
      if(DeepLinkActionManager.sDeepLinkUri == null) {
         handled = false;
      } else {
         this.handleDeepLinkAction(DeepLinkActionManager.sDeepLinkUri, true);
      }

      return handled;
   }

   /**
    * Needs a non-null URI and deep linking enabled; word-streak links and other launch links go to
    * separate handlers.
    */
   protected boolean handleDeepLinkAction(Uri uri, boolean fromNewIntent) {
      if(uri != null && ScrambleApplication.getInstance().isDeepLinkingEnabled()) {
         return MainActivity.isWordStreakLink(uri) ? DeepLinkActionManager.handleWordStreakLinkAction(uri, fromNewIntent, this) : DeepLinkActionManager.handleLaunchAction(uri, fromNewIntent, this);
      }

      return false;
   }

   /**
    * Long.parseLong throws NumberFormatException for a non-numeric id.
    */
   public void showDeepLinkUserProfile(String userId) {
      super.showUserProfile(new WFUser(Long.parseLong(userId), null));
   }

   public GameListFragment$SetCurrentGameCallback createSetCurrentGameCallback(boolean showChat, boolean launchGame, boolean isMotd) {
      return new GameListFragment$SetCurrentGameCallback(this, showChat, launchGame, isMotd);
   }

   @Override
   protected ScrambleAnalytics.ZtKingdom getTrackKingdom() {
      return ScrambleAnalytics.ZtKingdom.GAME_LIST;
   }

   /**
    * A link without sender_id is ignored; otherwise its values are held and confirmation dialog 68
    * is shown.
    */
   public void handleGameCreateUri(Uri uri) {
      this.mGameStartOpponentId = uri.getQueryParameter("sender_id");
      if(this.mGameStartOpponentId != null) {
         this.mGameStartOpponentName = uri.getQueryParameter("sender_name");
         this.mGameCreateType = uri.getQueryParameter("game_create_type");
         this.mGameCreatezTrackKey = uri.getQueryParameter("game_create_ztrack_key");
         this.showGameStartNotifPromptDialog();
      }
   }

   /**
    * Ignored during login. A full reset logs out. A game-only reset blocks the UI as a login flow
    * while the game database resets, then leaves the flow at the same step and re-runs the popup
    * chain, on success and on error alike.
    */
   protected void handleDBReset() {
      if(!this.mLoginInProgress) {
         if(AnalyticsTracker.getSettings().getBoolean("DbReset", false)) {
            this.handleLogout();
         } else if(AnalyticsTracker.getSettings().getBoolean("GameDbReset", false)) {
            this.enterLoginFlow();
            this.showRefreshing();
            ScrambleServices.getConfigManager().doGameDBReset(new AppModelCallback<Void>() {
               public void onComplete(Void result) {
                  GameListFragment.this.hideRefreshing();
                  GameListFragment.this.exitLoginFlow(GameListFragment.this.mLoginFlowState);
                  GameListFragment.this.checkAndShowPopups(true, true);
               }

               public void onError(WFAppModelErrorCode code, String message) {
                  GameListFragment.this.hideRefreshing();
                  GameListFragment.this.exitLoginFlow(GameListFragment.this.mLoginFlowState);
                  GameListFragment.this.checkAndShowPopups(true, true);
               }
            });
         }
      }
   }

   /**
    * A new login request is ignored while one is running.
    */
   public void handleLogin(GameListFragment$LoginState loginState) {
      if(!this.mLoginInProgress) {
         this.mLoginFlowState = loginState;
         this.resumeLoginFlow();
      }
   }

   /**
    * Enters the login flow so that syncs and popups stop, then shows the list fragment and the
    * progress dialog, stops the refresh timer and flags the app as logging out before the user
    * manager logs out.
    */
   public void handleLogout() {
      if(!this.mLoginInProgress) {
         this.enterLoginFlow();
         this.showRefreshing();
         this.getFragmentListener().showGameListFragment();
         this.cancelRefreshTimer();
         ScrambleApplication.setLoggingOut(true);
         ScrambleServices.getUserManager().logout(new LogoutCallback(this));
      }
   }

   /**
    * Tracks a push blast name when the arguments carry one.
    */
   protected void logPNBlastZTrack(Bundle arguments) {
      if(arguments != null) {
         String blast = arguments.getString("FROM_PN_BLAST");
         if(blast != null) {
            AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.NOTIFICATION, blast, ScrambleAnalytics$ZtPhylum.FOLLOWED_THROUGH, null, null, null, 0L, null);
         }
      }
   }

   /**
    * An empty, non-numeric or negative id creates nothing and returns false, and a null create
    * type is tracked as Server. The tracking string is set on the ServerType enum constant, so it
    * stays until the next call.
    */
   public boolean createGameNotif(String opponentId, String createType) {
      boolean created = false;
      if(!TextUtils.isEmpty(opponentId)) {
         long userId = -1L;
         try {
            userId = Long.parseLong(opponentId);
         } catch (NumberFormatException e) {
         }

         if(userId >= 0L) {
            String message = this.getSafeString(2131296791);
            this.showDialog(WFNewAlertDialogFragment.createGeneralProgressDialog(this.getContext(), 53, message));
            if(createType != null) {
               WFGame$WFGameCreationType.ServerType.setZTrackString(createType);
            } else {
               WFGame$WFGameCreationType.ServerType.setZTrackString("Server");
            }

            ScrambleServices.getGameCenter().createGameAgainstUser(userId, new GameListFragment$GameCreateNotifCallback(this), WFGame$WFGameCreationType.ServerType);
            created = true;
         }
      }

      return created;
   }

   /**
    * Offline, the game's nudge mark is set back to false in the adapter and the list reloaded.
    */
   @Override
   public void onNudgeClicked(final WFGame game) {
      AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.MOVES_LIST, ScrambleAnalytics$ZtPhylum.NUDGE, ScrambleAnalytics$ZtClass.CLICKED);
      if(this.isFragmentLive() && game != null) {
         if(!NetworkUtils.isNetworkConnected(this.getContext())) {
            this.showNoNetworkErrorDialog();
            this.mAdapter.markGameAsNudged(game.getGameId(), false);
            this.reloadData(false);
         } else {
            ScrambleServices.getGameCenter().nudgeGame(game, new NudgeCallback(this, game));
         }
      }
   }

   public void onGameClicked(WFGame game) {
      AnalyticsTracker.getSoundManager().playSound(919);
      this.setCurrentGame(game);
   }

   @Override
   public void onRematchClicked(WFGame game) {
      this.rematch(game);
   }

   /**
    * mCreatingGame, inherited, blocks repeat taps while a game is being created. An existing
    * match-of-the-day game is reused only when its opponent matches; otherwise a new game is
    * created while dialog 17 shows.
    */
   public void onMatchOfTheDayClicked(long opponentId) {
      MatchOfTheDayManager motdManager = ScrambleServices.getMatchOfTheDayManager();
      AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, motdManager.getZtKingdom(motdManager.isRematchOfTheDayToday()), ScrambleAnalytics$ZtPhylum.CLICK_GAMESLIST, null, null, Long.toString(opponentId), 0L, ScrambleApplication.getInstance().getTrackingVariant());
      if(!this.mCreatingGame && opponentId != -1L) {
         this.mCreatingGame = true;
         AnalyticsTracker.getSoundManager().playSound(1018);
         long gameId = motdManager.getGameId();
         if(gameId != -1L && ScrambleServices.getGameCenter().getGame(gameId).getOpponentId() == opponentId) {
            ScrambleServices.getGameCenter().setCurrentGame(gameId, new GameListFragment$SetCurrentGameCallback(this, false, false, true));
         } else {
            this.showDialog(WFNewAlertDialogFragment.createGeneralProgressDialog(this.getContext(), 17, this.getSafeString(2131296791)));
            ScrambleServices.getGameCenter().createGameAgainstUser(opponentId, new CreateGameCallback(this), ScrambleServices.getMatchOfTheDayManager().getWFGameCreationType());
         }
      }
   }

   /**
    * Uses the same repeat-tap guard as match of the day, and creates a new game of type
    * LapserMotd.
    */
   protected void onLapserMotdClicked(WFUser user) {
      if(user != null) {
         AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, "lapser_motd", ScrambleAnalytics$ZtPhylum.CLICK_GAMESLIST, null, null, Long.toString(user.getUserId()), 0L, ScrambleApplication.getInstance().getTrackingVariant());
         if(!this.mCreatingGame && user.getUserId() != -1L) {
            this.mCreatingGame = true;
            AnalyticsTracker.getSoundManager().playSound(1018);
            this.showDialog(WFNewAlertDialogFragment.createGeneralProgressDialog(this.getContext(), 17, this.getSafeString(2131296791)));
            ScrambleServices.getGameCenter().createGameAgainstUser(user.getUserId(), new CreateGameMatchCallback(this), WFGame$WFGameCreationType.LapserMotd);
         }
      }
   }

   /**
    * Opens the game through SetCurrentGameCallback with chat, launch and MOTD all off.
    */
   @Override
   protected void setCurrentGame(WFGame game) {
      ScrambleServices.getGameCenter().setCurrentGame(game, new GameListFragment$SetCurrentGameCallback(this, false, false, false));
   }

   public void onFeatureButtonCheckedStateChanged(boolean checked) {
      AnalyticsTracker.getSoundManager().playSound(900);
   }

   /**
    * The popup chain re-runs only when the fragment becomes current after not being current; the
    * create controls collapse on every call with false.
    */
   public void setCurrentFragment(boolean isCurrentFragment) {
      if(this.mIsCurrentFragment != isCurrentFragment) {
         this.mIsCurrentFragment = isCurrentFragment;
         if(isCurrentFragment) {
            this.checkAndShowPopups(true, true);
         }
      }

      if(!isCurrentFragment) {
         if(ScrambleAppConfig.isUsingNewGamesList()) {
            this.mExpandableHeader.shrink();
            this.hideGameListOverlay();
         } else {
            this.mAdapter.shrinkCreateGameView();
         }
      }
   }

   /**
    * Leaves the login flow at PROMPT_LOGIN if the user must be asked next time, else at
    * MELDELIX_SSO. It clears first-time sync so the next onRefresh marks games viewed, stamps the
    * login time for the tutorial check and forces a sync.
    */
   final void onLoginComplete() {
      this.exitLoginFlow(ScrambleServices.getPreferencesManager().getScrambleUserPreferences().mustPromptUserOnNextLogin() ? GameListFragment$LoginState.PROMPT_LOGIN : GameListFragment$LoginState.MELDELIX_SSO);
      WFUserPreferences userPreferences = ScrambleServices.getUserManager().getUserPreferences();
      userPreferences.setFirstTimeSyncCompleted(false);
      userPreferences.setLoginCompleteTimeMillis(System.currentTimeMillis());
      LeanplumManager.getInstance().trackAuthComplete();
      this.doRefresh(WFSyncService.SyncServicePollType.Force);
   }

   /**
    * Flips only between VISIBLE (0) and GONE (8); an INVISIBLE overlay is left as it is.
    */
   final void toggleGameListOverlay() {
      if(this.mGameListOverlay != null) {
         if(this.mGameListOverlay.getVisibility() == 0) {
            this.mGameListOverlay.setVisibility(8);
         } else if(this.mGameListOverlay.getVisibility() == 8) {
            this.mGameListOverlay.setVisibility(0);
         }
      }
   }

   final void hideGameListOverlay() {
      if(this.mGameListOverlay != null && this.mGameListOverlay.getVisibility() == 0) {
         this.mGameListOverlay.setVisibility(8);
      }
   }

   /**
    * The adapter returns the id it marked, and only that row's spinner changes.
    */
   final void setLoadingGame(long gameId) {
      this.showLoadingSpinner(this.mAdapter.setLoadingGameId(gameId), true);
   }

   final void clearLoadingGame() {
      this.showLoadingSpinner(this.mAdapter.clearLoadingGameId(), false);
   }

   /**
    * Only a row on screen has a view to update; its child index is offset by the first visible
    * position, so first visible 4 and row 6 give child 2. Rows off screen are skipped.
    */
   private void showLoadingSpinner(long gameId, boolean visible) {
      int firstVisiblePosition = this.mListView.getFirstVisiblePosition();
      int lastVisiblePosition = this.mListView.getLastVisiblePosition();
      int rowIndex = this.mAdapter.findRowIndexForGame(gameId);
      if(rowIndex >= firstVisiblePosition && rowIndex <= lastVisiblePosition) {
         View childAt = this.mListView.getChildAt(rowIndex - firstVisiblePosition);
         if(childAt != null && childAt.getTag() instanceof GameListAdapter$GamePanelViewHolder) {
            GameListAdapter$GamePanelViewHolder holder = (GameListAdapter$GamePanelViewHolder)childAt.getTag();
            this.mAdapter.setActivityIndicatorVisible(holder.tileViewHolder, visible);
         }
      }
   }

   final boolean isLoadingGame() {
      return this.mAdapter.isLoadingGame();
   }

   final void clearGameStartValues() {
      this.mGameStartOpponentId = null;
      this.mGameStartOpponentName = null;
   }

   /**
    * Playing-now and fast-play updates only trigger a non-forced reload.
    */
   public void onEventMainThread(PlayingNowRefreshedEvent event) {
      this.reloadData(false);
   }

   /**
    * Arrives only while registered from onDailyChallengeClicked, and retries that click.
    */
   public void onEventMainThread(DailyChallengesUpdatedEvent event) {
      this.onDailyChallengeClicked();
   }

   public void onEventMainThread(FastPlayEventDataUpdatedEvent event) {
      this.reloadData(false);
   }

   /**
    * The caller can skip push tracking; the intent is then handled as a new intent with no saved
    * state.
    */
   public void handleOnNewIntent(Intent intent, boolean skipPushTracking) {
      if(intent != null) {
         if(!skipPushTracking) {
            this.logPNBlastZTrack(GameListActivity.convertIntentExtrasToArguments(intent));
         }

         this.handleIntent(intent, true, null);
      }
   }

   @Override
   public void onLaunchIntent(Intent intent) {
      if(this.getActivity() != null) {
         this.getActivity().startActivity(intent);
      }
   }

   /**
    * Only this overload is gated by canShowDialog.
    */
   @Override
   public void showDialog(DialogIdDialogFragment fragment, boolean allowStateLoss) {
      if(this.canShowDialog()) {
         super.showDialog(fragment, allowStateLoss);
      }
   }

   protected boolean canShowDialog() {
      return !this.mHasShownRefreshing;
   }

   /**
    * The extras tell round results that it came from the list, which round to show and whether to
    * open chat.
    */
   private void showRoundResults(int round, boolean showChat) {
      Intent intent = new Intent(this.getActivity(), RoundResultsActivity.class);
      intent.putExtra(RoundResultsActivity$IntentKey.LaunchedFromGameList.name(), Boolean.TRUE);
      intent.putExtra(RoundResultsActivity$IntentKey.Round.name(), round);
      intent.putExtra("showchat", showChat);
      intent.putExtra(RoundResultsActivity$IntentKey.ButtonText.name(), this.getSafeString(2131296551));
      this.startActivity(intent);
   }

   /**
    * Only showChat is passed on to the score screen.
    */
   private void showGameScore(GameManager manager, WFGame game, boolean showChat) {
      this.startActivity(new Intent(this.getActivity(), GameScoreActivity.class).putExtra("showchat", showChat));
   }

   private void showGameStartActivity(GameManager manager, WFGame game, boolean showChat, boolean isMotd) {
      Intent intent = new Intent(this.getActivity(), GameStartActivity.class);
      intent.putExtra("showchat", showChat);
      intent.putExtra("ARGS_IS_MOTD", isMotd);
      this.startActivity(intent);
   }

   private void showGameEndActivity(GameManager manager, WFGame game, boolean showChat) {
      Intent intent = new Intent(this.getActivity(), GameEndActivity.class);
      intent.putExtra("showchat", showChat);
      this.startActivity(intent);
   }

   /**
    * Two stages, each only after seven days since install. If the games-list panel was shown but
    * the tables step was not, the activity is asked to notify on pager swipe and the flags move on
    * to the tables step. If the panel was never shown, it is shown now and the tables flag set.
    * Returning true stops the rest of the popup chain.
    */
   private boolean showFTUEIfNecessary(View view) {
      ScrambleUserPreferences preferences = ScrambleServices.getPreferencesManager().getScrambleUserPreferences();
      if(preferences.getFTUETournamentTabInGamesListShown() && !preferences.getFTUETournamentTabInTablesShown()) {
         if(preferences.getTimeSinceInstall() > 604800000L) {
            FragmentActivity activity = this.getActivity();
            if(activity instanceof GameListActivity) {
               ((GameListActivity)activity).setFtuePagerSwipeNotify(true);
            }

            preferences.setFTUETournamentTabInGamesListShown(false);
            preferences.setFTUETournamentTabInTablesShown(true);
            return true;
         }
      } else if(!preferences.getFTUETournamentTabInGamesListShown() && preferences.getTimeSinceInstall() > 604800000L) {
         this.showFTUETournaments(view);
         preferences.setFTUETournamentTabInTablesShown(true);
         return true;
      }

      return false;
   }

   /**
    * Fills the panel's two text views with HTML-formatted strings; view has to be the fragment's
    * root.
    */
   private void showFTUETournaments(View view) {
      if(this.isAdded() && this.getActivity() != null) {
         this.mFTUETournamentTabView = (ViewGroup)view.findViewById(2131821091);
         this.mFTUETournamentTabView.setVisibility(0);
         ((TextView)this.mFTUETournamentTabView.findViewById(2131821742)).setText(Html.fromHtml(this.getString(2131297249)));
         ((TextView)this.mFTUETournamentTabView.findViewById(2131821743)).setText(Html.fromHtml(this.getString(2131297250)));
         this.ztrackTournamentFTUE(ScrambleAnalytics$ZtPhylum.FTUE_ENTER_TOURNAMENTS_HOME, ScrambleAnalytics$ZtClass.VIEW);
      }
   }

   /**
    * Closing the panel records it as shown, which showFTUEIfNecessary then uses for its next
    * stage.
    */
   public boolean dismissFTUEGameList() {
      boolean dismissed = true;
      ScrambleUserPreferences preferences = ScrambleServices.getPreferencesManager().getScrambleUserPreferences();
      if(this.mFTUETournamentTabView != null && this.mFTUETournamentTabView.getVisibility() == 0) {
         this.mFTUETournamentTabView.setVisibility(8);
         this.mFTUETournamentTabView = null;
         preferences.setFTUETournamentTabInGamesListShown(true);
         this.ztrackTournamentFTUE(ScrambleAnalytics$ZtPhylum.FTUE_ENTER_TOURNAMENTS_HOME, ScrambleAnalytics$ZtClass.CLICK);
      } else {
         dismissed = false;
      }

      return dismissed;
   }

   private void ztrackTournamentFTUE(ScrambleAnalytics$ZtPhylum phylum, ScrambleAnalytics$ZtClass ztClass) {
      AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.TOURNAMENTS, phylum, ztClass, null, ScrambleAnalytics.ZtGenus.UPGRADED_USER);
   }

   @Override
   protected void refreshUI() {
      this.reloadData(false);
   }

   @Override
   public boolean shouldShowSessionM() {
      return true;
   }

   @Override
   public void onSessionMClicked() {
      this.mSessionMOpened = true;
      SessionM.getInstance().presentActivity(SessionM$ActivityType.PORTAL);
      AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.SESSION_M, ScrambleAnalytics$ZtPhylum.ENTRANCE, ScrambleAnalytics$ZtClass.GAME_LIST, null, null, 0L, "english_null");
   }

   @Override
   public void onStoreClicked() {
      this.showStore();
   }

   /**
    * Without a token badge, this just opens the store. With one, it refreshes quietly and tracks
    * the reason: a paused online game, unsent tokens (online or offline), offline or a failed
    * refresh, or other. The paused and offline cases get their own title.
    */
   @Override
   @SuppressLint("NewApi")
   public void onTokenClicked(boolean fromBadge) {
      int titleResId = 2131297146;
      if(!ScrambleServices.getTimeService().shouldShowTokenBadge()) {
         this.showStore();
      } else {
         this.onPullToRefresh(false);
         ScrambleAnalytics$ZtFamily family;
         if(this.mAdapter.hasPausedOnlineGame()) {
            titleResId = 2131297148;
            family = ScrambleAnalytics$ZtFamily.PAUSED;
         } else if(ScrambleServices.getTimeService().getUnsentTokensForOnlineGames() > 0) {
            family = ScrambleAnalytics$ZtFamily.GHOSTED;
         } else if(ScrambleServices.getTimeService().getUnsentTokensForOfflineGames() > 0) {
            family = ScrambleAnalytics$ZtFamily.GHOSTED;
         } else if(!ScrambleServices.getTimeService().didLastRefreshAttemptFail() && NetworkUtils.isNetworkConnected(ScrambleApplication.getInstance())) {
            family = ScrambleAnalytics$ZtFamily.OTHER;
         } else {
            titleResId = 2131297147;
            family = ScrambleAnalytics$ZtFamily.OFFLINE;
         }

         ScrambleServices.getTimeService().zTrackCoinBadge(ScrambleAnalytics$ZtPhylum.VIEW, family);
         WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), 0);
         builder.setTitle(titleResId);
         builder.setHeaderIconDrawableResourceId(2130837810);
         builder.setPositiveButton(2131296948);
         this.showDialog(builder.create());
      }
   }

   /**
    * Only the tick matters here; this and the next three energy callbacks are empty.
    */
   @Override
   public void onEnergyUpdated() {
   }

   @Override
   public void onMegaFreezeUpdated() {
   }

   @Override
   public void onMegaInspireUpdated() {
   }

   @Override
   public void onTicketUpdated() {
   }

   /**
    * Updates time text in place without rebuilding the list, and only for the daily challenge and
    * solo mode rows that are on screen.
    */
   @Override
   public void onEnergyTick() {
      int firstVisiblePosition = this.mListView.getFirstVisiblePosition();
      int lastVisiblePosition = this.mListView.getLastVisiblePosition();
      int dailyChallengeRowIndex = this.mAdapter.getDailyChallengeRowIndex();
      if(dailyChallengeRowIndex >= firstVisiblePosition && dailyChallengeRowIndex <= lastVisiblePosition) {
         View childAt = this.mListView.getChildAt(dailyChallengeRowIndex - firstVisiblePosition);
         GameListBuilder$GameRowDataGame item = (GameListBuilder$GameRowDataGame)this.mAdapter.getItem(dailyChallengeRowIndex);
         this.mAdapter.safeUpdateDailyChallengeTime(childAt, item);
      }

      int soloModeGameRowIndex = this.mAdapter.getSoloModeGameRowIndex();
      if(soloModeGameRowIndex >= firstVisiblePosition && soloModeGameRowIndex <= lastVisiblePosition) {
         // Assumes the visible solo row's view carries a GamePanelViewHolder tag.
         GameListAdapter$GamePanelViewHolder holder = (GameListAdapter$GamePanelViewHolder)this.mListView.getChildAt(soloModeGameRowIndex - firstVisiblePosition).getTag();
         GameListBuilder$GameRowDataGame item = (GameListBuilder$GameRowDataGame)this.mAdapter.getItem(soloModeGameRowIndex);
         holder.detail.setText(ScrambleServices.getGameStringHelper().getDetailText(item.mGame));
      }
   }

   // overlays the layout with a clickable view so no clicks get through during login
   private void addClickConsumer() {
      // The consumer fills the layout with MATCH_PARENT in both directions; removeClickConsumer
      // finds it by the same view id.
      if(this.getView() != null && this.isFragmentLive()) {
         LinearLayout layout = (LinearLayout)this.getView().findViewById(2131821084);
         View view = new View(this.getContext());
         view.setId(2131820561);
         view.setClickable(true);
         layout.addView(view, new LinearLayout.LayoutParams(-1, -1));
      }
   }

   private void removeClickConsumer() {
      if(this.getView() != null && this.isFragmentLive()) {
         LinearLayout layout = (LinearLayout)this.getView().findViewById(2131821084);
         View view = layout.findViewById(2131820561);
         if(view != null) {
            layout.removeView(view);
         }
      }
   }

   /**
    * Scrolls to the top and toggles the adapter's create-game view.
    */
   public void onLeaderboardShowCreateDropDown() {
      if(this.mAdapter != null && this.mListView != null) {
         this.mListView.smoothScrollToPosition(0);
         this.mAdapter.toggleCreateGameView();
      }
   }

   /**
    * Shows dialog 37 with state loss allowed, starts the random-opponent game and plays a sound.
    */
   public void onCreateSmartMatch() {
      this.showDialog(WFNewAlertDialogFragment.createGeneralProgressDialog(this.getContext(), 37, this.getSafeString(2131296791)), true);
      ScrambleServices.getGameCenter().createGameAgainstRandomOpponent(new GameListFragment$GameCreateRandomOpponentCallback(this));
      AnalyticsTracker.getSoundManager().playSound(904);
   }

   @Override
   public void onOptionsClicked() {
      if(this.isFragmentLive()) {
         this.startActivity(new Intent(this.getActivity(), OptionsActivity.class));
      }
   }

   /**
    * Flag 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK; the opponent name and game id are passed as
    * the chat extras.
    */
   @Override
   public void onChatClicked(WFGame game, String opponentName) {
      if(game != null && this.isFragmentLive()) {
         AnalyticsTracker.getSoundManager().playSound(900);
         Intent intent = new Intent(this.getActivity(), ChatActivity.class);
         intent.setFlags(268435456);
         intent.putExtra("launched_chat_with_opponent_name", opponentName);
         intent.putExtra("launched_chat_with_gameid", game.getGameId());
         this.startActivity(intent);
      }
   }

   /**
    * Optimized polls do not schedule the follow-up timer in startRefreshNow.
    */
   @Override
   public void onForceOptimizedRefresh() {
      this.doRefresh(WFSyncService.SyncServicePollType.Optimized);
   }

   @Override
   protected ScrambleAnalytics$ZtPhylum getZtrackDefendingChampStatsPhylum() {
      return ScrambleAnalytics$ZtPhylum.GAMESLIST;
   }
}
