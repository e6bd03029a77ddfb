/*
 * Shows one leaderboard page and keeps the rows of every board name and sub type it has loaded in
 * memory, so returning to a board can show them without a request. Every fetch starts in
 * refreshUI, which serves cached rows unless forced. Otherwise a background thread gathers friend
 * ids, the main thread sends the request, a second thread looks up each ranked user, and the main
 * thread caches and shows the rows. mIsRefreshingUI lets only one fetch run at a time. onCreate
 * must build the fetch key first, because refreshUI does nothing while the key is null.
 */
package com.meldelix.scramble.ui.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.WFLeaderboardCenter;
import com.meldelix.scramble.datamodel.WFLeaderboardResult;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.scramble.remoteservice.tasks.WFGetLeaderboardRemoteServiceCommand;
import com.meldelix.scramble.remoteservice.tasks.WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.common.OnTabClickedListener;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One leaderboard page: fetches its board through WFGetLeaderboardRemoteServiceCommand (sub type 0
 * everybody, 1 the current user's opponents), lists the ranks and highlights the current user's row.
 * The base of the daily challenge, fast play and tournaments boards.
 */
public class LeaderboardFragment extends BaseFragment implements OnTabClickedListener
{
  /**
   * These argument keys are read once in extractArguments. An absent boolean reads as false, so
   * fetching on view creation, the disabled header and the empty UI are all off by default.
   */
  public static final String LEADERBOARD_NAMES = "LEADERBOARD_NAMES";
  public static final String FETCH_ON_CREATE_VIEW = "FETCH_ON_CREATE_VIEW";
  public static final String ZTRACK_NAME = "ZTRACK_NAME";
  public static final String DISABLE_HEADER_CELL = "DISABLE_HEADER_CELL";
  public static final String SHOW_EMPTY_UI = "SHOW_EMPTY_UI";
  protected static final int ROW_LIMIT = 50;

  /**
   * Indexed by mBoardSubType and clamped to the last entry, so a single name serves both sub
   * types.
   */
  protected String[] mLeaderboardNames;
  protected boolean mFetchOnCreateView;
  protected String mZTrackBoardName;
  protected boolean mDisableHeaderCell;
  protected boolean mShowEmptyUi;
  /**
   * Stays 0 until a notify method sets it. A value of 1 selects the Friends resource and the
   * friends texts, and any other value selects Global.
   */
  protected int mBoardSubType;
  /**
   * The board name and resource type joined by a bar, such as name + "|Global". It is the cache
   * key, and it stays null when there are no names.
   */
  protected String mLeaderboardFetchKey;
  /**
   * Set by getAndSet in refreshUI and cleared on the main thread when the fetch ends, whether it
   * succeeded or failed.
   */
  protected final AtomicBoolean mIsRefreshingUI = new AtomicBoolean(false);
  /**
   * True once a forced fetch has been asked for, so later page selections may use the cache.
   */
  protected boolean mHasForceFetchOnVisible;
  protected LeaderboardAdapter mAdapter;
  protected ListView mListView;
  protected TextView mEmptyView;
  protected TextView mHeaderCell;
  protected View mEmptyLayout;
  protected long mLeaderboardStartTime;
  /**
   * Written only on the main thread. Each successful fetch replaces its entry, and entries are
   * never removed.
   */
  private final Map<String, List<LeaderboardRow>> mRowsByFetchKey = new HashMap<>();
  private int mListPosition;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Arguments come first, because assembleFetchKeyOrFail reads mLeaderboardNames.
    extractArguments();
    assembleFetchKeyOrFail();
  }

  protected void extractArguments()
  {
    Bundle args = getArguments();
    if (args != null)
    {
      this.mLeaderboardNames = args.getStringArray(LEADERBOARD_NAMES);
      this.mFetchOnCreateView = args.getBoolean(FETCH_ON_CREATE_VIEW);
      this.mZTrackBoardName = args.getString(ZTRACK_NAME);
      this.mDisableHeaderCell = args.getBoolean(DISABLE_HEADER_CELL);
      this.mShowEmptyUi = args.getBoolean(SHOW_EMPTY_UI);
    }
  }

  /**
   * The key names the board and the sub type; closes the host when there is no board to show.
   */
  protected void assembleFetchKeyOrFail()
  {
    if ((this.mLeaderboardNames == null) || (this.mLeaderboardNames.length == 0))
    {
      // The key stays null here, so every later refreshUI returns at once.
      if (getActivity() != null)
        getActivity().finish();
      return;
    }
    // For example, names {"a", "b"} with sub type 1 give "b|Friends".
    this.mLeaderboardFetchKey = getLeaderboardName() + "|" + getResourceType().name();
  }

  protected String getLeaderboardName()
  {
    // With a single name, sub type 1 gives min(1, 0) = 0, which is the same board as sub type 0.
    return this.mLeaderboardNames[Math.min(this.mBoardSubType, this.mLeaderboardNames.length - 1)];
  }

  protected WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType getResourceType()
  {
    return this.mBoardSubType == 1 ? WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType.Friends
        : WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType.Global;
  }

  protected int getLayoutId()
  {
    return R.layout.leaderboard_fragment;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(getLayoutId(), container, false);
    this.mListView = (ListView)view.findViewById(R.id.leaderboard_list);
    this.mEmptyView = (TextView)view.findViewById(R.id.leaderboard_empty_text);
    this.mEmptyLayout = view.findViewById(R.id.leaderboard_empty_layout);
    view.findViewById(R.id.leaderboard_play_button).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // The play and create buttons act only under a LeaderboardActivity. Under any other host a
        // tap does nothing.
        if (getActivity() instanceof LeaderboardActivity)
          ((LeaderboardActivity)getActivity()).performCreateSmartMatch();
      }
    });
    view.findViewById(R.id.leaderboard_create_button).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        if (getActivity() instanceof LeaderboardActivity)
        {
          // Sub type 1 opens game creation with friends. Any other sub type opens the game list's
          // create drop-down.
          if (LeaderboardFragment.this.mBoardSubType == 1)
            ((LeaderboardActivity)getActivity()).showCreateGameFriends();
          else
            ((LeaderboardActivity)getActivity()).showGameListCreateGameDropDown();
        }
      }
    });
    this.mHeaderCell = (TextView)view.findViewById(R.id.leaderboard_header_cell);
    this.mAdapter = createAdapter();
    this.mListView.setAdapter(this.mAdapter);
    this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View v, int position, long id)
      {
        LeaderboardFragment.this.onLeaderboardCellClicked(LeaderboardFragment.this.mAdapter.getItem(position));
      }
    });
    // Both stay hidden until showRows decides what the rows need.
    this.mHeaderCell.setVisibility(View.GONE);
    this.mEmptyLayout.setVisibility(View.GONE);
    if (this.mFetchOnCreateView)
    {
      // Marked as forced so the first notifyPageSelected does not force a second fetch. If this
      // fetch is still running at that point, that refreshUI finds no cache and the busy flag
      // drops it.
      this.mHasForceFetchOnVisible = true;
      refreshUI(true);
    }
    return view;
  }

  protected LeaderboardAdapter createAdapter()
  {
    return new LeaderboardAdapter(getContext(), true, this);
  }

  public void notifyPageSelected(int boardSubType)
  {
    // The key is rebuilt only when the sub type changes, but tracking and a refresh happen on
    // every call.
    if (this.mBoardSubType != boardSubType)
    {
      this.mBoardSubType = boardSubType;
      assembleFetchKeyOrFail();
    }
    notifyPageSelected();
  }

  /**
   * Fetches from the server the first time the page shows, from what was fetched after that.
   */
  public void notifyPageSelected()
  {
    boolean force = !this.mHasForceFetchOnVisible;
    this.mHasForceFetchOnVisible = true;
    ztrackOnViewLeaderboardTab();
    refreshUI(force);
  }

  public void notifyBoardSubTypeChanged(int boardSubType)
  {
    this.mBoardSubType = boardSubType;
    assembleFetchKeyOrFail();
    // Forces a fetch only when the new key has nothing cached. Unlike notifyPageSelected, it logs
    // no view and leaves mHasForceFetchOnVisible unchanged.
    refreshUI(!this.mRowsByFetchKey.containsKey(this.mLeaderboardFetchKey));
  }

  public boolean isRefreshingUI()
  {
    return this.mIsRefreshingUI.get();
  }

  public boolean isSuppressingNavigationClicks()
  {
    return isRefreshingUI();
  }

  public void onTabClicked(int currentTabIndex, int tappedTabIndex)
  {
    // A tap on the tab that is already current scrolls the list back to the top.
    if ((this.mListView != null) && (currentTabIndex == tappedTabIndex))
      this.mListView.smoothScrollToPosition(0);
  }

  protected void refreshUI(boolean isForce)
  {
    if (this.mLeaderboardFetchKey == null)
      return;
    List<LeaderboardRow> rows = this.mRowsByFetchKey.get(this.mLeaderboardFetchKey);
    // A cache hit makes no request, even while a fetch for another key is running.
    if ((!isForce) && (rows != null))
    {
      showRows(rows);
      return;
    }
    // getAndSet returns the previous value, so a call made while a fetch is running is dropped,
    // even when it is forced or is for another key.
    if (this.mIsRefreshingUI.getAndSet(true))
      return;
    // Key, name and type are captured now, so the request and the cache slot it fills match this
    // call even if the sub type changes before the threads run. getContext() must not be null
    // here.
    final String fetchKey = this.mLeaderboardFetchKey;
    final String name = getLeaderboardName();
    final WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType type = getResourceType();
    final Context context = getContext().getApplicationContext();
    final Handler handler = new Handler(Looper.getMainLooper());
    // The friends are asked of the server off the UI thread; the board is fetched after.
    new Thread(new Runnable()
    {
      public void run()
      {
        // Only the Friends board sends a list of user ids; Global sends null.
        final List<Long> userIds = (type == WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType.Friends) ? getFriendUserIds(context) : null;
        handler.post(new Runnable()
        {
          public void run()
          {
            // Posted to the main looper, so the command is built and executed on the main thread.
            fetch(context, fetchKey, name, type, userIds);
          }
        });
      }
    }).start();
  }

  private void fetch(Context context, final String fetchKey, String name, WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType type, List<Long> userIds)
  {
    new WFGetLeaderboardRemoteServiceCommand(context, name, type, userIds, ROW_LIMIT,
        ScrambleServices.getServerClock().getCurrentTimeWithOffset(), new RemoteServiceCallback<WFLeaderboardResult>()
    {
      public void onComplete(int requestId, WFLeaderboardResult result)
      {
        loadUsersAndShow(fetchKey, result);
      }

      public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage)
      {
        // Cleared first so a later refresh can start. The empty list shown here is not cached, so
        // the next non-forced refresh fetches again.
        LeaderboardFragment.this.mIsRefreshingUI.set(false);
        if (LeaderboardFragment.this.isFragmentLive())
          showRows(new ArrayList<LeaderboardRow>());
      }

      public void onPostExecute(int requestId, int minClientVersion, int serverVersion, boolean dbResetRequested,
          boolean gameDbResetRequested, WFLeaderboardResult result)
      {
      }
    }).execute(ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * The current user, their friends on the server and everybody they have a game with.
   */
  protected List<Long> getFriendUserIds(Context context)
  {
    List<Long> ids = new ArrayList<>();
    // The current user is always first, so ids.get(0) is their id and their own row can appear on
    // the friends board.
    ids.add(Long.valueOf(ScrambleServices.getUserCenter().getCurrentUserId()));
    // Copied, so appending the friends does not change the list that getRecentOpponents returned.
    // A null friends result adds nothing.
    List<WFUser> users = new ArrayList<>(com.meldelix.scramble.ui.friendsnavigator.FriendsNavigatorFragment.getRecentOpponents());
    List<WFUser> friends = ScrambleServices.getUserRemoteService().fetchFriends(context, ids.get(0).longValue());
    if (friends != null)
      users.addAll(friends);
    for (WFUser user : users)
    {
      // Keeps each id once, so an opponent who is also a friend, or the current user met again, is
      // not added twice.
      if (!ids.contains(Long.valueOf(user.getUserId())))
        ids.add(Long.valueOf(user.getUserId()));
    }
    return ids;
  }

  /**
   * Users missing from the local store are fetched off the UI thread, then the rows are shown.
   */
  protected void loadUsersAndShow(final String fetchKey, final WFLeaderboardResult result)
  {
    final Handler handler = new Handler(Looper.getMainLooper());
    new Thread(new Runnable()
    {
      public void run()
      {
        final List<LeaderboardRow> rows = new ArrayList<>();
        long currentUserId = ScrambleServices.getUserCenter().getCurrentUserId();
        // A null result gives an empty list, which is still cached and shown. The rank is the
        // index i, and mScores must be at least as long as mUserIds.
        for (int i = 0; (result != null) && (i < result.mUserIds.size()); i++)
        {
          long userId = result.mUserIds.get(i).longValue();
          // One user lookup per row, run on this background thread. The user may be null, and such
          // rows cannot be opened.
          WFUser user = ScrambleServices.getUserCenter().fetchGWFUser(userId, true);
          rows.add(new LeaderboardRow(new LeaderboardEntry(userId, result.mScores.get(i).longValue(), i), user, userId == currentUserId));
        }
        handler.post(new Runnable()
        {
          public void run()
          {
            // Cached under the captured key even if the page has moved on. The rows are shown only
            // while the fragment is live and that key is still current.
            LeaderboardFragment.this.mRowsByFetchKey.put(fetchKey, rows);
            LeaderboardFragment.this.mIsRefreshingUI.set(false);
            if (LeaderboardFragment.this.isFragmentLive() && fetchKey.equals(LeaderboardFragment.this.mLeaderboardFetchKey))
              showRows(rows);
          }
        });
      }
    }).start();
  }

  protected void showRows(List<LeaderboardRow> rows)
  {
    // The adapter exists only after onCreateView, so before that nothing is drawn.
    if (this.mAdapter == null)
      return;
    this.mAdapter.setRowData(rows);
    this.mAdapter.notifyDataSetChanged();
    restoreCurrentListPosition(this.mListPosition);
    boolean empty = rows.isEmpty();
    this.mEmptyView.setText(this.mBoardSubType == 1 ? R.string.leaderboard_empty_friends : R.string.leaderboard_empty);
    // The empty layout appears only when the list is empty and SHOW_EMPTY_UI was set.
    this.mEmptyLayout.setVisibility(empty && this.mShowEmptyUi ? View.VISIBLE : View.GONE);
    updateHeaderCell(rows);
    updateLeaderboardResetTime();
    // The host hears of fresh rows only if it implements the listener. Error results count too, as
    // an empty list.
    if (getActivity() instanceof LeaderboardFragment$LeaderboardFragmentListener)
      ((LeaderboardFragment$LeaderboardFragmentListener)getActivity()).onLeaderboardContentRefreshed();
  }

  /**
   * The current user's rank above the list, or a hint to play when they are not on the board.
   */
  protected void updateHeaderCell(List<LeaderboardRow> rows)
  {
    if (this.mDisableHeaderCell)
    {
      this.mHeaderCell.setVisibility(View.GONE);
      return;
    }
    // -1 means not found. The first current-user row wins, and its 0-based rank is shown plus one,
    // so index 0 reads as rank 1.
    int rank = -1;
    for (LeaderboardRow row : rows)
    {
      if (row.isCurrentUser)
      {
        rank = row.mLeaderboardEntry.mGlobalRank;
        break;
      }
    }
    this.mHeaderCell.setText(rank >= 0 ? getSafeString(R.string.leaderboard_your_rank, Integer.valueOf(rank + 1))
        : getSafeString(R.string.leaderboard_not_ranked));
    this.mHeaderCell.setVisibility(View.VISIBLE);
  }

  /**
   * A week's board resets one week after its start; the start is the Monday of this week (UTC).
   */
  protected void updateLeaderboardResetTime()
  {
    // Only a LeaderboardActivity host is given the start time. Under any other host the field
    // keeps its old value.
    if (getActivity() instanceof LeaderboardActivity)
    {
      long now = ScrambleServices.getServerClock().getCurrentTimeWithOffset();
      long week = 604800000L;
      // 1970-01-01 was a Thursday: weeks counted from the Monday before it (-3 days).
      long mondayOffset = 259200000L;
      // Integer division rounds down to a week boundary. For now = 0 this gives 0 * 604800000 -
      // 259200000 = -259200000. For now = 345600000 it gives 604800000 - 259200000 = 345600000,
      // which is itself a boundary.
      this.mLeaderboardStartTime = ((now + mondayOffset) / week) * week - mondayOffset;
      ((LeaderboardActivity)getActivity()).updateLeaderboardResetTime(this.mLeaderboardStartTime);
    }
  }

  protected void recordCurrentListPosition(int position)
  {
    this.mListPosition = position;
  }

  protected void restoreCurrentListPosition(int position)
  {
    // Position 0 needs no call, and the bound keeps a saved position from pointing past the end of
    // a shorter list.
    if ((this.mListView != null) && (position > 0) && (position < this.mAdapter.getCount()))
      this.mListView.setSelection(position);
  }

  public void onPause()
  {
    super.onPause();
    if (this.mListView != null)
      recordCurrentListPosition(this.mListView.getFirstVisiblePosition());
  }

  /**
   * A tap on another player opens their profile (a game against them can be created from there).
   */
  protected void onLeaderboardCellClicked(LeaderboardRow row)
  {
    // Null rows, rows without a user and the user's own row do nothing.
    if ((row == null) || (row.mUser == null) || row.isCurrentUser)
      return;
    AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, getOnLeaderboardCellFlowZtrack(),
        ScrambleAnalytics$ZtPhylum.LEADERBOARD, ScrambleAnalytics$ZtClass.CLICK, this.mZTrackBoardName, null, 0L, null);
    Intent intent = new Intent(getContext(), com.meldelix.scramble.ui.userprofile.UserProfileActivity.class);
    intent.putExtra("user_id", row.mUser.getUserId());
    intent.putExtra("name", row.mUser.getName());
    intent.putExtra("create_game_on_click", true);
    intent.putExtra("game_creation_type", getOnLeaderboardCellCreateType());
    intent.putExtra("came_from", getOnLeaderboardCellFlowZtrack());
    startActivity(intent);
  }

  protected String getOnLeaderboardCellCreateType()
  {
    return com.meldelix.scramble.datamodel.WFGame$WFGameCreationType.UserName.name();
  }

  protected String getOnLeaderboardCellFlowZtrack()
  {
    return "leaderboard";
  }

  protected void ztrackOnViewLeaderboardTab()
  {
    // The logged value is the row count, or -1 before onCreateView has made the adapter.
    AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.SOCIAL_LEADERBOARD,
        ScrambleAnalytics$ZtPhylum.LEADERBOARD, ScrambleAnalytics$ZtClass.VIEW, this.mZTrackBoardName, null,
        (long)(this.mAdapter != null ? this.mAdapter.getCount() : -1), null);
  }

  /**
   * Shares the current user's place on the board as text.
   */
  public void onShareButtonClicked()
  {
    if (!isFragmentLive())
      return;
    // Starts from the rank stored in WFLeaderboardCenter. A current-user row in the cached rows
    // replaces it, and since the loop has no break, the last such row wins.
    int rank = WFLeaderboardCenter.getCurrentUserRank(getContext(), getLeaderboardName());
    List<LeaderboardRow> rows = this.mRowsByFetchKey.get(this.mLeaderboardFetchKey);
    if (rows != null)
    {
      for (LeaderboardRow row : rows)
      {
        if (row.isCurrentUser)
          rank = row.mLeaderboardEntry.mGlobalRank;
      }
    }
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("text/plain");
    // A rank of 0 or more is shared as rank + 1. Otherwise the not-ranked text is sent.
    share.putExtra(Intent.EXTRA_TEXT, rank >= 0 ? getSafeString(R.string.leaderboard_share_text, Integer.valueOf(rank + 1))
        : getSafeString(R.string.leaderboard_not_ranked));
    startActivity(Intent.createChooser(share, getSafeString(R.string.leaderboard_share_title)));
  }
}
