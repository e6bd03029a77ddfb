/*
 * Renders one table's statistics page inside the statistics dialog's pager, with every value taken
 * from the argument bundle filled by that dialog's adapter. onCreateView picks a layout by the
 * badge flag and, in the older layout, hides the stat boxes for bots; onViewCreated then writes
 * each count or average into its text view, falling back to a fixed string resource when the value
 * is not positive.
 */
package com.meldelix.scramble.ui.tournaments.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.scramble.R;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.widget.TextView;

import java.text.DecimalFormat;

/**
 * This class shows a tournament user stats
 */
public class UserTournamentStatsFragment extends BaseFragment {

  /**
   * One decimal place and no forced leading digit, so 3.14 shows as "3.1", 12.0 as "12.0" and 0.5
   * as ".5".
   */
  private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.0");

  /**
   * These keys must match the ones the dialog's pager adapter uses when it fills each page's
   * bundle.
   */
  public static final String KEY_GAMES_WON = "games_won";
  public static final String KEY_FIRST_PLACE_WINS = "first_place_wins";
  public static final String KEY_TICKETS_WON = "tickets_won";
  public static final String KEY_WORDS_FOUND = "words_found";
  public static final String KEY_POINTS_PER_WORD = "points_per_word";
  public static final String KEY_POINTS_PER_ROUND = "points_per_round";
  public static final String KEY_BOT_PLAYER = "bot_player";

  public static UserTournamentStatsFragment newInstance(Bundle args) {
    UserTournamentStatsFragment fragment = new UserTournamentStatsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view;
    if (ScrambleAppConfig.isTournamentBadgeEnabled()) {
      view = inflater.inflate(R.layout.tournament_profile_leaderboard_page, container, false);
    } else {
      // inflate a custom view:
      view = inflater.inflate(R.layout.tournament_user_statistics_page, container, false);

      final Bundle args = getArguments();
      // Bots only lose the stat boxes in the older layout; the badge layout is left unchanged.
      if (args != null && args.getBoolean(KEY_BOT_PLAYER)) {

        // Don't draw the stats_boxes layout for bots
        View statsBoxesView = view.findViewById(R.id.tournament_user_statistics_stats_boxes);
        statsBoxesView.setVisibility(View.GONE);
      }
    }

    TextView title = (TextView) view.findViewById(R.id.tournament_user_statistics_title);
    title.setAllCaps(false);
    // The title string holds HTML markup, which is parsed into styled text; all-caps is turned off
    // so the text keeps its own casing.
    title.setText(Html.fromHtml(getResources().getString(R.string.tournament_statics_title)));

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Bundle args = getArguments();

    setIntValue(R.id.tournament_user_statistics_games_won, KEY_GAMES_WON, args);
    setIntValue(R.id.tournament_user_statistics_first_place_wins, KEY_FIRST_PLACE_WINS, args);
    setIntValue(R.id.tournament_user_statistics_tickets_won, KEY_TICKETS_WON, args);
    setFloatValue(R.id.tournament_user_statistics_words_found, KEY_WORDS_FOUND, args);
    setFloatValue(R.id.tournament_user_statistics_points_per_word, KEY_POINTS_PER_WORD, args);
    setFloatValue(R.id.tournament_user_statistics_points_per_round, KEY_POINTS_PER_ROUND, args);
  }

  private void setIntValue(int resId, String key, Bundle args) {
    TextView valueTextView = (TextView) getView().findViewById(resId);
    // Missing arguments or a missing key both come out as 0.
    int value = (args == null) ? 0 : args.getInt(key);

    // Zero or negative counts show the fallback string instead of "0".
    if (value > 0) {
      valueTextView.setText(String.valueOf(value));
    } else {
      valueTextView.setText(2131297239);
    }
  }

  private void setFloatValue(int resId, String key, Bundle args) {
    TextView valueTextView = (TextView) getView().findViewById(resId);
    float value = (args == null) ? 0f : args.getFloat(key);

    // Averages above zero are formatted with DECIMAL_FORMAT; for example 4.26 appears as "4.3".
    if (value > 0) {
      valueTextView.setText(DECIMAL_FORMAT.format(value));
    } else {
      valueTextView.setText(2131297239);
    }
  }

}
