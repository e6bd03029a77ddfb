/*
 * Caches the child views of one leaderboard row, looked up once by id from the row view so the
 * adapter can rebind a recycled row without searching again; the adapter rewrites hasPlayed on
 * each bind.
 */
package com.meldelix.scramble.ui.leaderboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldelix.scramble.ui.common.PlayerTileView;
import com.meldelix.scramble.ui.widget.TextView;

public class LeaderboardAdapter$LeaderboardHolder
{
  public ViewGroup mRowLayout;
  public ViewGroup mRankLayout;
  public TextView mNameText;
  public TextView mScoreText;
  public TextView mRankText;
  public PlayerTileView mProfileImage;
  public ImageView mRankImage;
  public boolean hasPlayed;

  public LeaderboardAdapter$LeaderboardHolder(View view)
  {
    this.mRowLayout = ((ViewGroup)view.findViewById(2131821034));
    this.mRankLayout = ((ViewGroup)view.findViewById(2131821834));

    this.mNameText = ((TextView)view.findViewById(2131821037));
    this.mScoreText = ((TextView)view.findViewById(2131821038));
    this.mRankText = ((TextView)view.findViewById(2131821035));
    this.mProfileImage = ((PlayerTileView)view.findViewById(2131821065));
    // The profile tile may be absent from the row view, so its padding is set only when it was
    // found.
    if (this.mProfileImage != null)
    {
      this.mProfileImage.setFBImagePadding(2131427377);
    }
    this.mRankImage = ((ImageView)view.findViewById(2131821835));
  }
}
