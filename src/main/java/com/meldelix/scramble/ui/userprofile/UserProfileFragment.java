/*
 * Shows either the current user's own profile or another player's, chosen by the "user_id"
 * argument. onCreate resolves the id and builds a placeholder user from the arguments. Each
 * onResume runs refresh, which fetches friends, the user, both players' stats and the rivalry on a
 * new thread and then posts to the main looper. There, populate reads the cached stats and
 * tournament data and passes them to the adapter. The fragment is the listener for the header and
 * button rows, and it starts the edit, settings, help, friends, add-friend, challenge and block
 * flows; its asynchronous callbacks check isFragmentLive before they touch the UI.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.tournaments.TournamentPlayer;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserStats;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.scramble.ui.base.RematchFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.friendsnavigator.FriendsNavigatorActivity;
import com.meldelix.scramble.ui.friendsnavigator.FriendsNavigatorFragment$OpponentType;
import com.meldelix.scramble.ui.settings.OptionsActivity;
import com.meldelix.scramble.ui.userstats.RivalryStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A player's profile: header, stats and words (mine), or the comparison and head-to-head with me
 * (another player), the trophy case; challenge, friends and block from there.
 */
public class UserProfileFragment extends RematchFragment
  implements ProfileHeaderView.ProfileHeaderListener, ProfileButtonsView.ProfileButtonsListener
{
  /**
   * Distinct dialog ids let removeDialog dismiss the progress dialog and keep the two error
   * dialogs apart.
   */
  private static final int DIALOG_ID_CREATING_GAME = 325;
  private static final int DIALOG_ID_CREATE_GAME_ERROR = 326;
  private static final int DIALOG_ID_BLOCK_ERROR = 327;
  /**
   * Set in onCreate. A missing argument reads as -1, which is replaced by the current user's id.
   */
  private long mUserId;
  /**
   * How many profiles deep this screen is; the friends list gets this value plus one.
   */
  private int mDepth;
  private boolean mIsCurrentUser;
  private String mGameCreationType;
  private String mCameFrom;
  /**
   * A placeholder built from the arguments until populate replaces it with the fetched user; the
   * block, picture and friends actions read it.
   */
  private WFUser mUser;
  private UserProfileAdapter mAdapter;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Null arguments are treated as an empty bundle, so every getter below falls back to its
    // default.
    Bundle args = getArguments() != null ? getArguments() : new Bundle();
    long currentUserId = ScrambleServices.getUserCenter().getCurrentUserId();
    mUserId = args.getLong("user_id", -1L);
    // Example: with no "user_id", getLong returns -1, the id becomes the current user's, and
    // mIsCurrentUser is true.
    if (mUserId == -1L)
      mUserId = currentUserId;
    mIsCurrentUser = mUserId == currentUserId;
    mDepth = args.getInt("depth", 0);
    mGameCreationType = args.getString("game_creation_type");
    mCameFrom = args.getString("came_from");
    // Gives the name and pictures a value before the first refresh completes.
    mUser = new WFUser(mUserId, args.getString("name"));
    mUser.setFirstName(args.getString("first_name"));
    mUser.setLastName(args.getString("last_name"));
    mUser.setFacebookId(args.getString("fbid"));
    mUser.setMeldelixAccountId(args.getString("z_id"));
    mUser.setGwfImageUrl(args.getString("gwf_image_url"));
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.user_profile_fragment, container, false);
    mAdapter = new UserProfileAdapter(getContext());
    ((ListView)view.findViewById(R.id.user_profile_list)).setAdapter(mAdapter);
    return view;
  }

  public void onResume()
  {
    super.onResume();
    // Runs on every resume, so coming back from editing the profile or from the friends list shows
    // fresh data.
    refresh();
  }

  /**
   * Reads the user, both players' stats and our rivalry off the UI thread, then fills the list.
   */
  private void refresh()
  {
    // Results are posted back through this handler because populate touches views and must run on
    // the main thread.
    final Handler handler = new Handler(Looper.getMainLooper());
    // Taken on the main thread before the worker starts; the friends fetch on the worker uses it.
    final android.content.Context context = getContext().getApplicationContext();
    new Thread(new Runnable()
    {
      public void run()
      {
        // May return null; populate then counts the friends as -1 and isFriend stays false.
        final List<WFUser> friends = ScrambleServices.getUserRemoteService().fetchFriends(context, mUserId);
        WFUser currentUser = ScrambleServices.getUserCenter().getCurrentUserSafe();
        WFUser user = mIsCurrentUser ? currentUser : ScrambleServices.getUserCenter().fetchGWFUser(mUserId, true);
        // If the fetch returns null, the placeholder from the arguments is shown instead.
        final WFUser profileUser = user != null ? user : mUser;
        List<WFUser> users = new ArrayList<>();
        users.add(profileUser);
        // The current user's stats are needed only for the comparison rows on another player's
        // profile.
        if (!mIsCurrentUser && currentUser != null)
          users.add(currentUser);
        // Blocks this worker thread until the stats are fetched; populate later reads them back
        // through getUserStats.
        ScrambleServices.getUserCenter().fetchUserStatsOnCurrentThread(users, true);
        RivalryStats rivalry = null;
        // Rivalry data exists only between two different players, so it stays null on the user's
        // own profile.
        if (!mIsCurrentUser)
        {
          ScrambleServices.getUserCenter().refreshRivalryIfNeeded(mUserId);
          rivalry = ScrambleServices.getUserCenter().getRivalry(mUserId);
        }
        // Copied into final locals so the posted Runnable can capture them.
        final RivalryStats rivalryStats = rivalry;
        final WFUser me = currentUser;
        handler.post(new Runnable()
        {
          public void run()
          {
            populate(profileUser, me, rivalryStats, friends);
          }
        });
      }
    }).start();
  }

  private void populate(WFUser user, WFUser currentUser, RivalryStats rivalryStats, List<WFUser> friends)
  {
    // The fragment may have been closed while the worker ran; in that case nothing is bound.
    if (!isFragmentLive())
      return;
    mUser = user;
    // Reads the stats that refresh fetched on the worker, for this profile's id.
    WFUserStats stats = ScrambleServices.getUserCenter().getUserStats(mUserId);
    WFUserStats currentUserStats = currentUser != null ? ScrambleServices.getUserCenter().getUserStats(currentUser.getUserId()) : null;
    List<Pair<TournamentTable, Integer>> trophies = new ArrayList<>();
    long level = 0L;
    // Without a cached tournament player, trophies stay empty and the level stays 0, so the
    // adapter shows no trophy case.
    TournamentPlayer player = ScrambleServices.getTournamentCenter().getCachedTournamentPlayer(mUserId);
    if (player != null)
    {
      level = player.getLevel();
      // the tables on offer, else those the player has stats on, each with the player's first places
      List<TournamentTable> tables = ScrambleServices.getTournamentCenter().getTournamentTables();
      for (TournamentTable table : tables.isEmpty() ? TournamentPlayer.parseTournamentTables(player) : tables)
        trophies.add(new Pair<>(table, Integer.valueOf(player.getAllTime1stPlaceWins(table.mName))));
    }
    // Friends are both ways: the player is mine when I am among theirs.
    boolean isFriend = false;
    // A null friends list is treated as empty; with no current user, every comparison gives false.
    for (WFUser friend : friends != null ? friends : Collections.<WFUser>emptyList())
      isFriend |= currentUser != null && friend.getUserId() == currentUser.getUserId();
    // The friend count is -1 when the friends fetch failed. The block option appears only on
    // another player's profile, and this fragment serves as both listener arguments.
    mAdapter.setData(user, stats, currentUser, currentUserStats, rivalryStats, mIsCurrentUser, !mIsCurrentUser,
        friends != null ? friends.size() : -1, isFriend, trophies, level, this, this);
  }

  public void onDropdownMenuClicked()
  {
    // The blocking dialog reports back through requestUserBlocked; it never opens on the user's
    // own profile.
    if (!mIsCurrentUser)
      showDialog(UserProfileBlockingReasonDialog.newInstance(mUser.getName(), this));
  }

  public void onEditClicked()
  {
    // Always edits the current user, whatever profile is shown.
    startActivity(EditProfileActivity.newIntent(getContext(), ScrambleServices.getUserCenter().getCurrentUserSafe()));
  }

  public void onSettingsClicked()
  {
    startActivity(new Intent(getContext(), OptionsActivity.class));
  }

  public void onHelpClicked()
  {
    startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(getSafeString(R.string.user_profile_help_url))));
  }

  public void onProfilePictureClicked()
  {
    // Tapping your own picture opens the editor, while another player's picture opens large in a
    // dialog built from mUser.
    if (mIsCurrentUser)
      onEditClicked();
    else
      showDialog(UserProfilePictureDialog.newInstance(mUser));
  }

  public void onProfileCoverPictureClicked()
  {
    onProfilePictureClicked();
  }

  public void onFriendsListClicked()
  {
    Intent intent = new Intent(getContext(), FriendsNavigatorActivity.class);
    // The opponent type travels as an ordinal, and the list shows the friends of this profile's
    // user, one level deeper.
    intent.putExtra("opponent_type", FriendsNavigatorFragment$OpponentType.Friends.ordinal());
    intent.putExtra("user_id", mUserId);
    intent.putExtra("name", mUser.getName());
    intent.putExtra("depth", mDepth + 1);
    intent.putExtra("came_from", mCameFrom);
    startActivity(intent);
  }

  public void onAddFriendClicked()
  {
    // On success the profile reloads so the buttons row shows the new friendship; on error the
    // screen stays as it is.
    ScrambleServices.getUserRemoteService().addFriend(getContext(), mUserId, new RemoteServiceCallback<Void>()
    {
      public void onComplete(int requestId, Void result)
      {
        if (isFragmentLive())
          refresh();
      }

      public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage)
      {
      }

      public void onPostExecute(int requestId, int minClientVersion, int serverVersion, boolean dbResetRequested,
          boolean gameDbResetRequested, Void result)
      {
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * Creates a game against this player and opens it.
   */
  public void onChallengeClicked()
  {
    AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, "user_profile", ScrambleAnalytics$ZtPhylum.CREATE_GAME,
        ScrambleAnalytics$ZtClass.CLICK, mCameFrom, null, 0L, null);
    // UserName is the default. The argument must spell an enum constant exactly; an unknown name
    // throws IllegalArgumentException, which is caught so the default stays. The null check is
    // needed because valueOf throws on null.
    WFGame$WFGameCreationType creationType = WFGame$WFGameCreationType.UserName;
    if (mGameCreationType != null)
    {
      try
      {
        creationType = WFGame$WFGameCreationType.valueOf(mGameCreationType);
      }
      catch (IllegalArgumentException e) {}
    }
    // The progress dialog cannot be cancelled, so it stays until one of the callbacks below
    // removes it.
    showDialog(new WFNewAlertDialogFragment.Builder(getContext(), DIALOG_ID_CREATING_GAME)
        .setMessage(R.string.loading_game).setProgressBarVisible(true).setCancelable(false).create());
    ScrambleServices.getGameCenter().createGameAgainstUser(mUserId, new WFCallback<WFGame>()
    {
      public void onComplete(WFGame game)
      {
        // The progress dialog is removed in both outcomes, before the live check.
        removeDialog(DIALOG_ID_CREATING_GAME);
        if (isFragmentLive())
          setCurrentGame(game);
      }

      public void onError(WFAppModelErrorCode errorCode, String errorMessage)
      {
        removeDialog(DIALOG_ID_CREATING_GAME);
        if (isFragmentLive())
          showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), DIALOG_ID_CREATE_GAME_ERROR,
              getSafeString(R.string.error_failed_to_start_game), errorMessage));
      }
    }, creationType);
  }

  /**
   * From the blocking dialog: the chosen reason (position 0 is the prompt, never sent).
   */
  public void requestUserBlocked(String reason, int position)
  {
    // Position 0 is the prompt, and anything below it is not a reason, so nothing is tracked or
    // sent.
    if (position <= 0)
      return;
    // The chosen reason is tracked as text and its list position as the numeric value.
    AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, "user_profile", "block",
        ScrambleAnalytics$ZtClass.CLICK, reason, null, (long)position, null);
    // Blocked on the server, the profile closes.
    ScrambleServices.getUserRemoteService().blockUser(getContext(), mUserId, reason, new RemoteServiceCallback<Void>()
    {
      public void onComplete(int requestId, Void result)
      {
        // On success the profile closes; on failure an error dialog shows the server's message.
        if (isFragmentLive())
          finishFragment();
      }

      public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage)
      {
        if (isFragmentLive())
          showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), DIALOG_ID_BLOCK_ERROR,
              getSafeString(R.string.error), errorMessage));
      }

      public void onPostExecute(int requestId, int minClientVersion, int serverVersion, boolean dbResetRequested,
          boolean gameDbResetRequested, Void result)
      {
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }
}
