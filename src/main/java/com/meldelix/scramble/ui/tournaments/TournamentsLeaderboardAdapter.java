/*
 * Turns leaderboard rows into tournament list cells and, on a global board, an optional divider
 * row. While copying the rows, setRowData records where the current user sits and their rank.
 * getView then picks each row's trophy, rank text, colours and background from those values.
 * setIsTopTwentyRowVisible flips the divider's label and chevron direction, updating the divider
 * view last drawn by getView at once. setIsGlobal should be called before setRowData, since both
 * the top-twenty split and the rank shown in getView depend on it.
 */
package com.meldelix.scramble.ui.tournaments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ui.leaderboard.LeaderboardAdapter;
import com.meldelix.scramble.ui.leaderboard.LeaderboardFragment;
import com.meldelix.scramble.ui.leaderboard.LeaderboardRow;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.List;

public class TournamentsLeaderboardAdapter extends LeaderboardAdapter {
    /**
     * Chevron rotations in degrees; getView and setIsTopTwentyRowVisible use the same 90 and 270
     * as literals, with 270 while the top twenty rows are showing.
     */
    public static final int DOWN_CHEVRON_ROTATION_ANGLE = 90;
    public static final int UP_CHEVRON_ROTATION_ANGLE = 270;
    private boolean mIsCurrentUserATopPlayer;
    /**
     * Last divider view handed out by getView, kept so setIsTopTwentyRowVisible can relabel it
     * without a redraw; cleared when a recycled divider view is swapped for a cell.
     */
    private View mSectionDivider;
    private boolean mIsGlobal = true;
    private boolean mIsTopTwentyRowVisible = true;
    /**
     * Index of the current user's row in the list passed to setRowData, or -1 if absent; it does
     * not count the inserted divider.
     */
    private int mCurrentUserPosition = -1;
    /**
     * One-based global rank of the current user, taken from the last current-user row that
     * addRowData saw.
     */
    private int mCurrentUserRank = -1;

    public TournamentsLeaderboardAdapter(Context context, LeaderboardFragment leaderboardFragment) {
        super(context, false, leaderboardFragment);
    }

    public void setIsGlobal(boolean isGlobal) {
        this.mIsGlobal = isGlobal;
    }

    public boolean getIsCurrentUserATopPlayer() {
        return this.mIsCurrentUserATopPlayer;
    }

    public int getCurrentUserRank() {
        return this.mCurrentUserRank;
    }

    @Override
    public void setRowData(List<LeaderboardRow> list) {
        // Resets the position and top-player flag first, so a null list leaves an empty adapter
        // with no current user.
        this.mRowData.clear();
        this.mCurrentUserPosition = -1;
        this.mIsCurrentUserATopPlayer = false;
        if (list != null) {
            // Friends boards, and global boards of at most 20 rows, are shown whole with no
            // divider, and the top-player flag stays false.
            if (!this.mIsGlobal || list.size() <= 20) {
                addRowData(list, 0, list.size());
                return;
            }
            addRowData(list, 0, 20);
            // Checked after only the first 20 rows, so it is true only when the current user is
            // among them.
            this.mIsCurrentUserATopPlayer = this.mCurrentUserPosition != -1;
            // Example: 50 rows with the current user at index 34 give rows 0 to 19, a divider,
            // then rows 20 to 49, 51 items in all. mCurrentUserPosition is 34, while the user's
            // item sits at adapter position 35.
            if (!this.mIsCurrentUserATopPlayer) {
                LeaderboardRow leaderboardRow = new LeaderboardRow();
                leaderboardRow.mIsSectionDivider = true;
                this.mRowData.add(leaderboardRow);
            }
            addRowData(list, 20, list.size());
        }
    }

