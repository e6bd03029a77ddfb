/*
 * Hosts the fast-play leaderboard fragment under a header made of a medal image, a description, a
 * play-again button and a share button. newFragment and getFragmentContainerId tell the base
 * activity which fragment to load and where to put it. The share button stays hidden until the
 * fragment reports refreshed content, and a share tap is then forwarded to that fragment. Play
 * again logs an analytics event and replaces this screen with the lobby, and
 * updateLeaderboardLayout rewrites the header text for a finishing place.
 */
package com.meldelix.scramble.ui.fastplay;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.RankFormatter;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtFamily;
import com.meldelix.scramble.ScrambleAnalytics.ZtKingdom;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.appmodel.fastplay.FastPlayEventData;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.leaderboard.LeaderboardFragment$LeaderboardFragmentListener;
import com.meldelix.scramble.ui.widget.DrawableButton;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.Locale;

public class FastPlayLeaderboardActivity extends BaseActivity implements View.OnClickListener, LeaderboardFragment$LeaderboardFragmentListener
{
  private ImageView mLeaderboardMedalHeader;
  private TextView mLeaderboardDescription;
  private DrawableButton mLeaderboardButton;
  private ImageView mShareButton;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Subclasses may return a different layout, but it must contain every id looked up below.
    setContentView(getLayoutResId());

    mLeaderboardMedalHeader = (ImageView)findViewById(R.id.iv_fastPlayLeaderboardMedal);
    mLeaderboardDescription = (TextView)findViewById(R.id.tv_fastPlayLeaderboardDescription);
    mLeaderboardButton = (DrawableButton)findViewById(R.id.fp_btn_playAgain);
    mLeaderboardButton.setOnClickListener(this);

    mShareButton = (ImageView)findViewById(R.id.fp_btn_leaderboardShare);
    // Stays hidden until onLeaderboardContentRefreshed shows it.
    mShareButton.setVisibility(View.GONE);
    mShareButton.setOnClickListener(this);

    // This comes after the fields are bound, since the fragment's callbacks into this activity use
    // mShareButton.
    loadInitialFragment();
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // Change the Status Bar Color if Android 5.0+
    if ( Build.VERSION.SDK_INT >= 21 )
    {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(R.color.wwfGreenDark));
    }
  }

  @Override
  protected BaseFragment newFragment()
  {
    return new FastPlayLeaderboardFragment();
  }

  @Override
  public String getActionBarTitle()
  {
    final FastPlayEventData event = ScrambleServices.getFastPlayManager().getEventData();
    // With no event, or an event with an empty title, the generic call-to-action string is used.
    return (event != null && !TextUtils.isEmpty(event.mTitle)
        ? getString(R.string.fast_play_started_by, event.mTitle)
        : getString(R.string.fast_play_game_cta));
  }

  protected int getLayoutResId()
  {
    return R.layout.leaderboard_activity_fastplay_layout;
  }

  @Override
  protected int getFragmentContainerId()
  {
    return R.id.gen_fastPlayLeaderboardFragmentWrapper;
  }

  @Override
  public void onClick(View v)
  {
    switch( v.getId() )
    {
      case R.id.fp_btn_playAgain:
        FastPlayEventData eventData = ScrambleServices.getFastPlayManager().getEventData();
        // When there is no event data, -1 stands in for both the player capacity and the entry
        // fee.
        AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ZtKingdom.LIGHTNING_ROUND, ScrambleAnalytics$ZtPhylum.LEADERBOARD_SCREEN, ScrambleAnalytics$ZtClass.CLICK,
                                                  ScrambleAnalytics$ZtFamily.PLAY_AGAIN, String.valueOf(eventData != null ? eventData.mPlayerCapacity : -1), eventData != null ? eventData.mEntryFee : -1L, null);
        startActivity(new Intent(this, FastPlayLobbyActivity.class));
        // Finishing means back from the lobby does not return to this leaderboard.
        finish();
        break;

      case R.id.fp_btn_leaderboardShare:
        // Assumes the root fragment is the FastPlayLeaderboardFragment created by newFragment.
        final FastPlayLeaderboardFragment fastPlayLeaderboardFragment = (FastPlayLeaderboardFragment)getRootFragment();
        if ( fastPlayLeaderboardFragment != null )
        {
          fastPlayLeaderboardFragment.onShareButtonClicked();
        }
        break;
    }
  }

  @Override
  public void onLeaderboardContentRefreshed()
  {
    mShareButton.setVisibility(View.VISIBLE);
  }

  protected void updateLeaderboardLayout(int finishRank, boolean tooltip)
  {
    final int rankPlace = finishRank;
    final String rankText = String.valueOf(rankPlace);
    // Locale.US keeps the uppercase suffix independent of the device locale.
    final String rankSuffix = RankFormatter.getOrdinalSuffix(rankPlace, false).toUpperCase(Locale.US);
    final String description;
    int mainVisibility = View.VISIBLE;
    // A tooltip shows the medal and play-again button with the short text. Otherwise both are
    // hidden, and the text also carries the number of finished players.
    if ( tooltip )
    {
      description = getString(R.string.fast_play_leaderboard_desc_tooltip, rankText, rankSuffix);
    }
    else
    {
      description = getString(R.string.fast_play_leaderboard_desc, rankText, rankSuffix,
                              String.valueOf(ScrambleServices.getFastPlayManager().getFinishedPlayerCount()));
      mainVisibility = View.GONE;
    }
    mLeaderboardMedalHeader.setVisibility(mainVisibility);
    mLeaderboardButton.setVisibility(mainVisibility);

    // The string resources may contain HTML markup, so they are parsed before being set.
    mLeaderboardDescription.setText(Html.fromHtml(description));
  }
}
