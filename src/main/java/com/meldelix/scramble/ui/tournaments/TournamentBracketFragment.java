/*
 * Shows a three-round knockout bracket for one tournament: four first-round match views, two
 * semifinal views and one final view, joined by connectors. onCreate registers this fragment as an
 * energy observer and heartbeat listener. onCreateView inflates the layout, and a one-shot layout
 * listener sizes and places every view from the measured scroll view before binding matches to
 * them. Events that arrive while resumed drive the post-match chain: round results, then the
 * win/lose dialog, then startRoundActions, startRound, startRoundStageTwo and finally the host
 * activity's versus or boost screen. Three fields for the results match, its display time and a
 * shown flag let the dialog display and round advancement work together.
 */
package com.meldelix.scramble.ui.tournaments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.RewardItem;
import com.meldelix.scramble.ShareImageBuilder;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.CollectionUtils;
import com.meldelix.scramble.NetworkUtils;
import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.ScrambleInventoryCenter;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.appmodel.tournaments.TournamentCenter;
import com.meldelix.scramble.appmodel.tournaments.TournamentManager;
import com.meldelix.scramble.appmodel.tournaments.TournamentMatch;
import com.meldelix.scramble.appmodel.tournaments.TournamentPlayer;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.events.tournaments.TournamentJoinedEvent;
import com.meldelix.scramble.events.tournaments.TournamentMatchFinishedEvent;
import com.meldelix.scramble.events.tournaments.TournamentMatchUpdatedEvent;
import com.meldelix.scramble.events.tournaments.TournamentRefreshBracketPlayerViewEvent;
import com.meldelix.scramble.events.tournaments.TournamentRoundCompleteEvent;
import com.meldelix.scramble.events.tournaments.TournamentRoundUpdatedEvent;
import com.meldelix.scramble.events.tournaments.TournamentServerInactiveEvent;
import com.meldelix.scramble.ui.ads.AdBannerViewManager;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.common.TicketBarView;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.store.SWFStoreActivity;
import com.meldelix.scramble.ui.store.SWFStoreActivity$StoreSource;
import com.meldelix.scramble.ui.tournaments.dialogs.TournamentDialogRoundResults;
import com.meldelix.scramble.ui.tournaments.dialogs.TournamentDialogStatistics;
import com.meldelix.scramble.ui.tournaments.dialogs.TournamentDialogWinLose;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.List;

public class TournamentBracketFragment extends BaseFragment implements View.OnClickListener, ScrambleGameCenter.EnergyObserver, TournamentManager.TournamentHeartBeatListener, TournamentDialogWinLose.TournamentDialogWinLoseDialogListener
{
  /**
   * Request codes tag each dialog shown by this fragment, so onActivityResult can route its result
   * and removeAllKnownDialogs can dismiss it by code.
   */
  public static final int REQUEST_CODE_RESIGN_DIALOG = 9999;
  public static final int REQUEST_CODE_RESIGN_DIALOG_REFUND = 9998;
  public static final int REQUEST_CODE_FINISHED_DIALOG = 9997;
  public static final int REQUEST_CODE_ROUND_RESULTS_DIALOG = 9984;
  public static final int REQUEST_CODE_WIN_DIALOG = 9981;
  public static final int REQUEST_CODE_LOSE_DIALOG = 9982;
  public static final int REQUEST_CODE_STATISTICS_DIALOG = 9983;
  public static final int REQUEST_CODE_PLAY_AGAIN_DIALOG = 9985;
  /**
   * The countdown turns red at or below a third of this value. In integer math 30 / 3 = 10, so 10
   * seconds or fewer shows red.
   */
  private static final int MAX_COUNTDOWN_TIME = 30;
  
  /**
   * Used in milliseconds as the bracket fade-in duration, and as both the start offset and the
   * duration of the versus animation.
   */
  private static final long DELAY_SHOW_TOURNAMENT_START = 1000;
  /**
   * Minimum time in milliseconds a round results dialog stays up before the next round starts. If
   * the dialog appeared 3000 ms ago, startRoundActions waits a further 7000 ms.
   */
  public static final long MAX_ROUND_RESULTS_DISPLAY_ON_ADVANCE = 10000;
  
  TournamentCenter mTournamentCenter;
  
  /**
   * Read from the "tournamentId" argument. It stays 0 when the fragment has no arguments, and it
   * keys every call into the tournament center.
   */
  long mTournamentId;
  /**
   * The table id captured in onCreate. playSameTableAgain passes it on so the same table can start
   * automatically after exit. It is null if no table was loaded then.
   */
  private String mTournamentTableId;
  private TextView mTournamentStartText;

  private WFNewAlertDialogFragment mTournamentResignDialogFragment;
  TicketBarView mTicketBarView;
  private TextView mBracketCountdown;
  /**
   * Holds -1 until the first countdown heartbeat seeds it. After that it counts down by one per
   * heartbeat and never goes below 0.
   */
  private int mCountdownTimer = -1;

  /**
   * View arrays are indexed by match position within their round. They are filled in onCreateView
   * and sized and placed by the layout listener.
   */
  TournamentBracketVersusView[] mRoundOnePlayerViews;
  TournamentBracketConnector[] mRoundOneConnectors;
  TournamentBracketVersusView[] mRoundTwoPlayerViews;
  TournamentBracketConnector[] mRoundTwoConnectors;
  TournamentBracketVersusView[] mRoundThreePlayerViews;
  TextView[] mRoundLabels;
  View mActionBar;
  View mTournamentStartLayout;
  BracketHorizontalScrollView mBracketScrollView;
  View mBaseContainer;
  View mPayoutContainer;
  private TextView mFirstPlacePayout;
  private TextView mSecondPlacePayout;
  /**
   * Horizontal scroll offsets that centre round 0, 1 and 2. They stay all zero until the first
   * layout pass computes them, and scrollToRound indexes them directly.
   */
  final int[] mRoundScrollXCoordinates = new int[3];
  //media
  MediaPlayer mWaitingBgmMediaPlayer = null;


  /**
   * The match whose results dialog is showing or pending. postMatchDialogsDismissed marks it as
   * displayed and clears it.
   */
  private TournamentMatch mRoundResultsMatch;
  /**
   * Time in milliseconds when the round results dialog was shown, or -1 when none is pending.
   * startRoundActions uses it to hold the dialog on screen.
   */
  private long mRoundResultsDisplayedTimestamp = -1;
  /**
   * True from the moment round results are shown until postMatchDialogsDismissed clears it. It
   * blocks a second results dialog and holds back round-start scrolling.
   */
  private boolean mPostMatchDialogsDisplayed = false;
  private WFUser mCurrentUser;

