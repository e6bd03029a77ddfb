/*
 * Builds the ordered list of row objects for a player's profile and serves it to a ListView.
 * setData throws away the old rows, rebuilds them from the given user, stats, rivalry and
 * trophies, and then tells the list to redraw. getView inflates a row's layout only when no
 * recycled view is offered, and then always lets the row bind itself. A recycled view is bound
 * without being inflated again, so rows that report the same view type must use the same layout.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.datamodel.UserStatsType;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserStats;
import com.meldelix.scramble.ui.userstats.RivalryStats;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a profile, top to bottom: header, top stats, buttons (another player), then either my
 * own stats and words, or the comparison with me and our head-to-head; the trophy case last.
 */
public class UserProfileAdapter extends BaseAdapter
{
  /**
   * The ListView reads this count once, so every row's getViewType must fall in 0..7, below this
   * value.
   */
  private static final int VIEW_TYPE_COUNT = 8;
  private final Context mContext;
  /**
   * Positions index straight into this list, which is rebuilt in full on every setData.
   */
  private final List<UserProfileAdapter$ItemViewType> mItems = new ArrayList<>();

  public UserProfileAdapter(Context context)
  {
    mContext = context;
  }

  public void setData(WFUser user, WFUserStats stats, WFUser currentUser, WFUserStats currentUserStats, RivalryStats rivalryStats,
      boolean isCurrentUser, boolean showOptionToBlock, int friendCount, boolean isFriend,
      List<Pair<TournamentTable, Integer>> trophies, long userLevel,
      ProfileHeaderView.ProfileHeaderListener headerListener, ProfileButtonsView.ProfileButtonsListener buttonsListener)
  {
    // Cleared first, so a second setData replaces the rows instead of adding to them.
    mItems.clear();
    mItems.add(new UserProfileAdapter$HeaderViewType(user, stats, isCurrentUser, showOptionToBlock, headerListener));
    mItems.add(new UserProfileAdapter$TopStatsViewType(stats));
    if (!isCurrentUser)
    {
      // The third flag is true only when a user is present with an id above zero; a null user, or
      // an id of 0 or less, gives false.
      mItems.add(new UserProfileAdapter$ButtonsViewType(friendCount, isFriend, user != null && user.getUserId() > 0, buttonsListener));
      if (rivalryStats != null)
        mItems.add(new UserProfileAdapter$HeadToHeadViewType(user, currentUser, rivalryStats));
      // One comparison row per UserStatsType constant, in declaration order, after the optional
      // head-to-head row.
      for (UserStatsType type : UserStatsType.values())
        mItems.add(new UserProfileAdapter$CompareStatsViewType(type, user, stats, currentUser, currentUserStats));
    }
    else
    {
      mItems.add(new UserProfileAdapter$HighestScoringGameViewType(stats));
      mItems.add(new UserProfileAdapter$LongestStreakViewType(stats));
      mItems.add(new UserProfileAdapter$WordsPerMinuteViewType(mContext, stats));
      mItems.add(new UserProfileAdapter$HighestScoringWordViewType(stats));
      mItems.add(new UserProfileAdapter$LongestWordViewType(stats));
    }
    // A null or empty trophy list leaves out the trophy case row entirely.
    if ((trophies != null) && (!trophies.isEmpty()))
      mItems.add(new UserProfileAdapter$TournamentTrophyCaseViewType(userLevel, mContext, trophies));
    notifyDataSetChanged();
  }

  public int getCount()
  {
    return mItems.size();
  }

  public UserProfileAdapter$ItemViewType getItem(int position)
  {
    return mItems.get(position);
  }

  public long getItemId(int position)
  {
    // The position doubles as the id, so ids do not stay with a row across setData calls.
    return position;
  }

  public int getItemViewType(int position)
  {
    return mItems.get(position).getViewType();
  }

  public int getViewTypeCount()
  {
    return VIEW_TYPE_COUNT;
  }

  public boolean isEnabled(int position)
  {
    // No row is selectable as a list item; any interaction comes from the views inside the rows.
    return false;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    UserProfileAdapter$ItemViewType item = getItem(position);
    // The parent is passed only for layout params and the view is not attached here, because the
    // ListView adds it itself.
    if (convertView == null)
      convertView = LayoutInflater.from(mContext).inflate(item.getLayoutId(), parent, false);
    // Called for new and recycled views alike, so populate must set every view it touches or stale
    // values from another row remain.
    item.populate(convertView);
    return convertView;
  }
}