    /**
     * Appends entries from start up to end (exclusive) and notes the current user's source index
     * and one-based rank, so mGlobalRank 4 gives rank 5. A later current-user row overwrites an
     * earlier one.
     */
    private void addRowData(List<LeaderboardRow> list, int start, int end) {
        while (true) {
            int index = start;
            if (index < end) {
                LeaderboardRow leaderboardRow = list.get(index);
                this.mRowData.add(leaderboardRow);
                if (leaderboardRow.isCurrentUser) {
                    this.mCurrentUserPosition = index;
                    this.mCurrentUserRank = leaderboardRow.mLeaderboardEntry.mGlobalRank + 1;
                }
                start = index + 1;
            } else {
                return;
            }
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TournamentsLeaderboardAdapter$TournamentsLeaderboardHolder tag;
        TournamentsLeaderboardAdapter$TournamentsLeaderboardHolder holder;
        LeaderboardRow item = getItem(i);
        // A recycled view may have the other row shape, so each branch checks the holder's
        // mIsSectionDivider and inflates a fresh layout when it does not match.
        if (item.mIsSectionDivider) {
            if (view == null) {
                view = ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.leaderboard_tournaments_section_divider, viewGroup, false);
                view.setTag(new TournamentsLeaderboardAdapter$TournamentsLeaderboardHolder(this, view, item.mIsSectionDivider));
            }
            tag = (TournamentsLeaderboardAdapter$TournamentsLeaderboardHolder) view.getTag();
            if (!tag.mIsSectionDivider) {
                view = ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.leaderboard_tournaments_section_divider, viewGroup, false);
                holder = new TournamentsLeaderboardAdapter$TournamentsLeaderboardHolder(this, view, item.mIsSectionDivider);
                view.setTag(holder);
            } else {
                holder = tag;
            }
            // Remembered so setIsTopTwentyRowVisible can update this divider later.
            this.mSectionDivider = view;
            holder.mSectionDividerTextView.setText(this.mIsTopTwentyRowVisible ? R.string.leaderboard_tournaments_section_divider_show_current_user : R.string.leaderboard_tournaments_section_divider_show_top_twenty);
            holder.mSectionDividerLeftChevron.setRotation(this.mIsTopTwentyRowVisible ? 270.0f : 90.0f);
            holder.mSectionDividerRightChevron.setRotation(this.mIsTopTwentyRowVisible ? 270.0f : 90.0f);
        } else {
            if (view == null) {
                view = ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.leaderboard_tournaments_cell, viewGroup, false);
                view.setTag(new TournamentsLeaderboardAdapter$TournamentsLeaderboardHolder(this, view, item.mIsSectionDivider));
            }
            tag = (TournamentsLeaderboardAdapter$TournamentsLeaderboardHolder) view.getTag();
            if (tag.mIsSectionDivider) {
                // The recycled view here was a divider and is replaced by a new cell, so the
                // stored divider reference is dropped.
                this.mSectionDivider = null;
                view = ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.leaderboard_tournaments_cell, viewGroup, false);
                holder = new TournamentsLeaderboardAdapter$TournamentsLeaderboardHolder(this, view, item.mIsSectionDivider);
                view.setTag(holder);
            } else {
                holder = tag;
            }
            long score = item.mLeaderboardEntry.mScore;
            // Global boards use the entry's zero-based mGlobalRank plus one; friends boards rank
            // by list position. Example: mGlobalRank 0 gives rank 1, a gold trophy and empty rank
            // text, while position 6 on a friends board shows rank 7 with no trophy.
            int rank = this.mIsGlobal ? item.mLeaderboardEntry.mGlobalRank + 1 : i + 1;
            // The trophy image is shown only for ranks 1 to 3 (0 and 8 are View.VISIBLE and
            // View.GONE).
            holder.mRankImage.setVisibility(rank <= 3 ? 0 : 8);
            switch (rank) {
                case 1:
                    holder.mRankImage.setImageResource(R.drawable.trophy_gold);
                    break;
                case 2:
                    holder.mRankImage.setImageResource(R.drawable.trophy_silver);
                    break;
                case 3:
                    holder.mRankImage.setImageResource(R.drawable.trophy_bronze);
                    break;
                default:
                    holder.mRankImage.setImageDrawable(null);
                    break;
            }
            // The score set here is blanked again below when the row has no user.
            holder.mScoreText.setText(String.valueOf(score));
            if (item.mUser == null) {
                holder.mNameText.setText("");
                holder.mRankText.setText("");
                holder.mScoreText.setText("");
            } else {
                holder.mNameText.setText(item.getDisplayName());
                holder.mRankText.setText(rank > 3 ? String.valueOf(rank) : "");
                holder.mRankText.setTextSizeBestFitOptions(holder.mRankText, this.mContext.getResources().getDimension(R.dimen.leaderboard_rank_maximum_text_size), true, true);
                // Highlighting compares the row's user id with the user manager's current user id
                // rather than using the row's isCurrentUser flag.
                int isCurrentUser = item.mUser.getUserId() == ScrambleServices.getUserManager().getCurrentUserId() ? 1 : 0;
                int color = this.mContext.getResources().getColor(17170443);
                holder.mNameText.setTextColor(isCurrentUser != 0 ? color : this.mNameTextColor);
                holder.mRankText.setTextColor(isCurrentUser != 0 ? color : this.mScoreTextColor);
                holder.mScoreText.setTextColor(isCurrentUser != 0 ? color : this.mScoreTextColor);
                TextView textView = holder.mScoreTextUnit;
                if (isCurrentUser == 0) {
                    color = this.mNameTextColor;
                }
                textView.setTextColor(color);
                holder.mCellChevron.setImageResource(isCurrentUser != 0 ? R.drawable.leaderboard_right_chevron : R.drawable.leaderboard_right_chevron_faded);
                holder.mTournamentDisplayPictureView.setUser(ScrambleServices.getTournamentsManager().getCachedTournamentPlayer(item.mUser.getUserId()));
                int backgroundResId = R.drawable.leaderboard_cell_normal_background;
                int chevronVisibility = 0;
                // On a global board where the current user's rank is unknown or beyond 30, the
                // first 20 positions lose their chevron and take the even-row background. Example:
                // with rank 45, position 5 is drawn this way. The current user's own row keeps its
                // highlight background either way.
                if (this.mIsGlobal && (this.mCurrentUserRank == -1 || this.mCurrentUserRank > 30) && i < 20) {
                    chevronVisibility = 8;
                    backgroundResId = R.color.leaderboard_even_row_background;
                }
                holder.mRowLayout.setBackgroundResource(isCurrentUser != 0 ? R.color.leaderboard_current_user_row_background : backgroundResId);
                holder.mCellChevron.setVisibility(chevronVisibility);
            }
        }
        return view;
    }

    public void setIsTopTwentyRowVisible(boolean isTopTwentyRowVisible) {
        // Stored first so that dividers drawn later use it; a divider already on screen is updated
        // directly below.
        this.mIsTopTwentyRowVisible = isTopTwentyRowVisible;
        if (this.mSectionDivider != null) {
            TournamentsLeaderboardAdapter$TournamentsLeaderboardHolder holder = (TournamentsLeaderboardAdapter$TournamentsLeaderboardHolder) this.mSectionDivider.getTag();
            holder.mSectionDividerTextView.setText(this.mIsTopTwentyRowVisible ? R.string.leaderboard_tournaments_section_divider_show_current_user : R.string.leaderboard_tournaments_section_divider_show_top_twenty);
            holder.mSectionDividerLeftChevron.setRotation(this.mIsTopTwentyRowVisible ? 270.0f : 90.0f);
            holder.mSectionDividerRightChevron.setRotation(this.mIsTopTwentyRowVisible ? 270.0f : 90.0f);
        }
    }

    public boolean getIsTopTwentyRowVisible() {
        return this.mIsTopTwentyRowVisible;
    }

    public int getCurrentUserPosition() {
        return this.mCurrentUserPosition;
    }
}
