package com.meldelix.scramble.ui.leaderboard;

import com.meldelix.scramble.datamodel.WFUser;

/**
 * A row of a leaderboard list: the entry and its user (null while the user is unknown), or a
 * divider / "not active" header row.
 */
public class LeaderboardRow
{
  public LeaderboardEntry mLeaderboardEntry;
  public WFUser mUser;
  public boolean hasUserPlayedChallenge = true;
  public boolean isCurrentUser;
  public boolean mIsNotActiveHeader;
  public boolean mIsSectionDivider;

  public LeaderboardRow()
  {
    this.mLeaderboardEntry = new LeaderboardEntry(-1L, 0L, -1);
  }

  public LeaderboardRow(LeaderboardEntry entry, WFUser user, boolean isCurrentUser)
  {
    this.mLeaderboardEntry = entry;
    this.mUser = user;
    this.isCurrentUser = isCurrentUser;
  }

  public String getDisplayName()
  {
    if (this.mUser == null)
      return "";
    return this.mUser.getName();
  }
}
