/*
 * Runs the pre-round boost picker: the player fills a row of normal slots, paid for with energy or
 * tickets, and a row of mega slots, paid for with mega inventory. The picks are then handed to the
 * host or the tournament manager. mBoostList is the shared state, with one entry per slot: normal
 * slots come first, then mega slots, and BoostType.None marks an empty slot. A button click flows
 * through onBoostSelected, placeBoost and addBoost, then restrictBoostUses and onBoostChange. An
 * icon click flows through onBoostDeselected, removeBoost and bumpSlot/downBoost, which shift the
 * remaining icons left. The order matters: onCreateView builds the slot containers and fills
 * mBoostList first, and icons are placed only after the first global layout, because placement
 * reads measured sizes and positions. Pressing play either advances the tournament game state or
 * logs the picks, may append a watch-to-earn boost, and calls doneBoostSelection.
 */
package com.meldelix.scramble.ui.boost;

import com.meldelix.scramble.ui.base.WFBaseFragmentListener;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sessionm.api.SessionM;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.MegaNudgeSurfacingLimiter;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.WatchToEarnManager;
import com.meldelix.scramble.appmodel.fastplay.FastPlayEventData;
import com.meldelix.scramble.appmodel.fastplay.TournamentFastPlayManager;
import com.meldelix.scramble.appmodel.tournaments.TournamentManager;
import com.meldelix.scramble.game.BoostType;
import com.meldelix.scramble.ui.ScrambleUIUtils;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.game.ScrambleGameActivity;
import com.meldelix.scramble.ui.store.MiniTokenStoreActivity;
import com.meldelix.scramble.ui.store.MiniTokenStoreFragment;
import com.meldelix.scramble.ui.store.SWFStoreActivity;
import com.meldelix.scramble.ui.store.SWFStoreActivity$StoreSource;
import com.meldelix.scramble.ui.themes.ThemeManager;
import com.meldelix.scramble.ui.widget.Button;
import com.meldelix.scramble.ui.widget.DrawableButton;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.scramble.ui.widget.util.TextSizeResizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Registered as an energy observer from onCreateView to onDestroy, as a tournament heartbeat
 * listener from onResume to onPause in tournament mode, and as a fast-play timer listener from
 * onResume until unregisterFastPlayTimer runs in fast-play mode.
 */
public class BoostSelectionFragment extends BaseFragment implements ScrambleGameCenter.EnergyObserver, TournamentFastPlayManager.FastPlayPauseListener, TournamentManager.TournamentHeartBeatListener{
   public static final String FREEZE_GRANT_PACKAGE = "com.meldelix.scramble.mega_freeze_give_away";
   public static final String INSPIRE_GRANT_PACKAGE = "com.meldelix.scramble.mega_inspire_give_away";
   /**
    * processIntentArguments reads this key and the next one as literal strings, so their values
    * must stay equal to those literals.
    */
   public static final String ARGUMENT_KEY_TOURNAMENT_MODE_BOOLEAN = "com.meldelix.scramble.boost.tournament_mode";
   public static final String ARGUMENT_KEY_FAST_PLAY_MODE_BOOLEAN = "com.meldelix.scramble.boost.fast_play_mode";
   private static final String LOG_TAG = BoostSelectionFragment.class.getSimpleName();
   private static final float MEGA_NUDGE_SCALE = 1.15F;
   private static final float MEGA_NUDGE_ANIMATION_SHRINK_CURVE = 2.0F;
   private static final long MEGA_NUDGE_PULSE_DURATION = 750L;
   private static final int MEGA_NUDGE_PULSE_COUNT = 9;
   private static final int SLIDE_DURATION = 300;
   private static final int MEGA_BOOST_STARTING_INDEX = 3;
   private static final int DYNAMIC_BOOST_COST_VIEW_THRESHOLD = 3;
   /**
    * Set only by onPlayClickedTournament; once true, onBoostSelected and onBoostDeselected do
    * nothing, so the picks stay frozen while the tournament game starts.
    */
   private boolean mStartingGame = false;
   private TextView mMegaFreezeBadgeCounter;
   private TextView mMegaInspireBadgeCounter;
   private ImageView mMegaFreezeLeftArrowOuter;
   private ImageView mMegaFreezeLeftArrowInner;
   private ImageView mMegaFreezeRightArrowOuter;
   private ImageView mMegaFreezeRightArrowInner;
   private ImageView mMegaInspireLeftArrowOuter;
   private ImageView mMegaInspireLeftArrowInner;
   private ImageView mMegaInspireRightArrowOuter;
   private ImageView mMegaInspireRightArrowInner;
   protected ViewGroup mNormalBoostSlotContainer;
   protected View mMegaBoostContainer;
   protected ViewGroup mMegaBoostSlotContainer;
   private FrameLayout mMegaNudgeFrame;
   private View mMegaBoostDivider;
   private ViewGroup mRootContainer;
   private FrameLayout mMegaFreezeFrame;
   private FrameLayout mMegaInspireFrame;
   private ViewGroup mMegaBoostSelectContainer;
   /**
    * Stops a second play click or a second mini store launch while one is in progress; onResume
    * clears it, so returning from the store re-enables these actions.
    */
   protected boolean mTransitioning;
   /**
    * Indexed by slot, so its size must stay mNumTotalSlots: restrictToBoostMaxUses,
    * areNormalSlotsFull and the shift loops call get(slot) up to that bound.
    */
   protected List<BoostType> mBoostList = new ArrayList<>();
   protected View[] mBoostContainers;
   /**
    * Holds the icon placed in each slot, or null before anything was placed there; downBoost moves
    * references down one index when the row shifts.
    */
   protected View[] mBoostIconViews;
   /**
    * Values can be null, because makeButton returns null when its button id is not in the layout;
    * setBoostEnabled skips null.
    */
   private HashMap<BoostType, DrawableButton> mButtonList;
   /**
    * Spendable balance: available energy tokens minus the per-move energy cost in standard mode,
    * or the ticket balance in tournament and fast-play modes.
    */
   protected int mNumEnergy;
   protected int mNumMegaFreeze;
   protected int mNumMegaInspire;
   protected boolean mUnlimitedMegaInspire;
   protected View mNormalBoostContainer;
   /**
    * Sum of the costs charged for the normal boosts now placed; nothing is actually spent here, so
    * the remaining balance is mNumEnergy minus this.
    */
   private int mNumUsedEnergy;
   /**
    * Incremented on each out-of-tokens store prompt; while it is above zero, selecting,
    * deselecting and standard play are ignored, and onResume resets it to zero.
    */
   protected int mWFNewAlertDialogsShown;
   private BoostSelectionTopBarView mTicketBarView;
   /**
    * Running display offset: updateEnergyVisual shows mNumEnergy plus this, so a balance of 10 and
    * one pick costing 1 shows 9.
    */
   private int mDeltaEnergy;
   private Button mHelpButton;
   private Button mPlayButton;
   protected GameManager mGameManager;
   protected boolean mIsTournamentMode;
   protected boolean mIsFastPlayMode;
   /**
    * Allows at most one Vision pick: onBoostSelected returns early while this is set, and it is
    * cleared on deselect or when the pick fails for lack of tokens.
    */
   protected boolean mIsVisionSelected;
   protected long mTournamentId;
   protected int mTournamentRound;
   /**
    * Ensures the mega-inspire counter is swapped for the infinity image only once, since the swap
    * removes the text view from its parent.
    */
   private boolean mInfiniteMegaInspireViewSet;
   protected int mNumNormalSlots;
   protected int mNumMegaSlots;
   /**
    * Always the sum of the two counts above; setupView recomputes it together with the slot
    * arrays.
    */
   protected int mNumTotalSlots;
   protected TextView mNumEnergyTextView;
   protected TextView mNumMegaFreezeTextView;
   protected TextView mNumMegaInspireTextView;
   private TextView mTitleText;

   private TextView mMegaNudgeMessage;
   /**
    * Message chosen in onCreateView and shown once layout completes, because the nudge views need
    * the measured slot containers.
    */
   String mMegaNudgeString;
   boolean mIsMegaNudgeShowing;
   /**
    * Every animator the nudge starts, kept so that hideMegaNudge can end them all at once.
    */
   private ArrayList<ObjectAnimator> mMegaNudgeAnimators = new ArrayList<>();

   @Override
   protected BoostSelectionFragment.TournamentBoostFragmentListener getFragmentListener() {
      // The host listener must implement TournamentBoostFragmentListener; a listener of any other
      // type makes this cast throw.
      return (BoostSelectionFragment.TournamentBoostFragmentListener)super.getFragmentListener();
   }

   @Override
   @SuppressLint("NewApi")
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      final View view = inflater.inflate(2130903076, container, false);
      // Must run before the mode checks below, which decide whether a game manager is fetched and
      // which ticket-bar mode is used.
      this.processIntentArguments();
      this.mRootContainer = (ViewGroup)view.findViewById(2131820793);
      // In tournament mode mGameManager stays null, so slot prices come from ScrambleAppConfig and
      // no boost type is marked invalid by checkAndSetRestrictedBoost.
      if(!this.mIsTournamentMode) {
         this.mGameManager = ScrambleServices.getGameCenter().getCurrentGameManager();
      }