  /**
   * Null when banner ads are disabled, so every use checks for null first.
   */
  private AdBannerViewManager mAdBannerViewManager;
  /**
   * Bottom space reserved for the banner in pixels. It is only assigned when banners are enabled,
   * so otherwise it stays 0, which also turns off view scaling in the layout listener.
   */
  int mBracketBottomMarginOverridePixels;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null)
    {
      mTournamentId = args.getLong("tournamentId");
    }

    mTournamentCenter = ScrambleServices.getTournamentCenter();
    mCurrentUser = ScrambleServices.getUserManager().getCurrentUserSafe();
    // The table may not be loaded yet, so the id falls back to null.
    mTournamentTableId = mTournamentCenter.getCurrentTable(mTournamentId) == null ? null : mTournamentCenter.getCurrentTable(mTournamentId).mId;


    // The player is only created while attached to an activity. Later calls pass the field as is,
    // and it may be null.
    if(getActivity() != null)
    {
      mWaitingBgmMediaPlayer = MediaPlayer.create(getActivity(), R.raw.bgmusic_01);
    }

    // Both registrations are undone in onDestroy. The heartbeat listener is keyed by tournament
    // id, so mTournamentId has to be read before this call.
    ScrambleServices.getGameCenter().addEnergyObserver(this);
    ScrambleServices.getTournamentCenter().addHeartBeatListener(mTournamentId, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    final View view = inflater.inflate(R.layout.fragment_tournament_bracket, container, false);
    // initializeTicketBar also assigns mTicketBarView and mBracketCountdown, which the heartbeat
    // and click handlers use later.
    initializeActionBar(view);
    initializeTicketBar(view);
    ((TextView)view.findViewById(R.id.tournament_time)).setText(Html.fromHtml(getResources().getString(R.string.tournament_entry_fee)));
    ((TextView)view.findViewById(R.id.tournament_players_count)).setText(Html.fromHtml(getResources().getString(R.string.tournament_max_people)));
    mActionBar = view.findViewById(R.id.action_bar);
    mFirstPlacePayout = (TextView)view.findViewById(R.id.first_place_payout);
    mSecondPlacePayout = (TextView)view.findViewById(R.id.second_place_payout);
    mTournamentStartLayout = view.findViewById(R.id.tournament_start_layout);
    mTournamentStartText = (TextView)mTournamentStartLayout.findViewById(R.id.tournament_start_text);
    mPayoutContainer = view.findViewById(R.id.payout_container);
    mBracketScrollView = (BracketHorizontalScrollView)view.findViewById(R.id.bracket_scrollview);
    // Kept invisible until the layout listener has sized every bracket view. The listener then
    // fades it in, so the unsized layout is never seen.
    mBracketScrollView.setVisibility(View.INVISIBLE);
    
    if (ScrambleAppConfig.isTournamentBracketBannerEnabled() && ScrambleApplication.getAdManager().areBannerAdsEnabled()) {
      ViewGroup adBannerContainer = (ViewGroup)view.findViewById(R.id.ztadview_banner_container);
      mAdBannerViewManager = new AdBannerViewManager(adBannerContainer, ScrambleAnalytics$ZtPhylum.TOURNAMENT_BRACKET);
      mBracketBottomMarginOverridePixels = getResources().getDimensionPixelSize(R.dimen.tournament_bracket_bottom_margin_override);
      
      // The margin is only applied when the dimension is positive and the scroll view's params
      // support margins. Otherwise the bracket keeps its layout margin.
      if (mBracketBottomMarginOverridePixels > 0) {
        ViewGroup.LayoutParams scrollViewLayoutParams = mBracketScrollView.getLayoutParams();
        if (scrollViewLayoutParams instanceof ViewGroup.MarginLayoutParams) {
          ((ViewGroup.MarginLayoutParams)scrollViewLayoutParams).setMargins(0, 0, 0, mBracketBottomMarginOverridePixels);
        }
      }
    }

    // Four first-round matches feed two connectors into two semifinal views, which feed one
    // connector into the single final view. There is one label per round.
    mRoundOnePlayerViews = new TournamentBracketVersusView[4];
    mRoundOneConnectors = new TournamentBracketConnector[2];
    mRoundTwoPlayerViews = new TournamentBracketVersusView[2];
    mRoundTwoConnectors = new TournamentBracketConnector[1];
    mRoundThreePlayerViews = new TournamentBracketVersusView[1];
    mRoundLabels = new TextView[3];
    mRoundLabels[0] = (TextView)view.findViewById(R.id.bracket_label_round_one);
    mRoundLabels[1] = (TextView)view.findViewById(R.id.bracket_label_round_two);
    mRoundLabels[2] = (TextView)view.findViewById(R.id.bracket_label_round_three);

    mRoundOnePlayerViews[0] = (TournamentBracketVersusView)view.findViewById(R.id.bracket_player1);
    mRoundOnePlayerViews[1] = (TournamentBracketVersusView)view.findViewById(R.id.bracket_player2);
    mRoundOnePlayerViews[2] = (TournamentBracketVersusView)view.findViewById(R.id.bracket_player3);
    mRoundOnePlayerViews[3] = (TournamentBracketVersusView)view.findViewById(R.id.bracket_player4);
    mRoundOneConnectors[0] = (TournamentBracketConnector)view.findViewById(R.id.bracket_connector_up);
    mRoundOneConnectors[1] = (TournamentBracketConnector)view.findViewById(R.id.bracket_connector_down);
    mRoundTwoPlayerViews[0] = (TournamentBracketVersusView)view.findViewById(R.id.bracket_player5);
    mRoundTwoPlayerViews[1] = (TournamentBracketVersusView)view.findViewById(R.id.bracket_player6);
    mRoundTwoConnectors[0] = (TournamentBracketConnector)view.findViewById(R.id.bracket_connector);
    mRoundThreePlayerViews[0] = (TournamentBracketVersusView)view.findViewById(R.id.bracket_player7);
    mBaseContainer = view.findViewById(R.id.bracket_container);
    
    // Sizes depend on the measured scroll view, so they are computed on the first global layout.
    // The listener removes itself so the work, and above all the text scaling, runs once.
    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      // bracket playerview: width 1.8613861386138614 * height
      final float playerviewAspectRatio = 1.8613861386138614f;
      // round two: width 1.25 * player view width 
      final float roundTwoWidthMultiplier = 1.25f;
      // round three: width 1.6 * player view width
      final float roundThreeWidthMultiplier = 1.6f;
      // for round two and round three, height 1.25 and 1.6 * player view height
      final float roundTwoHeightMultiplier = 1.25f;
      final float roundThreeHeightMultiplier = 1.6f;
      
      @Override
      @SuppressLint("NewApi")
      public void onGlobalLayout()
      {
        // Worked example used below: scroll view 720 x 1000 px, separation 20 px, no banner
        // margin.
        int bracketWidth = mBracketScrollView.getWidth();
        int bracketHeight = mBracketScrollView.getHeight();
        float viewSizeMultiplier = 0;
        
        if (mBracketBottomMarginOverridePixels > 0) {
          // Shrinks the views in proportion to the space the banner takes. With a height of 1000
          // and a margin of 100 this gives 0.909, and a large screen lowers it to 0.818. It stays
          // 0 without a margin, which leaves the views and labels unscaled.
          viewSizeMultiplier = (float)bracketHeight / (float)(bracketHeight + mBracketBottomMarginOverridePixels);
          int sizeGroup = NetworkUtils.getScreenLayout(ScrambleApplication.getInstance()) & Configuration.SCREENLAYOUT_SIZE_MASK;
          switch (sizeGroup) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
              viewSizeMultiplier *= 0.9;
              break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
              viewSizeMultiplier *= 0.8;
              break;
            default:
              break;
          }
          mRoundOnePlayerViews[0].setViewSizeMultiplier(viewSizeMultiplier);
          mRoundOnePlayerViews[1].setViewSizeMultiplier(viewSizeMultiplier);
          mRoundOnePlayerViews[2].setViewSizeMultiplier(viewSizeMultiplier);
          mRoundOnePlayerViews[3].setViewSizeMultiplier(viewSizeMultiplier);
          mRoundTwoPlayerViews[0].setViewSizeMultiplier(viewSizeMultiplier);
          mRoundTwoPlayerViews[1].setViewSizeMultiplier(viewSizeMultiplier);
          mRoundThreePlayerViews[0].setViewSizeMultiplier(viewSizeMultiplier);
        }
        
        // The separation is the gap above each first-round view and drives all vertical placement.
        Resources res = getResources();
        float topMarginRoundOne = res.getDimension(R.dimen.player_view_separation);
        
        // five player view separations around the four round one player views
        // for when bracket(s) span the entire height of the screen
        int fullBracketPlayerViewHeight = (int)((bracketHeight - (topMarginRoundOne * 5)) / 4);
        // Example: (1000 - 5 * 20) / 4 = 225 px high, and (int)(225 * 1.8614) = 418 px wide.
        int fullBracketPlayerViewWidth = (int)(fullBracketPlayerViewHeight * playerviewAspectRatio);

        // for bracket(s) 1/2 height
        int halfBranchPlayerViewHeight = (int)(fullBracketPlayerViewHeight * roundTwoHeightMultiplier);
        // Example: a semifinal view is (int)(225 * 1.25) = 281 px high and (int)(418 * 1.25) = 522
        // px wide.
        int halfBranchPlayerViewWidth = (int)(fullBracketPlayerViewWidth * roundTwoWidthMultiplier);

        // for bracket(s) 1/4 height
        int quarterBranchPlayerViewHeight = (int)(fullBracketPlayerViewHeight * roundThreeHeightMultiplier);
        // Example: the final view is (int)(225 * 1.6) = 360 px high and (int)(418 * 1.6) = 668 px
        // wide.
        int quarterBranchPlayerViewWidth = (int)(fullBracketPlayerViewWidth * roundThreeWidthMultiplier);
        
        // horizontal margins so that a player view is centered in the visible width
        int xMarginPlayerView = (int)((bracketWidth - fullBracketPlayerViewWidth) * 0.5f);
        int xMarginHalfBranchPlayerView = (int)((bracketWidth - halfBranchPlayerViewWidth) * 0.5f);
        int xMarginRoundOneConnector = (int)((bracketWidth - fullBracketPlayerViewWidth) * 0.5f);
        
        // Space left under the fourth first-round view. In the example it is 1000 - 900 - 80 = 20,
        // one separation plus any pixels lost to truncating the view height.
        int lastBottomHeightMargin = (int)(bracketHeight - (fullBracketPlayerViewHeight * 4) - (topMarginRoundOne * 4));
        
        // Adds the left margin, the three column widths, the two gaps and half the space left
        // beside the final view, so that column can be centred. Example: 151 + 418 + 522 + 668 +
        // 151 + 99 + 26 = 2035.
        final float totalWidth = xMarginPlayerView + fullBracketPlayerViewWidth + halfBranchPlayerViewWidth + quarterBranchPlayerViewWidth + xMarginRoundOneConnector + xMarginHalfBranchPlayerView + (bracketWidth - quarterBranchPlayerViewWidth) * 0.5f;
        FrameLayout.LayoutParams baseLayoutParams = new FrameLayout.LayoutParams((int)totalWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        
        
        // BEGIN tournament bracket base layout
        mBaseContainer.setLayoutParams(baseLayoutParams);
        // END tournament bracket base layout  
        
        
        // Scroll positions that center each round
        mRoundScrollXCoordinates[0] = 0;
        // Each offset puts that column's left edge at half the leftover screen width. Example:
        // round two is 720 - 99 = 621, and round three is 1341 - 26 = 1315. That equals 2035 -
        // 720, the largest scroll possible.
        mRoundScrollXCoordinates[1] = (int)((xMarginPlayerView + fullBracketPlayerViewWidth + xMarginRoundOneConnector) - (bracketWidth - halfBranchPlayerViewWidth) * 0.5f);
        mRoundScrollXCoordinates[2] = (int)((xMarginPlayerView + fullBracketPlayerViewWidth + xMarginRoundOneConnector + halfBranchPlayerViewWidth + xMarginHalfBranchPlayerView) - (bracketWidth - quarterBranchPlayerViewWidth) * 0.5f);
        mBracketScrollView.setRoundScrollXCoordinates(mRoundScrollXCoordinates);
        
        // First-round views stack with one separation above each. Views after the first are placed
        // below the previous one through a BELOW rule.
        for(int i = 0; i < 4; i++)
        {
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(fullBracketPlayerViewWidth, fullBracketPlayerViewHeight);
          layoutParams.setMargins(xMarginPlayerView, (int)topMarginRoundOne, 0, 0);
          if (i > 0) {
            layoutParams.addRule(RelativeLayout.BELOW, mRoundOnePlayerViews[i - 1].getId());
          }

          mRoundOnePlayerViews[i].setLayoutParams(layoutParams);
        }

        RelativeLayout.LayoutParams roundOneBracketLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        roundOneBracketLabel.setMargins((int)getContext().getResources().getDimension(R.dimen.bracket_view_horizontal_padding), (int)topMarginRoundOne, 0, 0);
        mRoundLabels[0].setLayoutParams(roundOneBracketLabel);
        
        // Round one draw the up connector to the right of players 1 & 2
        RelativeLayout.LayoutParams upConnectorLayoutParamsA = new RelativeLayout.LayoutParams(xMarginPlayerView, (int)(fullBracketPlayerViewHeight * 2 + topMarginRoundOne));
        upConnectorLayoutParamsA.setMargins(xMarginPlayerView + fullBracketPlayerViewWidth, (int)topMarginRoundOne, 0, 0);
        int upperConnectorIndex = 0;
        mRoundOneConnectors[upperConnectorIndex].setPlayerViewHeight(fullBracketPlayerViewHeight);
        mRoundOneConnectors[upperConnectorIndex].setLayoutParams(upConnectorLayoutParamsA);
        
        // Round one draw the down connector to the right of players 3 & 4
        RelativeLayout.LayoutParams upConnectorLayoutParamsB = new RelativeLayout.LayoutParams(xMarginPlayerView, (int)(fullBracketPlayerViewHeight * 2 + topMarginRoundOne));
        // Anchored to the bottom and lifted by the leftover bottom space, so it lines up with
        // players 3 and 4 even when truncation left extra pixels.
        upConnectorLayoutParamsB.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        upConnectorLayoutParamsB.setMargins(xMarginPlayerView + fullBracketPlayerViewWidth, 0, 0, lastBottomHeightMargin);
        
        int lowerConnectorIndex = 1;
        mRoundOneConnectors[lowerConnectorIndex].setPlayerViewHeight(fullBracketPlayerViewHeight);
        mRoundOneConnectors[lowerConnectorIndex].setLayoutParams(upConnectorLayoutParamsB);

        // Round two
        int playerSixX = xMarginPlayerView + fullBracketPlayerViewWidth + xMarginPlayerView;
        // Centres each semifinal view on the gap between its two feeding views. Example: 10 + 20 +
        // 225 - 140.5 gives 114 from the top. The lower view, measured from the bottom with a
        // leftover of 20, also gets 114.
        int quadrantOnePlayerY = (int)(topMarginRoundOne * 0.5f + topMarginRoundOne + fullBracketPlayerViewHeight - halfBranchPlayerViewHeight * 0.5f);
        int quadrantOnePlayerYBottom = (int)(topMarginRoundOne * 0.5f + lastBottomHeightMargin + fullBracketPlayerViewHeight - halfBranchPlayerViewHeight * 0.5f);
        
        // quadrant 2 player view
        RelativeLayout.LayoutParams roundTwoLayoutParams = new RelativeLayout.LayoutParams(halfBranchPlayerViewWidth, halfBranchPlayerViewHeight);
        roundTwoLayoutParams.setMargins(playerSixX, quadrantOnePlayerY, 0, 0);
        mRoundTwoPlayerViews[0].setLayoutParams(roundTwoLayoutParams);
        
        // quadrant 3 player view
        roundTwoLayoutParams = new RelativeLayout.LayoutParams(halfBranchPlayerViewWidth, halfBranchPlayerViewHeight);
        roundTwoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        roundTwoLayoutParams.setMargins(playerSixX, 0, 0, quadrantOnePlayerYBottom);
        mRoundTwoPlayerViews[1].setLayoutParams(roundTwoLayoutParams);
        
        // The round two label fills the vertical space between the two semifinal views. Example:
        // 1000 - 114 - 281 - (114 + 281) = 210 px.
        RelativeLayout.LayoutParams roundTwoBracketLabel = new RelativeLayout.LayoutParams(halfBranchPlayerViewWidth, bracketHeight - quadrantOnePlayerYBottom - halfBranchPlayerViewHeight - (quadrantOnePlayerY + halfBranchPlayerViewHeight));
        roundTwoBracketLabel.setMargins(playerSixX, quadrantOnePlayerY + halfBranchPlayerViewHeight, 0, 0);
        mRoundLabels[1].setLayoutParams(roundTwoBracketLabel);

        // Round two connector between player five and player six
        RelativeLayout.LayoutParams upConnectorLayoutParams = new RelativeLayout.LayoutParams(xMarginHalfBranchPlayerView, bracketHeight - quadrantOnePlayerYBottom - quadrantOnePlayerY);
        upConnectorLayoutParams.setMargins(playerSixX + halfBranchPlayerViewWidth, quadrantOnePlayerY, 0, 0);

        mRoundTwoConnectors[0].setPlayerViewHeight(halfBranchPlayerViewHeight);
        mRoundTwoConnectors[0].setLayoutParams(upConnectorLayoutParams);

        // Round three; player seven is centered vertically to the right of the round two connector

        int playerSevenX = xMarginPlayerView + fullBracketPlayerViewWidth + xMarginRoundOneConnector + halfBranchPlayerViewWidth + xMarginHalfBranchPlayerView;
        // Example: 500 - 180 = 320 px from the top, which centres the final view vertically.
        int playerSevenY = (int)(bracketHeight * 0.5f - quarterBranchPlayerViewHeight * 0.5f);
        
        RelativeLayout.LayoutParams roundThreeLayoutParams = new RelativeLayout.LayoutParams(quarterBranchPlayerViewWidth, quarterBranchPlayerViewHeight);
        roundThreeLayoutParams.setMargins(playerSevenX, playerSevenY, 0, 0);
        mRoundThreePlayerViews[0].setLayoutParams(roundThreeLayoutParams);
        
        // The round three label takes the whole strip above the final view.
        RelativeLayout.LayoutParams roundThreeBracketLabel = new RelativeLayout.LayoutParams(quarterBranchPlayerViewWidth, playerSevenY);
        roundThreeBracketLabel.setMargins(playerSevenX, 0, 0, 0);
        mRoundLabels[2].setLayoutParams(roundThreeBracketLabel);
        
        
        // Scales the round labels by the same factor as the bracket views. This runs only because
        // the listener removes itself below; otherwise each layout pass would shrink the text
        // again.
        if (viewSizeMultiplier > 0)
        {
          mRoundLabels[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, mRoundLabels[0].getTextSize() * viewSizeMultiplier);
          mRoundLabels[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, mRoundLabels[1].getTextSize() * viewSizeMultiplier);
          mRoundLabels[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, mRoundLabels[2].getTextSize() * viewSizeMultiplier);
        }

        // Before API 16 the removal method has its older name.
        if(Build.VERSION.SDK_INT < 16)
        {
          view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        else
        {
          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        
        RelativeLayout.LayoutParams payoutLayoutParams = new RelativeLayout.LayoutParams(quarterBranchPlayerViewWidth, playerSevenY);
        // The payout box sits directly below the final view. Example: its top is 500 + 180 = 680
        // and its height is 320, which fills the space to the bottom edge.
        int payoutContainerY = (int)(bracketHeight * 0.5f + quarterBranchPlayerViewHeight * 0.5f);

        payoutLayoutParams.setMargins(playerSevenX, payoutContainerY, 0, 0);
        mPayoutContainer.setLayoutParams(payoutLayoutParams);

        // After the new layout params take effect, the next layout pass of the scroll view redraws
        // the base container once and then removes this listener.
        mBracketScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
          @Override
          public void onGlobalLayout()
          {
            if(Build.VERSION.SDK_INT < 16)
            {
              mBracketScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else
            {
              mBracketScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            mBaseContainer.invalidate();
          }
        });

        // Fades the sized bracket in over 1000 ms, then binds match data to the views that now
        // have their final size.
        mBracketScrollView.setVisibility(View.VISIBLE);
        AlphaAnimation fadein = new AlphaAnimation(0, 1);
        fadein.setDuration(DELAY_SHOW_TOURNAMENT_START);
        mBracketScrollView.startAnimation(fadein);
        setMatchesForViews();
      }
    });

    // When the tournament center applies a custom background to the view, the default background
    // view is hidden so it does not cover it.
    if(mTournamentCenter.setCustomBackground(mTournamentId, view, (byte) 0))
    {
      View background = view.findViewById(R.id.background);

      if(background != null)
      {
        background.setVisibility(View.GONE);
      }
    }

    return view;
  }

  /**
   * Matches are looked up by round and position within the round. Each connector gets the two
   * matches that feed it. The live check matters because this runs from a layout callback that can
   * fire after detach.
   */
  final void setMatchesForViews()
  {
    if(isFragmentLive())
    {
      mRoundOnePlayerViews[0].setTournamentMatch(mTournamentCenter.getTournamentMatch(mTournamentId, 0, 0));
      mRoundOnePlayerViews[1].setTournamentMatch(mTournamentCenter.getTournamentMatch(mTournamentId, 0, 1));
      mRoundOnePlayerViews[2].setTournamentMatch(mTournamentCenter.getTournamentMatch(mTournamentId, 0, 2));
      mRoundOnePlayerViews[3].setTournamentMatch(mTournamentCenter.getTournamentMatch(mTournamentId, 0, 3));

      mRoundTwoPlayerViews[0].setTournamentMatch(mTournamentCenter.getTournamentMatch(mTournamentId, 1, 0));
      mRoundTwoPlayerViews[1].setTournamentMatch(mTournamentCenter.getTournamentMatch(mTournamentId, 1, 1));

      mRoundThreePlayerViews[0].setTournamentMatch(mTournamentCenter.getTournamentMatch(mTournamentId, 2, 0));

      mRoundOneConnectors[0].setMatches(mTournamentCenter.getTournamentMatch(mTournamentId, 0, 0), mTournamentCenter.getTournamentMatch(mTournamentId, 0, 1));
      mRoundOneConnectors[1].setMatches(mTournamentCenter.getTournamentMatch(mTournamentId, 0, 2), mTournamentCenter.getTournamentMatch(mTournamentId, 0, 3));

      mRoundTwoConnectors[0].setMatches(mTournamentCenter.getTournamentMatch(mTournamentId, 1, 0), mTournamentCenter.getTournamentMatch(mTournamentId, 1, 1));
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Re-run on every resume so the title picks up a table that loaded after onCreateView.
    initializeActionBar(getView());
    updateRoundLabelColors();
    TournamentTable table = mTournamentCenter.getCurrentTable(mTournamentId);
    // The payouts show 0 tickets while no table is loaded.
    int firstPlacePayout = table == null ? 0 : table.mWinnerReward;
    int secondPlacePayout = table == null ? 0 : table.mLoserReward;
    mFirstPlacePayout.setText(getContext().getString(R.string.tournament_reward_tickets, firstPlacePayout));
    mSecondPlacePayout.setText(getContext().getString(R.string.tournament_reward_tickets, secondPlacePayout));
    AnalyticsTracker.getSoundManager().startMusic(mWaitingBgmMediaPlayer, true);
    
    TournamentMatch lastMatch = getLastMatchForCurrentUser();
    // Shows results the user has not yet seen for their latest finished match, for instance when
    // it finished while this fragment was paused.
    if (lastMatch != null && lastMatch.isMatchComplete() && !lastMatch.mHasDisplayedResults && !mPostMatchDialogsDisplayed) {
      showRoundResultsDialog(lastMatch);
    }
    
    // Refreshes all three rounds, since events that came while paused were missed.
    refreshPlayerViews(0);
    refreshPlayerViews(1);
    refreshPlayerViews(2);
    
    if (mAdBannerViewManager != null) {
      mAdBannerViewManager.startOrStopBannerAdView(getActivity(), false);
    }
    LeanplumManager.getInstance().processNavigationEvents(LeanplumManager.NavigateTo.TOURNAMENT_LOBBY);
    // Registered only while resumed, and unregistered in onPause and exitTournament. Event
    // handlers therefore run only while the fragment is on screen.
    EventBus.getDefault().register(this);
  }
  
  /**
   * Walks back from the current round to round 0 and returns the first match that has the current
   * user. It returns null if none is found, or when the current round is negative and the loop
   * never runs.
   */
  private TournamentMatch getLastMatchForCurrentUser()
  {
    TournamentMatch currentMatch = null;
    for(int currentRound = mTournamentCenter.getCurrentRound(mTournamentId); currentRound >= 0; currentRound--)
    {
      currentMatch = mTournamentCenter.getMatchForCurrentUser(mTournamentId, currentRound);
      if (currentMatch != null)
      {
        return currentMatch;
      }
    }
    return null;
  }

  @Override
  public void onPause()
  {
    // Unregistered before the superclass pause, so no event handler runs while the fragment is
    // pausing.
    EventBus.getDefault().unregister(this);
    // pause the music
    AnalyticsTracker.getSoundManager().stopMusic(mWaitingBgmMediaPlayer, true);
    
    super.onPause();
    if (mAdBannerViewManager != null) {
      mAdBannerViewManager.pauseAd();
    }
  }

  @Override
  public void onDestroy()
  {

    // The local copy lets the delayed task release this player even after the fragment is gone.
    // The release runs on the UI thread 1000 ms later.
    final MediaPlayer waitingBgmMediaPlayer = mWaitingBgmMediaPlayer;
    ThreadUtils.runOnUiThreadDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        if(waitingBgmMediaPlayer != null)
        {
          waitingBgmMediaPlayer.release();
        }
      }
    }, 1000);

    super.onDestroy();
    
    if (mAdBannerViewManager != null) {
      mAdBannerViewManager.destroy();
    }

    // These undo the registrations made in onCreate, keyed by the same tournament id.
    ScrambleServices.getGameCenter().removeEnergyObserver(this);
    ScrambleServices.getTournamentCenter().removeHeartBeatListener(mTournamentId, this);
  }

  private void initializeActionBar(View view)
  {
    // Shows the generic tournaments title until the table is known, and the table title after
    // that. The back button goes through the same path as the system back key.
    TournamentTable table = mTournamentCenter.getCurrentTable(mTournamentId);
    TextView title = (TextView)view.findViewById(R.id.action_bar_title);
    title.setText(table == null ? getResources().getString(R.string.tournaments) : getResources().getString(R.string.tournament_title, table.mTitle));
    
    view.findViewById(R.id.action_bar_back_button).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        onBackPressed();
      }
    });
  }

  private void updateRoundLabelColors()
  {
    // A negative current round, before the tournament starts, is clamped to 0, so the round one
    // label is active. A round of 3 or more leaves all three labels inactive.
    int currentRound = Math.max(0, mTournamentCenter.getCurrentRound(mTournamentId));
    for (int i = 0; i < mRoundLabels.length; i ++) {
      mRoundLabels[i].setTextColor(getResources().getColor(i == currentRound ? R.color.tournaments_bracket_label_active : R.color.tournaments_bracket_label_inactive));
    }
  }

  private void initializeTicketBar(View view)
  {
    mTicketBarView = (TicketBarView)view.findViewById(R.id.ticket_bar_view);
    mTicketBarView.getStoreButton().setOnClickListener(this);
    // Display mode 3 is used before the tournament begins, and tournamentHeartBeat updates the
    // countdown only in that mode. Once the tournament has begun, mode 2 is used.
    if(!mTournamentCenter.hasTournamentBegun(mTournamentId))
    {
      mTicketBarView.setDisplayMode(3);
    }
    else
    {
      mTicketBarView.setDisplayMode(2);
    }

    mBracketCountdown = (TextView)view.findViewById(R.id.bracket_countdown);
  }

  @Override
  public void onClick(View view)
  {
    // Only the store button is handled. The tournament id goes into the store intent so the store
    // knows which tournament it was opened from.
    if(view == mTicketBarView.getStoreButton())
    {
      Intent storeIntent = SWFStoreActivity.getStoreIntent(getContext(), 1, SWFStoreActivity$StoreSource.TournamentBracket, GameManager.GameMode.Tournament);
      storeIntent.putExtra("tournamentId", mTournamentId);
      getActivity().startActivity(storeIntent);
    }
  }

  /**
   * Open dialog to exit tournament.
   *
   * @return always true.
   */
  @Override
  public boolean onBackPressed()
  {
    // Three cases. Before the start, a resign dialog under the refund code. While the user is
    // still alive in a running tournament, a resign dialog under the plain resign code. Otherwise
    // the fragment exits with no dialog.
    if(!mTournamentCenter.hasTournamentBegun(mTournamentId))
    {
      showTournamentResignDialog(REQUEST_CODE_RESIGN_DIALOG_REFUND, false, null);
    }
    else if(mTournamentCenter.isCurrentPlayerAlive(mTournamentId) && mTournamentCenter.isTournamentInProgress())
    {
      showTournamentResignDialog(REQUEST_CODE_RESIGN_DIALOG, false, null);
    }
    else
    {
      exitTournament(false, false);
    }

    return true;
  }

  final void showTournamentResignDialog(int requestCode, boolean isWinner, TournamentPlayer opponent)
  {
    // Only one resign or winner dialog at a time. The request code here becomes the target request
    // code, which closeDialog reads to pick the exit arguments.
    if(isFragmentLive() && mTournamentResignDialogFragment == null)
    {
      mTournamentResignDialogFragment = createTournamentResignDialog(isWinner, opponent != null ? opponent.getName() : null);
      mTournamentResignDialogFragment.setDialogListener(this);
      mTournamentResignDialogFragment.setTargetFragment(this, requestCode);
      showDialog(mTournamentResignDialogFragment);
    }
  }

  private WFNewAlertDialogFragment createTournamentResignDialog(boolean isWinner, String opponentName) {

    // Every dialog built here uses code 153. The button and cancel callbacks send that code to
    // closeDialog.
    return isWinner ? createWinnerDialog(153, opponentName) : createResignDialog(153);
  }

  private WFNewAlertDialogFragment createResignDialog(int requestCode)
  {
    WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getActivity(), requestCode);
    builder.setTitle(R.string.resign_title);
    builder.setMessage(R.string.resign_message);
    builder.setPositiveButton(R.string.yes);
    builder.setNegativeButton(R.string.no);

    return builder.create();
  }

  private WFNewAlertDialogFragment createWinnerDialog(int requestCode, String opponentName)
  {
    WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getActivity(), requestCode);

    // Uses a stock example name when the opponent name is null or empty.
    builder.setTitle(getResources().getString(R.string.tournament_winner_title,
        TextUtils.isEmpty(opponentName) ? getString(R.string.game_stat_example_opponent_name) : opponentName));
    builder.setNegativeButton(R.string.ok);

    return builder.create();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    switch(requestCode)
    {
      // Win or lose dialog closed: clear the pending results state, then move the bracket to the
      // current round and refresh the tickets and this user's player view.
      case REQUEST_CODE_WIN_DIALOG:
      case REQUEST_CODE_LOSE_DIALOG:
      {
        postMatchDialogsDismissed();
        if (isFragmentLive() && mCurrentUser != null) {
          scrollToCurrentRound(true);
          updateRoundLabelColors();
          mTicketBarView.refreshUIWithAnimation();
          EventBus.getDefault().post(new TournamentRefreshBracketPlayerViewEvent(mCurrentUser.getUserId()));
        }
        
        // result code of the play again button
        if (resultCode == 7001) {
          playSameTableAgain();
        }
        break;
      }
      case REQUEST_CODE_ROUND_RESULTS_DIALOG:
        // Round results closed. If the fragment is gone, only the state is cleared. If the user is
        // out or the tournament is over, the win/lose dialog follows, and its result clears the
        // state later. Otherwise the state is cleared and music resumes.
        if (!isFragmentLive())
        {
          postMatchDialogsDismissed();
        }
        else if(!mTournamentCenter.isCurrentPlayerAlive(mTournamentId) || !mTournamentCenter.isTournamentInProgress())
        {
          showWinLoseDialog(mTournamentCenter.getLastMatchForCurrentUser(mTournamentId));
        }
        else
        {
          postMatchDialogsDismissed();
          playMusicIfPossible();
        }
        break;
      case REQUEST_CODE_FINISHED_DIALOG:
        if(resultCode == Activity.RESULT_OK)
        {
          exitTournament(false, false);
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }
  
  private void postMatchDialogsDismissed()
  {
    // Nothing happens when no results match is pending, and in that case the shown flag is not
    // reset here. Otherwise the match is marked as displayed so onResume will not show it again,
    // and the update is broadcast.
    if(mRoundResultsMatch != null)
    {
      mRoundResultsMatch.mHasDisplayedResults = true;
      EventBus.getDefault().post(new TournamentMatchUpdatedEvent(mRoundResultsMatch));
      mRoundResultsMatch = null;
      mPostMatchDialogsDisplayed = false;
      mRoundResultsDisplayedTimestamp = -1;
      if(isFragmentLive())
      {
        updateRoundLabelColors();
      }
    }
  }

  private void playSameTableAgain()
  {
    // The auto-start id has to be set before exiting so the tournament center can pick it up when
    // play resumes.
    ScrambleServices.getTournamentCenter().setAutoStartTableId(mTournamentTableId);
    exitTournament(false, false);
  }

  private void exitTournament(boolean playAgain, boolean resignedNotDropped)
  {
    // Unregistering first keeps later events from reaching a fragment that is leaving. The host
    // activity is only told to close when it is a TournamentBracketActivity and this fragment is
    // still live.
    EventBus.getDefault().unregister(this);
    ScrambleServices.getTournamentCenter().exitTournament(mTournamentId, playAgain, resignedNotDropped);

    FragmentActivity activity = getActivity();

    if(activity != null && isFragmentLive() && activity instanceof TournamentBracketActivity)
    {
      ((TournamentBracketActivity)activity).exitTournament();
    }
  }

  public void onEventMainThread(TournamentJoinedEvent tournamentJoinedEvent)
  {
    // Reveals the bracket with the same 1000 ms fade-in used after layout.
    mBracketScrollView.setVisibility(View.VISIBLE);
    AlphaAnimation fadein = new AlphaAnimation(0, 1);
    fadein.setDuration(DELAY_SHOW_TOURNAMENT_START);
    mBracketScrollView.startAnimation(fadein);
  }

  public void onEventMainThread(TournamentServerInactiveEvent event)
  {
    // A failed move send shows a send error. Otherwise a lost connection message is shown, but
    // only when no network is available. Both use code 89, which removeAllKnownDialogs also
    // clears.
    if(event.mSendMoveFailure)
    {
      showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), 89, getSafeString(R.string.error),
          getSafeString(R.string.could_not_send_word, getSafeString(R.string.network_off, ScrambleApplication.getInstance().getAppName()))));
    }
    else if (!NetworkUtils.isNetworkAvailable(getContext()))
    {
      showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), 89, getSafeString(R.string.tournament_lost_connection),
        getSafeString(R.string.network_off, ScrambleApplication.getInstance().getAppName())));
    }
  }

  public void showRoundResultsDialog(TournamentMatch match)
  {
    // Needs both players and a winner, and nothing else showing. The state is set before the
    // visibility check, so a fragment that is not resumed marks the results as displayed at once
    // and skips the dialog.
    if(match.mPlayerOne != null && match.mPlayerTwo != null && match.getWinner() != null && !mPostMatchDialogsDisplayed)
    {
      mRoundResultsDisplayedTimestamp = System.currentTimeMillis();
      mPostMatchDialogsDisplayed = true;
      mRoundResultsMatch = match;
      
      if (getActivity() == null || !isFragmentLive() || !isResumed()) {
        postMatchDialogsDismissed();
      } else {
        // The statistics dialog is removed so the results dialog does not stack over it.
        removeDialog(REQUEST_CODE_STATISTICS_DIALOG);
  
        TournamentDialogRoundResults.DialogArguments arguments = new TournamentDialogRoundResults.DialogArguments();
  
        arguments.mPlayerOneId = match.mPlayerOne.getUserId();
        arguments.mPlayerOneScore = match.mPlayerOneScore;
        arguments.mPlayerOneWords = match.mPlayerOneWordCount;
  
        arguments.mPlayerTwoId = match.mPlayerTwo.getUserId();
        arguments.mPlayerTwoScore = match.mPlayerTwoScore;
        arguments.mPlayerTwoWords = match.mPlayerTwoWordCount;
  
        arguments.mRoundNumber = match.mRound;
        arguments.mTournamentId = mTournamentId;
  
        showDialog(TournamentDialogRoundResults.newInstance(this, REQUEST_CODE_ROUND_RESULTS_DIALOG, arguments));
        // pause the music for the round results
        AnalyticsTracker.getSoundManager().stopMusic(mWaitingBgmMediaPlayer, true);
      }
    }
  }
  
  public void onEventMainThread(TournamentMatchFinishedEvent matchFinishedEvent)
  {
    TournamentMatch match = matchFinishedEvent.mTournamentMatch;
    // Only complete matches that include the current user trigger the results dialog. Other
    // players' matches are ignored.
    if (match.isMatchComplete() && match.containsUser(mCurrentUser))
    {
      showRoundResultsDialog(match);
    }
  }

  public void showWinLoseDialog(TournamentMatch match)
  {
    if(match != null)
    {
      // Dialog type picks the art and reward: types 1 and 2 are the finals (round 2), and types 0
      // and 3 are earlier rounds.
      boolean isWinner = match.isWinner(mCurrentUser);

      // Show winner and loser popup

      // finals: winner 1, loser 2; earlier rounds: winner 0, loser 3
      int dialogType;
      int requestCode;
      if(match.mRound == 2)
      {
        dialogType = isWinner ? 1 : 2;
      }
      else
      {
        dialogType = isWinner ? 0 : 3;
      }

      requestCode = isWinner ?
          REQUEST_CODE_WIN_DIALOG :
          REQUEST_CODE_LOSE_DIALOG;

      TournamentDialogWinLose.DialogArguments arguments = new TournamentDialogWinLose.DialogArguments();
      arguments.mDialogType = dialogType;
      arguments.mRound = match.mRound;
      
      TournamentTable table = mTournamentCenter.getCurrentTable(mTournamentId);
      if (table != null) {
        arguments.mCupImageName = table.mCupImageName;
        arguments.mTableName = table.mName;
      }

      long currentLevel = mTournamentCenter.getAdjustedLevel();

      // mExperienceMax is the base experience of the next level, the point where a level-up
      // happens. The Next fields look one level further on.
      arguments.mExperienceBase = mTournamentCenter.getLevelBaseExperience(currentLevel);
      arguments.mExperienceBaseNext = mTournamentCenter.getLevelBaseExperience(currentLevel + 1);
      arguments.mExperienceMax = mTournamentCenter.getLevelBaseExperience(currentLevel + 1);
      arguments.mExperienceMaxNext = mTournamentCenter.getLevelBaseExperience(currentLevel + 2);

      arguments.mLevelCurrent = currentLevel;

      arguments.mExperienceFrom = mTournamentCenter.getAdjustedExperience();

      // Experience gain is only computed when the next level has a positive base. Otherwise the
      // increase is left unset, and no level-up can be found.
      if (arguments.mExperienceMax > 0)
      {
        arguments.mExperienceIncrease = mTournamentCenter.calculateExperienceGained(mTournamentId, mCurrentUser, arguments.mExperienceFrom);
      }

      switch(dialogType)
      {
        // finals winner
        case 1:
          // The finals winner gets the table's winner reward and one more all-time first-place win
          // for that table name. The finals loser gets the loser reward. Earlier rounds leave the
          // reward unset.
          TournamentTable winnerTable = mTournamentCenter.getCurrentTable(mTournamentId);
          if (winnerTable != null) {
            arguments.mRewardTickets = winnerTable.mWinnerReward;
            TournamentPlayer currentUser = mTournamentCenter.getCurrentPlayer(mTournamentId);
            if (currentUser != null) {
              currentUser.incrementAllTime1stPlaceWins(winnerTable.mName);
            }
          }
          break;
        // finals loser
        case 2:
          TournamentTable loserTable = mTournamentCenter.getCurrentTable(mTournamentId);
          if (loserTable != null) {
            arguments.mRewardTickets = loserTable.mLoserReward;
          }
          break;
        default:
          break;
      }
      // The play again cost is null when no table is loaded.
      arguments.mPlayAgainTicketCost = mTournamentCenter.getCurrentTable(mTournamentId) != null ? mTournamentCenter.getCurrentTable(mTournamentId).mEntryFee : null;
      long newExp = arguments.mExperienceFrom + arguments.mExperienceIncrease;

      // Example: at level 4 with next-level base 1000, 900 experience plus 150 gained is 1050,
      // which is at least 1000. The level becomes 5, and the table unlocked at level 5 is named in
      // the dialog.
      final boolean leveledUp = arguments.mExperienceMax > 0 && newExp >= arguments.mExperienceMax;
      long level = arguments.mLevelCurrent + (leveledUp ? 1 : 0);

      if (leveledUp) {
        TournamentTable newTable = mTournamentCenter.getUnlockedTableForLevel(level);
        if (newTable != null) {
          arguments.mUnlockedTable = newTable.mTitle;
        }
      }
      
      showDialog(TournamentDialogWinLose.newInstance(this, requestCode, arguments, this));
      // pause the music
      AnalyticsTracker.getSoundManager().stopMusic(mWaitingBgmMediaPlayer, true);
      // Stores the new level and experience locally and credits the reward tickets after the
      // dialog is queued. A level-up also grants that level's packages locally.
      mTournamentCenter.setLevelExperienceGhosted(level, newExp);
      ScrambleServices.getEconomyCenter().adjustTicketBalance(TicketTransactionType.TournamentWin, arguments.mRewardTickets);
      if (leveledUp) {
        performLocalLevelUpGrant(arguments.mLevelCurrent);
      }
    }
  }
  
  /*
   * These are default packages granted locally on level up
   */
  private void performLocalLevelUpGrant(long levelUpFrom) {
    // Adds up item quantities by kind across every reward package. Each item counts only toward
    // the first kind it matches, and items of no listed kind are dropped. The grants then go out
    // even when a total is 0, but nothing happens when the package list is empty.
    List<StorePackage> packages = mTournamentCenter.getLevelRewardPackages(levelUpFrom);
    if (!CollectionUtils.isEmpty(packages)) {
      int playpassGranted = 0;
      int ticketGranted = 0;
      int megaFreezeGranted = 0;
      int megaInspireGranted = 0;
      
      for (StorePackage pack : packages) {
        if (pack.items != null) {
          for (RewardItem item : pack.items) {
            if (ScrambleInventoryCenter.isMegaInspireItem(item)) {
              megaInspireGranted += item.quantity;
            } else if (ScrambleInventoryCenter.isMegaFreezeItem(item)) {
              megaFreezeGranted += item.quantity;
            } else if (ScrambleInventoryCenter.isTournamentTicketItem(item)) {
              ticketGranted += item.quantity;
            } else if (ScrambleInventoryCenter.isTokenItem(item)) {
              playpassGranted += item.quantity;
            }
          }
        }
      }
      ScrambleServices.getGameServices().onTokenGranted(playpassGranted);
      ScrambleServices.getEconomyCenter().adjustTicketBalance(TicketTransactionType.TournamentLevelUp, ticketGranted);
      ScrambleServices.getInventoryCenter().setGhostedMegaInspireGrant(megaInspireGranted);
      ScrambleServices.getInventoryCenter().setGhostedMegaFreezeGrant(megaFreezeGranted);
    } 
  }

  /**
   * Begin the tournament round, once any round results dialog has had its display time.
   *
   * @param attemptPostResultsDialog whether the round is started now or only the bracket is updated
   * @param round round to start
   * @param forceToView
   */
  public void startRoundActions(boolean attemptPostResultsDialog, final int round, final boolean forceToView)
  {
    if(attemptPostResultsDialog)
    {
      long delay = 0;
      // Holds the next round until the results dialog has been up for the full minimum. Example:
      // shown 4000 ms ago means a 6000 ms wait. Shown 12000 ms ago, or with no dialog at all,
      // means no wait.
      if (mPostMatchDialogsDisplayed && mRoundResultsDisplayedTimestamp > 0) {
        long delayFromDismissedDialog = System.currentTimeMillis() - mRoundResultsDisplayedTimestamp;
        if (delayFromDismissedDialog < MAX_ROUND_RESULTS_DISPLAY_ON_ADVANCE) {
          delay = MAX_ROUND_RESULTS_DISPLAY_ON_ADVANCE - delayFromDismissedDialog;
        }
      }
      ThreadUtils.runOnUiThreadDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          startRound(round, forceToView);
        }
      }, delay);
    }
    else if(!mPostMatchDialogsDisplayed)
    {
      updateRoundLabelColors();
      scrollToCurrentRound(true);
      mTicketBarView.setDisplayMode(2);
    }
    else
    {
      mTicketBarView.setDisplayMode(2);
    }
  }

  /**
   * Refresh the player views of the given round.
   * @param round
   */
  final void refreshPlayerViews(int round)
  {
    TournamentBracketVersusView[] playerViews;
    // Round 1 maps to the semifinal views and round 2 to the final. Any other value, including 0
    // or out-of-range rounds, refreshes the first-round views.
    if (round == 1)
    {
      playerViews = mRoundTwoPlayerViews;
    }
    else if (round == 2)
    {
      playerViews = mRoundThreePlayerViews;
    }
    else
    {
      playerViews = mRoundOnePlayerViews;
    }

    for (int i =0; i < playerViews.length; i++)
    {
      TournamentBracketVersusView playerView = playerViews[i];
      playerView.updatePlayerStatus();
    }
  }

  final boolean inGoodState(int roundToStart)
  {
    // Delayed tasks check this again before acting, so a round is only started while the fragment
    // is live, the user is still alive, and the round still matches the tournament's current
    // round.
    boolean inGoodState = isFragmentLive()
        && ScrambleServices.getTournamentCenter().isCurrentPlayerAlive(mTournamentId)
        && roundToStart == ScrambleServices.getTournamentCenter().getCurrentRound(mTournamentId);

    return inGoodState;
  }
  
  final boolean isInState(byte gameState)
  {
    // True only when the tournament center's game state byte equals the given one.
    return ScrambleServices.getTournamentCenter().getGameState(mTournamentId) == gameState;
  }

  final void startRound(final int roundToStart, final boolean forceToView)
  {
    //see if I am out or have another round to play in...
    if(inGoodState(roundToStart))
    {
      // The banner is stopped and every dialog removed before showing the start overlay, with
      // blank text, over the bracket.
      if (mAdBannerViewManager != null)
      {
        mAdBannerViewManager.stopBannerAdView();
      }
      updateRoundLabelColors();
      postMatchDialogsDismissed();
      mTournamentStartLayout.setVisibility(View.VISIBLE);
      mTournamentStartText.setText("");
      mTournamentStartLayout.setBackgroundColor(getResources().getColor(R.color.tournament_start_layout_background));

      removeAllKnownDialogs();

      // Show the tournament bracket at the previous round before moving to the round to start.
      scrollToRound(Math.max(0, roundToStart - 1), true);

      // Posted to the UI thread so stage two runs after this pass, once the scroll to the previous
      // round has begun. It then scrolls on to the new round.
      ThreadUtils.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          startRoundStageTwo(roundToStart, forceToView);
        }
      });
    }
  }

  final void startRoundStageTwo(final int roundToStart, boolean forceToView)
  {
    //see if I am out or have another round to play in...
    if (inGoodState(roundToStart))
    {
      removeAllKnownDialogs();
      // Only rounds 0 to 2 have scroll offsets, so higher values skip the scroll.
      if(roundToStart < 3)
      {
        scrollToRound(roundToStart, true);
      }

      // The first round shows the start text, and later rounds show the next-round text.
      mTournamentStartText.setText(getResources().getString(mTournamentCenter.getCurrentRound(mTournamentId) == 0 ?
          R.string.tournament_bracket_start : R.string.tournament_play_next_round));
      mTournamentStartLayout.setVisibility(View.VISIBLE);
      // The animated versus screen is used only when asked for and the view is on screen.
      // Otherwise the boost screen opens directly.
      if(forceToView && getView().isShown())
      {
        showVersusFragmentAnimated(roundToStart);
      }
      else
      {
        showBoostFragment(roundToStart);
      }
    }
  }

  private void showBoostFragment(final int roundToStart)
  {
    // Hides the bracket chrome while the host activity shows the boost screen. showBracket
    // restores it. The cast assumes the host is TournamentBracketActivity.
    mActionBar.setVisibility(View.GONE);
    mTicketBarView.setVisibility(View.GONE);
    mTournamentStartLayout.setVisibility(View.GONE);
    mBracketScrollView.setVisibility(View.GONE);
    mTicketBarView.setDisplayMode(2);
    ((TournamentBracketActivity)getActivity()).showTournamentBoostFragment(roundToStart);
  }

  private void showVersusFragmentAnimated(final int roundToStart)
  {
    // Animates the start overlay from alpha 0 to 1 over 1000 ms after a 1000 ms offset. It
    // switches to the versus background when the animation starts and hands off to
    // showVersusFragment when it ends.
    AlphaAnimation fadeout = new AlphaAnimation(0, 1);
    fadeout.setDuration(DELAY_SHOW_TOURNAMENT_START);
    fadeout.setAnimationListener(new Animation.AnimationListener()
    {

      @Override
      public void onAnimationStart(Animation animation)
      {
        mTournamentStartLayout.setBackgroundColor(getResources().getColor(R.color.tournament_start_layout_versus));
      }

      @Override
      public void onAnimationRepeat(Animation animation)
      {
      }

      @Override
      public void onAnimationEnd(Animation animationStartTournament)
      {
        showVersusFragment(roundToStart);
      }
    });
    fadeout.setStartOffset(DELAY_SHOW_TOURNAMENT_START);
    mTournamentStartLayout.startAnimation(fadeout);
  }

  final void showVersusFragment(final int roundToStart)
  {
    // Checked before and after the 4000 ms wait, so a change of state during the wait cancels the
    // versus screen.
    if (inGoodState(roundToStart))
    {
      removeAllKnownDialogs();
      ThreadUtils.runOnUiThreadDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          if(inGoodState(roundToStart))
          {
            ((TournamentBracketActivity)getActivity()).showTournamentVersusFragment(roundToStart);
          }
        }
      }, 4000L);
    }
  }

  public void showBracket(int roundToShow)
  {
    // Undoes showBoostFragment, then picks the ticket bar mode and scrolls to the requested round
    // clamped to 0 to 2.
    mActionBar.setVisibility(View.VISIBLE);
    mTicketBarView.setVisibility(View.VISIBLE);
    mBracketScrollView.setVisibility(View.VISIBLE);
    mTournamentStartLayout.setVisibility(View.GONE);

    if(!mTournamentCenter.hasTournamentBegun(mTournamentId))
    {
      mTicketBarView.setDisplayMode(3);
    }
    else
    {
      mTicketBarView.setDisplayMode(2);
    }

    updateRoundLabelColors();
    scrollToRound(Math.min(Math.max(roundToShow, 0), 2), true);
  }

  public void onEventMainThread(TournamentRoundUpdatedEvent event)
  {
    // Only the round named in the event is refreshed.
    refreshPlayerViews(event.mRound);
  }

  public void onEventMainThread(final TournamentRoundCompleteEvent event)
  {
    // Waits 4000 ms before advancing to the next round. forceToView is true only when the
    // completed round is 0 or 1.
    ThreadUtils.runOnUiThreadDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        startRoundActions(true, event.mCompletedRoundNumber + 1, event.mCompletedRoundNumber < 2);
      }
    }, 4000);
  }

  public void onEventMainThread(TournamentBracketPlayerView.TournamentBracketPlayerClickedEvent event)
  {
    // Events without a user are ignored. Otherwise the click is tracked and that user's statistics
    // dialog opens.
    if(event.mUser != null)
    {
      ztrackPlayerClick(event);
      showDialog(TournamentDialogStatistics.newInstance(this, REQUEST_CODE_STATISTICS_DIALOG, event.mUser.getUserId(), mTournamentId, 0, "", null));
    }
  }

  private void ztrackPlayerClick(TournamentBracketPlayerView.TournamentBracketPlayerClickedEvent event)
  {
    if(mCurrentUser != null)
    {
      String roundIdentifier = TournamentManager.getRoundIdentifier(event.mRound);

      StringBuilder zslug = new StringBuilder();

      // The slug starts with "gameover_" when the clicked user lost a finished match in that
      // round, and "waiting_" otherwise. It then adds the round identifier.
      TournamentMatch match = ScrambleServices.getTournamentCenter().getMatchForUser(mTournamentId,  event.mRound, event.mUser);

      if(match.isMatchComplete() && !match.isWinner(event.mUser))
      {
        zslug.append("gameover_").append(roundIdentifier);
      }
      else
      {
        zslug.append("waiting_").append(roundIdentifier);
      }

      // Clicking your own player counts as your stats, and any other player counts as opponent
      // stats.
      if(mCurrentUser.getUserId() == event.mUser.getUserId())
      {
        AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS,
  				ScrambleAnalytics.ZtKingdom.TOURNAMENTS,
  				ScrambleAnalytics$ZtPhylum.CLICK_YOUR_STATS,
  				ScrambleAnalytics$ZtClass.TOURNAMENT_BRACKET,
  				zslug.toString(),
  				null,
  				0,
  				null);
      }
      else
      {
        AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS,
  				ScrambleAnalytics.ZtKingdom.TOURNAMENTS,
  				ScrambleAnalytics$ZtPhylum.CLICK_OPPONENT_STATS,
  				ScrambleAnalytics$ZtClass.TOURNAMENT_BRACKET,
  				zslug.toString(),
  				null,
  				0,
  				null);
      }
    }
  }

  public void scrollToCurrentRound(boolean smoothScroll)
  {
    // Clamped to 0 to 2 so a negative or finished round still maps to a valid scroll offset.
    scrollToRound(Math.min(Math.max(mTournamentCenter.getCurrentRound(mTournamentId), 0), 2), smoothScroll);
  }

  public void scrollToRound(int pRound, boolean pSmoothScroll)
  {
    // pRound must be 0 to 2, the size of the offsets array. Offsets stay 0 until the first layout.
    if(pSmoothScroll)
    {
      mBracketScrollView.smoothScrollTo(mRoundScrollXCoordinates[pRound], 0);
    }
    else
    {
      mBracketScrollView.setScrollX(mRoundScrollXCoordinates[pRound]);
    }
  }

  protected void removeAllKnownDialogs()
  {
    // Removes every dialog code this fragment uses, including 153 for the resign and winner dialog
    // and 89 for the network errors. closeDialog(false) then dismisses the resign dialog without
    // leaving the tournament.
    removeDialog(REQUEST_CODE_STATISTICS_DIALOG);
    removeDialog(REQUEST_CODE_LOSE_DIALOG);
    removeDialog(REQUEST_CODE_WIN_DIALOG);
    removeDialog(REQUEST_CODE_RESIGN_DIALOG);
    removeDialog(REQUEST_CODE_FINISHED_DIALOG);
    removeDialog(REQUEST_CODE_ROUND_RESULTS_DIALOG);
    removeDialog(REQUEST_CODE_RESIGN_DIALOG_REFUND);
    removeDialog(153);
    removeDialog(89);
    removeDialog(324226);

    closeDialog(false);
  }

  private void playMusicIfPossible()
  {
    // Posted so the check runs after any pending dialog changes. Music stays off while a results,
    // win or lose dialog is still shown.
    ThreadUtils.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if(isDialogShown(REQUEST_CODE_ROUND_RESULTS_DIALOG)
            || isDialogShown(REQUEST_CODE_LOSE_DIALOG)
            || isDialogShown(REQUEST_CODE_WIN_DIALOG))
        {
          return;
        }
        // resume the music
        AnalyticsTracker.getSoundManager().startMusic(mWaitingBgmMediaPlayer, true);
      }
    });
  }

  @Override
  public void onEnergyUpdated()
  {
  }

  @Override
  public void onMegaFreezeUpdated() {
    // Mega item and ticket changes refresh the ticket bar. Ticket changes call refreshUI(false).
    mTicketBarView.refreshUI();
  }

  @Override
  public void onMegaInspireUpdated() {
    mTicketBarView.refreshUI();
  }

  @Override
  public void onTicketUpdated()
  {
    mTicketBarView.refreshUI(false);
  }

  @Override
  public void onEnergyTick()
  {
  }

  @Override
  public void onShareClicked()
  {
    // Shares the user's round 2 match, the final. Nothing is shown unless that match, both its
    // players and the table are known.
    TournamentMatch match = mTournamentCenter.getMatchForCurrentUser(mTournamentId, 2);
    TournamentTable table = mTournamentCenter.getCurrentTable(mTournamentId);

    if(match != null && table != null && match.mPlayerOne != null && match.mPlayerTwo != null)
    {
      TournamentPlayer playerOne = match.mPlayerOne;
      TournamentPlayer playerTwo = match.mPlayerTwo;

      showDialog(ShareImageBuilder.createTournamentShareDialog(this.getBaseActivity(), playerOne.getShortDisplayName(), match.mPlayerOneScore, playerOne.getFacebookId(),
          playerOne.getLevel(), playerTwo.getShortDisplayName(), match.mPlayerTwoScore, playerTwo.getFacebookId(), playerTwo.getLevel(), table.mName));
    }
  }

  @Override
  public void onPositiveButtonClicked(int requestCode, String dialogName)
  {
    super.onPositiveButtonClicked(requestCode, dialogName);

    switch(requestCode)
    {
      // Code 153 is the resign or winner dialog. Only its positive button leads to an exit.
      // Negative and cancel just close it.
      case 153:
        closeDialog(true);
        break;
      default:
        break;
    }
  }

  @Override
  public void onNegativeButtonClicked(int requestCode, String dialogName)
  {
    super.onNegativeButtonClicked(requestCode, dialogName);

    switch(requestCode)
    {
      case 153:
        closeDialog(false);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDialogCanceled(int requestCode, String dialogName, boolean isPositive)
  {
    super.onDialogCanceled(requestCode, dialogName, isPositive);

    switch (requestCode)
    {
      case 153:
        closeDialog(false);
        break;
      default:
        break;
    }
  }

  private void closeDialog(boolean okHasBeenClicked)
  {
    if(getActivity() != null && isFragmentLive() && mTournamentResignDialogFragment != null)
    {
      if(okHasBeenClicked)
      {
        // The target request code set in showTournamentResignDialog picks the exit arguments: the
        // plain resign code sets playAgain, and the refund code sets resignedNotDropped.
        int requestCode = mTournamentResignDialogFragment.getTargetRequestCode();
        exitTournament(requestCode == REQUEST_CODE_RESIGN_DIALOG, requestCode == REQUEST_CODE_RESIGN_DIALOG_REFUND);
      }

      // Allows state loss because this can run around lifecycle changes. Clearing the field lets
      // the next resign dialog open.
      mTournamentResignDialogFragment.dismissAllowingStateLoss();
      mTournamentResignDialogFragment = null;
    }
  }

  @Override
  public void tournamentHeartBeat()
  {
    // The countdown only updates in display mode 3, before the tournament begins.
    if(mTicketBarView.getDisplayMode() == 3)
    {
      long bracketCountdownSecondsRemaining = mTournamentCenter.getBracketCountdownSecondsRemaining(mTournamentId);

      if(bracketCountdownSecondsRemaining <= 0)
      {
        mBracketCountdown.setText(Html.fromHtml(getResources().getString(R.string.tournament_countdown, "", "")));
      }
      else
      {
        if(mCountdownTimer < 0)
        {
          // Seeded once from the remaining value minus the offset current time, divided by 1000
          // and floored at 0. Example: a difference of 25000 gives 25. Later heartbeats subtract
          // one each time without asking the center again.
          mCountdownTimer = Math.max((int)((bracketCountdownSecondsRemaining - ScrambleServices.getGameServices().getCurrentTimeWithOffset()) / 1000), 0);
        }
        else
        {
          mCountdownTimer --;
          mCountdownTimer = Math.max(mCountdownTimer, 0);
        }

        // Seconds are shown only while above 0 and the current round is not 0. They are white
        // above 10 and red at 10 or less. Otherwise the start-soon text is shown.
        if(mCountdownTimer > 0 && mTournamentCenter.getCurrentRound(mTournamentId) != 0)
        {
          String secondsLabel = getResources().getString(R.string.quantity_seconds, mCountdownTimer);
          mBracketCountdown.setText(Html.fromHtml(getResources().getString(R.string.tournament_countdown, mCountdownTimer > MAX_COUNTDOWN_TIME / 3 ? "#FFFFFF" : "#FF0000", secondsLabel)));
        }
        else
        {
          mBracketCountdown.setText(getResources().getString(R.string.tournament_start_soon));
        }
      }
    }
  }

}
