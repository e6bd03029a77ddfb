/*
 * Base holder for one tournament table row. The constructor finds the views every row layout
 * shares and keeps the owning fragment for resource lookups, and subclasses style those views per
 * table in refreshRowContent. The first-prize title is filled once here from an HTML string
 * resource, since it is the same for every table.
 */
package com.meldelix.scramble.ui.tournaments;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.ui.widget.TextView;

public abstract class TournamentTableRowViewHolder
{
    public final TextView mTitleTextView;
    public final TextView mDescriptionTextView;
    public final View mEntryFeeContainer;
    public final TextView mEntryFeeTitleTextView;
    public final TextView mEntryFeeValueTextView;
    public final ImageView mEntryFeeImageView;
    public final View mLockTextContainer;
    public final TextView mLockTextUnlockAt;
    public final ViewGroup mTournamentTopPanel;
    public final ImageView mTournamentCupImage;
    public final TextView mFirstPrizeTitleTextView;
    public final TextView mFirstPrizeValueTextView;
    public final ImageView mFirstPrizeImageView;
    public final ViewGroup mBottomPanel;
    public final ImageView mBottomPanelDivider;
    public final ViewGroup mFlash;

    /**
     * Subclasses reach resources and strings through this fragment.
     */
    public final TournamentTablesFragment mTournamentTablesFragment;
    
    public TournamentTableRowViewHolder(final View root, final TournamentTablesFragment tournamentTablesFragment)
    {
        // This is assigned first because the first-prize title below reads its string through this
        // fragment.
        mTournamentTablesFragment = tournamentTablesFragment;

        // The root must contain each id with a matching view type. A missing first-prize title
        // fails at the setText call below, and a view of the wrong type fails at its cast.
        mTitleTextView = (TextView) root.findViewById(R.id.tournament_table_title);
        mDescriptionTextView = (TextView) root.findViewById(R.id.tournament_table_description);
        mEntryFeeContainer = root.findViewById(R.id.tournament_table_entry_fee_container);
        mEntryFeeTitleTextView = (TextView) root.findViewById(R.id.tournament_table_entry_fee_title);
        mEntryFeeValueTextView = (TextView) root.findViewById(R.id.tournament_table_entry_fee_value);
        mEntryFeeImageView = (ImageView) root.findViewById(R.id.tournament_table_entry_fee_image);
        mLockTextContainer = root.findViewById(R.id.tournament_table_lock_text_container);
        mLockTextUnlockAt = (TextView) root.findViewById(R.id.tournament_table_lock_text_unlock_at);
        mTournamentTopPanel = (ViewGroup) root.findViewById(R.id.tournament_board_top);
        mTournamentCupImage = (ImageView) root.findViewById(R.id.tournament_cup_image);
        mFirstPrizeTitleTextView = (TextView) root.findViewById(R.id.tournament_table_first_prize_title);
        mFirstPrizeValueTextView = (TextView) root.findViewById(R.id.tournament_table_first_prize_value);
        mFirstPrizeImageView = (ImageView) root.findViewById(R.id.tournament_table_first_prize_image);
        mBottomPanel = (ViewGroup) root.findViewById(R.id.tournament_board_bottom);
        mBottomPanelDivider = (ImageView) root.findViewById(R.id.tournament_board_bottom_divider);
        mFlash = (ViewGroup) root.findViewById(R.id.tournament_flash);

        mFirstPrizeTitleTextView.setText(Html.fromHtml(mTournamentTablesFragment.getString(R.string.tournament_table_first_prize_title)));
    }

    /**
     * Implementations set the text, colors and visibility of the row for the given table.
     * isTableEnabled picks between the normal and the locked presentation.
     */
    public abstract void refreshRowContent(final TournamentTable tournamentTable, final boolean isTableEnabled);
}
