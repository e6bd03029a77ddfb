/*
 * Fills one tournament table row in a layout that has, beyond the views shared through
 * TournamentTableRowViewHolder, a second-prize image, title and value and a touch-state view. The
 * constructor finds these extra views and sets the fixed second-prize title. refreshRowContent
 * then restyles the row for a given TournamentTable. Two flags choose the look: the bonus flag
 * switches drawables and colors, and the enabled flag shows either the description and entry fee
 * or a lock panel with the unlocking level.
 */
package com.meldelix.scramble.ui.tournaments;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.Locale;

public class TournamentTableRowOldViewHolder extends TournamentTableRowViewHolder
{
    
    public final ImageView mSecondPrizeImageView;
    public final TextView mSecondPrizeTitleTextView;
    public final TextView mSecondPrizeValueTextView;
    /**
     * Its background is swapped between the bonus and the regular drawable in the enabled branch,
     * and left unchanged for a locked table.
     */
    public final View mTouchState;

    public TournamentTableRowOldViewHolder(final View root, final TournamentTablesFragment tournamentTablesFragment)
    {
        super(root, tournamentTablesFragment);

        mSecondPrizeImageView = (ImageView) root.findViewById(R.id.tournament_table_second_prize_image);
        mSecondPrizeTitleTextView = (TextView) root.findViewById(R.id.tournament_table_second_prize_title);
        mSecondPrizeValueTextView = (TextView) root.findViewById(R.id.tournament_table_second_prize_value);
        mTouchState = root.findViewById(R.id.tournament_table_touch_state);

        final Resources resources = mTournamentTablesFragment.getResources();
        // The second-prize title comes from an HTML-formatted string and does not depend on the
        // table, so it is set once here rather than on each refresh. The fragment is already
        // stored by super, so getResources can be reached here.
        mSecondPrizeTitleTextView.setText(Html.fromHtml(resources.getString(R.string.tournament_table_second_prize_title)));
    }

