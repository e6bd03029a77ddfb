/*
 * List adapter that draws fast-play leaderboard rows from LeaderboardRow items, reusing recycled
 * row views through a holder stored in the view tag. The rank shown is the list position plus one.
 * A row without a user is blanked, and the signed-in user's row gets the highlight colour
 * inherited from LeaderboardAdapter.
 */
package com.meldelix.scramble.ui.fastplay;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ui.common.PlayerTileView;
import com.meldelix.scramble.ui.leaderboard.LeaderboardAdapter;
import com.meldelix.scramble.ui.leaderboard.LeaderboardAdapter$LeaderboardHolder;
import com.meldelix.scramble.ui.leaderboard.LeaderboardFragment;
import com.meldelix.scramble.ui.leaderboard.LeaderboardRow;

public class FastPlayLeaderboardAdapter extends LeaderboardAdapter
{
  public FastPlayLeaderboardAdapter(Context context, LeaderboardFragment leaderboardFragment)
  {
    super(context, false, leaderboardFragment);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    final LeaderboardRow row = getItem(position);

    final View v;
    // A new row gets a holder in its tag. A recycled row keeps its holder, so every text and
    // background below is set again on each call to clear what the previous row left.
    if (convertView == null)
    {
      v = View.inflate(mContext, R.layout.fastplay_leaderboard_cell_item, null);

      v.setTag(new FastPlayLeaderboardHolder(v));
    }
    else
    {
      v = convertView;
    }

    final FastPlayLeaderboardHolder holder = (FastPlayLeaderboardHolder)v.getTag();
    // Read before the null-user check, so every row needs a leaderboard entry even when it has no
    // user.
    long score = row.mLeaderboardEntry.mScore;
    // The rank comes from the position, not the entry: position 0 shows 1, and tied scores still
    // get different ranks.
    int rank = position + 1;

    holder.mPlayerProfileImage.setupForUser(row.mUser);
    holder.mScoreText.setText(String.valueOf(score));

    if (row.mUser == null)
    {
      holder.mNameText.setText("");
      holder.mRankText.setText("");
      // Clears the score that was just set above, so a row without a user shows nothing.
      holder.mScoreText.setText("");
      holder.mRowLayout.setBackgroundColor(Color.TRANSPARENT);
    }
    else
    {
      holder.mNameText.setText(row.getDisplayName());
      holder.mRankText.setText(String.valueOf(rank));
      // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX rather than being
      // scaled again as sp.
      holder.mRankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.fastPlayLeaderboardTextSize));

      holder.mScoreText.setTextColor(mScoreTextColor);
      holder.mRankText.setTextColor(mScoreTextColor);
      holder.mNameText.setTextColor(mNameTextColor);

      if (row.mUser.getUserId() == ScrambleServices.getUserManager().getCurrentUserId())
      {
        holder.mRowLayout.setBackgroundColor(mYourCellBackgroundColor);
      }
      else
      {
        // The transparent branch also removes a highlight left on a recycled view.
        holder.mRowLayout.setBackgroundColor(Color.TRANSPARENT);
      }
    }

    return v;
  }

  /**
   * Adds the player tile view to the views the base holder already finds.
   */
  public static class FastPlayLeaderboardHolder extends LeaderboardAdapter$LeaderboardHolder
  {
    PlayerTileView mPlayerProfileImage;
    public FastPlayLeaderboardHolder(View rowLayout)
    {
      super(rowLayout);
      mPlayerProfileImage = (PlayerTileView)rowLayout.findViewById(R.id.fastplay_cell_player_profile_image);
    }
  }
}
