/*
 * Shows a full-screen dialog with one player's tournament profile: name and picture, an experience
 * bar for the signed-in player, a challenge button, and a pager of per-table statistics pages.
 * newInstance packs the player id, tournament id, starting table and name into the arguments, and
 * onResume turns them back into a TournamentPlayer each time, either dismissing the dialog or
 * calling displayUser to fill every section. displayStatsTables chooses the tables through
 * buildTableDataModel and passes them to the nested pager adapter, whose pages read mUser through
 * the dialog reference to build their argument bundles. Tapping challenge creates a game against
 * mUser and, unless a tournament is in progress, opens the game start screen.
 */
package com.meldelix.scramble.ui.tournaments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.astuetz.viewpager.extensions.OGPagerSlidingTabStrip;
import com.meldelix.scramble.CollectionUtils;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.tournaments.TournamentCenter;
import com.meldelix.scramble.appmodel.tournaments.TournamentPlayer;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.common.TournamentDisplayPictureView;
import com.meldelix.scramble.ui.common.TournamentDisplayPictureView.TournamentDisplayPictureListener;
import com.meldelix.scramble.ui.common.TournamentExperienceBarView;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.gamestart.GameStartActivity;
import com.meldelix.scramble.ui.tournaments.TournamentLevelRewardTextView;
import com.meldelix.scramble.ui.userprofile.TournamentTrophyView;
import com.meldelix.scramble.ui.userprofile.UserProfilePictureDialog;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.scramble.ui.widget.util.TypefaceCache;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class shows a tournament statistics page
 */
