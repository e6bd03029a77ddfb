/*
 * Binds one tournament table row to a locked or unlocked look, on top of views found by the parent
 * holder. The constructor adds the ribbon, the first-place count, the leaderboard text and three
 * medal and badge slots. refreshRowContent sets height, visibility and shared text, then branches
 * on whether the level requirement is met. The unlocked branch colours by bonus status, shows the
 * user's first-place count and the top three badges from the fragment's map, and wires a
 * leaderboard click. The locked branch greys the row, shows the unlock level and clears the click.
 * Table names pick drawable ids through string switches.
 */
package com.meldelix.scramble.ui.tournaments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.tournaments.TournamentPlayer;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.common.PlayerTileView;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.List;
import java.util.Locale;

public class TournamentTableRowNewViewHolder extends TournamentTableRowViewHolder{
    // Views
    public final ImageView mTournamentRibbon;
    public final TextView mTournamentFirstPlaceFinishesCount;
    public final TextView mLeaderboardTextView;
    public final ImageView mLeaderboardChevron;
    public final ImageView mFirstPlaceMedal;
    public final ImageView mSecondPlaceMedal;
    public final ImageView mThirdPlaceMedal;
    /**
     * Indexed by rank: 0 is first, 1 second and 2 third, matching the order of the top-three list
     * read in refreshRowContent.
     */
    public final PlayerTileView[] mBadgedPlayers = new PlayerTileView[3];

    public TournamentTableRowNewViewHolder(View itemView, TournamentTablesFragment tournamentTablesFragment) {
        super(itemView, tournamentTablesFragment);
        // top panel
        mTournamentRibbon = (ImageView) itemView.findViewById(R.id.tournament_tournament_ribbon);
        mTournamentFirstPlaceFinishesCount = (TextView) itemView.findViewById(R.id.tournament_table_first_place_finishes);

        // bottom panel
        mLeaderboardTextView = (TextView) itemView.findViewById(R.id.leaderboard_text_view);
        mLeaderboardChevron = (ImageView) itemView.findViewById(R.id.leaderboard_chevron_img);
        mFirstPlaceMedal = (ImageView)itemView.findViewById(R.id.tournament_winner_medal);
        mSecondPlaceMedal = (ImageView)itemView.findViewById(R.id.tournament_second_medal);
        mThirdPlaceMedal = (ImageView)itemView.findViewById(R.id.tournament_third_medal);

        mBadgedPlayers[0] = (PlayerTileView)itemView.findViewById(R.id.top_player_badge);
        mBadgedPlayers[1] = (PlayerTileView)itemView.findViewById(R.id.second_player_badge);
        mBadgedPlayers[2] = (PlayerTileView)itemView.findViewById(R.id.third_player_badge);

        mBadgedPlayers[0].setTextSize(R.dimen.text_size_badged_leaderboard);
        mBadgedPlayers[1].setTextSize(R.dimen.text_size_badged_leaderboard);
        mBadgedPlayers[2].setTextSize(R.dimen.text_size_badged_leaderboard);
    }

    // updates tournament top and bottom panels accordingly
    @Override
    public void refreshRowContent(final TournamentTable table, boolean levelSatisified) {
        // Colours come from the fragment's resources; the panel heights below come from the
        // application instance.
        final Resources res = mTournamentTablesFragment.getResources();

        final boolean isBonus = table.isBonusTable();

        // update top panel container
        ViewGroup.LayoutParams tabLayoutParams = mTournamentTopPanel.getLayoutParams();
        // Falls back to full width and wrap content when the panel has no params yet; the height
        // is overwritten in both cases.
        if (tabLayoutParams == null) {
            tabLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Unlocked and locked rows use different fixed top-panel heights.
        if (levelSatisified) {
            tabLayoutParams.height = ScrambleApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.tournament_list_top_container_new_unlocked_height);
        } else {
            tabLayoutParams.height = ScrambleApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.tournament_list_top_container_new_locked_height);
        }
        mTournamentTopPanel.setLayoutParams(tabLayoutParams);

        // top panel background
        mTournamentTopPanel.setBackgroundResource(isBonus == true ? R.drawable.leaderboard_top_section_bonus_bg : R.drawable.leaderboard_top_section_bg);

        // top panel enabled state
        mTournamentTopPanel.setEnabled(levelSatisified);
        mEntryFeeImageView.setEnabled(levelSatisified);
        mFirstPrizeImageView.setEnabled(levelSatisified);

        // show/hide container
        mEntryFeeContainer.setVisibility(levelSatisified == true ? View.VISIBLE : View.GONE);
        // The lock text is shown exactly when the entry fee is hidden; the ribbon, first-place
        // count and description appear only on unlocked rows.
        mLockTextContainer.setVisibility(levelSatisified == true ? View.GONE : View.VISIBLE);
        mTournamentRibbon.setVisibility(levelSatisified ? View.VISIBLE:View.GONE);
        mTournamentFirstPlaceFinishesCount.setVisibility(levelSatisified ? View.VISIBLE : View.GONE);
        mDescriptionTextView.setVisibility(levelSatisified ? View.VISIBLE:View.GONE);

