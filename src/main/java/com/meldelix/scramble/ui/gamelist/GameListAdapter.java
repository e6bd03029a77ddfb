/*
 * Binds a list of prepared row records to Android list views for the game list screen: each
 * record's view type picks a layout and a configure routine that fills a view-holder cached in the
 * view's tag. Rows cover games, daily challenge, tournaments, fast play, match of the day, lapser
 * match, smart match, leaderboard, playing-now, cross play, inline ads, headers and a legal
 * footer, reading live values from ScrambleServices singletons while binding. The adapter keeps
 * shared state between binds: the game being loaded, nudged game ids, delete-all mode, the current
 * daily challenge and the row indexes of the daily challenge and solo mode rows. Row data must be
 * set before queries are meaningful, and several indexes and holders are only known after the
 * matching row has been bound by getView. User actions are passed to a delegate, usually only when
 * no game is loading.
 */
package com.meldelix.scramble.ui.gamelist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.meldelix.scramble.AnimationWrapper;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.DeviceInfo;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.LeaderboardIds;
import com.meldelix.scramble.R;
import com.meldelix.scramble.RankFormatter;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.LapserMatchManager;
import com.meldelix.scramble.appmodel.MatchOfTheDayManager;
import com.meldelix.scramble.appmodel.PlayingNowManager;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.WFLeaderboardCenter;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallenge;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallengeManager;
import com.meldelix.scramble.appmodel.fastplay.FastPlayEventData;
import com.meldelix.scramble.appmodel.fastplay.TournamentFastPlayManager;
import com.meldelix.scramble.appmodel.fastplay.TournamentFastPlayManager$FastPlayAssetType;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.AnimationUtils;
import com.meldelix.scramble.ui.ScrambleUIUtils;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.general.SectionHeader;
import com.meldelix.scramble.ui.widget.ExpandableHeader$GameListHeaderResource;
import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.toybox.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GameListAdapter extends BaseAdapter
{
  /**
   * Same 500 ms as the duration passed to the label animation in horizationScaleAnimation.
   */
  public static final int HORIZONTAL_SCALE_ANIMATION_DURATION = 500;
  /**
   * Length in milliseconds of each half of the daily challenge subtext cycle;
   * updateDailyChallengeRowTime uses the same 5000 and twice it, 10000, as literals.
   */
  public static final long DC_SUBTEXT_ROTATE_TIME = 5000L;
  /**
   * Parsing "BF" in base 16 gives 191 of a full 255, about 75 percent opacity.
   */
  public static final int PROFILE_PIC_ALPHA = Integer.parseInt("BF", 16);
  public static final int GAME_OVER_TILE_ALPHA = Integer.parseInt("BF", 16);
  /**
   * Values kept in lastViewClickedState; quickGameCellClicked switches on the literals 1 and 2 and
   * resets the field to 3.
   */
  private static final byte DAILY_CHALLENGE_VIEW_LAST_CLICKED = 1;
  private static final byte TOURNAMENT_VIEW_LAST_CLICKED = 2;
  private static final byte NO_VIEW_LAST_CLICKED = 3;
  /**
   * Rows in display order; null until data is first set, in which case getCount reports zero rows.
   */
  private List<GameListBuilder$GameRowData> mGameRowData;
  /**
   * When true, deletable game rows show a delete button in place of chat, nudge and rematch
   * controls.
   */
  private boolean mDeleteAllShown;
  /**
   * Id of the game currently being opened, or -1 when none; the matching row shows a spinner and
   * chat, options and refresh requests are ignored while it is set.
   */
  private long mLoadingGameId = -1L;
  protected final Context mContext;
  /**
   * Game ids nudged in this adapter's lifetime; games in this set don't show the nudge button
   * again.
   */
  protected HashSet<Long> mNudgedGames;
  protected GameListAdapter$GameListAdapterDelegate mGameListAdapterDelegate;
  /**
   * Last daily challenge seen while binding; compared by id against the current one to detect a
   * day change, and used to decide whether the challenge is still open.
   */
  private DailyChallenge mDailyChallenge;
  /**
   * Start of the current status/time rotation window for the daily challenge subtext, initialised
   * to the game center clock at construction.
   */
  private long mDCLastSubtextRotateTime;
  /**
   * Holder of the most recently bound create-game header view, or null before that row is first
   * bound; the toggle, shrink and animate calls do nothing until then.
   */
  private GameListAdapter$GameCreateViewHolder mGameCreateViewHolder;
  byte lastViewClickedState;
  protected final BaseFragment mFragment;
  /**
   * False while the rows are only a partial list; the game queries then return their "not ready"
   * values.
   */
  private boolean mFullGameRowData = false;
  /**
   * Index of the solo mode row found during binding, -1 after any data change until such a row is
   * bound again.
   */
  private int mSoloModeRowIndex = -1;
  private int mDailyChallengeRowIndex = -1;
  /**
   * Holder of the most recently bound weekly leaderboard view, used later by
   * updateWeeklyLeaderboardCellUI to refresh the rank text.
   */
  private GameListAdapter$SimpleGameListItemCellViewHolder mWeeklyLeaderboardViewHolder;

  public GameListAdapter(BaseFragment fragment, Context context) {
    this.mFragment = fragment;
    this.mContext = context;
    this.mNudgedGames = new HashSet<>();
    // Uses the game center's offset clock, the same clock the daily challenge code compares
    // against, so the first rotation window starts at construction.
    this.mDCLastSubtextRotateTime = ScrambleServices.getGameCenter().getCurrentTimeWithOffset();
  }

  /**
   * Returns the id passed in, so callers can chain the value.
   */
  public long setLoadingGameId(long loadingGameId) {
    this.mLoadingGameId = loadingGameId;
    return loadingGameId;
  }

  /**
   * Returns the id that was loading before the clear, or -1 if none was.
   */
  public long clearLoadingGameId() {
    long loadingGameId = this.mLoadingGameId;
    this.mLoadingGameId = -1L;
    return loadingGameId;
  }

  public boolean isLoadingGame() {
    return this.mLoadingGameId != -1L;
  }

  /**
   * Both a list and the full flag are needed; with a partial list the solo, paused and cell type
   * queries answer as if nothing is known.
   */
  public boolean isReadyForGameQueries() {
    return this.mGameRowData != null && this.mFullGameRowData;
  }

  /**
   * Does not notify the list view; callers other than setData must call notifyDataSetChanged
   * themselves for the change to show.
   */
  public void setGameRowData(List<GameListBuilder$GameRowData> gameRowData, boolean fullGameRowData) {
    this.mGameRowData = gameRowData;
    this.mFullGameRowData = fullGameRowData;
    // Row positions may have shifted, so the cached daily challenge and solo mode indexes are
    // cleared and only set again when those rows are rebound.
    this.onGameRowDataChanged();
  }

  /** Shows a full row list. */
  public void setData(List<GameListBuilder$GameRowData> gameRowData) {
    this.setGameRowData(gameRowData, true);
    this.notifyDataSetChanged();
  }

  public void toggleCreateGameView() {
    if(this.mGameCreateViewHolder != null && this.mGameCreateViewHolder.gameCreateButtonContainer != null) {
      this.mGameCreateViewHolder.gameCreateButtonContainer.toggle(true);
    }

  }

  public void shrinkCreateGameView() {
    if(this.mGameCreateViewHolder != null && this.mGameCreateViewHolder.gameCreateButtonContainer != null) {
      this.mGameCreateViewHolder.gameCreateButtonContainer.shrink();
    }

  }

  public void animateCreateGameView() {
    if(this.mGameCreateViewHolder != null && this.mGameCreateViewHolder.gameCreateButtonContainer != null) {
      this.mGameCreateViewHolder.gameCreateButtonContainer.showAnimation();
    }

  }

  /**
   * Linear scan that works on partial data too; returns the first game row whose game id matches,
   * or -1 when none does or the list is null.
   */
  public int findRowIndexForGame(long gameId) {
    int rowCount = this.mGameRowData == null?0:this.mGameRowData.size();

    for(int index = 0; index < rowCount; ++index) {
      GameListBuilder$GameRowData rowData = this.mGameRowData.get(index);
      if(rowData instanceof GameListBuilder$GameRowDataGame) {
        WFGame game = ((GameListBuilder$GameRowDataGame)rowData).mGame;
        if(game != null && game.getGameId() == gameId) {
          return index;
        }
      }
    }

    return -1;
  }

  /**
   * Removes only the first row with that view type and returns it, or null when no row matches;
   * the iterator is abandoned right after the removal, so no further iteration happens over the
   * changed list.
   */
  public GameListBuilder$GameRowData removeFirstRowWithViewType(GameListBuilder$ViewType viewType) {
    Iterator<GameListBuilder$GameRowData> iterator = this.mGameRowData.iterator();

    while(iterator.hasNext()) {
      GameListBuilder$GameRowData rowData = iterator.next();
      if(rowData.mViewType == viewType) {
        this.mGameRowData.remove(rowData);
        // Removal shifts later rows up, so the cached row indexes are reset; the list view is not
        // notified here.
        this.onGameRowDataChanged();
        return rowData;
      }
    }

    return null;
  }

  private void onGameRowDataChanged() {
    this.mSoloModeRowIndex = -1;
    this.mDailyChallengeRowIndex = -1;
  }

  public int getSoloModeGameRowIndex() {
    return this.mSoloModeRowIndex;
  }

  public int getDailyChallengeRowIndex() {
    return this.mDailyChallengeRowIndex;
  }

  /**
   * Active means it is either the user's turn or the opponent's; finished solo games are skipped
   * and the first match in list order wins.
   */
  public WFGame findFirstActiveSoloModeGame() {
    if(!this.isReadyForGameQueries()) {
      return null;
    } else {
      int rowCount = this.mGameRowData.size();

      for(int index = 0; index < rowCount; ++index) {
        GameListBuilder$GameRowData rowData = this.mGameRowData.get(index);
        if(rowData instanceof GameListBuilder$GameRowDataGame) {
          WFGame game = ((GameListBuilder$GameRowDataGame)rowData).mGame;
          if(game != null && game.isSoloModeCreateType() && (game.isYourTurn() || game.isTheirTurn())) {
            return game;
          }
        }
      }

      return null;
    }
  }

  /**
   * Checks the paused flag on every game row regardless of game kind, returning at the first one
   * found.
   */
  public boolean hasPausedOnlineGame() {
    if(!this.isReadyForGameQueries()) {
      return false;
    } else {
      int rowCount = this.mGameRowData.size();

      for(int index = 0; index < rowCount; ++index) {
        GameListBuilder$GameRowData rowData = this.mGameRowData.get(index);
        if(rowData instanceof GameListBuilder$GameRowDataGame && ((GameListBuilder$GameRowDataGame)rowData).mIsPausedGame) {
          return true;
        }
      }

      return false;
    }
  }

  /**
   * Tri-state answer as an int: -1 when data isn't ready, 1 when some game row has the given cell
   * type, 0 otherwise.
   */
  public int hasAtLeastOneOf(GameListBuilder$GameCellType cellType) {
    if(!this.isReadyForGameQueries()) {
      return -1;
    } else {
      int rowCount = this.mGameRowData.size();

      for(int index = 0; index < rowCount; ++index) {
        GameListBuilder$GameRowData rowData = this.mGameRowData.get(index);
        if(rowData instanceof GameListBuilder$GameRowDataGame && ((GameListBuilder$GameRowDataGame)rowData).mGameCellType == cellType) {
          return 1;
        }
      }

      return 0;
    }
  }

  public void setDelegate(GameListAdapter$GameListAdapterDelegate delegate) {
    this.mGameListAdapterDelegate = delegate;
  }

  @Override
  public int getCount() {
    return this.mGameRowData == null?0:this.mGameRowData.size();
  }

  /**
   * Each row reports its own type; Android requires this to lie between 0 and getViewTypeCount
   * minus one.
   */
  @Override
  public int getItemViewType(int position) {
    return this.getItem(position).getItemViewType();
  }

  @Override
  public int getViewTypeCount() {
    // One view type per ViewType constant, so recycled views are only offered to rows of the same
    // type.
    return GameListBuilder$ViewType.values().length;
  }

  @Override
  public GameListBuilder$GameRowData getItem(int position) {
    return this.mGameRowData.get(position);
  }

  /**
   * Ids are just positions, which is why stable ids are not claimed.
   */
  @Override
  public long getItemId(int position) {
    return (long)position;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isEmpty() {
    // Always reports non-empty, even with no rows, so the list never switches to an empty view.
    return false;
  }

  @Override
  public boolean areAllItemsEnabled() {
    // False makes the list ask isEnabled for each row, letting headers and info rows be
    // non-clickable.
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return this.getItem(position).isEnabled();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    GameListBuilder$GameRowData rowData = this.getItem(position);
    View rowView;
    // A recycled view is reused as is; a mismatch between it and the row is caught below by the
    // configure step.
    if(convertView != null) {
      rowView = convertView;
    } else {
      rowView = this.inflateViewPanel(rowData, parent);
    }

    try {
      this.configureInflatedViewPanel(rowData, rowView, position);
      return rowView;
    } catch (GameListAdapter$MismatchedViewTypeException e) {
      // the recycled view belongs to another row type, so inflate a fresh one
      rowView = this.inflateViewPanel(rowData, parent);

      try {
        this.configureInflatedViewPanel(rowData, rowView, position);
        return rowView;
      } catch (Exception retryException) {
        Crashlytics.logException(retryException);
        return rowView;
      }
    }
  }

  protected View inflateViewPanel(GameListBuilder$GameRowData rowData, ViewGroup parent) {
    int layoutId = rowData.getLayoutId();
    // Passing the parent with attachToRoot false lets the layout's own layout parameters apply
    // without adding the view to the list.
    return LayoutInflater.from(this.mContext).inflate(layoutId, parent, false);
  }

  /**
   * Dispatches on the row's view type; a wrong row cast or a holder of another type found in the
   * view tag raises ClassCastException, which is turned into MismatchedViewTypeException so
   * getView can inflate a matching view.
   */
  protected void configureInflatedViewPanel(GameListBuilder$GameRowData rowData, View view, int position) throws GameListAdapter$MismatchedViewTypeException {
    try {
      if(rowData.mViewType != null) {
        switch (rowData.mViewType) {
          case GAME_CELL:
            this.configureGamePanel((GameListBuilder$GameRowDataGame)rowData, view, position);
            break;

          case QUICK_GAME_CELL:
            this.configureQuickGameCellPanel((GameListBuilder$GameRowDataGame)rowData, view, position);
            break;

          case LEGAL:
            this.configureLegalPanel(view);
            break;

          case DAILY_CHALLENGE:
            this.configureDailyChallengeRowPanel((GameListBuilder$GameRowDataGame)rowData, view, position);
            break;

          case TOURNAMENT:
            this.configureTournamentRowPanel(view);
            break;

          case INLINE_XPROMO:
          // Both ad and announcement rows carry a banner view and share the same binding.
          case GAME_ANNOUNCEMENT:
            this.configureInlineAdPanel((GameListBuilder.GameRowDataInlineAd)rowData, view);
            break;

          case MOTD:
            this.configureMatchOfTheDay((GameListBuilder$GameRowMotd)rowData, view);
            break;

          case LAPSER_MOTD:
            this.configureLapserMatch((GameListBuilder$GameRowDataGame)rowData, view);
            break;

          case HEADER:
            SectionHeader header = (SectionHeader)view.findViewById(R.id.gameRowHeaderTitle);
            // A view without the header title was inflated for another row type.
            if(header == null) {
              throw new GameListAdapter$MismatchedViewTypeException();
            }

            this.configureHeader(header, (GameListBuilder.GameRowDataSectionHeader)rowData);
            break;

          case GAME_CREATE_HEADER:
            this.configureGameCreateHeaderPanel(view);
            // The delegate is told every time this row is bound, not only the first time.
            if(this.mGameListAdapterDelegate != null) {
              this.mGameListAdapterDelegate.onGameCreatePanelLoaded();
            }

            return;

          case SMART_MATCH:
            this.configureSmartMatchPanel((GameListBuilder$GameRowDataSmartMatch)rowData, view);
            break;

          case WEEKLY_LEADERBOARD:
            this.configureWeeklyLeaderboardPanel((GameListBuilder.GameRowDataWeeklyLeaderboard)rowData, view);
            break;

          case PLAYING_NOW:
            this.configurePlayingNowCell(view);
            break;

          case CROSS_PLAY:
            this.configureCrossPlayCell(view);
            break;

          case FAST_PLAY:
            this.configureFastPlayCell(view, (GameListBuilder$GameRowFastPlay)rowData);
            break;

          default:
            break;
        }

        return;
      }

      // Rows without a view type go to the overridable custom hook, which does nothing in this
      // class.
      this.configureCustomCell(view, rowData);
    } catch (ClassCastException e) {
      throw new GameListAdapter$MismatchedViewTypeException(e);
    }
  }

  /**
   * Text and button depend on the fast play manager's state; when event data is missing, the fee
   * and player capacity are shown as "?" and the reward line is cleared.
   */
  protected void configureFastPlayCell(View view, GameListBuilder$GameRowFastPlay rowData) {
    GameListAdapter$FastPlayTournamentViewHolder holder = (GameListAdapter$FastPlayTournamentViewHolder)view.getTag();
    if(holder == null) {
      holder = new GameListAdapter$FastPlayTournamentViewHolder(this, view);
      view.setTag(holder);
    }

    TournamentFastPlayManager manager = ScrambleServices.getTournamentFastPlayManager();
    FastPlayEventData eventData = manager.getEventData();
    switch(manager.getState()) {
      case WAITING_FOR_RESULTS:
        // 8 is View.GONE and 0 below is View.VISIBLE.
        holder.mEnterButton.setVisibility(8);
        holder.mDescription.setText(this.mContext.getResources().getString(2131296744));
        break;

      case READY_TO_VIEW_STANDINGS:
        holder.mEnterButton.setVisibility(0);
        holder.mEnterButton.setText(this.mContext.getResources().getString(2131296737));
        holder.mEnterButton.setLeftDrawable(null);
        holder.mDescription.setText(this.mContext.getResources().getString(2131296740));
        break;

      case GAME_OVER:
        // The rank message appears only when the row itself is a game-over cell and the rank is
        // positive; a zero or negative rank clears the description.
        if(rowData.mGameCellType == GameListBuilder$FastPlayGameCellType.GAME_OVER) {
          holder.mEnterButton.setVisibility(8);
          int tournamentRank = ScrambleServices.getTournamentFastPlayManager().getTournamentRank();
          if(tournamentRank > 0) {
            // The ordinal suffix is upper-cased with Locale.US so the result doesn't change with
            // the device's locale rules.
            String rankText = this.mContext.getString(2131296750, new Object[]{Integer.valueOf(tournamentRank), RankFormatter.getOrdinalSuffix(tournamentRank, false).toUpperCase(Locale.US)});
            holder.mDescription.setText(Html.fromHtml(rankText));
            break;
          }

          holder.mDescription.setText((CharSequence)null);
          break;
        }
        // otherwise the cell shows the entry offer like a fresh event
      case UNSTARTED:
      case BOOST_SELECT:
      case GAME_BOARD:
        holder.mEnterButton.setVisibility(0);
        String entryText = this.mContext.getString(2131296724, new Object[]{eventData != null?String.valueOf(eventData.mEntryFee):"?"});
        holder.mEnterButton.setText(entryText);
        holder.mEnterButton.setLeftDrawable(DisplayUtils.getDrawable(2130838460));
        if(eventData != null) {
          ScrambleUIUtils.stylizeRewardStringForTextView(holder.mDescription, 2131296745, 2130838449, eventData.mWinnerReward, 2131689590);
        } else {
          holder.mDescription.setText((CharSequence)null);
        }
        break;

      default:
        break;
    }

    String title;
    // The event title is used when present and non-empty; otherwise a fixed string is shown.
    if(eventData != null && !TextUtils.isEmpty(eventData.mTitle)) {
      title = eventData.mTitle;
    } else {
      title = this.mContext.getString(2131296741);
    }

    holder.mTitle.setText(title);
    // Player capacity is formatted into a resource pattern; without event data the placeholder "?"
    // is passed instead of a number.
    holder.mNumberOfPlayers.setText(String.format(this.mContext.getResources().getString(2131296947), new Object[]{eventData != null?Integer.valueOf(eventData.mPlayerCapacity):"?"}));
    if(eventData != null) {
      // The background image arrives through a callback that keeps the holder, so it can be
      // applied after this method returns.
      manager.getFastPlayEventDrawable(TournamentFastPlayManager$FastPlayAssetType.GAMES_LIST, new GameListAdapter$FastPlayBackgroundCallback(this, holder));
    }

  }

  /**
   * Image resource ids above zero turn on an icon with its click listener; zero clears both so a
   * recycled header doesn't keep the previous row's icon or listener.
   */
  protected void configureHeader(SectionHeader header, GameListBuilder.GameRowDataSectionHeader rowData) {
    header.setTitle(rowData.mSectionTitle);
    if(rowData.mLeftImageResourceId > 0) {
      header.setLeftImageResourceId(rowData.mLeftImageResourceId, new GameListAdapter$HeaderRefreshClickListener(this, rowData));
    } else {
      header.setLeftImageResourceId(0, null);
    }

    if(rowData.mRightImageResourceId > 0) {
      header.setRightImageResourceId(rowData.mRightImageResourceId, new GameListAdapter$HeaderDeleteModeClickListener(this, rowData));
    } else {
      header.setRightImageResourceId(0, null);
    }

  }

  /**
   * Flipping the flag alone changes nothing on screen; the notify makes every game row rebind and
   * read the new mode.
   */
  public void toggleDeleteAllMode() {
    this.mDeleteAllShown = !this.mDeleteAllShown;
    this.notifyDataSetChanged();
  }

  /**
   * Notifies only when the mode was actually on, avoiding a needless rebind.
   */
  public void turnOffDeleteAllMode() {
    if(this.mDeleteAllShown) {
      this.mDeleteAllShown = false;
      this.notifyDataSetChanged();
    }

  }

  protected void configureRightHeader(SectionHeader header, GameListBuilder.GameRowDataSectionHeader rowData) {
    header.setTitle(rowData.mSectionTitle);
  }

  protected void configureCustomCell(View view, GameListBuilder$GameRowData rowData) {
  }

  /**
   * The view's tag holder type depends on the games-list layout in use, so the config flag picks
   * which update routine and cast to use.
   */
  public void safeUpdateDailyChallengeTime(View view, GameListBuilder$GameRowDataGame rowData) {
    try {
      if(ScrambleAppConfig.isUsingNewGamesList()) {
        this.updateDailyChallengeRowTime((GameListAdapter$DailyChallengeViewHolder)view.getTag(), rowData);
      } else {
        this.updateDailyChallengeTime((GameListAdapter$QuickGameViewHolder)view.getTag(), rowData);
      }
    } catch (Exception e) {
      // the view may not hold the expected holder; the countdown is simply left as it is
    }

  }

  /**
   * Creates the holder here because the two panel routines below read the tag without a null
   * check.
   */
  protected void configureQuickGameCellPanel(GameListBuilder$GameRowDataGame rowData, View view, int position) {
    GameListAdapter$QuickGameViewHolder holder = (GameListAdapter$QuickGameViewHolder)view.getTag();
    if(holder == null) {
      holder = new GameListAdapter$QuickGameViewHolder(this, view);
      view.setTag(holder);
    }

    this.configureDailyChallengePanel(rowData, view, position);
    this.configureTournamentPanel(view);
  }

  /**
   * Draws the streak as a row of achievement images: filled for each completed day, a pop
   * animation on the newest day right after completion, a distinct image for today's open slot and
   * a base image elsewhere.
   */
  protected void configureDailyChallengeRowPanel(GameListBuilder$GameRowDataGame rowData, View view, int rowIndex) {
    GameListAdapter$DailyChallengeViewHolder holder = (GameListAdapter$DailyChallengeViewHolder)view.getTag();
    if(holder == null) {
      holder = new GameListAdapter$DailyChallengeViewHolder(this, view);
      view.setTag(holder);
    }

    DailyChallengeManager manager = ScrambleServices.getDailyChallengeManager();
    // Runs first because it refreshes mDailyChallenge, which the open-challenge check below reads.
    this.updateDailyChallengeRowTime(holder, rowData);
    // Records where the daily challenge row is so callers can find it via
    // getDailyChallengeRowIndex.
    this.mDailyChallengeRowIndex = rowIndex;
    int streak = manager.getStreak();
    boolean challengeOpen;
    if(this.mDailyChallenge != null && !manager.isChallengeCompleted(this.mDailyChallenge)) {
      challengeOpen = true;
    } else {
      challengeOpen = false;
    }

    boolean justCompleted = manager.didJustCompleteChallenge();
    // When the challenge is still open and the manager reports a streak, the displayed count
    // restarts at zero, so only the first slot gets the open image.
    if(challengeOpen && manager.isStreak()) {
      streak = 0;
    }

    // Example: streak 3, just completed, challenge not open: slots 0 and 1 get the filled image,
    // slot 2 gets the pop runnable, and the rest get the base image; a streak of 0 never matches
    // streak minus one, so no pop runs.
    for(int index = 0; index < holder.achievementList.length; ++index) {
      ImageView achievementView = holder.achievementList[index];
      int imageResource = 2130838191;
      if(index == streak - 1 && justCompleted) {
        // The pop is posted to the UI thread while the base image is set right after on this slot.
        ThreadUtils.runOnUiThread(new GameListAdapter$DailyChallengeRowStreakPop(this, achievementView));
      } else if(index < streak) {
        imageResource = 2130838187;
      } else if(index == streak && challengeOpen) {
        imageResource = 2130838185;
      }

      achievementView.setImageResource(imageResource);
    }

  }

  /**
   * Same streak drawing as configureDailyChallengeRowPanel, with a different image set and a touch
   * listener on the challenge container; the holder must already be in the tag.
   */
  protected void configureDailyChallengePanel(GameListBuilder$GameRowDataGame rowData, View view, int rowIndex) {
    GameListAdapter$QuickGameViewHolder holder = (GameListAdapter$QuickGameViewHolder)view.getTag();
    DailyChallengeManager manager = ScrambleServices.getDailyChallengeManager();
    // A new listener is set on each bind so it refers to this holder.
    holder.dcContainer.setOnTouchListener(new GameListAdapter$DailyChallengeTouchListener(this, holder));
    this.updateDailyChallengeTime(holder, rowData);
    this.mDailyChallengeRowIndex = rowIndex;
    int streak = manager.getStreak();
    boolean challengeOpen;
    if(this.mDailyChallenge != null && !manager.isChallengeCompleted(this.mDailyChallenge)) {
      challengeOpen = true;
    } else {
      challengeOpen = false;
    }

    boolean justCompleted = manager.didJustCompleteChallenge();
    if(challengeOpen && manager.isStreak()) {
      streak = 0;
    }

    for(int index = 0; index < holder.achievementList.length; ++index) {
      ImageView achievementView = holder.achievementList[index];
      int imageResource = 2130838190;
      if(index == streak - 1 && justCompleted) {
        ThreadUtils.runOnUiThread(new GameListAdapter$DailyChallengePanelStreakPop(this, achievementView));
      } else if(index < streak) {
        imageResource = 2130838186;
      } else if(index == streak && challengeOpen) {
        imageResource = 2130838184;
      }

      achievementView.setImageResource(imageResource);
    }

  }

  /**
   * Refreshes the quick-game cell's status and countdown; with no current challenge, it clears the
   * stored challenge, shows a fixed status and empties the countdown.
   */
  public void updateDailyChallengeTime(GameListAdapter$QuickGameViewHolder holder, GameListBuilder$GameRowDataGame rowData) {
    long now = ScrambleServices.getGameCenter().getCurrentTimeWithOffset();
    DailyChallenge currentChallenge = ScrambleServices.getDailyChallengeManager().getCurrentDailyChallenge(now);
    if(currentChallenge == null) {
      this.mDailyChallenge = null;
      holder.status.setText(this.mContext.getString(2131296575));
      holder.countDown.setText("");
    } else {
      // A new challenge id means the day has moved on, so the manager may clear the streak if the
      // previous challenge was skipped; this must run before mDailyChallenge is overwritten, since
      // the comparison uses the old value.
      if(this.mDailyChallenge != null && currentChallenge.getId() != this.mDailyChallenge.getId()) {
        ScrambleServices.getDailyChallengeManager().clearStreakIfChallengeSkipped(now);
      }

      this.mDailyChallenge = currentChallenge;
      // Status priority: a paused game shows its minutes and seconds left, then completed, then
      // attempted, otherwise the not-yet-played text.
      if(rowData.mIsPausedGame) {
        holder.status.setText(this.mContext.getString(2131297298, new Object[]{Integer.valueOf(rowData.mMinutesRemaining), Integer.valueOf(rowData.mSecondsRemaining)}));
      } else if(ScrambleServices.getDailyChallengeManager().isChallengeCompleted(this.mDailyChallenge)) {
        holder.status.setText(this.mContext.getString(2131296573));
      } else if(ScrambleServices.getDailyChallengeManager().isChallengeAttempted(this.mDailyChallenge)) {
        holder.status.setText(this.mContext.getString(2131296570));
      } else {
        holder.status.setText(this.mContext.getString(2131296571));
      }

      holder.countDown.setText(this.mContext.getString(2131296578, new Object[]{this.mDailyChallenge.getTimeRemainingString(this.mContext, now)}));
    }

  }

  /**
   * Row variant of the daily challenge update: one text field shows either a status or the time
   * remaining, chosen by the rotation window.
   */
  public void updateDailyChallengeRowTime(GameListAdapter$DailyChallengeViewHolder holder, GameListBuilder$GameRowDataGame rowData) {
    long now = ScrambleServices.getGameCenter().getCurrentTimeWithOffset();
    DailyChallenge currentChallenge = ScrambleServices.getDailyChallengeManager().getCurrentDailyChallenge(now);
    if(currentChallenge == null) {
      this.mDailyChallenge = null;
      holder.countDown.setText(this.mContext.getString(2131296575));
    } else {
      if(this.mDailyChallenge != null && currentChallenge.getId() != this.mDailyChallenge.getId()) {
        ScrambleServices.getDailyChallengeManager().clearStreakIfChallengeSkipped(now);
      }

      int statusText;
      int timeText;
      this.mDailyChallenge = currentChallenge;
      // Both the status text and the time pattern switch on whether the challenge was attempted.
      if(ScrambleServices.getDailyChallengeManager().isChallengeAttempted(this.mDailyChallenge)) {
        statusText = 2131296573;
      } else {
        statusText = 2131296576;
      }

      if(ScrambleServices.getDailyChallengeManager().isChallengeAttempted(this.mDailyChallenge)) {
        timeText = 2131296578;
      } else {
        timeText = 2131296574;
      }

      // the subtext alternates between status and remaining time every five seconds
      if(now - this.mDCLastSubtextRotateTime <= 5000L) {
        // statusText is a string resource id, so this setText overload loads the string itself.
        holder.countDown.setText(statusText);
      } else if(now - this.mDCLastSubtextRotateTime <= 10000L) {
        holder.countDown.setText(this.mContext.getString(timeText, new Object[]{this.mDailyChallenge.getTimeRemainingString(this.mContext, now)}));
      } else {
        this.mDCLastSubtextRotateTime = now;
        holder.countDown.setText(statusText);
      }
    }

  }

  protected void configureTournamentRowPanel(View view) {
    GameListAdapter$TournamentViewHolder holder = (GameListAdapter$TournamentViewHolder)view.getTag();
    if(holder == null) {
      holder = new GameListAdapter$TournamentViewHolder(this, view);
      view.setTag(holder);
    }

    // Counts of zero or more are shown grouped by thousands in the default locale, 12345 becoming
    // "12,345" in English; a negative count shows the fallback string.
    if(ScrambleServices.getTournamentManager().getCurrentPlayerCount() >= 0L) {
      holder.currentPlayers.setText(String.format("%,d", new Object[]{Long.valueOf(ScrambleServices.getTournamentManager().getCurrentPlayerCount())}));
    } else {
      holder.currentPlayers.setText(2131297305);
    }

  }

  /**
   * Same player count logic as the row variant, plus a touch listener on the tournament container;
   * the holder must already be in the tag.
   */
  protected void configureTournamentPanel(View view) {
    GameListAdapter$QuickGameViewHolder holder = (GameListAdapter$QuickGameViewHolder)view.getTag();
    holder.tournamentContainer.setOnTouchListener(new GameListAdapter$TournamentTouchListener(this, holder));
    if(ScrambleServices.getTournamentManager().getCurrentPlayerCount() >= 0L) {
      holder.currentPlayers.setText(String.format("%,d", new Object[]{Long.valueOf(ScrambleServices.getTournamentManager().getCurrentPlayerCount())}));
    } else {
      holder.currentPlayers.setText(2131297305);
    }

  }

  public void configureWeeklyLeaderboardPanel(GameListBuilder.GameRowDataWeeklyLeaderboard rowData, View view) {
    if(view.getTag() == null) {
      view.setTag(new GameListAdapter$SimpleGameListItemCellViewHolder(this, view));
    }

    // The holder is kept so later leaderboard updates can write into this view without a rebind.
    this.mWeeklyLeaderboardViewHolder = (GameListAdapter$SimpleGameListItemCellViewHolder)view.getTag();
    this.mWeeklyLeaderboardViewHolder.divider.setVisibility(rowData.mHideDivider?8:0);
  }

  private void configureSmartMatchPanel(GameListBuilder$GameRowDataSmartMatch rowData, View view) {
    if(view.getTag() == null) {
      view.setTag(new GameListAdapter$SimpleGameListItemCellViewHolder(this, view));
    }

    GameListAdapter$SimpleGameListItemCellViewHolder holder = (GameListAdapter$SimpleGameListItemCellViewHolder)view.getTag();
    holder.divider.setVisibility(rowData.mHideDivider?8:0);
    // With games listed, config variants 2 and 3 pick alternate title and detail strings and any
    // other value uses the default pair; with no games a fixed pair is used.
    if(rowData.mHasGames) {
      switch(ScrambleAppConfig.getSmartMatchSearchTextVariant()) {
        case 2:
          holder.title.setText(this.mContext.getString(2131296782));
          holder.detail.setText(this.mContext.getString(2131296788));
          break;
        case 3:
          holder.title.setText(this.mContext.getString(2131296790));
          holder.detail.setText(this.mContext.getString(2131296787));
          break;
        default:
          holder.title.setText(this.mContext.getString(2131296803));
          holder.detail.setText(this.mContext.getString(2131296786));
          break;
      }
    } else {
      holder.title.setText(this.mContext.getString(2131296782));
      holder.detail.setText(this.mContext.getString(2131296789));
    }

  }

  /**
   * Fills four user slots from the current page; an empty slot is made INVISIBLE rather than GONE
   * so the remaining slots keep their places.
   */
  private void configurePlayingNowCell(View view) {
    GameListAdapter$PlayingNowViewHolder holder = (GameListAdapter$PlayingNowViewHolder)view.getTag();
    if(holder == null) {
      holder = new GameListAdapter$PlayingNowViewHolder(this, view);
      view.setTag(holder);
    }

    PlayingNowManager manager = ScrambleServices.getPlayingNowManager();
    int currentPage = manager.getCurrentPage();
    int slot = 0;

    while(true) {
      if(slot >= 4) {
        return;
      }

      WFUser candidate = manager.getPagedCandidate(currentPage, slot);
      if(candidate != null) {
        holder.userImageView[slot].setupForUser(candidate);
        holder.userNameTextView[slot].setText(candidate.getShortDisplayName());
        holder.userContainerView[slot].setVisibility(View.VISIBLE);
        holder.userImageView[slot].setOnClickListener(new GameListAdapter$PlayingNowUserClickListener(this, candidate));
      } else {
        // Every field and the click listener are reset for empty slots because the view may be
        // recycled from a page that had a user there.
        holder.userImageView[slot].setupForDisplayName(null);
        holder.userNameTextView[slot].setText("?");
        holder.userContainerView[slot].setVisibility(View.INVISIBLE);
        holder.userImageView[slot].setOnClickListener(null);
      }

      ++slot;
    }
  }

  /**
   * The opponent is cached on the row, so only the first bind looks it up; later binds draw
   * straight from the cached user.
   */
  private void configureMatchOfTheDay(GameListBuilder$GameRowMotd rowData, View view) {
    if(rowData.mOpponent == null) {
      this.retrieveMatchOfTheDayOpponent(rowData, view);
    } else {
      this.onMatchOfTheDayOpponentRetrieved(rowData, view);
    }

  }

  private void configureLapserMatch(GameListBuilder$GameRowDataGame rowData, View view) {
    // Tries the local user cache first; on a miss, the user is fetched in the background task,
    // which is given the row and view to finish the binding.
    long candidateId = LapserMatchManager.getInstance().getStoredCandidate();
    if(rowData.mOpponent == null) {
      rowData.mOpponent = ScrambleServices.getUserCenter().getUser(candidateId);
    }

    if(rowData.mOpponent == null) {
      new GameListAdapter$LapserOpponentFetchTask(this, rowData, view).execute(new Long[]{Long.valueOf(candidateId)});
    } else {
      this.onLapserOpponentRetrieved(rowData, view);
    }

  }

  /**
   * Reads the stored candidate from the user center again and binds the row, even if the user is
   * still null, in which case a placeholder name and letter are shown.
   */
  final void retrieveNewLapserOpponent(GameListBuilder$GameRowDataGame rowData, View view) {
    rowData.mOpponent = ScrambleServices.getUserCenter().getUser(LapserMatchManager.getInstance().getStoredCandidate());
    this.onLapserOpponentRetrieved(rowData, view);
  }

  /**
   * If today's match is already set up, its opponent is reused, fetched in the background when not
   * cached; otherwise a new match is set up first.
   */
  private void retrieveMatchOfTheDayOpponent(GameListBuilder$GameRowMotd rowData, View view) {
    if(ScrambleServices.getMatchOfTheDayManager().isSetupToday()) {
      long opponentId = ScrambleServices.getMatchOfTheDayManager().getOpponentId();
      WFUser opponent = ScrambleServices.getUserCenter().getUser(opponentId);
      if(opponent == null) {
        new GameListAdapter$MatchOfTheDayOpponentFetchTask(this, rowData, view).execute(new Long[]{Long.valueOf(opponentId)});
      } else {
        rowData.mOpponent = opponent;
        this.onMatchOfTheDayOpponentRetrieved(rowData, view);
      }
    } else {
      this.retrieveNewMatchOfTheDayOpponent(rowData, view);
    }

  }

  /**
   * setupToday must come first so getOpponentId returns the newly chosen opponent.
   */
  final void retrieveNewMatchOfTheDayOpponent(GameListBuilder$GameRowMotd rowData, View view) {
    ScrambleServices.getMatchOfTheDayManager().setupToday();
    long opponentId = ScrambleServices.getMatchOfTheDayManager().getOpponentId();
    rowData.mOpponent = ScrambleServices.getUserCenter().getUser(opponentId);
    this.onMatchOfTheDayOpponentRetrieved(rowData, view);
  }

  /**
   * Picks the opponent's picture in order: the GWF user image, then a Facebook picture, then a
   * custom bitmap, and finally a letter tile; a missing opponent gets the question mark tile.
   */
  final void onMatchOfTheDayOpponentRetrieved(GameListBuilder$GameRowMotd rowData, View view) {
    if(view.getTag() == null) {
      view.setTag(new GameListAdapter$MatchOfTheDayViewHolder(this, view));
    }

    GameListAdapter$MatchOfTheDayViewHolder holder = (GameListAdapter$MatchOfTheDayViewHolder)view.getTag();
    String opponentName;
    if(rowData.mOpponent != null) {
      opponentName = rowData.mOpponent.getShortDisplayName();
    } else {
      opponentName = this.mContext.getString(2131297305);
    }

    if(rowData.mOpponent == null) {
      holder.tileViewHolder.tile.setImageBitmap((Bitmap)null);
      configureLetterForGame(holder.tileViewHolder, LetterTile.QuestionMark);
    } else if(holder.tileViewHolder.tile.setupForGwfUserImage(rowData.mOpponent)) {
      holder.tileViewHolder.tile.setBackgroundResource(2130837909);
      holder.tileViewHolder.letter.setText("");
    } else if(rowData.mOpponent.hasValidFacebookId()) {
      holder.tileViewHolder.tile.setupForFacebookId(rowData.mOpponent.getFacebookId());
      holder.tileViewHolder.tile.setBackgroundResource(2130837909);
      holder.tileViewHolder.letter.setText("");
    } else {
      Bitmap playerImage = rowData.mOpponent.getCustomPlayerImage(this.mContext);
      if(playerImage != null) {
        holder.tileViewHolder.tile.setImageBitmap(playerImage);
        holder.tileViewHolder.tile.setBackgroundResource(2130837909);
        holder.tileViewHolder.letter.setText("");
      } else {
        holder.tileViewHolder.tile.setImageBitmap((Bitmap)null);
        configureLetterForGame(holder.tileViewHolder, opponentName);
      }
    }

    holder.opponentName.setText(opponentName);
    MatchOfTheDayManager manager = ScrambleServices.getMatchOfTheDayManager();
    if(manager.isRematchOfTheDayToday()) {
      holder.mViewTitle.setText(2131297022);
    } else {
      holder.mViewTitle.setText(2131296938);
    }

    // The reward icon and amount both depend on whether today is a rematch of the day.
    ScrambleUIUtils.stylizeRewardStringForTextView(holder.rewardDetail, 2131296937, manager.isRematchOfTheDayToday()?2130838450:2130837731, manager.getRewardAmount(manager.isRematchOfTheDayToday()), 2131689830);
    holder.rewardDetail.setVisibility(View.VISIBLE);
  }

  /**
   * Same picture order as the match-of-the-day tile, but with a missing opponent the letter falls
   * back to the placeholder name instead of a question mark.
   */
  private void populateTileWithOpponent(GameListAdapter$TileViewHolder holder, WFUser opponent) {
    String displayName;
    if(opponent == null) {
      displayName = this.mContext.getString(2131297305);
    } else {
      displayName = opponent.getShortDisplayName();
    }

    if(holder.tile.setupForGwfUserImage(opponent)) {
      holder.tile.setBackgroundResource(2130837909);
      holder.letter.setText("");
    } else if(opponent != null && opponent.hasValidFacebookId()) {
      holder.tile.setupForFacebookId(opponent.getFacebookId());
      holder.tile.setBackgroundResource(2130837909);
      holder.letter.setText("");
    } else {
      Bitmap playerImage;
      if(opponent != null) {
        playerImage = opponent.getCustomPlayerImage(this.mContext);
      } else {
        playerImage = null;
      }

      if(playerImage != null) {
        holder.tile.setImageBitmap(playerImage);
        holder.tile.setBackgroundResource(2130837909);
        holder.letter.setText("");
      } else {
        holder.tile.setImageBitmap((Bitmap)null);
        configureLetterForGame(holder, displayName);
      }
    }

  }

  /**
   * Binds a lapser match using the game panel layout: opponent tile and name, a multi-line reward
   * detail, the round indicator, and the right-side controls hidden.
   */
  final void onLapserOpponentRetrieved(GameListBuilder$GameRowDataGame rowData, View view) {
    if(view.getTag() == null) {
      view.setTag(new GameListAdapter$GamePanelViewHolder(this, view));
    }

    GameListAdapter$GamePanelViewHolder holder = (GameListAdapter$GamePanelViewHolder)view.getTag();
    this.populateTileWithOpponent(holder.tileViewHolder, rowData.mOpponent);
    String opponentName;
    if(rowData.mOpponent != null) {
      opponentName = rowData.mOpponent.getShortDisplayName();
    } else {
      opponentName = this.mContext.getString(2131297305);
    }

    holder.title.setText(opponentName);
    int rewardAmount = LapserMatchManager.getInstance().getRewardAmount();
    ScrambleUIUtils.stylizeRewardStringForTextView(holder.detail, 2131296937, 2130837731, rewardAmount, 2131689830);
    holder.detail.setVisibility(View.VISIBLE);
    holder.detail.setSingleLine(false);
    holder.enableRoundIndicator(rowData.mRoundNumber);
    holder.rightContainer.setVisibility(View.GONE);
  }

  private void configureCrossPlayCell(View view) {
    if(view.getTag() == null) {
      view.setTag(new GameListAdapter$CrossPlayViewHolder(view));
    }

    GameListAdapter$CrossPlayViewHolder holder = (GameListAdapter$CrossPlayViewHolder)view.getTag();
    // The refreshed user display and its analytics count happen only when an update is due and the
    // cross-play app data is available; the count reports that app's game count as text.
    if(ScrambleServices.getCrossPlayManager().shouldUpdateGameList() && ScrambleServices.getCrossPlayManager().getApps(ScrambleAppConfig.getCrossPlayAppName()) != null) {
      holder.updateUser();
      AnalyticsTracker.getInstance().count(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.GAME_LIST, ScrambleAnalytics$ZtPhylum.WWF, "surface", null, String.valueOf(ScrambleServices.getCrossPlayManager().getApps(ScrambleAppConfig.getCrossPlayAppName()).getGameCount()), 0L, null);
    } else {
      holder.populateView();
    }
  }

  /**
   * Moves the row's banner into this view only when it differs from the one already shown; the
   * same banner is left untouched on rebinds.
   */
  protected void configureInlineAdPanel(GameListBuilder.GameRowDataInlineAd rowData, View view) {
    GameListAdapter$InlineAdViewHolder holder = (GameListAdapter$InlineAdViewHolder)view.getTag();
    if(holder == null) {
      holder = new GameListAdapter$InlineAdViewHolder(this, view);
      view.setTag(holder);
    }

    BannerView adView;
    if(rowData == null) {
      adView = null;
    } else {
      adView = rowData.mInlineAdView;
    }

    if(adView != null && (holder.mAdView == null || holder.mAdView != adView)) {
      ViewGroup container = (ViewGroup)view.findViewById(R.id.gameListItemContainer);
      // The old banner is removed from this container first so two banners never stack in one row.
      if(holder.mAdView != null) {
        container.removeView(holder.mAdView);
      }

      holder.mAdView = adView;
      // An Android view can have only one parent, so the banner is detached from wherever it was
      // last shown before being added here.
      if(adView.getParent() != null) {
        ((ViewGroup)adView.getParent()).removeView(adView);
      }

      adView.disableWebViewInteraction();
      container.addView(adView);
    }

  }

  /**
   * The letter becomes INVISIBLE (4), not GONE, so the tile keeps its size while the spinner
   * shows.
   */
  public void setActivityIndicatorVisible(GameListAdapter$TileViewHolder holder, boolean visible) {
    holder.spinner.setVisibility(visible ? 0 : 8);
    holder.letter.setVisibility(visible ? 4 : 0);
  }

  protected static void configureLetterForGame(GameListAdapter$TileViewHolder holder, LetterTile letterTile) {
    holder.letter.setText(letterTile.getCharacter());
    holder.tile.setBackgroundResource(2130838263);
  }

  /**
   * A null or empty name falls back to the placeholder string from the application context instead
   * of an initial.
   */
  protected static void configureLetterForGame(GameListAdapter$TileViewHolder holder, String displayName) {
    if(displayName != null && displayName.length() > 0) {
      holder.letter.setText(DisplayUtils.getInitial(displayName));
    } else {
      holder.letter.setText(ScrambleApplication.getInstance().getString(2131297305));
    }

    holder.tile.setBackgroundResource(2130838263);
  }

  protected void configureLegalPanel(View view) {
    GameListAdapter$LegalViewHolder holder = (GameListAdapter$LegalViewHolder)view.getTag();
    if(holder == null) {
      holder = new GameListAdapter$LegalViewHolder(this, view);
      view.setTag(holder);
    }

    // Click listeners are set again on each bind; the tutorial entry shows only when the tutorial
    // manager has valid data.
    holder.trademark.setText(Html.fromHtml(this.mContext.getString(2131296808)));
    holder.meldelix.setOnClickListener(new GameListAdapter$WebsiteClickListener(this));
    holder.facebook.setOnClickListener(new GameListAdapter$FacebookClickListener(this));
    holder.twitter.setOnClickListener(new GameListAdapter$TwitterClickListener(this));
    holder.settings.setOnClickListener(new GameListAdapter$SettingsClickListener(this));
    holder.help.setOnClickListener(new GameListAdapter$HelpClickListener(this));
    if(ScrambleServices.getTutorialManager().hasValidTutorialData()) {
      holder.tutorialContainer.setVisibility(View.VISIBLE);
      holder.tutorial.setOnClickListener(new GameListAdapter$TutorialClickListener(this));
    } else {
      holder.tutorialContainer.setVisibility(View.GONE);
    }

    StringBuilder buildText = new StringBuilder();
    buildText.append(this.mContext.getString(2131296806, new Object[]{ScrambleApplication.getInstance().getVersionName(), DeviceInfo.getBuildNumber(this.mContext)}));
    int unsentOnline = ScrambleServices.getGameCenter().getUnsentTokensForOnlineGames();
    int unsentOffline = ScrambleServices.getGameCenter().getUnsentTokensForOfflineGames();
    // Unsent token counts are appended only when one is positive; with 2 online and 0 offline the
    // line ends in " (2,0)".
    if(unsentOnline > 0 || unsentOffline > 0) {
      buildText.append(" (");
      buildText.append(Integer.toString(unsentOnline));
      buildText.append(",");
      buildText.append(Integer.toString(unsentOffline));
      buildText.append(")");
    }

    holder.build.setText(buildText.toString());
    holder.build.setOnClickListener(new GameListAdapter$BuildLineClickListener(this));
  }

  /**
   * Stores the holder so toggleCreateGameView, shrinkCreateGameView and animateCreateGameView can
   * reach the header later.
   */
  protected void configureGameCreateHeaderPanel(View view) {
    if(view.getTag() == null) {
      view.setTag(new GameListAdapter$GameCreateViewHolder(this, view));
    }

    this.mGameCreateViewHolder = (GameListAdapter$GameCreateViewHolder)view.getTag();
    this.mGameCreateViewHolder.gameCreateButtonContainer.setExpandCollapseListener(new GameListAdapter$GameCreateOptionsListener(this));
  }

  /**
   * Returns 0 in this class; being protected, subclasses can override it.
   */
  protected int getSpinCount() {
    return 0;
  }

  /**
   * Prefers the last update time; without it, the creation time is used with wording for round one
   * of a match-of-the-day-like game on the user's turn; with neither date it returns an empty
   * string, which hides the detail line.
   */
  protected String getSecondDetailString(GameListBuilder$GameRowDataGame rowData) {
    WFGame game = rowData.mGame;
    String detail;
    if(game.getUpdatedAt() != null) {
      detail = this.mContext.getString(2131296799, new Object[]{this.getFriendlyTimeInterval(rowData.mGame.getUpdatedAt())});
    } else if(game.getCreatedAt() != null) {
      if(game.isMotdLike() && rowData.mRoundNumber == 1 && game.isYourTurn()) {
        if(game.isRotdGame()) {
          detail = this.mContext.getString(2131296801, new Object[]{this.getFriendlyTimeInterval(game.getCreatedAt())});
        } else {
          detail = this.mContext.getString(2131296800, new Object[]{this.getFriendlyTimeInterval(game.getCreatedAt())});
        }
      } else {
        detail = this.mContext.getString(2131296798, new Object[]{this.getFriendlyTimeInterval(rowData.mGame.getCreatedAt())});
      }
    } else {
      detail = "";
    }

    return detail;
  }

  /**
   * Uses the largest whole unit with singular or plural wording; a future date or an elapsed time
   * under a second is clamped to 1 second.
   */
  private String getFriendlyTimeInterval(Date date) {
    long elapsedMillis = System.currentTimeMillis() - date.getTime();
    // Example: 3,725,000 ms gives 3725 seconds, 62 minutes, 1 hour and 0 days, so the singular
    // hour string is used with 1.
    int seconds = (int)(Math.max(elapsedMillis, 1000L) / 1000L);
    int minutes = seconds / 60;
    int hours = minutes / 60;
    int days = hours / 24;
    String interval;
    Context context;
    if(days >= 1) {
      context = this.mContext;
      int daysText;
      if(days == 1) {
        daysText = 2131297320;
      } else {
        daysText = 2131297321;
      }

      interval = context.getString(daysText, new Object[]{Integer.valueOf(days)});
    } else if(hours >= 1) {
      context = this.mContext;
      int hoursText;
      if(hours == 1) {
        hoursText = 2131297322;
      } else {
        hoursText = 2131297323;
      }

      interval = context.getString(hoursText, new Object[]{Integer.valueOf(hours)});
    } else if(minutes >= 1) {
      context = this.mContext;
      int minutesText;
      if(minutes == 1) {
        minutesText = 2131297324;
      } else {
        minutesText = 2131297325;
      }

      interval = context.getString(minutesText, new Object[]{Integer.valueOf(minutes)});
    } else if(seconds >= 1) {
      context = this.mContext;
      int secondsText;
      if(seconds == 1) {
        secondsText = 2131297327;
      } else {
        secondsText = 2131297329;
      }

      interval = context.getString(secondsText, new Object[]{Integer.valueOf(seconds)});
    } else {
      interval = this.mContext.getString(2131297326);
    }

    return interval;
  }

  /**
   * Binds a game row: the opponent tile, title and detail by game state, then the right-side
   * controls by delete mode and the row's chat, nudge and rematch flags; rows missing a game or
   * cell type leave the view as it was.
   */
  protected void configureGamePanel(GameListBuilder$GameRowDataGame rowData, View view, int rowIndex) {
    WFGame game = rowData.mGame;
    GameListBuilder$GameCellType cellType = rowData.mGameCellType;
    if(game != null && cellType != null) {
      if(view.getTag() == null) {
        view.setTag(new GameListAdapter$GamePanelViewHolder(this, view));
      }

      GameListAdapter$GamePanelViewHolder holder = (GameListAdapter$GamePanelViewHolder)view.getTag();
      String opponentName;
      if(rowData.mOpponent != null) {
        opponentName = rowData.mOpponent.getShortDisplayName();
      } else {
        opponentName = this.mContext.getString(2131297305);
      }

      holder.cellDivider.setVisibility(rowData.mHideDivider?8:0);
      boolean isLoading;
      // Only the row whose game id equals mLoadingGameId shows the spinner; -1 matches none of
      // them.
      if(game.getGameId() == this.mLoadingGameId) {
        isLoading = true;
      } else {
        isLoading = false;
      }

      this.setActivityIndicatorVisible(holder.tileViewHolder, isLoading);
      // A game still searching for an opponent shows a fixed tile background with no picture or
      // letter.
      if(cellType == GameListBuilder$GameCellType.MOVE_SEARCHING) {
        holder.tileViewHolder.tile.setImageBitmap((Bitmap)null);
        holder.tileViewHolder.tile.setBackgroundResource(2130837927);
        holder.tileViewHolder.letter.setText("");
      } else if(rowData.mOpponent == null) {
        holder.tileViewHolder.tile.setImageBitmap((Bitmap)null);
        configureLetterForGame(holder.tileViewHolder, LetterTile.QuestionMark);
      } else {
        this.populateTileWithOpponent(holder.tileViewHolder, rowData.mOpponent);
      }

      if(cellType == GameListBuilder$GameCellType.MOVE_SEARCHING) {
        switch(ScrambleAppConfig.getSmartMatchSearchTextVariant()) {
          case 2:
            holder.title.setText(this.mContext.getString(2131296782));
            holder.detail.setText(this.mContext.getString(2131296788));
            break;
          case 3:
            holder.title.setText(this.mContext.getString(2131296790));
            holder.detail.setText(this.mContext.getString(2131296787));
            break;
          default:
            holder.title.setText(this.mContext.getString(2131296803));
            holder.detail.setText(this.mContext.getString(2131296786));
            break;
        }

        holder.detail.setVisibility(View.VISIBLE);
        holder.detail.setSingleLine(false);
        holder.enableRoundIndicator(rowData.mRoundNumber);
      } else if(game.isGameOver()) {
        boolean showGameOverTitle;
        // The "game over" title replaces the name only outside the game-over section and only
        // until the current result has been viewed; then the opponent's name moves to the result
        // line.
        if(!rowData.mGameOverSection && !game.hasViewedCurrentDisplayState()) {
          showGameOverTitle = true;
        } else {
          showGameOverTitle = false;
        }

        holder.title.setText(showGameOverTitle?this.mContext.getString(2131296871):opponentName);
        String resultText;
        if(showGameOverTitle) {
          resultText = opponentName;
        } else {
          resultText = this.getGameOverDetailString(game);
        }

        holder.roundResult.setText(resultText);
        boolean userWon;
        // An opponent's resignation counts as a user win for the result text style.
        if(game.getDisplayState() != WFGame$WFGameDisplayState.WON_USER && game.getDisplayState() != WFGame$WFGameDisplayState.RESIGNED_OPPONENT) {
          userWon = false;
        } else {
          userWon = true;
        }

        holder.roundResult.setTextAppearance(this.mContext, userWon?2131493380:2131493379);
        holder.roundResult.setVisibility(resultText != null && resultText.length() > 0?0:8);
        holder.roundIndicatorContainer.setVisibility(View.GONE);
        holder.detail.setVisibility(View.GONE);
      } else {
        holder.title.setText(opponentName);
        String detail;
        if(game.isSoloModeCreateType()) {
          // Each solo game clears the index first, and only a solo game on the opponent's turn
          // records its row, so the last such row bound wins.
          this.mSoloModeRowIndex = -1;
          if(game.isTheirTurn()) {
            detail = ScrambleServices.getSoloModeManager().getOpponentTurnString(game);
            this.mSoloModeRowIndex = rowIndex;
          } else if(rowData.mIsPausedGame) {
            detail = this.mContext.getString(2131297298, new Object[]{Integer.valueOf(rowData.mMinutesRemaining), Integer.valueOf(rowData.mSecondsRemaining)});
          } else if(game.getCreatedByUserId() > 0L && game.getCreatedByUserId() != ScrambleServices.getUserCenter().getCurrentUserId() && rowData.mRoundNumber == 1) {
            detail = this.mContext.getString(2131297301, new Object[]{opponentName});
          } else {
            detail = this.getSecondDetailString(rowData);
          }
        } else if(rowData.mHasPendingMove) {
          detail = this.mContext.getResources().getString(2131296830);
        } else if(!rowData.mIsPausedGame) {
          detail = this.getSecondDetailString(rowData);
        } else if(rowData.mGame.isMotdLike() && rowData.mRoundNumber == 1 && rowData.mGame.isYourTurn()) {
          if(rowData.mGame.isRotdGame()) {
            detail = this.mContext.getString(2131297300, new Object[]{Integer.valueOf(rowData.mMinutesRemaining), Integer.valueOf(rowData.mSecondsRemaining)});
          } else {
            detail = this.mContext.getString(2131297299, new Object[]{Integer.valueOf(rowData.mMinutesRemaining), Integer.valueOf(rowData.mSecondsRemaining)});
          }
        } else {
          detail = this.mContext.getString(2131297298, new Object[]{Integer.valueOf(rowData.mMinutesRemaining), Integer.valueOf(rowData.mSecondsRemaining)});
        }

        holder.detail.setText(detail);
        holder.detail.setVisibility(detail != null && detail.length() > 0?0:8);
        holder.roundResult.setVisibility(View.GONE);
        holder.roundIndicatorContainer.setVisibility(View.VISIBLE);
        holder.enableRoundIndicator(rowData.mRoundNumber);
      }

      // Delete mode needs both the global flag and the row being deletable; it also forces the
      // right container visible.
      boolean deleteMode = this.mDeleteAllShown && rowData.mDeletable;

      holder.rightContainer.setVisibility(rowData.mHideRightContainer && !deleteMode?8:0);
      if(deleteMode) {
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setOnClickListener(new GameListAdapter$DeleteGameClickListener(this, game));
      } else {
        holder.deleteButton.setVisibility(8);
        holder.deleteButton.setOnClickListener(null);
      }

      if(!deleteMode) {
        holder.chatButton.setVisibility(!rowData.mShowFullChat && !rowData.mShowChatBubble?8:0);
        holder.chatCenterButton.setVisibility(!rowData.mShowFullChatCenter && !rowData.mShowChatCenterBubble?8:0);
        // Mode 0 is MeasureSpec.UNSPECIFIED, so each view is measured at its natural size without
        // parent limits.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        holder.chatButton.measure(widthSpec, heightSpec);
        holder.chatContainer.measure(widthSpec, heightSpec);
        // A bubble is sized to the nudge button's width; full chat is sized to the whole chat
        // container; the center variants set the width on the layout params instead.
        if(rowData.mShowChatBubble) {
          // An unviewed nudge on the user's turn takes precedence over the unread count and the
          // last message.
          if(game.isYourTurn() && game.getNumUnviewedNudges() > 0) {
            holder.chatButton.setText(this.mContext.getString(2131296810));
          } else {
            holder.chatButton.setText(Integer.toString(rowData.mUnreadChatCount));
          }

          holder.nudgeButton.measure(widthSpec, heightSpec);
          holder.chatButton.setWidth(holder.nudgeButton.getMeasuredWidth());
        } else if(rowData.mShowFullChat) {
          if(game.isYourTurn() && game.getNumUnviewedNudges() > 0) {
            holder.chatButton.setText(this.mContext.getString(2131296810));
          } else if(rowData.mLastChatMessage != null) {
            holder.chatButton.setEmotipokeText(rowData.mLastChatMessage.getMessage(), true);
          }

          holder.chatButton.setWidth(holder.chatContainer.getMeasuredWidth());
        } else if(rowData.mShowFullChatCenter) {
          holder.chatContainer.measure(widthSpec, heightSpec);
          FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams)holder.chatCenterButton.getLayoutParams();
          centerParams.width = holder.chatContainer.getMeasuredWidth();
          holder.chatCenterButton.setLayoutParams(centerParams);
        } else if(rowData.mShowChatCenterBubble) {
          holder.nudgeButton.measure(widthSpec, heightSpec);
          FrameLayout.LayoutParams bubbleParams = (FrameLayout.LayoutParams)holder.chatCenterButton.getLayoutParams();
          bubbleParams.width = holder.nudgeButton.getMeasuredWidth();
          holder.chatCenterButton.setLayoutParams(bubbleParams);
        }

        holder.chatButton.setOnClickListener(new GameListAdapter$ChatClickListener(this, game, opponentName));
        holder.chatCenterButton.setOnClickListener(new GameListAdapter$ChatCenterClickListener(this, game, opponentName));
      } else {
        holder.chatButton.setVisibility(8);
        holder.chatCenterButton.setVisibility(8);
      }

      // The nudge button also stays hidden for games nudged earlier through this adapter.
      if(!deleteMode && rowData.mShowNudge && !this.wasGameRecentlyNudged(game.getGameId())) {
        holder.nudgeButton.setVisibility(View.VISIBLE);
        holder.nudgeButton.setOnClickListener(new GameListAdapter$NudgeClickListener(this, game, holder, rowData));
      } else {
        holder.nudgeButton.setVisibility(8);
      }

      if(!deleteMode && rowData.mShowRematch) {
        holder.rematchButton.setVisibility(View.VISIBLE);
        holder.rematchButton.setOnClickListener(new GameListAdapter$RematchClickListener(this, game));
      } else {
        holder.rematchButton.setVisibility(8);
      }
    }

  }

  /**
   * Runs the shared horizontal scale animation between the two views; the listener receives the
   * text to apply when it reports progress.
   */
  protected void horizationScaleAnimation(View view, View targetView, String text) {
    AnimationWrapper animation = AnimationUtils.makeHorizontalScaleAnimation(view, targetView);
    animation.setListener(new GameListAdapter$LabelTextAnimatorListener(this, view, text));
    animation.setDuration(500L);
    animation.start();
  }

  /**
   * An opponent's resignation shows the same text as a user win; a decline picks the wording by
   * who declined; other states give an empty string, which hides the result line.
   */
  protected String getGameOverDetailString(WFGame game) {
    WFGame$WFGameDisplayState displayState = game.getDisplayState();
    String detail;
    switch(displayState) {
      case WON_OPPONENT:
        detail = this.mContext.getString(2131296872);
        break;
      case WON_USER:
        detail = this.mContext.getString(2131296873);
        break;
      case DRAW:
        detail = this.mContext.getString(2131296865);
        break;
      case INVITE_DECLINED_USER:
        int declinedText;
        if(game.isDeclinedByOpponent()) {
          declinedText = 2131296866;
        } else {
          declinedText = 2131296867;
        }

        detail = this.mContext.getString(declinedText);
        break;
      case RESIGNED_OPPONENT:
        detail = this.mContext.getString(2131296873);
        break;
      case RESIGNED_USER:
        detail = this.mContext.getString(2131296870);
        break;
      default:
        detail = "";
    }

    return detail;
  }

  /**
   * Ignored while a game is loading or when no delegate is set, as are the refresh and options
   * requests below.
   */
  final void openChat(WFGame game, String opponentName) {
    if(!this.isLoadingGame() && this.mGameListAdapterDelegate != null) {
      this.mGameListAdapterDelegate.onChatClicked(game, opponentName);
    }

  }

  public void forceOptimizedRefresh() {
    if(!this.isLoadingGame() && this.mGameListAdapterDelegate != null) {
      this.mGameListAdapterDelegate.onForceOptimizedRefresh();
    }

  }

  public void showOptions() {
    if(!this.isLoadingGame() && this.mGameListAdapterDelegate != null) {
      this.mGameListAdapterDelegate.onOptionsClicked();
    }

  }

  public void markGameAsNudged(long gameId, boolean nudged) {
    if(nudged) {
      this.mNudgedGames.add(Long.valueOf(gameId));
    } else {
      this.mNudgedGames.remove(Long.valueOf(gameId));
    }

  }

  public boolean wasGameRecentlyNudged(long gameId) {
    return this.mNudgedGames.contains(Long.valueOf(gameId));
  }

  /**
   * Pivots are half the view's current size, so the view must already be laid out; a 100 by 60
   * view scales around (50, 30).
   */
  static void playScaleAnimation(View view, Runnable onDone) {
    int shrinkPivotX = view.getWidth() / 2;
    int shrinkPivotY = view.getHeight() / 2;
    // The shrink runs 250 ms to zero size, and its end listener receives onDone.
    ScaleAnimation shrink = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, (float)shrinkPivotX, (float)shrinkPivotY);
    shrink.setDuration(250L);
    shrink.setAnimationListener(new GameListAdapter$ScaleShrinkEndListener(view, onDone));
    int growPivotX = view.getWidth() / 2;
    int growPivotY = view.getHeight() / 2;
    ScaleAnimation grow = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, (float)growPivotX, (float)growPivotY);
    grow.setDuration(150L);
    // the view first grows briefly, then shrinks away
    grow.setAnimationListener(new GameListAdapter$ScaleGrowEndListener(view, shrink));
    view.startAnimation(grow);
  }

  /**
   * Shakes the opponent tile and fades out the nudge button; onDone is handed to the fade's end
   * listener.
   */
  static void playNudgeAnimation(GameListAdapter$GamePanelViewHolder holder, Runnable onDone) {
    View nudgeButton = holder.nudgeButton;
    ((ViewGroup)holder.bgView).setAnimationCacheEnabled(false);
    ViewGroup tileParent = (ViewGroup)holder.tileViewHolder.tile.getParent();
    tileParent.setAnimationCacheEnabled(false);
    LinearLayout.LayoutParams tileParams = (LinearLayout.LayoutParams)tileParent.getLayoutParams();
    // Example: a left margin of 30 px gives a 10 px shift left, which CycleInterpolator(3) swings
    // back and forth three times over 400 ms.
    int shakeDistance = tileParams.leftMargin / 3;
    // Type 0 is Animation.ABSOLUTE, so the deltas are pixels.
    TranslateAnimation shake = new TranslateAnimation(0, 0.0F, 0, (float)(-shakeDistance), 0, 0.0F, 0, 0.0F);
    shake.setDuration(400L);
    shake.setInterpolator(new CycleInterpolator(3.0F));
    // The shake starts 150 ms after the fade, posted on the nudge button's message queue.
    nudgeButton.postDelayed(new GameListAdapter$NudgeTileShake(tileParent, shake), 150L);
    AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
    fadeOut.setDuration(500L);
    fadeOut.setAnimationListener(new GameListAdapter$NudgeFadeEndListener(onDone));
    nudgeButton.startAnimation(fadeOut);
  }

  protected void quickGameCellClicked() {
    // 1 routes to the daily challenge and 2 to tournaments; the state is then reset to 3 so a
    // later click without a new touch does nothing.
    switch(this.lastViewClickedState) {
      case 1:
        this.mGameListAdapterDelegate.onDailyChallengeClicked();
        break;
      case 2:
        this.mGameListAdapterDelegate.onTournamentsClicked();
        break;
      default:
        break;
    }

    this.lastViewClickedState = 3;
  }

  /**
   * Does nothing until a weekly leaderboard row has been bound; it writes into the last bound
   * holder.
   */
  protected void updateWeeklyLeaderboardCellUI() {
    if(this.mWeeklyLeaderboardViewHolder != null) {
      // Reads the rank on the first leaderboard id; a rank of -1 shows the unranked text.
      String leaderboardId = LeaderboardIds.IDS[0];
      int rank = WFLeaderboardCenter.getCurrentUserRank(this.mContext, leaderboardId);
      StringBuilder detail = new StringBuilder();
      if(rank == -1) {
        String unrankedText = this.mContext.getResources().getString(2131296912);
        detail.append(unrankedText);
      } else {
        Resources resources = this.mContext.getResources();
        // ranks are zero based, the cell shows them from one
        String rankText = resources.getString(2131296913, new Object[]{RankFormatter.toOrdinal(rank + 1)});
        detail.append(rankText);
      }

      long highScore = WFLeaderboardCenter.getDailyChallengeCurrentUserHighScore(this.mContext, 0);
      // The second line appears only for a positive high score.
      if(highScore > 0L) {
        detail.append('\n').append("Beat this score: ").append(highScore);
      }

      this.mWeeklyLeaderboardViewHolder.detail.setText(detail.toString());
    }
  }

  /**
   * Returns a new list each call with four options in a fixed order: friend, smart match, username
   * and solo mode.
   */
  public List<ExpandableHeader$GameListHeaderResource> buildCreateGameHeader() {
    List<ExpandableHeader$GameListHeaderResource> headerOptions = new ArrayList<>();
    headerOptions.add(ExpandableHeader$GameListHeaderResource.FriendMatchOption);
    headerOptions.add(ExpandableHeader$GameListHeaderResource.SmartMatchOption);
    headerOptions.add(ExpandableHeader$GameListHeaderResource.UsernameOption);
    headerOptions.add(ExpandableHeader$GameListHeaderResource.SoloModeOption);
    return headerOptions;
  }
}