    @Override
    public void refreshRowContent(final TournamentTable tournamentTable, final boolean isTableEnabled)
    {
        final Resources resources = mTournamentTablesFragment.getResources();

        final boolean isBonusTable = tournamentTable.isBonusTable();

        // The top panel drawable depends only on the bonus flag and is set for locked tables too.
        // The enabled state is passed on to the panel and the three prize and fee images.
        mTournamentTopPanel.setBackgroundResource(isBonusTable ? R.drawable.tournament_board_full_top : R.drawable.tournament_board_blue_top);
        mTournamentTopPanel.setEnabled(isTableEnabled);
        mEntryFeeImageView.setEnabled(isTableEnabled);
        mFirstPrizeImageView.setEnabled(isTableEnabled);
        mSecondPrizeImageView.setEnabled(isTableEnabled);
        // Exactly one of the two lower areas is visible: the description and entry fee for an
        // enabled table, or the lock panel for a locked one.
        mDescriptionTextView.setVisibility(isTableEnabled ? View.VISIBLE : View.GONE);
        mEntryFeeContainer.setVisibility(isTableEnabled ? View.VISIBLE : View.GONE);
        mLockTextContainer.setVisibility(!isTableEnabled ? View.VISIBLE : View.GONE);

        // Upper-casing with Locale.US keeps the title independent of the device locale, and a null
        // title shows as empty text. Both prize values are filled even for locked tables.
        mTitleTextView.setText(tournamentTable.mTitle != null ? tournamentTable.mTitle.toUpperCase(Locale.US) : "");
        mFirstPrizeValueTextView.setText(String.valueOf(tournamentTable.mWinnerReward));
        mSecondPrizeValueTextView.setText(String.valueOf(tournamentTable.mLoserReward));

        if (isTableEnabled)
        {
            // Colors are read from resources on every refresh. For a bonus table most text takes
            // the bonus title color, while both prize values keep the regular first-prize value
            // color.
            final int colorTitleEnabled = resources.getColor(R.color.tournament_title_text_color_enabled);
            final int colorBottomPanelBonusEnabled = resources.getColor(R.color.tournament_bottom_panel_bg_color_bonus_enabled);
            final int colorPrizeTitleEnabled = resources.getColor(R.color.tournament_prize_text_color_enabled);
            final int colorBottomPanelEnabled = resources.getColor(R.color.tournament_bottom_panel_bg_color_enabled);
            final int colorTitleBonusEnabled = resources.getColor(R.color.tournament_title_text_color_bonus_enabled);
            final int colorBottomPanelDividerBonusEnabled = resources.getColor(R.color.tournament_title_text_color_bonus_enabled);
            final int colorDescriptionEnabled = resources.getColor(R.color.tournament_description_text_color_enabled);
            final int colorFirstPrizeValueEnabled = resources.getColor(R.color.tournament_first_prize_value_text_color_enabled);
            final int colorFirstPrizeValueBonusEnabled = resources.getColor(R.color.tournament_first_prize_value_text_color_bonus_enabled);

            mTitleTextView.setTextColor(isBonusTable ? colorTitleBonusEnabled : colorTitleEnabled);
            mDescriptionTextView.setTextColor(isBonusTable ? colorTitleBonusEnabled : colorDescriptionEnabled);
            mEntryFeeTitleTextView.setTextColor(isBonusTable ? colorTitleBonusEnabled : colorDescriptionEnabled);
            mEntryFeeValueTextView.setTextColor(isBonusTable ? colorFirstPrizeValueBonusEnabled : colorFirstPrizeValueEnabled);
            mFirstPrizeTitleTextView.setTextColor(isBonusTable ? colorTitleBonusEnabled : colorPrizeTitleEnabled);
            mFirstPrizeValueTextView.setTextColor(colorFirstPrizeValueEnabled);
            mSecondPrizeTitleTextView.setTextColor(!isBonusTable ? colorPrizeTitleEnabled : colorTitleBonusEnabled);
            mSecondPrizeValueTextView.setTextColor(colorFirstPrizeValueEnabled);
            mBottomPanel.setBackgroundColor(isBonusTable ? colorBottomPanelBonusEnabled : colorBottomPanelEnabled);
            mBottomPanelDivider.setBackgroundColor(isBonusTable ? colorBottomPanelDividerBonusEnabled : colorPrizeTitleEnabled);

            mDescriptionTextView.setText(tournamentTable.mDescription);
            mEntryFeeValueTextView.setText(String.valueOf(tournamentTable.mEntryFee));

            // With no cup image name, the cup background is left as it was before this call.
            if (tournamentTable.mCupImageName != null)
            {
                // The cached bitmap is wrapped with the resources so it is scaled for the screen
                // density. setBackground exists only from Jelly Bean, so older releases use
                // setBackgroundDrawable.
                final BitmapDrawable cupBitmapDrawable = new BitmapDrawable(resources, AnalyticsTracker.getImageCache().getBitmap(tournamentTable.mCupImageName));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mTournamentCupImage.setBackground(cupBitmapDrawable);
                else
                    mTournamentCupImage.setBackgroundDrawable(cupBitmapDrawable);
            }

            if (isBonusTable)
                mTouchState.setBackgroundResource(R.drawable.tournament_background_full);
            else
                mTouchState.setBackgroundResource(R.drawable.tournament_background_blue);
        }
        else
        {
            // A locked table uses one disabled color for the title and both prize texts, whatever
            // the bonus flag. Description and entry fee colors are not touched because those views
            // are hidden.
            final int colorTitleDisabled = resources.getColor(R.color.tournament_title_text_color_disabled);
            final int colorBottomPanelDisabled = resources.getColor(R.color.tournament_bottom_panel_bg_color_disabled);
            final int colorBottomPanelDividerDisabled = resources.getColor(R.color.tournament_bottom_panel_divider_color_disabled);

            mTitleTextView.setTextColor(colorTitleDisabled);
            mFirstPrizeTitleTextView.setTextColor(colorTitleDisabled);
            mFirstPrizeValueTextView.setTextColor(colorTitleDisabled);
            mSecondPrizeTitleTextView.setTextColor(colorTitleDisabled);
            mSecondPrizeValueTextView.setTextColor(colorTitleDisabled);
            mBottomPanel.setBackgroundColor(colorBottomPanelDisabled);
            mBottomPanelDivider.setBackgroundColor(colorBottomPanelDividerDisabled);

            if (tournamentTable.mCupLockedImageName != null)
            {
                // Loaded the same way as the enabled cup, but by the locked image name.
                final BitmapDrawable cupLockedBitmapDrawable = new BitmapDrawable(resources, AnalyticsTracker.getImageCache().getBitmap(tournamentTable.mCupLockedImageName));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mTournamentCupImage.setBackground(cupLockedBitmapDrawable);
                else
                    mTournamentCupImage.setBackgroundDrawable(cupLockedBitmapDrawable);
            }

            // Levels of two or more digits get the smaller size so they fit: level 12 uses the
            // small dimension, level 9 the regular one. Both are pixel sizes, hence
            // COMPLEX_UNIT_PX.
            mLockTextUnlockAt.setTextSize(TypedValue.COMPLEX_UNIT_PX, tournamentTable.mUnlockAtLevel >= 10 ? resources.getDimensionPixelSize(R.dimen.tournament_table_lock_text_unlock_at_small) : resources.getDimensionPixelSize(R.dimen.tournament_table_lock_text_unlock_at));
            mLockTextUnlockAt.setText(String.valueOf(tournamentTable.mUnlockAtLevel));
        }
    }
}