        // Locale.US keeps the uppercase result the same on every device locale; a null title
        // becomes empty.
        mTitleTextView.setText(table.mTitle != null ? table.mTitle.toUpperCase(Locale.US) : "");
        mDescriptionTextView.setText(table.mDescription);
        mFirstPrizeValueTextView.setText(String.valueOf(table.mWinnerReward));

        // Resolved once per refresh; each branch uses only some of them.
        final int gold = res.getColor(R.color.gold_text);
        final int white = res.getColor(R.color.white_text);
        final int greyBlue = res.getColor(R.color.tournament_locked_grey_blue);
        final int greyEntryFeeBg = res.getColor(R.color.tournament_entryfee_grey_bg);
        final int lockedGrey = res.getColor(R.color.tournament_locked_grey);
        final int lockedGreyDarker = res.getColor(R.color.tournament_locked_grey_darker);
        final int gray = res.getColor(R.color.scramble_gray);

        // Both branches set the medals, badge mode and click listener, so a holder refreshed after
        // its table changes lock state keeps nothing from the other state.
        if (levelSatisified) {

            // Bonus tables use white title and description with a gray count; normal tables use a
            // gold title, grey-blue description and gold count.
            mTitleTextView.setTextColor(isBonus ? white : gold);
            mDescriptionTextView.setTextColor(isBonus ? white : greyBlue);
            mTournamentFirstPlaceFinishesCount.setTextColor(isBonus? gray: gold);

            mEntryFeeContainer.setBackgroundResource(isBonus == true ? R.drawable.leaderboard_entryfee_bonus_bg : R.drawable.leaderboard_entryfee_bg);

            // Entry-fee and first-prize colours also flip on bonus: gold and white for bonus,
            // white, entry-fee grey and grey-blue otherwise.
            mEntryFeeTitleTextView.setTextColor(isBonus == true ? gold : white);
            mEntryFeeValueTextView.setTextColor(isBonus == true ? gold : greyEntryFeeBg);
            mFirstPrizeTitleTextView.setTextColor(isBonus == true ? white : greyBlue);
            mFirstPrizeValueTextView.setTextColor(isBonus == true ? white : greyBlue);

            mBottomPanel.setBackgroundResource(isBonus == true ? R.drawable.leaderboard_bottom_section_bonus_bg : R.drawable.leaderboard_bottom_section_bg);
            mEntryFeeValueTextView.setText(String.valueOf(table.mEntryFee));

            // show the current user's first place finishes for this table
            mTournamentFirstPlaceFinishesCount.setText(
                    String.valueOf(getFirstPlaceWinsForCurrentUser(table.mName)));


            // update the cup image for this table
            if (table.mCupImageName != null) {
                // The drawable is chosen by table name; mCupImageName only decides whether it is
                // set at all.
                mTournamentCupImage.setImageResource(getTrophyPlaqueResIdByName(table.mName, false));
            }

            mTournamentRibbon.setImageResource(getRibbonResIdByName(table.mName));
            // Keyed by table name. A missing entry, or a list shorter than three, leaves later
            // badges set up with null; two players means slot 2 gets null.
            final List<WFUser> topThreePlayersForTable = mTournamentTablesFragment.getTournamentTablesTopThreeMap().get(table.mName);
            for (int i = 0; i < mBadgedPlayers.length; i++) {
                WFUser playerAtIndex = null;

                if (topThreePlayersForTable != null && i < topThreePlayersForTable.size()) {
                    playerAtIndex = topThreePlayersForTable.get(i);
                }

                mBadgedPlayers[i].setupForUser(playerAtIndex);
            }

            // Applied to every badge, including slots that got no player.
            for (PlayerTileView badge: mBadgedPlayers) {
                badge.setupForUnlockedTournament();
            }

            mFirstPlaceMedal.setImageResource(R.drawable.leaderboard_gold_medal);
            mSecondPlaceMedal.setImageResource(R.drawable.leaderboard_silver_medal);
            mThirdPlaceMedal.setImageResource(R.drawable.leaderboard_bronze_medal);

            // A new listener is created each refresh and captures this table. It opens the
            // leaderboard with the table name under "TOURNAMENT_TABLE_NAME".
            mBottomPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Activity activity = mTournamentTablesFragment.getActivity();

                    if (activity != null) {
                        final Intent intent = new Intent(activity, TournamentsLeaderboardActivity.class);

                        intent.putExtra("TOURNAMENT_TABLE_NAME", table.mName);

                        activity.startActivity(intent);
                    }

                    // Logged even when the fragment has no activity and nothing opens.
                    AnalyticsTracker.getInstance().logEvent(ScrambleAnalytics$ZtCounter.FLOWS, "tournament_lobby", ScrambleAnalytics$ZtPhylum.LEADERBOARD, ScrambleAnalytics$ZtClass.CLICK, table.mName, null, 0L, null);
                }
            });

        } else {

            // set colors
            mTitleTextView.setTextColor(lockedGrey);
            mFirstPrizeTitleTextView.setTextColor(lockedGrey);
            mFirstPrizeValueTextView.setTextColor(lockedGrey);

            // override colors for view state
            mBottomPanel.setBackgroundColor(lockedGreyDarker);

            // The unlock level is shown as a plain number.
            mLockTextUnlockAt.setText(String.valueOf(table.mUnlockAtLevel));

            // update the cup image for this table
            if (table.mCupLockedImageName != null) {
                // Uses the locked variant of the same name lookup.
                mTournamentCupImage.setImageResource(getTrophyPlaqueResIdByName(table.mName, true));
            }


            for (PlayerTileView badge: mBadgedPlayers) {
                badge.setupForLockedTournament();
            }

            mFirstPlaceMedal.setImageResource(R.drawable.leaderboard_gold_medal_locked);
            mSecondPlaceMedal.setImageResource(R.drawable.leaderboard_silver_medal_locked);
            mThirdPlaceMedal.setImageResource(R.drawable.leaderboard_bronze_medal_locked);
            // Removes any leaderboard tap left from an earlier unlocked binding of this holder.
            mBottomPanel.setOnClickListener(null);
        }

    }

    /**
     * Wraps the current user in a TournamentPlayer to read all-time wins for this table; returns 0
     * when there is no current user.
     */
    private int getFirstPlaceWinsForCurrentUser(String tournamentTableName) {
        final WFUser user = ScrambleServices.getUserManager().getCurrentUserSafe();

        return user == null ? 0 : (new TournamentPlayer(user)).getAllTime1stPlaceWins(tournamentTableName);
    }

    /**
     * Names not listed in the chosen switch return 0. A null tableName throws
     * NullPointerException, as any switch on a null String does.
     */
    private int getTrophyPlaqueResIdByName(String tableName, boolean isLocked) {
        int trophyPlaqueResId = 0;
        if(!isLocked){
            switch (tableName) {
                case "blitz":
                    trophyPlaqueResId = R.drawable.transparent_tournament_bottle_blitz;
                    break;
                case "blitz_bonus":
                    trophyPlaqueResId = R.drawable.transparent_tournament_bottle_blitz_bonus;
                    break;
                case "classic":
                    trophyPlaqueResId = R.drawable.transparent_tournament_bottle_classic;
                    break;
                case "classic_bonus":
                    trophyPlaqueResId = R.drawable.transparent_tournament_bottle_classic_bonus;
                    break;
                case "flash":
                    trophyPlaqueResId = R.drawable.transparent_tournament_bottle_flash;
                    break;
                case "flash_bonus":
                    trophyPlaqueResId = R.drawable.transparent_tournament_bottle_flash_bonus;
                    break;
            }
        } else{
            switch (tableName) {
                case "blitz":
                    trophyPlaqueResId = R.drawable.transparent_tournament_bottle_blitz_lock;
                    break;
                case "blitz_bonus":
                    trophyPlaqueResId = R.drawable.transparent_tournament_bottle_blitz_bonus_lock;
                    break;
                case "classic_bonus":
                    trophyPlaqueResId = R.drawable.transparent_tournament_bottle_classic_bonus_lock;
                    break;
                case "flash":
                    trophyPlaqueResId = R.drawable.transparent_tournament_bottle_flash_lock;
                    break;
                case "flash_bonus":
                    trophyPlaqueResId = R.drawable.transparent_tournament_bottle_flash_bonus_lock;
                    break;
            }
        }
        return trophyPlaqueResId;
    }

    /**
     * Same table names mapped to ribbon drawables; any other name returns 0, and null throws as in
     * the plaque lookup.
     */
    private int getRibbonResIdByName(String tableName) {
        int ribbonResId = 0;

        switch (tableName) {
            case "blitz":
                ribbonResId = R.drawable.tournament_first_place_finishes_blitz;
                break;
            case "blitz_bonus":
                ribbonResId = R.drawable.tournament_first_place_finishes_blitz_bonus;
                break;
            case "classic":
                ribbonResId = R.drawable.tournament_first_place_finishes_classic;
                break;
            case "classic_bonus":
                ribbonResId = R.drawable.tournament_first_place_finishes_classic_bonus;
                break;
            case "flash":
                ribbonResId = R.drawable.tournament_first_place_finishes_flash;
                break;
            case "flash_bonus":
                ribbonResId = R.drawable.tournament_first_place_finishes_flash_bonus;
                break;
        }

        return ribbonResId;
    }
}
