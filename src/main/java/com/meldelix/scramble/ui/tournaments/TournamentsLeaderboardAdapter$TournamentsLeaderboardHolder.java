/*
 * Holds the views of one row in the tournament leaderboard list, in one of two shapes chosen at
 * construction: a player cell or a section divider. A cell holder looks up its chevron, score unit
 * and avatar views, while a divider holder looks up its label and two chevrons. The fields of the
 * other shape stay null. The adapter's getView reads mIsSectionDivider to tell whether a recycled
 * view fits the row it must draw.
 */
package com.meldelix.scramble.ui.tournaments;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.common.TournamentDisplayPictureView;
import com.meldelix.scramble.ui.leaderboard.LeaderboardAdapter$LeaderboardHolder;
import com.meldelix.scramble.ui.widget.TextView;

public class TournamentsLeaderboardAdapter$TournamentsLeaderboardHolder extends LeaderboardAdapter$LeaderboardHolder {
    public ImageView mCellChevron;
    /**
     * Fixed at construction; decides which set of view fields below is filled.
     */
    public boolean mIsSectionDivider;
    public TextView mScoreTextUnit;
    TournamentDisplayPictureView mTournamentDisplayPictureView;
    public TextView mSectionDividerTextView = null;
    public ImageView mSectionDividerLeftChevron = null;
    public ImageView mSectionDividerRightChevron = null;
    /**
     * Owning adapter, whose context supplies the unit string.
     */
    final TournamentsLeaderboardAdapter adapter;

    public TournamentsLeaderboardAdapter$TournamentsLeaderboardHolder(TournamentsLeaderboardAdapter tournamentsLeaderboardAdapter, View view, boolean isSectionDivider) {
        super(view);
        this.adapter = tournamentsLeaderboardAdapter;
        this.mIsSectionDivider = isSectionDivider;
        if (!isSectionDivider) {
            this.mCellChevron = (ImageView) view.findViewById(R.id.leaderboard_tournaments_cell_chevron);
            this.mScoreTextUnit = (TextView) view.findViewById(R.id.leaderboard_tournaments_score_unit_text_view);
            // The unit text and the hidden trophy badge are set once here, so getView only
            // recolours the unit text.
            this.mScoreTextUnit.setText(Html.fromHtml(tournamentsLeaderboardAdapter.mContext.getString(R.string.scramble_leaderboard_tournaments_unit)));
            this.mTournamentDisplayPictureView = (TournamentDisplayPictureView) view.findViewById(R.id.leaderboard_tournaments_facebook_avatar_image_view);
            this.mTournamentDisplayPictureView.setTrophyBadgeVisible(false);
            // Returns early so that only divider rows run the divider lookups below.
            return;
        }
        this.mSectionDividerTextView = (TextView) view.findViewById(R.id.leaderboard_tournaments_section_divider_text_view);
        this.mSectionDividerLeftChevron = (ImageView) view.findViewById(R.id.leaderboard_tournaments_section_divider_left_chevron);
        this.mSectionDividerRightChevron = (ImageView) view.findViewById(R.id.leaderboard_tournaments_section_divider_right_chevron);
    }
}
