/*
 * Renders one entry of the post-turn list: a player tile, a primary and a secondary label, a
 * cross-play badge and a framed background. initialize inflates the layout once and records the
 * primary text colours, the frame background and the badge visibility, so that update can restore
 * them before each rebind and the view can be reused for other items. update picks a configure
 * method from the item's type. The your-turn, rematch, daily-challenge and tournaments branches
 * fill the widgets at once, while the rematch-of-the-day and cross-play branches look up a user on
 * a PooledAsyncTask and fill the widgets in onPostExecute.
 */
package com.meldelix.scramble.ui.postturn;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LongSparseArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.CrossPlayManager;
import com.meldelix.scramble.appmodel.CrossPlayManager$CrossPromoApp;
import com.meldelix.scramble.appmodel.CrossPlayManager$CrossPromoGame;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.datamodel.Profile;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.common.PlayerTileView;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostTurnView extends LinearLayout {
  Context mContext;
  Resources mResources;

  PlayerTileView mPlayerTileView;
  View mPlayerTileViewForeground;
  TextView mPrimaryTextView;
  TextView mSecondaryTextView;
  ImageView mCrossPlayImageView;
  FrameLayout mPlayerTileFrameLayout;

  /**
   * Holds the position passed to the most recent update. configureMotd compares it with the
   * position captured when its task started, so a result for a view that has since been rebound is
   * dropped.
   */
  private int mPosition;
  /**
   * These are captured in initialize from the freshly inflated layout, before any branch changes
   * them. update writes them back so cross-play styling does not carry into the next item.
   */
  private ColorStateList mDefaultPrimaryTextColors;
  private Drawable mDefaultFrameBackground;
  private int mDefaultCrossPlayVisibility;

  public PostTurnView(Context context) {
    super(context);
    initialize(context);
  }

  public PostTurnView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  /**
   * Returns the position given to the last update call, or 0 if update has not run yet.
   */
  public int getPosition() {
    return mPosition;
  }

  /**
   * Both constructors call this. It must run before update, because it fills every widget field
   * that update and the configure methods dereference.
   */
  public void initialize(Context context) {
    mContext = context;
    LayoutInflater.from(mContext).inflate(R.layout.postturn_item, this);
    mPlayerTileView = (PlayerTileView) findViewById(R.id.player_tile_view);
    mPlayerTileViewForeground = (View) findViewById(R.id.player_tile_view_foreground);
    mPrimaryTextView = (TextView) findViewById(R.id.player_tile_text_view_primary);
    mSecondaryTextView = (TextView) findViewById(R.id.player_tile_text_view_secondary);
    mCrossPlayImageView = (ImageView) findViewById(R.id.player_tile_image_view);
    mPlayerTileFrameLayout = (FrameLayout) findViewById(R.id.player_frame_layout);
    mDefaultPrimaryTextColors = mPrimaryTextView.getTextColors();
    mDefaultFrameBackground = mPlayerTileFrameLayout.getBackground();
    mDefaultCrossPlayVisibility = mCrossPlayImageView.getVisibility();
  }

  /**
   * Rebinds this view to one item. Cross-play styling and secondary visibility are reset first; each
   * branch sets only the widgets it needs, so other text, colour and visibility carry over from the
   * previous item unless that branch overwrites them.
   */
  public void update(PostTurnViewData data, int position) {
    mPosition = position;

    // Resources are fetched on each bind and kept in mResources because configureRematch and the
    // asynchronous onPostExecute callbacks read colours from it.
    mResources = mContext.getResources();
    mPrimaryTextView.setTextColor(mDefaultPrimaryTextColors);
    mCrossPlayImageView.setVisibility(mDefaultCrossPlayVisibility);
    mPlayerTileFrameLayout.setBackgroundDrawable(mDefaultFrameBackground);
    mSecondaryTextView.setVisibility(View.VISIBLE);
    // A YourTurnGame item without a game, or a Rematch item without an opponent, skips its
    // configure call, so the tile, name and secondary text of the earlier item stay shown.
    switch (data.mPostTurnViewType) {
    case YourTurnGame:
      if (data.mGame != null) {
        configureYourTurnGame(data.mGame);
      }
      break;
    case Rematch:
      if (data.mOpponent != null) {
        configureRematch(data.mOpponent);
      }
      break;
    case CrossPlay:
      configureCrossPlay();
      break;
    // Motd and Rotd share the same asynchronous rematch-of-the-day rendering.
    case Motd:
    case Rotd:
      configureMotd();
      break;
    case DailyChallenge:
      configureDailyChallenge();
      break;
    case Tournaments:
      configureTournaments();
    default:
      break;
    }
  }

  private void configureYourTurnGame(WFGame game) {
    // The opponent comes from the user manager's lookup and may be null. In that case the name
    // label shows an empty string, while the tile is still set up with that null value.
    WFUser user = ScrambleServices.getUserManager().getUser(game.getOpponentId());
    mPlayerTileViewForeground.setVisibility(View.VISIBLE);
    mPlayerTileView.setupForUser(user);
    mPrimaryTextView.setVisibility(View.VISIBLE);
    mPrimaryTextView.setText(user != null ? user.getShortDisplayName() : "");
    mPrimaryTextView.setSingleLine(true);
    mSecondaryTextView.setText(R.string.postturn_your_turn);
    mSecondaryTextView.setTextColor(Color.WHITE);
  }

  private void configureRematch(WFUser user) {
    mPlayerTileViewForeground.setVisibility(View.VISIBLE);
    mPlayerTileView.setupForUser(user);
    mPrimaryTextView.setVisibility(View.VISIBLE);
    mPrimaryTextView.setText(user.getShortDisplayName());
    mPrimaryTextView.setSingleLine(true);
    mSecondaryTextView.setText(R.string.postturn_play_a_rematch);
    mSecondaryTextView.setTextColor(mResources.getColor(R.color.scramble_text_gray));
  }

  private void configureMotd() {
    // The lookup may hit the network, so it runs off the UI thread. The result is applied when the
    // task finishes, unless update has rebound this view to another position since.
    final int position = mPosition;
    new PooledAsyncTask<Void, WFUser>() {
      @Override
      protected WFUser doInBackground(Void... params) {
        // If today's rematch is not yet set up, setupToday runs here on the background thread,
        // before the opponent id is read.
        if (!ScrambleServices.getRematchOfTheDayManager().isSetupToday()) {
          ScrambleServices.getRematchOfTheDayManager().setupToday();
        }

        long opponentId = ScrambleServices.getRematchOfTheDayManager().getOpponentId();
        // The user manager's getUser result is tried first, and fetchGWFUser is called only when
        // it is null. If both give null, onPostExecute leaves the view as update reset it.
        WFUser user = ScrambleServices.getUserManager().getUser(opponentId);
        if (user == null) {
          user = ScrambleServices.getUserManager().fetchGWFUser(opponentId, true);
        }

        return user;
      }

      @Override
      protected void onPostExecute(WFUser user) {
        if (user != null && position == mPosition) {
          mPlayerTileViewForeground.setVisibility(View.VISIBLE);
          mPlayerTileView.setupForUser(user);
          // The primary label is hidden, and the secondary string alone says whether the rematch
          // is today's or yesterday's.
          mPrimaryTextView.setVisibility(View.GONE);
          if (ScrambleServices.getRematchOfTheDayManager().isRematchOfTheDayToday()) {
            mSecondaryTextView.setText(R.string.postturn_play_the_today_rematch);
          } else {
            mSecondaryTextView.setText(R.string.postturn_play_yesterday_rematch);
          }
          mSecondaryTextView.setTextColor(mResources.getColor(R.color.scramble_text_gray));
        }
      }
    }.execute();
  }

  private void configureCrossPlay() {
    new PooledAsyncTask<Void, WFUser>() {
      @Override
      protected WFUser doInBackground(Void... params) {
        // Only the first game of the configured cross-play app is used. Its zid becomes the
        // profile-map key below and its gwfid the user id.
        CrossPlayManager$CrossPromoGame game = ScrambleServices.getCrossPlayManager()
          .getApps(ScrambleAppConfig.getCrossPlayAppName())
          .getFirstGame();

        Map<String, Long> map = new HashMap<String, Long>();
        map.put(String.valueOf(game.getZid()), game.getGwfid());
        LongSparseArray<Profile> profiles = ScrambleServices.getProfileManager().fetchProfiles(getContext(), map, Profile.FETCH_PROFILE_FIELDS);
        // A null or empty profile result ends the task with null, and onPostExecute then changes
        // nothing.
        if (profiles != null && profiles.size() != 0) {
          List<Long> userList = new ArrayList<Long>();
          userList.add(game.getGwfid());
          List<WFUser> users = ScrambleServices.getProfileManager().getUsersForIds(mContext, userList);
          // When no user is returned for that id, a new WFUser is built from the gwfid, given the
          // zid as its account id and filled from the fetched profiles; otherwise the first
          // returned user is updated. Either way users.get(0) is the user handed to onPostExecute.
          if (users.size() == 0) {
            WFUser user = new WFUser(game.getGwfid(), null);
            user.setMeldelixAccountId(String.valueOf(game.getZid()));
            ScrambleServices.getUserManager().updateUserWithProfile(user, profiles);
            users.add(user);
          } else {
            ScrambleServices.getUserManager().updateUserWithProfile(users.get(0), profiles);
          }

          return users.get(0);
        } else {
          return null;
        }
      }

      @Override
      protected void onPostExecute(WFUser user) {
        if (user != null) {
          mPlayerTileViewForeground.setVisibility(View.VISIBLE);
          mPlayerTileView.setupForUser(user);

          mPrimaryTextView.setVisibility(View.VISIBLE);
          mPrimaryTextView.setText(user.getShortDisplayName());
          mPrimaryTextView.setSingleLine(true);
          // The brown text, visible badge and cross-play frame set here are undone by the reset at
          // the top of update when the view is rebound.
          mPrimaryTextView.setTextColor(mResources.getColor(R.color.scramble_intro_brown));

          mCrossPlayImageView.setVisibility(View.VISIBLE);
          mPlayerTileFrameLayout.setBackgroundResource(R.drawable.crossplay_frame);

          CrossPlayManager$CrossPromoApp app = ScrambleServices.getCrossPlayManager().getApps(ScrambleAppConfig.getCrossPlayAppName());
          // The secondary label counts the app's other games: with 3 games it is formatted with
          // "2". With one game or none, it shows the generic cross-play string when the extra game
          // count is above zero and is hidden otherwise.
          if (app.getGameCount() > 1) {
            mSecondaryTextView.setText(getResources().getString(R.string.post_turn_your_turn_extra_crossplay_games, String.valueOf(app.getGameCount() - 1)));
            mSecondaryTextView.setTextColor(Color.WHITE);
          } else if (app.getExtraGameCount() > 0) {
            mSecondaryTextView.setText(getResources().getString(R.string.crossplay_games));
            mSecondaryTextView.setTextColor(Color.WHITE);
          } else {
            mSecondaryTextView.setVisibility(View.GONE);
          }
        }
      }
    }.execute();
  }

  private void configureDailyChallenge() {
    // Feature entries show an icon instead of a player, so the foreground overlay is hidden and
    // the image background is set to 0 before the drawable is applied.
    mPlayerTileViewForeground.setVisibility(View.GONE);
    mPlayerTileView.setFBImageBackground(0);
    mPlayerTileView.setImageResource(R.drawable.btn_daily_challenge_normal);
    mPrimaryTextView.setVisibility(View.VISIBLE);
    mPrimaryTextView.setText(R.string.postturn_daily_challenge_header);
    // Unlike the single-line player names, this header may wrap. The empty secondary text keeps
    // that label visible but blank.
    mPrimaryTextView.setSingleLine(false);
    mSecondaryTextView.setText("");
    mSecondaryTextView.setTextColor(Color.WHITE);
  }

  /**
   * Uses the same layout as configureDailyChallenge, with the tournaments icon and label.
   */
  private void configureTournaments(){
    mPlayerTileViewForeground.setVisibility(View.GONE);
    mPlayerTileView.setFBImageBackground(0);
    mPlayerTileView.setImageResource(R.drawable.btn_tournaments_new_normal);
    mPrimaryTextView.setVisibility(View.VISIBLE);
    mPrimaryTextView.setText(R.string.view_tournaments);
    mPrimaryTextView.setSingleLine(false);
    mSecondaryTextView.setText("");
    mSecondaryTextView.setTextColor(Color.WHITE);
  }
}