public class TournamentDialogStatistics extends TournamentDialogAbstract
    implements TournamentDisplayPictureListener {

  /**
   * Read by getUserToShow; a missing entry or a value of 0 leaves the dialog with no player, so it
   * dismisses itself.
   */
  public static final String KEY_USER_ID = "user_id";
  private static final String KEY_CURRENT_TABLE = "currentTable";
  private static final String KEY_FACEBOOK_ID = "facebookId";
  private static final String KEY_USER_NAME = "userName";

  /**
   * Cleared in onDestroyView; onChallenge and the game-creation callback treat null here as a sign
   * that the view is gone and do nothing.
   */
  TextView mChallengeButton;
  /**
   * Set in onResume from the arguments and read by the pager adapter, the challenge flow and the
   * picture click, so it must be resolved before any of them run.
   */
  TournamentPlayer mUser;

  private ViewPager mViewPager;
  private OGPagerSlidingTabStrip mTabs;
  private TournamentDisplayPictureView mTournamentDisplayPictureView;
  private TextView mNameTextView;
  private TournamentTrophyView mTournamentTrophyView;
  private TextView mActionBarTextView;
  private TableStatsFragmentPagerAdapter mTabAdapter;

  class TableStatsFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds the adapter's own list, filled from the caller's list, so the page count and titles
     * come only from the tables given at construction.
     */
    private final List<TournamentTable> mTables = new ArrayList<>();
    /**
     * Back-reference used by getItem to read the shown player and the tournament id from the
     * dialog's arguments.
     */
    final TournamentDialogStatistics dialog;

    public TableStatsFragmentPagerAdapter(TournamentDialogStatistics tournamentDialogStatistics, FragmentManager fm, List<TournamentTable> tables) {
      super(fm);

      dialog = tournamentDialogStatistics;

      mTables.addAll(tables);
    }

    @Override
    public int getItemPosition(Object object) {
      // Reporting every page as changed makes the ViewPager rebuild its pages whenever the adapter
      // is notified, instead of reusing pages built for a previous player.
      return POSITION_NONE;
    }

    @Override
    public UserTournamentStatsFragment getItem(int position) {
      // Each page gets a fresh bundle with the player's all-time figures for this table, looked up
      // by the table's mName.
      final TournamentTable table = mTables.get(position);

      final Bundle args = new Bundle();
      args.putBoolean(UserTournamentStatsFragment.KEY_BOT_PLAYER, dialog.mUser.isBotPlayer());
      // Games won adds the all-time wins on this table to the wins in the current tournament; for
      // example 12 all-time wins plus 3 in the running tournament shows 15.
      args.putInt(UserTournamentStatsFragment.KEY_GAMES_WON,
          dialog.mUser.getAllTimeTotalWins(table.mName) +
              ScrambleServices.getTournamentCenter().getNumberOfWinsForPlayer(dialog.getTournamentId(dialog.getArguments()), dialog.mUser));
      args.putInt(UserTournamentStatsFragment.KEY_FIRST_PLACE_WINS,
          dialog.mUser.getAllTime1stPlaceWins(table.mName));
      args.putInt(UserTournamentStatsFragment.KEY_TICKETS_WON,
          dialog.mUser.getAllTimeTicketsWon(table.mName));
      args.putFloat(UserTournamentStatsFragment.KEY_WORDS_FOUND,
          dialog.mUser.getAllTimeWordsPerRound(table.mName));
      args.putFloat(UserTournamentStatsFragment.KEY_POINTS_PER_ROUND,
          dialog.mUser.getAllTimePointsPerRound(table.mName));
      args.putFloat(UserTournamentStatsFragment.KEY_POINTS_PER_WORD,
          dialog.mUser.getAllTimePointsPerWord(table.mName));

      return UserTournamentStatsFragment.newInstance(args);
    }

    @Override
    public String getPageTitle(int position) {
      return mTables.get(position).mTitle;
    }

    @Override
    public int getCount() {
      return mTables.size();
    }
  }

  /**
   * Builds the dialog with all its inputs in the arguments so they survive recreation; the
   * tournament id goes under the literal key that getTournamentId reads, and target and request
   * code are handed to finalizeNewInstance.
   */
  public static DialogIdDialogFragment newInstance(Fragment target, int requestCode,
      long userId, long tournamentId, int currentTable, String userFacebookId, String userName) {
    final TournamentDialogStatistics dialog = new TournamentDialogStatistics();

    final Bundle args = new Bundle();
    args.putLong(TournamentDialogStatistics.KEY_USER_ID, userId);
    args.putInt(TournamentDialogStatistics.KEY_CURRENT_TABLE, currentTable);
    args.putString(TournamentDialogStatistics.KEY_FACEBOOK_ID, userFacebookId);
    args.putString(TournamentDialogStatistics.KEY_USER_NAME, userName);
    args.putLong("tournamentId", tournamentId);

    return finalizeNewInstance(dialog, target, requestCode, args);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use a custom window animation when tournament badges are enabled
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    if (ScrambleAppConfig.isTournamentBadgeEnabled()) {
      dialog.getWindow().getAttributes().windowAnimations = R.style.WFServerConnectionFailedAnimation;
    }
    return dialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Show the dialog without a frame, using a full screen theme.
    int style = DialogFragment.STYLE_NO_FRAME;
    int theme = R.style.FullScreenDialog;
    setStyle(style, theme);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // inflate a custom view:
    View view = inflater.inflate(R.layout.dialog_tournament_statistics, container, false);
    // The view references looked up here are used later by onViewCreated, onResume and
    // displayUser, which assume this method has already run.
    mChallengeButton = (TextView) view.findViewById(R.id.tournament_dialog_statistics_challenge_button);
    mTabs = (OGPagerSlidingTabStrip) view.findViewById(R.id.tournament_dialog_statistics_tabs);
    mViewPager = (ViewPager) view.findViewById(R.id.tournament_dialog_statistics_viewPager);
    mTournamentDisplayPictureView = (TournamentDisplayPictureView) view.findViewById(
        R.id.tournament_dialog_statistics_picture);
    // Registers this dialog so picture taps reach onProfilePictureClicked; the listener is removed
    // again in onDestroyView.
    mTournamentDisplayPictureView.setListener(this);
    mNameTextView = (TextView) view.findViewById(R.id.tournament_dialog_statistics_name);
    mTournamentTrophyView = (TournamentTrophyView) view.findViewById(R.id.tournament_trophy_view);
    mActionBarTextView = (TextView) view.findViewById(R.id.tournament_dialog_statistics_actionbar_textview);

    View closeButton = view.findViewById(R.id.action_bar_close_button);
    View badgeView = view.findViewById(R.id.tournament_dialog_statistics_badge);
    // In badge mode the action bar shows a title and badge and a back button closes the dialog;
    // otherwise only the close button is shown, and its clicks go to onClick.
    if (ScrambleAppConfig.isTournamentBadgeEnabled()) {
      mActionBarTextView.setVisibility(View.VISIBLE);
      badgeView.setVisibility(View.VISIBLE);
      closeButton.setVisibility(View.GONE);

      View backButton = view.findViewById(R.id.tournament_dialog_statistics_back_button);
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          closeDialog();
        }
      });
    } else {
      mActionBarTextView.setVisibility(View.GONE);
      badgeView.setVisibility(View.GONE);
      closeButton.setVisibility(View.VISIBLE);
      closeButton.setOnClickListener(this);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mChallengeButton = null;
    mTabs = null;
    mViewPager = null;
    // The listener is detached before the reference is dropped so the picture view no longer calls
    // back into this dialog.
    mTournamentDisplayPictureView.setListener(null);
    mTournamentDisplayPictureView = null;
    mNameTextView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Sets a default avatar background that shows until setUser supplies the player's picture.
    mTournamentDisplayPictureView.setFacebookImageBackground(R.drawable.avatar_default_white);

    mTabs.setTextSize(
        getResources().getDimensionPixelSize(R.dimen.tournament_statistics_tab_text_size));
    mTabs.setIndicatorColor(getResources().getColor(R.color.scr_stats_darker_gray));
    mTabs.setTypeface(TypefaceCache.get(getActivity(), getActivity().getString(R.string.wf_typeface_regular)), Typeface.NORMAL);
    mViewPager.setPageMargin(0);
    mViewPager.setOffscreenPageLimit(0);
  }


  /**
   * Shows the given user's information.
   */
  @Override
  public void onResume() {
    super.onResume();

    // The player is looked up again on every resume, so returning to the dialog shows current
    // data.
    mUser = getUserToShow(getArguments());
    if (mUser == null) {
      // No player could be resolved from the arguments, so the dialog closes instead of showing
      // empty fields.
      ThreadUtils.runOnUiThread(new Runnable() {

        @Override
        public void run() {
          dismiss(); // Ignore this dialog
        }
      });
    }
    else {
      displayUser(mUser);
    }

  }

  /**
   * Put user data in the view.
   */
  public void displayUser(TournamentPlayer user) {
    // displayUser needs a created view, since the helpers it calls look up views through
    // getView().
    mNameTextView.setText(user.getName());
    mTournamentDisplayPictureView.setUser(user);

    displayExperience(user);

    displayChallengeButton(user);

    displayStatsTables(user);
  }

  private void displayExperience(TournamentPlayer user) {
    // These views are looked up on each call rather than kept in fields.
    TournamentExperienceBarView xpBar = (TournamentExperienceBarView) getView().findViewById(
        R.id.tournament_dialog_statistics_xp_bar);
    TournamentLevelRewardTextView textView = (TournamentLevelRewardTextView) getView().findViewById(
        R.id.tournament_dialog_statistics_level_reward_textview);

    // The experience bar and level reward text only apply to the signed-in player and are hidden
    // for anyone else.
    int visibility = isCurrentUser(user) ? View.VISIBLE : View.GONE;
    xpBar.setVisibility(visibility);
    textView.setVisibility(visibility);

    if (isCurrentUser(user)) {
      TournamentCenter controller = ScrambleServices.getTournamentCenter();
      long level = controller.getAdjustedLevel();
      long exp = controller.getAdjustedExperience();
      long required = controller.getLevelRequredExperience(level);
      // Experience is shown relative to the start of the current level; for example a total of
      // 1250 with a level base of 1000 and 500 required draws 250 of 500.
      long currentExp = exp - controller.getLevelBaseExperience(level);
      xpBar.setExperience(currentExp, required);

      List<StorePackage> packages = controller.getLevelRewardPackages(level);
      // Rewards are labelled for the next level and only shown when packages exist and the level
      // needs some experience to complete.
      if (packages != null && !packages.isEmpty() && required > 0) {
        textView.setRewards(level + 1, packages, false);
      }
    }
  }

  private void displayChallengeButton(TournamentPlayer user) {
    // The button is hidden for the signed-in player, for bots, and when no move tokens are left;
    // the click listener is attached in every case.
    boolean shouldHideChallengeButton =
        isCurrentUser(user) || user.isBotPlayer() || !ScrambleServices.getMoveTokenManager().hasTokensForMove();
    mChallengeButton.setVisibility(shouldHideChallengeButton ? View.GONE : View.VISIBLE);
    mChallengeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onChallenge();
      }
    });
  }

  private void displayStatsTables(final TournamentPlayer user) {
    final List<TournamentTable> tables = buildTableDataModel(user);

    // Several tables get scrolling tabs with an indicator and the leaderboard title; a single
    // table gets one stretched tab without an indicator, and its title goes into the action bar.
    if (tables.size() > 1) {
      mTabs.setShouldExpand(false);
      mTabs.setDrawIndicator(true);
      mTabs.setTextColorResource(R.color.standard_text_color);
      mActionBarTextView.setText(R.string.tournament_action_bar_leaderboard);
    } else {
      mTabs.setShouldExpand(true);
      mTabs.setDrawIndicator(false);
      mTabs.setTextColor(getResources().getColor(R.color.tournament_player_level_white));
      if (!tables.isEmpty()) {
        mActionBarTextView.setText(tables.get(0).mTitle);
      }
    }

    // A new adapter is built on each call, so repeated resumes replace the pages with ones for the
    // newly resolved player.
    mTabAdapter =
        new TableStatsFragmentPagerAdapter(this, getChildFragmentManager(), tables);
    mViewPager.setAdapter(mTabAdapter);
    mTabs.setViewPager(mViewPager);
    Bundle bundle = getArguments();

    // The starting page comes from the arguments; Bundle.getInt gives 0 when the key is absent,
    // which selects the first table.
    final int tableToShow = bundle != null ? bundle.getInt(KEY_CURRENT_TABLE) : 0;
    mViewPager.setCurrentItem(tableToShow);

    // The trophy is shown only in badge mode for a non-bot player with at least one table,
    // starting with the table the pager opens on.
    if (ScrambleAppConfig.isTournamentBadgeEnabled() && !tables.isEmpty() && !mUser.isBotPlayer()) {

      mTournamentTrophyView.setVisibility(View.VISIBLE);
      refreshTrophy(tables.get(tableToShow), user);

      // Old listeners are removed first so repeated resumes do not stack several listeners that
      // each refresh the trophy.
      mViewPager.clearOnPageChangeListeners();
      mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
          // Uses the table list and player captured by this call to keep the trophy in step with
          // the selected page.
          refreshTrophy(tables.get(position), user);
        }
      });

    } else {
      mTournamentTrophyView.setVisibility(View.GONE);
    }
  }

  /**
   * Prefers the tournament center's table list and falls back to tables parsed from the player
   * when the center reports none.
   */
  private static List<TournamentTable> getAllTables(final TournamentPlayer user) {
    List<TournamentTable> tables = ScrambleServices.getTournamentCenter().getTournamentTables();
    if (CollectionUtils.isEmpty(tables) && user != null) {
      tables = TournamentPlayer.parseTournamentTables(user);
    }

    return tables;
  }

  /**
   * Sets the data model for the feature. If no active tournament, show all tables. If in active
   * tourney show only that table.
   */
  private List<TournamentTable> buildTableDataModel(final TournamentPlayer user) {
    // getTournamentId gives -1 only when there are no arguments; in that case every table the
    // player has unlocked is listed.
    long tourneyId = getTournamentId(getArguments());
    final List<TournamentTable> tables = new ArrayList<>();
    if (tourneyId == -1) {
      List<TournamentTable> allTables = getAllTables(user);
      // If there is no active tourney, show all tables
      final long currentLevel = ScrambleServices.getTournamentCenter().getAdjustedLevel(user);
      for (int i = 0; i < allTables.size(); i++) {
        // A table is shown once the player's adjusted level reaches its unlock level; at level 5 a
        // table unlocking at 5 is shown and one unlocking at 6 is not.
        if (currentLevel >= allTables.get(i).mUnlockAtLevel) {
          tables.add(allTables.get(i));
        }
      }
    } else {
      //Otherwise show only the current table.
      TournamentTable tournamentTable = ScrambleServices.getTournamentCenter().getCurrentTable(tourneyId);
      if (tournamentTable != null) {
        tables.add(tournamentTable);
      }
    }

    // Add default table if needed
    if (tables.isEmpty()) {
      // A placeholder table keeps the pager and trophy code supplied with at least one entry when
      // nothing else was found.
      tables.add(new TournamentTable(null, "unknown", getString(R.string.unknown), "", 0, 0, 0, 0, 0, null));
    }

    return tables;
  }

  /**
   * User hit the challenge button
   */
  final void onChallenge() {
    // Validate UI
    if (mChallengeButton != null && isFragmentLive()) {

      // Disable the challenge button after it is tapped
      mChallengeButton.setEnabled(false);

      //get tournament player
      final TournamentPlayer tournamentCurrentUser = ScrambleServices.getTournamentCenter()
          .getCurrentPlayer(getTournamentId(getArguments()));

      // Logs the challenge with both skill ratings, using 0 for the signed-in player when the
      // tournament has no record of them.
      AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.TOURNAMENTS,
          ScrambleAnalytics$ZtPhylum.ASYNC_REMATCH, ScrambleAnalytics$ZtClass.TOURNAMENT_BRACKET,
          tournamentCurrentUser != null ? String.valueOf(tournamentCurrentUser.mSkillRating) : String.valueOf(0), String.valueOf(mUser.mSkillRating),
          0L, null);
      // A second event records the game creation click with the leaderboard as its source.
      AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.USER_PROFILE, ScrambleAnalytics$ZtPhylum.CREATE_GAME,
          ScrambleAnalytics$ZtClass.CLICK, null, "tournament_leaderboard", 0L, null);
      AnalyticsTracker.getSoundManager().playSound(1018);

      // The button stays disabled from the tap onward; on success the callback then hides it.
      createGameAgainstUser();
    }
  }

  /**
   * Returns -1 for missing arguments; when arguments exist but the key is absent, Bundle.getLong
   * gives 0.
   */
  final long getTournamentId(final Bundle bundle) {
    return bundle == null ? -1 : bundle.getLong("tournamentId");
  }

  private void createGameAgainstUser() {
    // The game is only requested while the view exists, because the callbacks go on to update it.
    if (getView() != null) {
      ScrambleServices.getGameManager().createGameAgainstUser(mUser.getUserId(),
          new WFCallback<WFGame>() {

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorDetail) {
              // Uses the application context so the toast can still be shown if the dialog has
              // gone away in the meantime.
              Toast.makeText(ScrambleApplication.getAppContext(),
                  ScrambleApplication.getAppContext().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(WFGame game) {
              // Validate UI
              if (mChallengeButton != null && isFragmentLive()) {
                // Once a game exists the button is hidden so the same player cannot be challenged
                // twice from this dialog.
                mChallengeButton.setVisibility(View.GONE);

                // Throw up alert if tournament is in progress
                if (ScrambleServices.getTournamentCenter().isTournamentInProgress()) {
                  // During a running tournament the new game cannot start yet, so an alert naming
                  // the opponent is added instead; committing with state loss allowed keeps it
                  // from throwing after state has been saved.
                  if (getActivity() != null) {
                    WFNewAlertDialogFragment.Builder builder =
                        new WFNewAlertDialogFragment.Builder(getActivity(), 37);
                    builder.setPositiveButton(R.string.ok);
                    builder.setTitle(R.string.cannot_start_game_just_yet);
                    final String message = getString(R.string.async_games_disabled_append, mUser.getName());
                    builder.setMessage(message);
                    builder.setCancelable(true);
                    WFNewAlertDialogFragment dialog = builder.create();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.add(dialog, "DIALOG" + dialog.getDialogId());
                    ft.commitAllowingStateLoss();
                  }
                } else {
                  // The new game must become the current game before the game start screen opens,
                  // which happens only in this callback's onComplete.
                  ScrambleServices.getGameManager().setCurrentGame(game, new WFCallback<GameManager>() {

                    public void onError(WFAppModelErrorCode errorCode, String errorDetail) {
                      Toast.makeText(ScrambleApplication.getAppContext(), getString(R.string.try_again_later),
                          Toast.LENGTH_SHORT).show();
                    }

                    public void onComplete(GameManager manager) {
                      if (getActivity() != null) {
                        // Restart back to the beginning of the stack with a new Game Screen type
                        Intent gameStartIntent = new Intent(getActivity(), GameStartActivity.class);
                        // With CLEAR_TOP, an existing GameStartActivity in the task is brought
                        // back and the activities above it are finished.
                        gameStartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(gameStartIntent);
                      }
                    }
                  });
                }
              }
            }

          }, WFGame$WFGameCreationType.TournamentOpponent);
    }
  }

  /**
   * Lookup order is the tournament's own record of the player, then for the signed-in player a
   * wrapper around the current user, then in badge mode a cached player; anything else, including
   * a zero id, yields null.
   */
  private TournamentPlayer getUserToShow(Bundle bundle) {
    TournamentPlayer user = null;
    if (bundle != null) {
      long userId = bundle.getLong(KEY_USER_ID);
      if (userId != 0) {
        boolean isCurrentUser = ScrambleServices.getUserManager().getCurrentUserId() == userId;
        user = ScrambleServices.getTournamentCenter().getPlayer(getTournamentId(bundle), userId);
        if (user == null) {
          if(isCurrentUser) {
            user = new TournamentPlayer(ScrambleServices.getUserManager().getCurrentUserSafe());
          } else if (ScrambleAppConfig.isTournamentBadgeEnabled()) {
            user = ScrambleServices.getTournamentCenter().getCachedTournamentPlayer(userId);
          }
        }
      }
    }
    return user;
  }

  @Override
  public void onClick(View v) {
    // Only the action bar close button is routed here; other views are ignored.
    switch (v.getId()) {
      case R.id.action_bar_close_button:
        closeDialog();
        break;
    }

  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // Cancelling by back press or outside tap goes through the same close path as the buttons.
    closeDialog();
  }

  final void closeDialog() {
    // Dismisses only while attached, and allows state loss so closing after state has been saved
    // does not throw.
    if (getActivity() != null && isAdded()) {
      dismissAllowingStateLoss();
    }
  }

  private static boolean isCurrentUser(WFUser waybetUser) {
    return ScrambleServices.getUserManager().getCurrentUserId() == waybetUser.getUserId();
  }

  @Override
  public void onProfilePictureClicked() {
    // Taps are ignored when there is no picture source, neither a valid Facebook id nor an image
    // URL, or when the fragment is no longer live.
    if (mUser == null || (!mUser.hasValidFacebookId() && TextUtils.isEmpty(mUser.getGwfImageUrl())) || !isFragmentLive()) {
      return;
    }

    Fragment fragment = getTargetFragment();
    // The picture dialog is opened through the target fragment, so nothing appears unless that
    // target is a BaseFragment.
    if (fragment != null && fragment instanceof BaseFragment) {
      ((BaseFragment) fragment).showDialog(UserProfilePictureDialog.newInstance(mUser));
    }
  }

  final void refreshTrophy(final TournamentTable selectedTable, final TournamentPlayer user) {
    // The trophy shows the player's first-place wins on the selected table together with the
    // player's level.
    mTournamentTrophyView.update(selectedTable, user.getAllTime1stPlaceWins(selectedTable.mName), user.getLevel());
    mTournamentTrophyView.setUpTournamentProfileStyle();
  }
}