      this.initializeActionBar(view);
      // Must come before onEnergyUpdated below, because the visual updates write to the counter
      // views this call caches.
      this.initializeTicketBar(view);
      this.mHelpButton = (Button)view.findViewById(2131820827);
      this.mHelpButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View clickedView) {
            AnalyticsTracker.getSoundManager().playSound(1015);
            if(BoostSelectionFragment.this.getFragmentListener() != null) {
               BoostSelectionFragment.this.getFragmentListener().showBoostHelp(BoostSelectionFragment.this);
            }

         }
      });
      this.mPlayButton = (Button)view.findViewById(2131820826);
      this.mPlayButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View clickedView) {
            // Hides any nudge first, so its animators are ended before the screen changes.
            BoostSelectionFragment.this.hideMegaNudge();
            // The tournament path has its own once-only guard (mStartingGame), so it does not use
            // mTransitioning.
            if(BoostSelectionFragment.this.mIsTournamentMode) {
               BoostSelectionFragment.this.onPlayClickedTournament();
            } else if(!BoostSelectionFragment.this.mTransitioning) {
               BoostSelectionFragment.this.mTransitioning = true;
               // The fast-play session moves to the game board only if it is still in boost
               // selection; onPlayClickedStandard runs either way.
               if(BoostSelectionFragment.this.mIsFastPlayMode && ScrambleServices.getFastPlayManager().getState() == TournamentFastPlayManager.FastPlayTournamentState.BOOST_SELECT) {
                  ScrambleServices.getFastPlayManager().setSessionState(TournamentFastPlayManager.FastPlayTournamentState.GAME_BOARD);
               }

               BoostSelectionFragment.this.onPlayClickedStandard();
            }

         }
      });
      this.mNormalBoostContainer = view.findViewById(2131820797);
      this.mNormalBoostSlotContainer = (ViewGroup)view.findViewById(2131820798);
      this.mMegaBoostContainer = view.findViewById(2131820805);
      this.mMegaBoostSlotContainer = (ViewGroup)view.findViewById(2131820808);
      this.mNumNormalSlots = ScrambleAppConfig.getNormalBoostSlotCount();
      this.mNumMegaSlots = ScrambleAppConfig.getMegaBoostSlotCount();
      this.mNumTotalSlots = this.mNumNormalSlots + this.mNumMegaSlots;
      // setupView allocates mBoostContainers and mBoostIconViews, which createBoostContainer below
      // writes into, so it must run first.
      this.setupView(this.mRootContainer, this.mNumNormalSlots, this.mNumMegaSlots);
      boolean hasDynamicCost = false;

      int slot;
      // Looks for any slot priced above 3, with prices 1-based. Prices 0, 1, 3 keep the icon
      // views; prices 0, 2, 5 switch every priced slot to a text label in getBoostSlotView.
      for(slot = 0; slot < this.mNumTotalSlots; ++slot) {
         if(this.getPriceForSlot(slot + 1) > 3) {
            hasDynamicCost = true;
            break;
         }
      }

      for(slot = 0; slot < this.mNumTotalSlots; ++slot) {
         this.createBoostContainer(this.mRootContainer, this.getPriceForSlot(slot + 1), slot, hasDynamicCost);
      }

      this.mButtonList = new HashMap<>();
      // Builds the selection buttons. Only these six types get buttons, so restrictToBoostMaxUses
      // looks up only these keys.
      this.mButtonList.put(BoostType.Freeze, this.makeButton(this.mRootContainer, 2131820801, 2130838194, BoostType.Freeze));
      this.mButtonList.put(BoostType.Inspiration, this.makeButton(this.mRootContainer, 2131820802, 2130838197, BoostType.Inspiration));
      this.mButtonList.put(BoostType.Spin, this.makeButton(this.mRootContainer, 2131820803, 2130838212, BoostType.Spin));
      this.mButtonList.put(BoostType.Vision, this.makeButton(this.mRootContainer, 2131820804, 2130838215, BoostType.Vision));
      this.mButtonList.put(BoostType.MegaFreeze, this.makeButton(this.mRootContainer, 2131820813, 2130838206, BoostType.MegaFreeze));
      this.mButtonList.put(BoostType.MegaInspire, this.makeButton(this.mRootContainer, 2131820820, 2130838209, BoostType.MegaInspire));

      // The list must hold one None per slot before the counter updates below run, because
      // restrictBoostUses reads every slot up to mNumTotalSlots.
      for(slot = 0; slot < this.mNumTotalSlots; ++slot) {
         this.mBoostList.add(slot, BoostType.None);
      }

      // Reads the current balances and mega inventory; this also sets the initial enabled state of
      // every button through restrictBoostUses.
      this.onEnergyUpdated();
      this.onMegaFreezeUpdated();
      this.onMegaInspireUpdated();
      // Slot sizes and icon positions depend on the measured layout.
      view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            // Removed at once, so the sizing and initial placement run only on the first layout
            // pass.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Order matters: containers get their final size and position first, because addBoost,
            // called from populateInitialBoosts, copies the measured size and left/top of each
            // container.
            BoostSelectionFragment.this.adjustBoostContainerLayouts();
            BoostSelectionFragment.this.adjustBoostButtonText();
            BoostSelectionFragment.this.populateInitialBoosts(view, BoostSelectionFragment.this.getArguments());
            // The nudge animation hides slot containers and sizes text against the mega slot row,
            // so it waits for the same layout pass.
            if(BoostSelectionFragment.this.mIsMegaNudgeShowing) {
               BoostSelectionFragment.this.displayMegaNudgeAnimation(BoostSelectionFragment.this.mMegaNudgeString);
            }
         }
      });
      if(this.mIsTournamentMode) {
         ScrambleServices.getTournamentManager().setCustomBackground(this.mTournamentId, view, (byte)2);
      } else if(this.mGameManager != null && this.mGameManager.isDailyChallenge()) {
         ThemeManager.skinViewWithThemeAssets(view, this.mGameManager.getDailyChallengeTheme(), "powerup");
      }

      view.setClickable(true);
      // Paired with removeEnergyObserver in onDestroy.
      ScrambleServices.getGameCenter().addEnergyObserver(this);
      // Greys out the types the game manager reports as invalid; without a game manager, nothing
      // is disabled here.
      this.disableRestrictedBoosts();
      this.mMegaNudgeMessage = (TextView)view.findViewById(2131820810);
      this.mMegaNudgeFrame = (FrameLayout)view.findViewById(2131820806);
      this.mMegaBoostDivider = view.findViewById(2131820811);
      this.mMegaBoostSelectContainer = (ViewGroup)view.findViewById(2131820807);
      this.mMegaFreezeFrame = (FrameLayout)view.findViewById(2131820812);
      this.mMegaInspireFrame = (FrameLayout)view.findViewById(2131820819);
      this.mMegaFreezeBadgeCounter = (TextView)view.findViewById(2131820814);
      this.mMegaInspireBadgeCounter = (TextView)view.findViewById(2131820821);
      this.mMegaFreezeLeftArrowOuter = (ImageView)view.findViewById(2131820816);
      this.mMegaFreezeLeftArrowInner = (ImageView)view.findViewById(2131820815);
      this.mMegaFreezeRightArrowOuter = (ImageView)view.findViewById(2131820818);
      this.mMegaFreezeRightArrowInner = (ImageView)view.findViewById(2131820817);
      this.mMegaInspireLeftArrowOuter = (ImageView)view.findViewById(2131820823);
      this.mMegaInspireLeftArrowInner = (ImageView)view.findViewById(2131820822);
      this.mMegaInspireRightArrowOuter = (ImageView)view.findViewById(2131820825);
      this.mMegaInspireRightArrowInner = (ImageView)view.findViewById(2131820824);
      // The limiter decides from the configured preference key, cap and frequency whether the
      // nudge may still be shown; recordSurfaced counts each showing with the current time.
      MegaNudgeSurfacingLimiter nudgeLimiter = new MegaNudgeSurfacingLimiter(ScrambleAppConfig.getMegaNudgePreferenceKey(), ScrambleAppConfig.getMegaNudgeSurfacingCap(), ScrambleAppConfig.getMegaNudgeSurfacingFrequency());
      boolean isLosing;
      if(!nudgeLimiter.isCapped()) {
         // Only from the second round on (round id above 0) in a managed game, when
         // completed-round totals exist to compare.
         if(this.mGameManager != null && this.mGameManager.getCurrentRoundId() > 0) {
            // The total at index 0 is used as our own score when areWePlayer1 is true, and as the
            // opponent's otherwise. So as player 1 with 40 against 55, we are losing; as player 2
            // with 40 against 55, we are not. A tie never counts as losing.
            isLosing = this.mGameManager.areWePlayer1();
            compareScores: {
               if(isLosing) {
                  isLosing = this.mGameManager.getTotalScoreForCompletedRounds(0) < this.mGameManager.getTotalScoreForCompletedRounds(1);
                  break compareScores;
               }

               isLosing = this.mGameManager.getTotalScoreForCompletedRounds(0) > this.mGameManager.getTotalScoreForCompletedRounds(1);
            }

            if(isLosing) {
               // Without any mega inventory the nudge shows the buy message and logs BUY; with
               // some, it shows the use message and logs USE.
               if(this.mNumMegaFreeze <= 0 && this.mNumMegaInspire <= 0) {
                  this.mIsMegaNudgeShowing = true;
                  this.mMegaNudgeString = this.getString(2131296928);
                  AnalyticsTracker.getInstance().logCount(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.MP_NUDGE, ScrambleAnalytics$ZtPhylum.BUY, ScrambleAnalytics$ZtPhylum.VIEW, this.mGameManager.isSoloMode()?ScrambleAnalytics$ZtFamily.SOLO_MODE:ScrambleAnalytics.ZtGenus.PVP, null, 0L, null);
               } else {
                  this.mIsMegaNudgeShowing = true;
                  this.mMegaNudgeString = this.getString(2131296927);
                  AnalyticsTracker.getInstance().logCount(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.MP_NUDGE, ScrambleAnalytics$ZtPhylum.USE, ScrambleAnalytics$ZtPhylum.VIEW, this.mGameManager.isSoloMode()?ScrambleAnalytics$ZtFamily.SOLO_MODE:ScrambleAnalytics.ZtGenus.PVP, null, 0L, null);
               }

               nudgeLimiter.recordSurfaced(System.currentTimeMillis());
            }
         } else if(this.mIsTournamentMode && this.mTournamentRound > 0 && (this.mNumMegaFreeze > 0 || this.mNumMegaInspire > 0)) {
            this.mIsMegaNudgeShowing = true;
            this.mMegaNudgeString = this.getString(2131296927);
            nudgeLimiter.recordSurfaced(System.currentTimeMillis());
            AnalyticsTracker.getInstance().logCount(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.MP_NUDGE, ScrambleAnalytics$ZtPhylum.USE, ScrambleAnalytics$ZtPhylum.VIEW, ScrambleAnalytics.ZtGenus.PVP, null, 0L, null);
         }
      }

      return view;
   }

   @Override
   public void onResume() {
      super.onResume();
      // Clears the play and store guard and the store-prompt count, so the player can act again
      // after returning from the mini store.
      this.mTransitioning = false;
      this.mWFNewAlertDialogsShown = 0;
      if(this.mIsTournamentMode) {
         ScrambleServices.getTournamentManager().addHeartBeatListener(this.mTournamentId, this);
      }

      if(this.mIsFastPlayMode) {
         ScrambleServices.getFastPlayManager().addTimerListener(this);
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      // Only the heartbeat listener is removed here; the fast-play timer listener stays registered
      // until unregisterFastPlayTimer runs.
      if(this.mIsTournamentMode) {
         ScrambleServices.getTournamentManager().removeHeartBeatListener(this.mTournamentId, this);
      }

   }

   /**
    * Re-applies saved picks through onBoostSelected without animation, so costs, counters and
    * button states are recomputed the normal way and not copied.
    */
   final void populateInitialBoosts(View view, Bundle bundle) {
      if(this.isFragmentLive()) {
         String boostsString;
         readBoosts: {
            // A missing bundle or a missing "tournamentBoosts" string passes null to
            // convertToList; a null result places nothing.
            if(bundle == null) {
               boostsString = null;
            } else {
               boostsString = bundle.getString("tournamentBoosts");
               if(boostsString != null) {
                  break readBoosts;
               }
            }

            boostsString = null;
         }

         List initialBoosts = BoostType.convertToList(boostsString);
         int boostCount;
         if(initialBoosts == null) {
            boostCount = 0;
         } else {
            boostCount = initialBoosts.size();
         }

         // None entries are skipped and each pick takes the first free slot, so gaps close up:
         // [Freeze, None, Spin] ends as Freeze in slot 0 and Spin in slot 1.
         for(int index = 0; index < boostCount; ++index) {
            if(initialBoosts.get(index) != BoostType.None) {
               this.onBoostSelected((BoostType)initialBoosts.get(index), false);
            }
         }

      }
   }

   protected void processIntentArguments() {
      Bundle arguments = this.getArguments();
      // Missing keys read as false or 0, and no arguments at all keep every default, which is
      // standard mode with tournament id 0.
      if(arguments != null) {
         this.mIsTournamentMode = arguments.getBoolean("com.meldelix.scramble.boost.tournament_mode");
         this.mTournamentId = arguments.getLong("tournamentId");
         this.mTournamentRound = arguments.getInt("tournamentRound");
         this.mIsFastPlayMode = arguments.getBoolean("com.meldelix.scramble.boost.fast_play_mode");
      }

   }

   final void displayMegaNudgeAnimation(String message) {
      // Fades out the slot containers at indexes 3 and 4, which are the two mega slots when there
      // are three normal slots.
      this.mBoostContainers[3].setAlpha(0.0F);
      this.mBoostContainers[4].setAlpha(0.0F);
      this.mMegaNudgeMessage.setVisibility(0);
      this.mMegaNudgeMessage.setText(message);
      // Fits the message text to the mega slot row, with the given dimension as its limit.
      this.mMegaNudgeMessage.setTextSizeBestFitOptions(this.mMegaBoostSlotContainer, this.getResources().getDimension(2131427376), true, true);
      this.mMegaFreezeBadgeCounter.setVisibility(0);
      this.mMegaInspireBadgeCounter.setVisibility(0);
      this.updateNudgeBubbles();
      this.mMegaNudgeFrame.setVisibility(0);
      this.mMegaBoostSlotContainer.setBackgroundResource(2130838335);
      // INVISIBLE, not GONE, so the divider keeps its space and the row does not reflow during the
      // nudge.
      this.mMegaBoostDivider.setVisibility(4);
      this.mMegaBoostSelectContainer.setBackgroundResource(2130838333);
      this.animateMegaBoost(this.mMegaFreezeFrame);
      this.animateMegaBoostArrows(this.mMegaFreezeLeftArrowOuter, this.mMegaFreezeLeftArrowInner, this.mMegaFreezeRightArrowOuter, this.mMegaFreezeRightArrowInner);
      this.animateMegaBoost(this.mMegaInspireFrame);
      this.animateMegaBoostArrows(this.mMegaInspireLeftArrowOuter, this.mMegaInspireLeftArrowInner, this.mMegaInspireRightArrowOuter, this.mMegaInspireRightArrowInner);
   }

   /**
    * Pulses the frame up to 1.15x on both axes for 750 ms, repeated 9 times in reverse. That is 10
    * runs, 7.5 s in all, ending back at the normal scale. On end, it calls hideMegaNudge, which
    * tears down the whole nudge.
    */
   private void animateMegaBoost(FrameLayout frame) {
      ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(frame, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", 1.15F), PropertyValuesHolder.ofFloat("scaleY", 1.15F)});
      animator.setDuration(750L);
      animator.setRepeatCount(9);
      animator.setRepeatMode(2);
      animator.setInterpolator(new FastOutSlowInInterpolator());
      // This fires both on a natural finish and when hideMegaNudge calls end(); hideMegaNudge
      // clears its flag before ending animators, so the nested call only refreshes the badges.
      animator.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator endedAnimator) {
            BoostSelectionFragment.this.hideMegaNudge();
         }
      });
      animator.start();
      this.mMegaNudgeAnimators.add(animator);
   }

   /**
    * Makes all four arrows visible and fades each from 0 to 1 alpha with the same 750 ms, 9-repeat
    * reverse timing as the frame pulse. They have no end listener and are stopped by
    * hideMegaNudge.
    */
   private void animateMegaBoostArrows(View leftOuter, View leftInner, View rightOuter, View rightInner) {
      leftOuter.setVisibility(0);
      leftInner.setVisibility(0);
      rightOuter.setVisibility(0);
      rightInner.setVisibility(0);
      ObjectAnimator leftOuterAnimator = ObjectAnimator.ofFloat(leftOuter, "alpha", new float[]{0.0F, 1.0F});
      leftOuterAnimator.setDuration(750L);
      leftOuterAnimator.setRepeatCount(9);
      leftOuterAnimator.setRepeatMode(2);
      leftOuterAnimator.start();
      ObjectAnimator leftInnerAnimator = ObjectAnimator.ofFloat(leftInner, "alpha", new float[]{0.0F, 1.0F});
      leftInnerAnimator.setDuration(750L);
      leftInnerAnimator.setRepeatCount(9);
      leftInnerAnimator.setRepeatMode(2);
      leftInnerAnimator.start();
      ObjectAnimator rightOuterAnimator = ObjectAnimator.ofFloat(rightOuter, "alpha", new float[]{0.0F, 1.0F});
      rightOuterAnimator.setDuration(750L);
      rightOuterAnimator.setRepeatCount(9);
      rightOuterAnimator.setRepeatMode(2);
      rightOuterAnimator.start();
      ObjectAnimator rightInnerAnimator = ObjectAnimator.ofFloat(rightInner, "alpha", new float[]{0.0F, 1.0F});
      rightInnerAnimator.setDuration(750L);
      rightInnerAnimator.setRepeatCount(9);
      rightInnerAnimator.setRepeatMode(2);
      rightInnerAnimator.start();
      this.mMegaNudgeAnimators.add(leftOuterAnimator);
      this.mMegaNudgeAnimators.add(leftInnerAnimator);
      this.mMegaNudgeAnimators.add(rightOuterAnimator);
      this.mMegaNudgeAnimators.add(rightInnerAnimator);
   }

   /**
    * Skipped when the fragment is not added, since animator callbacks can arrive after it leaves
    * the activity. When no nudge is showing, it only refreshes the badge counts.
    */
   final void hideMegaNudge() {
      if(this.isAdded()) {
         if(!this.mIsMegaNudgeShowing) {
            this.updateNudgeBubbles();
         } else {
            // Cleared first, so the onAnimationEnd callbacks triggered by end() below see no nudge
            // and do not repeat this teardown.
            this.mIsMegaNudgeShowing = false;
            this.mBoostContainers[3].setAlpha(1.0F);
            this.mBoostContainers[4].setAlpha(1.0F);
            this.mMegaNudgeMessage.setText("");
            this.mMegaNudgeMessage.setVisibility(8);
            this.mMegaNudgeFrame.setVisibility(8);
            this.mMegaBoostSlotContainer.setBackgroundResource(2130838334);
            this.mMegaBoostDivider.setVisibility(0);
            this.mMegaBoostSelectContainer.setBackgroundResource(2130838332);
            Iterator<ObjectAnimator> animators = this.mMegaNudgeAnimators.iterator();

            while(animators.hasNext()) {
               // end() jumps each animator to its final value and fires its end listener at once.
               animators.next().end();
            }

            this.mMegaNudgeAnimators.clear();
            this.mMegaFreezeLeftArrowOuter.setVisibility(8);
            this.mMegaFreezeLeftArrowInner.setVisibility(8);
            this.mMegaFreezeRightArrowOuter.setVisibility(8);
            this.mMegaFreezeRightArrowInner.setVisibility(8);
            this.mMegaInspireLeftArrowOuter.setVisibility(8);
            this.mMegaInspireLeftArrowInner.setVisibility(8);
            this.mMegaInspireRightArrowOuter.setVisibility(8);
            this.mMegaInspireRightArrowInner.setVisibility(8);
            this.updateNudgeBubbles();
         }
      }
   }

   /**
    * Each badge shows inventory minus the copies placed in slots: owning 2 mega freezes with 1
    * placed shows 1.
    */
   private void updateNudgeBubbles() {
      if(this.isAdded()) {
         this.mMegaFreezeBadgeCounter.setText(String.valueOf(this.mNumMegaFreeze - this.getNumMegaFreezeUsed()));
         this.mMegaInspireBadgeCounter.setText(String.valueOf(this.mNumMegaInspire - this.getNumMegaInspireUsed()));
         this.mMegaFreezeBadgeCounter.setTextSizeBestFitOptions(this.getResources().getDimension(2131427369));
         this.mMegaInspireBadgeCounter.setTextSizeBestFitOptions(this.getResources().getDimension(2131427369));
      }
   }

   private void initializeActionBar(View view) {
      this.mTitleText = (TextView)view.findViewById(2131820773);
      this.mTitleText.setText(this.getString(2131296987));
   }

   /**
    * Standard mode uses display mode 2 and tournament or fast play uses 1; the counter views
    * cached here are the ones the update*Visual methods write to.
    */
   private void initializeTicketBar(View view) {
      this.mTicketBarView = (BoostSelectionTopBarView)view.findViewById(2131820794);
      this.mTicketBarView.getStoreButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View clickedView) {
            BoostSelectionFragment.this.showStore();
         }
      });
      byte displayMode;
      if(!this.mIsTournamentMode && !this.mIsFastPlayMode) {
         displayMode = 2;
      } else {
         displayMode = 1;
      }

      this.mTicketBarView.setDisplayMode(displayMode);
      this.mNumEnergyTextView = this.mTicketBarView.getEnergyTextView();
      this.mNumMegaFreezeTextView = this.mTicketBarView.getMegaFreezeTextView();
      this.mNumMegaInspireTextView = this.mTicketBarView.getMegaInspireTextView();
   }

   final void showStore() {
      // The store opens with the pick-powerups source and the current game mode; the tournament id
      // is 0 outside tournaments.
      Intent storeIntent = SWFStoreActivity.getStoreIntent(this.getContext(), 0, SWFStoreActivity$StoreSource.PickPowerups, this.getGameMode());
      storeIntent.putExtra("tournamentId", this.mTournamentId);
      this.getActivity().startActivity(storeIntent);
      this.hideMegaNudge();
   }

   /**
    * Always consumes the back press. Only standard mode with a listener cancels; in tournament and
    * fast-play modes, back does nothing.
    */
   @Override
   public boolean onBackPressed() {
      if(!this.mIsTournamentMode && !this.mIsFastPlayMode && this.getFragmentListener() != null) {
         this.hideMegaNudge();
         this.getFragmentListener().onCancel(this);
      }

      return true;
   }

   /**
    * Works on a copy, so mBoostList is untouched. The result is the total cost with the slot's
    * entry minus the total without it. Because the total depends only on how many boosts
    * getNumberStandardUsed counts, removing any one of three refunds the same amount: with totals
    * of 4 for three and 1 for two, that amount is 3.
    */
   private int getBoostCostBasedOnRemoval(List<BoostType> boosts, int slot) {
      boosts = new ArrayList<>(boosts);
      int currentCost = this.getBoostCost(boosts);
      // remove(int) drops the entry at the index, so the later entries move up one place in the
      // copy.
      boosts.remove(slot);
      return currentCost - this.getBoostCost(boosts);
   }

   protected int getBoostCost(List<BoostType> boosts) {
      // Total price for the counted boosts, from the game manager if there is one, otherwise from
      // app config.
      return this.mGameManager != null?this.mGameManager.getBoostCostForNumberSlots(BoostType.getNumberStandardUsed(boosts)):ScrambleAppConfig.getBoostCostForNumberSlots(BoostType.getNumberStandardUsed(boosts));
   }

   protected int getNextBoostCost(List<BoostType> boosts) {
      // Price of the next slot to fill: with one counted boost placed, this asks for the price of
      // slot 2.
      return this.mGameManager != null?this.mGameManager.getBoostCostForSlot(BoostType.getNumberStandardUsed(boosts) + 1):ScrambleAppConfig.getBoostCostForSlot(BoostType.getNumberStandardUsed(boosts) + 1);
   }

   /**
    * Undoes a pick: refunds energy, removes the icon, updates mega counters, then shifts later
    * entries in the same row one slot left, and finally re-enables buttons and publishes the
    * change.
    */
   final void onBoostDeselected(int slot) {
      if(this.mWFNewAlertDialogsShown <= 0 && this.isFragmentLive() && this.getView() != null) {
         if(!this.mStartingGame) {
            // The refund is computed before removeBoost, because it needs the list that still
            // holds the removed entry.
            int refund = this.getBoostCostBasedOnRemoval(this.mBoostList, slot);
            if(refund > 0) {
               // Moves the charge back to the spendable balance and raises the display offset by
               // the same amount.
               this.mNumUsedEnergy -= refund;
               this.adjustEnergy(refund, true);
            }

            BoostType removedType = this.mBoostList.get(slot);
            if(removedType != BoostType.None) {
               this.removeBoost(slot, removedType);
            }

            // Runs after removeBoost, so the used count no longer includes the removed mega boost.
            if(removedType == BoostType.MegaFreeze) {
               this.adjustMegaFreeze(this.mNumMegaFreeze - this.getNumMegaFreezeUsed(), true);
            }

            if(removedType == BoostType.MegaInspire) {
               this.adjustMegaInspire(this.mNumMegaInspire - this.getNumMegaInspireUsed(), this.mUnlimitedMegaInspire, true);
            }

            if(removedType == BoostType.Vision) {
               this.mIsVisionSelected = false;
            }

            int index;
            // Shifting stops at the end of the removed slot's own row. For normal slots [Freeze,
            // Spin, Vision], removing slot 0 moves Spin to 0 and Vision to 1, and leaves slot 2
            // empty.
            if(this.isNormalSlot(slot)) {
               for(index = slot; index < this.mNumNormalSlots - 1; ++index) {
                  if(this.mBoostList.get(index + 1) != BoostType.None) {
                     this.bumpSlot(index + 1, this.mBoostList.get(index + 1), removedType);
                  }
               }
            } else {
               for(index = slot; index < this.mNumTotalSlots - 1; ++index) {
                  if(this.mBoostList.get(index + 1) != BoostType.None) {
                     this.bumpSlot(index + 1, this.mBoostList.get(index + 1), removedType);
                  }
               }
            }

            // Rechecks the removed type's group, so buttons disabled by a full row or the use cap
            // can be enabled again.
            this.restrictBoostUses(removedType);
            this.onBoostChange();
         }
      }
   }

   /**
    * Puts the chosen type in the first empty slot of its row. Mega types use mega inventory, which
    * is consumed only at play; normal types charge the next slot price. When the needed currency
    * is lacking, the mini store opens instead.
    */
   final void onBoostSelected(BoostType type, boolean animate) {
      if(this.mWFNewAlertDialogsShown <= 0 && this.isFragmentLive() && this.getView() != null) {
         if(!this.mStartingGame) {
            int slot;
            if(type == BoostType.MegaFreeze) {
               // If every mega slot is taken, the loop ends without placing anything and without a
               // store prompt.
               for(slot = this.mNumNormalSlots; slot < this.mNumTotalSlots; ++slot) {
                  if(this.mBoostList.get(slot) == BoostType.None) {
                     // With no mega freeze left to place, the store is opened with 0 available and
                     // 0 cost, so the amount needed it receives is 0.
                     if(this.mNumMegaFreeze - this.getNumMegaFreezeUsed() == 0) {
                        String key = type.mKey;
                        MiniTokenStoreFragment.MiniTokenStoreType storeType;
                        if(!this.mIsTournamentMode && !this.mIsFastPlayMode) {
                           storeType = MiniTokenStoreFragment.MiniTokenStoreType.BoostSelectionOOT;
                        } else {
                           storeType = MiniTokenStoreFragment.MiniTokenStoreType.TournamentMega;
                        }

                        this.outOfTokens(this, key, 0, 0, storeType);
                     } else {
                        this.placeBoost(slot, type, animate);
                        this.restrictBoostUses(type);
                        this.adjustMegaFreeze(this.mNumMegaFreeze - this.getNumMegaFreezeUsed(), animate);
                        this.hideMegaNudge();
                     }
                     break;
                  }
               }
            } else if(type == BoostType.MegaInspire) {
               for(slot = this.mNumNormalSlots; slot < this.mNumTotalSlots; ++slot) {
                  if(this.mBoostList.get(slot) == BoostType.None) {
                     // Owning unlimited mega inspires skips the inventory check.
                     if(this.mNumMegaInspire - this.getNumMegaInspireUsed() == 0 && !this.mUnlimitedMegaInspire) {
                        String key = type.mKey;
                        MiniTokenStoreFragment.MiniTokenStoreType storeType;
                        if(!this.mIsTournamentMode && !this.mIsFastPlayMode) {
                           storeType = MiniTokenStoreFragment.MiniTokenStoreType.BoostSelectionOOT;
                        } else {
                           storeType = MiniTokenStoreFragment.MiniTokenStoreType.TournamentMega;
                        }

                        this.outOfTokens(this, key, 0, 0, storeType);
                     } else {
                        this.placeBoost(slot, type, animate);
                        this.restrictBoostUses(type);
                        this.adjustMegaInspire(this.mNumMegaInspire - this.getNumMegaInspireUsed(), this.mUnlimitedMegaInspire, animate);
                        this.hideMegaNudge();
                     }
                     break;
                  }
               }
            } else {
               if(type == BoostType.Vision) {
                  if(this.mIsVisionSelected) {
                     return;
                  }

                  // Set before the slot search and cleared again if the player cannot afford it.
                  this.mIsVisionSelected = true;
               }

               // Computed once before the loop, because placing the boost changes the next price.
               int nextBoostCost = this.getNextBoostCost(this.mBoostList);
               int remainingEnergy = this.mNumEnergy - this.mNumUsedEnergy;

               for(slot = 0; slot < this.mNumNormalSlots; ++slot) {
                  if(this.mBoostList.get(slot) == BoostType.None) {
                     // Free picks (cost 0) never fail. With 2 energy, 1 already used and a price
                     // of 3, 1 - 3 is below zero, so the store opens asking for 3 - 1 = 2.
                     if(remainingEnergy - nextBoostCost < 0 && nextBoostCost > 0) {
                        String key = type.mKey;
                        MiniTokenStoreFragment.MiniTokenStoreType storeType;
                        if(!this.mIsTournamentMode && !this.mIsFastPlayMode) {
                           storeType = MiniTokenStoreFragment.MiniTokenStoreType.GenericOOT;
                        } else {
                           storeType = MiniTokenStoreFragment.MiniTokenStoreType.TournamentBoost;
                        }

                        this.outOfTokens(this, key, remainingEnergy, nextBoostCost, storeType);
                        if(type == BoostType.Vision) {
                           this.mIsVisionSelected = false;
                        }
                     } else {
                        this.placeBoost(slot, type, animate);
                        if(nextBoostCost > 0) {
                           // Reserved now and refunded by onBoostDeselected; the real charge
                           // happens outside this screen.
                           this.mNumUsedEnergy += nextBoostCost;
                           this.adjustEnergy(-nextBoostCost, animate);
                        }

                        this.restrictBoostUses(type);
                     }
                     break;
                  }
               }
            }

            // Runs even when nothing was placed, so the tournament copy and badges stay current.
            this.onBoostChange();
         }
      }

   }

   /**
    * True only when no normal slot holds None; with zero normal slots it is true.
    */
   private boolean areNormalSlotsFull() {
      boolean full = true;

      for(int slot = 0; slot < this.mNumNormalSlots; ++slot) {
         if(this.mBoostList.get(slot) == BoostType.None) {
            full = false;
            break;
         }
      }

      return full;
   }

   private boolean areMegaSlotsFull() {
      boolean full = true;

      for(int slot = this.mNumNormalSlots; slot < this.mNumTotalSlots; ++slot) {
         if(this.mBoostList.get(slot) == BoostType.None) {
            full = false;
            break;
         }
      }

      return full;
   }

   /**
    * Rechecks only the group of the changed type: the four normal buttons against normal-row
    * fullness, or the two mega buttons against mega-row fullness. Then it picks the play-button
    * label from whether any slot holds a boost.
    */
   private void restrictBoostUses(BoostType type) {
      boolean anyBoostPlaced;
      if(type != BoostType.MegaFreeze && type != BoostType.MegaInspire) {
         boolean normalSlotsFull = this.areNormalSlotsFull();
         // The non-short-circuit | makes every call run, so each button in the group is updated
         // even after one reports a placed boost.
         boolean placed = this.restrictToBoostMaxUses(BoostType.Freeze, normalSlotsFull) | false;
         placed |= this.restrictToBoostMaxUses(BoostType.Inspiration, normalSlotsFull);
         placed |= this.restrictToBoostMaxUses(BoostType.Spin, normalSlotsFull);
         anyBoostPlaced = placed | this.restrictToBoostMaxUses(BoostType.Vision, normalSlotsFull);
      } else {
         boolean megaSlotsFull = this.areMegaSlotsFull();
         boolean placed = false | this.restrictToBoostMaxUses(BoostType.MegaInspire, megaSlotsFull);
         anyBoostPlaced = placed | this.restrictToBoostMaxUses(BoostType.MegaFreeze, megaSlotsFull);
      }

      this.mPlayButton.setText(anyBoostPlaced?2131296989:2131296988);
      this.mPlayButton.requestLayout();
   }

   /**
    * Counts the copies of the type across all slots, and notes whether any slot is filled. A type
    * the game manager marks invalid stays disabled. Otherwise the button is disabled when the type
    * reaches mMaxUses, the row is full, or canAffordItem refuses: a type with mMaxUses 1 is
    * disabled once placed.
    */
   private boolean restrictToBoostMaxUses(BoostType type, boolean slotsFull) {
      int useCount = 0;
      boolean anyBoostPlaced = false;

      for(int slot = 0; slot < this.mNumTotalSlots; ++slot) {
         if(this.mBoostList.get(slot) == type) {
            ++useCount;
         }

         if(this.mBoostList.get(slot) != BoostType.None) {
            anyBoostPlaced = true;
         }
      }

      if(!this.checkAndSetRestrictedBoost(type)) {
         boolean enabled = true;
         if(useCount >= type.mMaxUses) {
            enabled = false;
         } else if(slotsFull) {
            enabled = false;
         } else if(!this.canAffordItem(type)) {
            enabled = false;
         }

         this.setBoostEnabled(this.mButtonList.get(type), enabled);
      }

      // The value does not depend on the type argument, so every call in one restrictBoostUses
      // pass returns the same value.
      return anyBoostPlaced;
   }

   /**
    * Results are ignored; this only disables the invalid buttons at startup.
    */
   private void disableRestrictedBoosts() {
      this.checkAndSetRestrictedBoost(BoostType.Freeze);
      this.checkAndSetRestrictedBoost(BoostType.Inspiration);
      this.checkAndSetRestrictedBoost(BoostType.Spin);
      this.checkAndSetRestrictedBoost(BoostType.Vision);
      this.checkAndSetRestrictedBoost(BoostType.MegaInspire);
      this.checkAndSetRestrictedBoost(BoostType.MegaFreeze);
   }

   /**
    * Returns true only when a game manager exists and rejects the type; that button is disabled as
    * a side effect.
    */
   private boolean checkAndSetRestrictedBoost(BoostType type) {
      boolean restricted = true;
      if(this.mGameManager != null && !this.mGameManager.isBoostValid(type)) {
         this.setBoostEnabled(this.mButtonList.get(type), false);
      } else {
         restricted = false;
      }

      return restricted;
   }

   /**
    * Only tournament and fast-play modes check the balance here; in standard mode it always
    * returns true, and running short is handled by the store prompt in onBoostSelected.
    */
   private boolean canAffordItem(BoostType type) {
      boolean affordable = true;
      if(this.mIsTournamentMode || this.mIsFastPlayMode) {
         if(type == BoostType.MegaFreeze) {
            if(this.mNumMegaFreeze - this.getNumMegaFreezeUsed() <= 0) {
               affordable = false;
            }
         } else if(type == BoostType.MegaInspire) {
            if(this.mNumMegaInspire - this.getNumMegaInspireUsed() <= 0 && !this.mUnlimitedMegaInspire) {
               affordable = false;
            }
         } else {
            int nextBoostCost = this.getNextBoostCost(this.mBoostList);
            int remainingEnergy = this.mNumEnergy - this.mNumUsedEnergy;
            // A price of 0 is always affordable; otherwise the remaining balance must cover the
            // next slot's price.
            if(nextBoostCost != 0 && remainingEnergy - nextBoostCost < 0) {
               affordable = false;
            }
         }
      }

      return affordable;
   }

   /**
    * The shadow color switches between the enabled and disabled resources; null buttons are
    * ignored.
    */
   private void setBoostEnabled(DrawableButton button, boolean enabled) {
      if(button != null) {
         int shadowColorId;
         if(enabled) {
            shadowColorId = 2131689707;
         } else {
            shadowColorId = 2131689708;
         }

         button.setEnabled(enabled);
         button.getTextView().setShadowColor(this.getResources().getColor(shadowColorId));
      }

   }

   /**
    * The slot number is 1-based: slot 1 is the first normal slot.
    */
   protected int getPriceForSlot(int slot) {
      int price;
      if(this.mGameManager != null) {
         price = this.mGameManager.getBoostCostForSlot(slot);
      } else {
         price = ScrambleAppConfig.getBoostCostForSlot(slot);
      }

      return price;
   }

   /**
    * Runs once: it locks both buttons and, if the tournament game state is 2, moves it to 3. It
    * does not call doneBoostSelection, since onBoostChange has already pushed each change to the
    * tournament manager.
    */
   protected void onPlayClickedTournament() {
      if(!this.mStartingGame) {
         this.mStartingGame = true;
         this.mPlayButton.setEnabled(false);
         this.mHelpButton.setEnabled(false);
         AnalyticsTracker.getSoundManager().playSound(1016);
         if(ScrambleServices.getTournamentManager().getGameState(this.mTournamentId) == 2) {
            ScrambleServices.getTournamentManager().setGameState(this.mTournamentId, (byte)3, "boostFragment");
         }
      }

   }

   /**
    * Without a game manager it finishes the activity. Otherwise, unless a store prompt is pending
    * or there is no listener, it consumes mega inventory for the placed megas, logs each filled
    * slot, may append a watch-to-earn boost and hands the list to the listener. fastPlayPauseTick
    * also calls it when time runs out.
    */
   protected void onPlayClickedStandard() {
      if(this.mGameManager == null) {
         this.getActivity().finish();
      } else {
         long gameId = this.mGameManager.getGameId();
         if(this.mWFNewAlertDialogsShown <= 0 && this.getFragmentListener() != null) {
            // Mega inventory is deducted only here, once per placed copy, against this game's id.
            ScrambleServices.getInventoryManager().useMegaFreeze(this.getNumMegaFreezeUsed(), gameId);
            ScrambleServices.getInventoryManager().useMegaInspire(this.getNumMegaInspireUsed(), gameId);
            String roundName;
            if(this.mGameManager.isDailyChallenge()) {
               roundName = ScrambleAnalytics$ZtClass.NEW_DC.toString();
            } else {
               // Round ids are zero-based, so round id 0 is logged as "round_1".
               roundName = "round_" + String.valueOf(this.mGameManager.getCurrentRoundId() + 1);
            }

            String gameIdString = String.valueOf(gameId);
            // One analytics label per slot index, three normal then two mega, so this logging
            // supports at most five slots.
            ScrambleAnalytics$ZtPhylum[] slotPhylums = new ScrambleAnalytics$ZtPhylum[]{ScrambleAnalytics$ZtPhylum.SLOT_1_EQUIPPED, ScrambleAnalytics$ZtPhylum.SLOT_2_EQUIPPED, ScrambleAnalytics$ZtPhylum.SLOT_3_EQUIPPED, ScrambleAnalytics$ZtPhylum.MEGA_SLOT_1_EQUIPPED, ScrambleAnalytics$ZtPhylum.MEGA_SLOT_2_EQUIPPED};

            int slot;
            BoostType type;
            for(slot = 0; slot < this.mBoostList.size(); ++slot) {
               type = this.mBoostList.get(slot);
               if(type != BoostType.None && this.mGameManager != null) {
                  if(this.mIsFastPlayMode) {
                     FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
                     String playerCapacity;
                     // Without fast-play event data, the capacity and entry fee are logged as -1.
                     if(eventData != null) {
                        playerCapacity = String.valueOf(eventData.mPlayerCapacity);
                     } else {
                        playerCapacity = String.valueOf(-1);
                     }

                     long entryFee;
                     if(eventData != null) {
                        entryFee = eventData.mEntryFee;
                     } else {
                        entryFee = -1L;
                     }

                     AnalyticsTracker.getInstance().logCount(ScrambleAnalytics$ZtCounter.GAME_ACTIONS, ScrambleAnalytics.ZtKingdom.BOOST, slotPhylums[slot], ScrambleAnalytics$ZtClass.LIGHTNING_ROUND, getBoostTypeFamily(type), playerCapacity, entryFee, null);
                  } else if(TextUtils.equals(roundName, ScrambleAnalytics$ZtClass.NEW_DC.toString())) {
                     AnalyticsTracker.getInstance().logCount(ScrambleAnalytics$ZtCounter.GAME_ACTIONS, ScrambleAnalytics.ZtKingdom.BOOST, slotPhylums[slot], ScrambleAnalytics$ZtClass.NEW_DC.toString(), getBoostTypeFamily(type), null, type.mStartCount, gameIdString);
                  } else {
                     AnalyticsTracker.getInstance().logCount(ScrambleAnalytics$ZtCounter.GAME_ACTIONS, ScrambleAnalytics.ZtKingdom.BOOST, slotPhylums[slot], roundName, getBoostTypeFamily(type), null, type.mStartCount, gameIdString);
                  }

                  if(ScrambleAppConfig.isSessionMActive()) {
                     if(type != BoostType.MegaFreeze && this.mBoostList.get(slot) != BoostType.MegaInspire) {
                        SessionM.getInstance().logAction("use power-up");
                     } else {
                        SessionM.getInstance().logAction("use mega power-up");
                     }
                  }
               }
            }

            // The host activity must be a ScrambleGameActivity; the manager it returns may be
            // null, which the next line checks.
            WatchToEarnManager watchToEarnManager = (WatchToEarnManager)((ScrambleGameActivity)this.getActivity()).watchToEarnManager().get();
            // The watch-to-earn slot is only offered in standard, non-solo games, tagged DC for
            // daily challenges and PVP otherwise.
            if(watchToEarnManager != null && WatchToEarnManager.isEnabled() && !this.mIsFastPlayMode && !this.mIsTournamentMode && !this.mGameManager.isSoloMode()) {
               ScrambleAnalytics.ZtGenus genus;
               if(this.mGameManager.isDailyChallenge()) {
                  genus = ScrambleAnalytics.ZtGenus.DC;
               } else {
                  genus = ScrambleAnalytics.ZtGenus.PVP;
               }

               if(watchToEarnManager.isAdReadyToShow()) {
                  // With five slots [Freeze, Spin, Vision, None, MegaFreeze], the scan stops at
                  // slot 3, moves MegaFreeze to 3 and puts the watch-to-earn boost in slot 4. With
                  // slot 4 already empty, it is placed there directly.
                  slot = this.mNumTotalSlots - 1;

                  boolean slotFound;
                  // Find the last empty slot, shift later boosts down and put the watch-to-earn boost at the end.
                  while(true) {
                     if(slot < 0) {
                        slotFound = false;
                        break;
                     }

                     if(this.mBoostList.get(slot) != BoostType.None) {
                        --slot;
                     } else {
                        if(slot != this.mNumTotalSlots - 1) {
                           for(int index = slot; index < this.mNumTotalSlots - 1; ++index) {
                              BoostType movedType = this.mBoostList.get(index + 1);
                              this.removeBoost(index + 1, movedType);
                              this.placeBoost(index, movedType, false);
                           }
                        }

                        this.placeBoost(this.mNumTotalSlots - 1, BoostType.WatchToEarn, false);
                        slotFound = true;
                        break;
                     }
                  }

                  // A grey icon is logged when ads are off and the watch-to-earn first-time flow
                  // should show; otherwise the normal icon. No empty slot logs HIDDEN with
                  // SLOT_FILLED; an ad that is not ready logs HIDDEN with NO_AD.
                  if(slotFound) {
                     boolean showGreyIcon;
                     ScrambleAnalytics$ZtPhylum iconPhylum;
                     if(!ScrambleAppConfig.shouldShowAds() && ScrambleAppConfig.shouldShowWatchToEarnFTUE()) {
                        showGreyIcon = true;
                     } else {
                        showGreyIcon = false;
                     }

                     if(showGreyIcon) {
                        iconPhylum = ScrambleAnalytics$ZtPhylum.ICON_GREY;
                     } else {
                        iconPhylum = ScrambleAnalytics$ZtPhylum.ICON;
                     }

                     AnalyticsTracker.getInstance().logCount(ScrambleAnalytics$ZtCounter.GAME_ACTIONS, ScrambleAnalytics.ZtKingdom.W2E_BONUS_TIME, iconPhylum, ScrambleAnalytics$ZtClass.VIEW, null, genus, 0L, gameIdString);
                  } else {
                     AnalyticsTracker.getInstance().logKingdomCount(ScrambleAnalytics.ZtKingdom.W2E_BONUS_TIME, String.valueOf(ScrambleAnalytics$ZtPhylum.ICON), String.valueOf(ScrambleAnalytics$ZtClass.HIDDEN), ScrambleAnalytics$ZtFamily.SLOT_FILLED, String.valueOf(genus), 0L, gameIdString);
                  }
               } else {
                  AnalyticsTracker.getInstance().logKingdomCount(ScrambleAnalytics.ZtKingdom.W2E_BONUS_TIME, String.valueOf(ScrambleAnalytics$ZtPhylum.ICON), String.valueOf(ScrambleAnalytics$ZtClass.HIDDEN), ScrambleAnalytics$ZtFamily.NO_AD, String.valueOf(genus), 0L, gameIdString);
               }
            }

            // Unregisters before handing off, so no later pause tick re-enters this method.
            this.unregisterFastPlayTimer();
            this.getFragmentListener().doneBoostSelection(this.mBoostList, this);
            AnalyticsTracker.getSoundManager().playSound(1016);
         }

      }
   }

   /**
    * Spin is reported as SCRAMBLE; None and any unlisted type map to null.
    */
   private static ScrambleAnalytics$ZtFamily getBoostTypeFamily(BoostType type) {
      ScrambleAnalytics$ZtFamily family;
      if(type == BoostType.Freeze) {
         family = ScrambleAnalytics$ZtFamily.FREEZE;
      } else if(type == BoostType.MegaFreeze) {
         family = ScrambleAnalytics$ZtFamily.MEGA_FREEZE;
      } else if(type == BoostType.Inspiration) {
         family = ScrambleAnalytics$ZtFamily.INSPIRATION;
      } else if(type == BoostType.Spin) {
         family = ScrambleAnalytics$ZtFamily.SCRAMBLE;
      } else if(type == BoostType.Vision) {
         family = ScrambleAnalytics$ZtFamily.VISION;
      } else if(type == BoostType.MegaInspire) {
         family = ScrambleAnalytics$ZtFamily.MEGA_INSPIRE;
      } else if(type == BoostType.WatchToEarn) {
         family = ScrambleAnalytics$ZtFamily.WATCH_TO_EARN;
      } else {
         family = null;
      }

      return family;
   }

   /**
    * In tournament mode the manager receives the full list on every change, so it always holds the
    * current picks.
    */
   private void onBoostChange() {
      if(this.mIsTournamentMode) {
         ScrambleServices.getTournamentManager().setBoostsForCurrentGame(this.mTournamentId, this.mBoostList);
      }

      this.updateNudgeBubbles();
   }

   /**
    * Moves the entry at slot into slot - 1 and empties slot; the caller must pass slot of at least
    * 1, because the icon array is read at slot - 1.
    */
   private void bumpSlot(int slot, BoostType type, BoostType removedType) {
      this.mBoostList.set(slot - 1, this.mBoostList.get(slot));
      this.mBoostList.set(slot, BoostType.None);
      this.downBoost(slot, this.mBoostList, type, removedType);
   }

   /**
    * With None, it stores the empty marker and runs downBoost, which moves the icon reference at
    * slot into slot - 1. Otherwise it stores the type, adds its icon and, when animated, plays the
    * type's sound: MegaFreeze shares Freeze's sound id, and unlisted types share Vision's.
    */
   protected void placeBoost(int slot, BoostType type, boolean animate) {
      if(type == BoostType.None) {
         this.mBoostList.set(slot, type);
         this.downBoost(slot, this.mBoostList, type, null);
      } else {
         this.mBoostList.set(slot, type);
         this.addBoost(type.mImageResource, slot, this.mBoostList, type, animate);
         if(animate) {
            switch(type) {
            case Freeze:
               AnalyticsTracker.getSoundManager().playSound(1053);
               break;
            case Inspiration:
               AnalyticsTracker.getSoundManager().playSound(1054);
               break;
            case Spin:
               AnalyticsTracker.getSoundManager().playSound(1055);
               break;
            case Vision:
               AnalyticsTracker.getSoundManager().playSound(1056);
               break;
            case MegaFreeze:
               AnalyticsTracker.getSoundManager().playSound(1053);
               break;
            default:
               AnalyticsTracker.getSoundManager().playSound(1056);
            }
         }
      }

   }

   /**
    * Slot size is the inner width divided by the larger row count, minus half the left padding.
    * With width 330, padding 15 each side and 3 slots: inner 300, half padding 7, size 93, step
    * 100. Slot 4 then gets left margin (4 % 3) * 100 = 100, so the mega row lines up under the
    * normal row.
    */
   final void adjustBoostContainerLayouts() {
      View slotContainer = this.mNormalBoostContainer.findViewById(2131820798);
      int innerWidth = slotContainer.getWidth() - (slotContainer.getPaddingLeft() + slotContainer.getPaddingRight());
      int maxSlots = Math.max(this.mNumNormalSlots, this.mNumMegaSlots);
      int halfPadding = slotContainer.getPaddingLeft() >> 1;
      int slotSize = innerWidth / maxSlots - halfPadding;
      if(this.mBoostContainers.length > 0) {
         int step = slotSize + halfPadding;
         int totalSlots = this.mNumMegaSlots + this.mNumNormalSlots;

         for(int slot = 0; slot < totalSlots; ++slot) {
            View boostContainer = this.mBoostContainers[slot];
            boostContainer.getLayoutParams().width = slotSize;
            boostContainer.getLayoutParams().height = slotSize;
            setLeftMargin(boostContainer, slot % this.mNumNormalSlots * step, 0, true);
         }
      }

   }

   /**
    * Applies the smallest label size among the four normal buttons to all of them. Best-fit is
    * turned off first so the resizer does not change it back. Unit 0 is pixels, the unit
    * getTextSize returns.
    */
   final void adjustBoostButtonText() {
      TextView[] buttonTexts = new TextView[]{this.mButtonList.get(BoostType.Freeze).getTextView(), this.mButtonList.get(BoostType.Inspiration).getTextView(), this.mButtonList.get(BoostType.Spin).getTextView(), this.mButtonList.get(BoostType.Vision).getTextView()};
      float textSize = buttonTexts[0].getTextSize();

      int index;
      for(index = 1; index < buttonTexts.length; ++index) {
         textSize = Math.min(textSize, buttonTexts[index].getTextSize());
      }

      for(index = 0; index < buttonTexts.length; ++index) {
         if(buttonTexts[index] instanceof TextSizeResizer.TextSizeBestFittable) {
            buttonTexts[index].disableTextSizeBestFit();
         }

         buttonTexts[index].setTextSize(0, textSize);
      }

   }

   /**
    * Clears the list entry at once and detaches the click handler. The icon view is removed from
    * its parent only after the out animation ends, in a posted runnable, so removal runs after
    * that callback returns.
    */
   private void removeBoost(int slot, BoostType type) {
      this.mBoostList.set(slot, BoostType.None);
      Animation animation = AnimationUtils.loadAnimation(this.getContext(), 2130968586);
      final View iconView = this.mBoostIconViews[slot];
      iconView.setOnClickListener(null);
      iconView.startAnimation(animation);
      animation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart(Animation startedAnimation) {
         }

         @Override
         public void onAnimationEnd(Animation endedAnimation) {
            iconView.post(new Runnable() {
               @Override
               public void run() {
                  ViewGroup parent = (ViewGroup)iconView.getParent();
                  if(parent != null) {
                     parent.removeView(iconView);
                  }
               }
            });
         }

         @Override
         public void onAnimationRepeat(Animation repeatedAnimation) {
         }
      });
      AnalyticsTracker.getSoundManager().playSound(1029);
   }

   /**
    * In standard mode the per-move energy cost is held back: 10 available tokens with a cost of 1
    * leave 9 for boosts. The display still adds mDeltaEnergy to the new balance.
    */
   private void onBoostCurrencyUpdated() {
      if(this.isAdded()) {
         if(!this.mIsTournamentMode && !this.mIsFastPlayMode) {
            this.mNumEnergy = ScrambleServices.getEnergyManager().getAvailableTokens() - ScrambleAppConfig.getEnergyCostPerMove();
         } else {
            this.mNumEnergy = ScrambleServices.getTicketManager().getTicketBalance();
         }

         this.updateEnergyVisual();
      }

   }

   @Override
   public void onTicketUpdated() {
      this.onBoostCurrencyUpdated();
   }

   @Override
   public void onEnergyTick() {
   }

   @Override
   public void onEnergyUpdated() {
      this.onBoostCurrencyUpdated();
   }

   /**
    * The delta is recorded at once, so later prices see it. Only the visible number waits for the
    * pulse animation to end.
    */
   private void adjustEnergy(int delta, boolean animate) {
      this.appendTicketsDelta(delta);
      if(animate) {
         Animation animation = AnimationUtils.loadAnimation(this.getContext(), 2130968602);
         animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation startedAnimation) {
            }

            @Override
            public void onAnimationEnd(Animation endedAnimation) {
               BoostSelectionFragment.this.updateEnergyVisual();
            }

            @Override
            public void onAnimationRepeat(Animation repeatedAnimation) {
            }
         });
         this.mNumEnergyTextView.startAnimation(animation);
      } else {
         this.updateEnergyVisual();
      }

   }

   /**
    * The remaining count is captured now and drawn when the counter animation ends, or at once
    * without animation.
    */
   private void adjustMegaFreeze(final int remaining, boolean animate) {
      if(animate) {
         Animation animation = AnimationUtils.loadAnimation(this.getContext(), 2130968602);
         animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation startedAnimation) {
            }

            @Override
            public void onAnimationEnd(Animation endedAnimation) {
               BoostSelectionFragment.this.updateMegaFreezeVisual(remaining);
            }

            @Override
            public void onAnimationRepeat(Animation repeatedAnimation) {
            }
         });
         this.mNumMegaFreezeTextView.startAnimation(animation);
      } else {
         this.updateMegaFreezeVisual(remaining);
      }

   }

   /**
    * Same as the mega-freeze path, also carrying the unlimited flag to the drawing step.
    */
   private void adjustMegaInspire(final int remaining, final boolean unlimited, boolean animate) {
      if(animate) {
         Animation animation = AnimationUtils.loadAnimation(this.getContext(), 2130968602);
         animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation startedAnimation) {
            }

            @Override
            public void onAnimationEnd(Animation endedAnimation) {
               BoostSelectionFragment.this.updateMegaInspireVisual(remaining, unlimited);
            }

            @Override
            public void onAnimationRepeat(Animation repeatedAnimation) {
            }
         });
         this.mNumMegaInspireTextView.startAnimation(animation);
      } else {
         this.updateMegaInspireVisual(remaining, unlimited);
      }

   }

   protected void updateEnergyVisual() {
      // Shows balance plus pending delta; skipped when the ticket bar gave no counter view.
      if(this.mNumEnergyTextView != null) {
         this.mNumEnergyTextView.setText(Integer.toString(this.mNumEnergy + this.mDeltaEnergy));
      }

   }

   @Override
   public void onMegaFreezeUpdated() {
      // Re-reads inventory, redraws the remaining count and rechecks the mega buttons.
      if(this.isFragmentLive()) {
         this.mNumMegaFreeze = ScrambleServices.getInventoryManager().getMegaFreezeAmount();
         this.updateMegaFreezeVisual(this.mNumMegaFreeze - this.getNumMegaFreezeUsed());
         this.restrictBoostUses(BoostType.MegaFreeze);
      }

   }

   @Override
   public void onMegaInspireUpdated() {
      if(this.isFragmentLive()) {
         this.mNumMegaInspire = ScrambleServices.getInventoryManager().getMegaInspireAmount();
         boolean unlimited;
         // Any positive unlimited count lets the player place mega inspires without owning them.
         if(ScrambleServices.getInventoryManager().getUnlimitedMegaInspireCount() > 0) {
            unlimited = true;
         } else {
            unlimited = false;
         }

         this.mUnlimitedMegaInspire = unlimited;
         this.updateMegaInspireVisual(this.mNumMegaInspire - this.getNumMegaInspireUsed(), this.mUnlimitedMegaInspire);
         this.restrictBoostUses(BoostType.MegaInspire);
      }

   }

   final void updateMegaFreezeVisual(int remaining) {
      if(this.mNumMegaFreezeTextView != null) {
         this.mNumMegaFreezeTextView.setText(Integer.toString(remaining));
      }

   }

   /**
    * With unlimited set, the counter is replaced once by the infinity image at the same child
    * index; otherwise the remaining count is shown as text.
    */
   final void updateMegaInspireVisual(int remaining, boolean unlimited) {
      if(this.mNumMegaInspireTextView != null) {
         if(unlimited) {
            if(!this.mInfiniteMegaInspireViewSet) {
               // Replace the counter with the infinity icon.
               ViewGroup parent = (ViewGroup)this.mNumMegaInspireTextView.getParent();
               int childIndex = parent.indexOfChild(this.mNumMegaInspireTextView);
               parent.removeView(this.mNumMegaInspireTextView);
               ImageView infiniteView = new ImageView(this.getContext());
               infiniteView.setImageResource(2130838253);
               parent.addView(infiniteView, childIndex);
               this.mInfiniteMegaInspireViewSet = true;
            }
         } else {
            this.mNumMegaInspireTextView.setText(Integer.toString(remaining));
         }
      }

   }

   /**
    * Counts placed mega freezes across all slots; the counters subtract this from inventory.
    */
   private int getNumMegaFreezeUsed() {
      int count = 0;

      for(int slot = 0; slot < this.mBoostList.size(); ++slot) {
         if(this.mBoostList.get(slot).equals(BoostType.MegaFreeze)) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Counts placed mega inspires across all slots, as above.
    */
   private int getNumMegaInspireUsed() {
      int count = 0;

      for(int slot = 0; slot < this.mBoostList.size(); ++slot) {
         if(this.mBoostList.get(slot).equals(BoostType.MegaInspire)) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Slots below mNumNormalSlots are normal and the rest are mega.
    */
   private boolean isNormalSlot(int slot) {
      boolean normal = false;
      if(slot < this.mNumNormalSlots) {
         normal = true;
      }

      return normal;
   }

   /**
    * Adds to the running display offset and does not change the balance used for pricing.
    */
   public void appendTicketsDelta(int delta) {
      this.mDeltaEnergy += delta;
   }

   /**
    * Inflates an icon and sizes its image to the slot container's measured size. It adds the icon
    * to the normal or mega overlay, places it at the container's left/top and makes a click
    * deselect this slot. Because it reads measured layout values, it must run after the first
    * layout pass.
    */
   private void addBoost(int imageResource, final int slot, List<BoostType> boosts, BoostType type, boolean animate) {
      View boostContainer = this.mBoostContainers[slot];
      View iconView = LayoutInflater.from(this.getContext()).inflate(2130903267, null);
      this.mBoostIconViews[slot] = iconView;
      ImageView iconImage = (ImageView)iconView.findViewById(2131821421);
      iconImage.getLayoutParams().width = boostContainer.getMeasuredWidth();
      iconImage.getLayoutParams().height = boostContainer.getMeasuredHeight();
      int parentId;
      if(slot < this.mNumNormalSlots) {
         parentId = 2131820799;
      } else {
         parentId = 2131820809;
      }

      ((FrameLayout)this.getView().findViewById(parentId)).addView(iconView);
      // A zero resource id leaves the image unset.
      if(imageResource != 0) {
         iconImage.setImageResource(imageResource);
         iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
         iconImage.setPadding(0, DisplayUtils.dpToPx(this.getContext(), 2), 0, 0);
      }

      setLeftMargin(iconView, boostContainer.getLeft(), boostContainer.getTop(), false);
      iconView.setVisibility(0);
      if(animate) {
         Animation animation = AnimationUtils.loadAnimation(this.getContext(), 2130968587);
         iconView.startAnimation(animation);
      }

      iconView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View clickedView) {
            BoostSelectionFragment.this.onBoostDeselected(slot);
         }
      });
   }

   /**
    * Moves the icon reference down one index and slides the view left by the distance between the
    * first two containers, one slot step, over 300 ms. fillAfter keeps it there until the end
    * callback moves it for real.
    */
   private void downBoost(final int slot, List<BoostType> boosts, BoostType type, BoostType removedType) {
      this.mBoostIconViews[slot - 1] = this.mBoostIconViews[slot];
      TranslateAnimation animation = new TranslateAnimation(0.0F, this.mBoostContainers[0].getLeft() - this.mBoostContainers[1].getLeft(), 0.0F, 0.0F);
      animation.setDuration(300L);
      animation.setFillAfter(true);
      this.mBoostIconViews[slot - 1].startAnimation(animation);
      animation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart(Animation startedAnimation) {
         }

         @Override
         public void onAnimationEnd(Animation endedAnimation) {
            // Move the icon into its new slot and point its click handler at that slot.
            View iconView = BoostSelectionFragment.this.mBoostIconViews[slot - 1];
            if(iconView != null) {
               View boostContainer = BoostSelectionFragment.this.mBoostContainers[slot - 1];
               iconView.clearAnimation();
               setLeftMargin(iconView, boostContainer.getLeft(), boostContainer.getTop(), false);
               iconView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View clickedView) {
                     BoostSelectionFragment.this.onBoostDeselected(slot - 1);
                  }
               });
            }
         }

         @Override
         public void onAnimationRepeat(Animation repeatedAnimation) {
         }
      });
   }

   /**
    * Builds one slot container in the normal or mega parent with its background. Its cost view
    * depends on the slot index: slots 0 to 2 show their price, using fast-play event prices when
    * available; slots 3 and 4 show a mega number; any further slot gets an empty image.
    */
   private void createBoostContainer(View root, int price, int slot, boolean hasDynamicCost) {
      View containerView = LayoutInflater.from(this.getContext()).inflate(2130903073, null);
      int parentId;
      if(slot >= this.mNumNormalSlots) {
         parentId = 2131820809;
      } else {
         parentId = 2131820799;
      }

      ((ViewGroup)root.findViewById(parentId)).addView(containerView);
      this.mBoostContainers[slot] = containerView;
      FrameLayout slotFrame = (FrameLayout)containerView.findViewById(2131820788);
      int backgroundId;
      if(slot >= this.mNumNormalSlots) {
         backgroundId = 2130838268;
      } else {
         backgroundId = 2130838388;
      }

      slotFrame.setBackgroundResource(backgroundId);
      float density = this.getContext().getResources().getDisplayMetrics().density;
      int margin = (int)(density * 8.0F);
      if(!this.mIsTournamentMode && this.mIsFastPlayMode) {
      }

      // Fetched in every mode, but only used when fast-play mode is on.
      FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
      View slotView;
      int slotCost;
      switch(slot) {
      case 0:
         if(this.mIsFastPlayMode && eventData != null) {
            slotView = this.getBoostSlotView(eventData.getBoostCostForSlot(1), hasDynamicCost);
            break;
         }

         // A positive free-boost count makes the first slot show the free label.
         if(ScrambleAppConfig.getFreeBoostsPerMove() > 0) {
            slotView = this.getBoostSlotView(0, hasDynamicCost);
            break;
         }
         // no free boost: the first slot is shown with the second slot's cost
      case 1:
         slotCost = 1;
         if(this.mIsFastPlayMode && eventData != null) {
            slotCost = eventData.getBoostCostForSlot(2);
         }

         slotView = this.getBoostSlotView(slotCost, hasDynamicCost);
         break;
      case 2:
         slotCost = 3;
         if(this.mIsFastPlayMode && eventData != null) {
            slotCost = eventData.getBoostCostForSlot(3);
         }

         slotView = this.getBoostSlotView(slotCost, hasDynamicCost);
         break;
      case 3:
      case 4:
         TextView slotLabel = new TextView(this.getContext());
         FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(-1, -1);
         slotLabel.setLayoutParams(labelParams);
         slotLabel.setGravity(17);
         String labelText;
         // Mega slots are numbered from 1: slot 3 shows "1" and slot 4 shows "2".
         if(slot == 4) {
            labelText = String.valueOf(2);
         } else {
            labelText = String.valueOf(1);
         }

         slotLabel.setText(labelText);
         slotLabel.setTextSizeBestFitOptions(slotLabel, this.getResources().getDimension(2131427378), true, false);
         slotLabel.setTextColor(this.getResources().getColor(2131689582));
         slotLabel.setTypeface(this.getString(2131296943));
         slotLabel.setShadowLayer(1.0F, 0.0F, -1.0F, -8158333);
         slotView = slotLabel;
         break;
      default:
         slotView = new ImageView(this.getContext());
      }

      slotFrame.addView(slotView);
   }

   /**
    * Tournament and fast-play modes price in tickets and use ticket icons. A cost above 3, or any
    * positive cost when hasDynamicCost is set, becomes a text label with the currency icon. Costs
    * 1 to 3 otherwise map to fixed icons, and anything else falls to the free label.
    */
   private View getBoostSlotView(int cost, boolean hasDynamicCost) {
      boolean usesTickets = false;
      if(this.mIsTournamentMode || this.mIsFastPlayMode) {
         usesTickets = true;
      }

      View slotView;
      // The && binds first, so a cost of 0 stays the free label even when hasDynamicCost is set,
      // while a cost of 5 becomes text either way.
      if(hasDynamicCost && cost > 0 || cost > 3) {
         int currencyIcon = 2130838449;
         if(!usesTickets) {
            currencyIcon = 2130837627;
         }

         slotView = this.buildCustomCostTextView(cost, currencyIcon);
      } else {
         int iconId;
         switch(cost) {
         case 1:
            if(usesTickets) {
               iconId = 2130838449;
            } else {
               iconId = 2130837627;
            }
            break;
         case 2:
            if(usesTickets) {
               iconId = 2130838448;
            } else {
               iconId = 2130837627;
            }
            break;
         case 3:
            if(usesTickets) {
               iconId = 2130838451;
            } else {
               iconId = 2130837628;
            }
            break;
         default:
            return this.buildFreeTextView();
         }

         int margin = (int)(this.getContext().getResources().getDisplayMetrics().density * 8.0F);
         ImageView iconView = new ImageView(this.getContext());
         iconView.setImageResource(iconId);
         iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
         params.gravity = 17;
         // The 8 dp margin is applied only to ticket icons.
         if(usesTickets) {
            params.setMargins(margin, margin, margin, margin);
         }

         iconView.setLayoutParams(params);
         slotView = iconView;
      }

      return slotView;
   }

   /**
    * Fills the slot, centered, with the free label styled like the mega labels.
    */
   private View buildFreeTextView() {
      TextView freeText = new TextView(this.getContext());
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      freeText.setLayoutParams(params);
      freeText.setGravity(17);
      freeText.setText(2131296752);
      freeText.setTextSizeBestFitOptions(freeText, this.getResources().getDimension(2131427361), true, false);
      freeText.setTextColor(this.getResources().getColor(2131689582));
      freeText.setTypeface(this.getString(2131296943));
      freeText.setShadowLayer(1.0F, 0.0F, -1.0F, -8158333);
      freeText.setPadding(0, 0, DisplayUtils.dpToPx(this.getContext(), 2), 0);
      return freeText;
   }

   /**
    * The cost and currency icon are merged into one styled string for the label.
    */
   private View buildCustomCostTextView(int cost, int currencyIcon) {
      TextView costText = new TextView(this.getContext());
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      costText.setLayoutParams(params);
      costText.setGravity(17);
      costText.setTextSizeBestFitOptions(costText, this.getResources().getDimension(2131427376), true, false);
      costText.setTypeface(this.getString(2131296943));
      costText.setShadowLayer(1.0F, 0.0F, -1.0F, -8158333);
      costText.setPadding(0, 0, DisplayUtils.dpToPx(this.getContext(), 2), 0);
      ScrambleUIUtils.stylizeRewardStringForTextView(costText, 2131296534, currencyIcon, cost, 2131689582, 0);
      return costText;
   }

   /**
    * Returns null when the id is not in the layout. The mega types get their labels from string
    * resources, the others show mKey, and a click selects the type with animation.
    */
   private DrawableButton makeButton(View root, int buttonId, int drawableId, final BoostType type) {
      DrawableButton button = null;
      if(root.findViewById(buttonId) != null) {
         button = (DrawableButton)root.findViewById(buttonId);
         Resources resources = this.getResources();
         button.setLeftDrawable(resources.getDrawable(drawableId));
         if(type.mKey == "MegaFreeze") {
            button.setText(resources.getString(2131296537));
         } else if(type.mKey == "MegaInspire") {
            button.setText(resources.getString(2131296538));
         } else {
            button.setText(String.valueOf(type.mKey));
         }

         button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
               BoostSelectionFragment.this.onBoostSelected(type, true);
            }
         });
      }

      return button;
   }

   /**
    * Sets the left and top margins and, when asked, centers the view vertically
    * (Gravity.CENTER_VERTICAL). The view must already have FrameLayout.LayoutParams, or the cast
    * throws.
    */
   static void setLeftMargin(View view, int left, int top, Boolean centerVertically) {
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
      layoutParams.setMargins(left, top, 0, 0);
      if(centerVertically.booleanValue()) {
         layoutParams.gravity = 16;
      }

      view.setLayoutParams(layoutParams);
   }

   /**
    * Tournament and fast-play games both report Tournament; a standard game without a manager
    * gives null.
    */
   private GameManager.GameMode getGameMode() {
      GameManager.GameMode gameMode;
      if(!this.mIsTournamentMode && !this.mIsFastPlayMode) {
         if(this.mGameManager != null) {
            gameMode = this.mGameManager.getGameMode();
         } else {
            gameMode = null;
         }
      } else {
         gameMode = GameManager.GameMode.Tournament;
      }

      return gameMode;
   }

   /**
    * Counts every prompt, even one that cannot open. The store opens only with an activity, a live
    * fragment and no transition in progress. onResume clears both the count and the transition
    * flag.
    */
   private void outOfTokens(BoostSelectionFragment fragment, String boostKey, int available, int cost, MiniTokenStoreFragment.MiniTokenStoreType storeType) {
      ++this.mWFNewAlertDialogsShown;
      FragmentActivity activity = this.getActivity();
      if(activity != null && this.isFragmentLive() && !this.mTransitioning) {
         this.mTransitioning = true;
         GameManager.GameMode gameMode = this.getGameMode();
         // The mini store reads the shortfall from "amountNeeded" to pick the packs that cover it.
         this.startActivityForResult(MiniTokenStoreActivity.getMiniStoreIntent(activity, boostKey, storeType, gameMode).putExtra("amountNeeded", cost - available), 0);
      }

      this.hideMegaNudge();
   }

   @Override
   public void onDestroy() {
      // Ends the observer registration made in onCreateView and drops the game manager reference.
      ScrambleServices.getGameCenter().removeEnergyObserver(this);
      this.mGameManager = null;
      this.unregisterFastPlayTimer();
      super.onDestroy();
   }

   private void unregisterFastPlayTimer() {
      if(this.mIsFastPlayMode) {
         ScrambleServices.getFastPlayManager().removeTimerListener(this);
      }

   }

   /**
    * Also reassigns the slot counts and allocates both per-slot view arrays at the total size; any
    * earlier slot views are lost.
    */
   protected void setupView(View view, int numNormalSlots, int numMegaSlots) {
      this.mNumNormalSlots = numNormalSlots;
      this.mNumMegaSlots = numMegaSlots;
      this.mNumTotalSlots = this.mNumNormalSlots + this.mNumMegaSlots;
      this.mBoostContainers = new View[this.mNumTotalSlots];
      this.mBoostIconViews = new View[this.mNumTotalSlots];
   }

   @Override
   public void tournamentHeartBeat() {
      // The countdown is updated only while the tournament game state is 2.
      if(ScrambleServices.getTournamentManager().getGameState(this.mTournamentId) == 2) {
         this.mTicketBarView.setCountdownTime(ScrambleServices.getTournamentManager().getPauseTimeRemaining(this.mTournamentId));
      }

   }

   @Override
   public void fastPlayPauseTick() {
      // Only during boost selection: it shows the remaining pause time and starts the game as soon
      // as that time drops below zero.
      if(ScrambleServices.getFastPlayManager().getState() == TournamentFastPlayManager.FastPlayTournamentState.BOOST_SELECT) {
         int pauseTimeRemaining = ScrambleServices.getFastPlayManager().getPauseTimeRemaining();
         this.mTicketBarView.setCountdownTime(pauseTimeRemaining);
         if(pauseTimeRemaining < 0) {
            this.onPlayClickedStandard();
         }
      }

   }

   /**
    * What the tournament boost picker asks of its host.
    */
   public interface TournamentBoostFragmentListener extends WFBaseFragmentListener {
      /**
       * Receives the final slot list, including any appended watch-to-earn boost.
       */
      void doneBoostSelection(List<BoostType> boosts, BoostSelectionFragment fragment);

      /**
       * Called only from onBackPressed in standard mode.
       */
      void onCancel(BoostSelectionFragment fragment);

      /**
       * Called from the help button's click handler.
       */
      void showBoostHelp(BoostSelectionFragment fragment);
   }
}
