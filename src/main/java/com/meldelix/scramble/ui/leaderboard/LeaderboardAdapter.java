/*
 * Adapts a list of leaderboard rows to a list view and binds each row's name, score, rank text,
 * medal image, profile tile and highlight. setRowData copies the rows and records the position of
 * the first not-active header row. getView then uses that position to treat later rows as not
 * played. Medals, ranks and highlighting all come from the row's position and the current user id.
 */
package com.meldelix.scramble.ui.leaderboard;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.scramble.ScrambleServices;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardAdapter extends BaseAdapter
{
    public ArrayList<LeaderboardRow> mRowData;
    public final Context mContext;
    /**
     * Position of the first not-active header row, or -1 when there is none; every row after it
     * counts as not played.
     */
    protected int mNotActiveDividerIndex;
    protected boolean mIsOverallLeaderboard;
    public int mNameTextColor;
    public int mScoreTextColor;
    public int mYourCellBackgroundColor;
    protected LeaderboardFragment mFragment;

    public LeaderboardAdapter(Context context, boolean isOverallLeaderboard, LeaderboardFragment fragment)
    {
        this.mNotActiveDividerIndex = -1;
        this.mContext = context;
        this.mRowData = new ArrayList<>();
        this.mIsOverallLeaderboard = isOverallLeaderboard;
        Resources resources = this.mContext.getResources();
        this.mScoreTextColor = resources.getColor(2131689673);
        this.mNameTextColor = resources.getColor(2131689672);
        this.mYourCellBackgroundColor = resources.getColor(2131689674);
        this.mFragment = fragment;
    }

    /**
     * Copies the rows into mRowData rather than keeping the caller's list, and a null list leaves
     * the adapter empty.
     */
    public void setRowData(List<LeaderboardRow> rows)
    {
        this.mRowData.clear();
        // Reset first so a new list without a header does not keep the old divider position.
        this.mNotActiveDividerIndex = -1;

        if(rows != null)
        {
            int size = rows.size();

            for(int i = 0; i < size; ++i)
            {
                LeaderboardRow row = rows.get(i);
                this.mRowData.add(row);

                // remember where the first "not active" header sits
                if(row.mIsNotActiveHeader && this.mNotActiveDividerIndex < 0)
                {
                    this.mNotActiveDividerIndex = i;
                }
            }
        }
    }

    public void clearRowData()
    {
        this.mRowData.clear();
    }

    @Override
    public int getCount()
    {
        return this.mRowData == null?0:this.mRowData.size();
    }

    @Override
    public LeaderboardRow getItem(int position)
    {
        // An out-of-range position returns null rather than throwing.
        return position >= 0 && position < this.mRowData.size()?this.mRowData.get(position):null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LeaderboardRow row = this.getItem(position);
        LeaderboardAdapter$LeaderboardHolder holder;

        // Only a new view is inflated and given a holder; a recycled view already carries its
        // holder in its tag.
        if(convertView == null)
        {
            convertView = View.inflate(this.mContext, 2130903367, null);
            holder = new LeaderboardAdapter$LeaderboardHolder(convertView);
            convertView.setTag(holder);
        }

        holder = (LeaderboardAdapter$LeaderboardHolder)convertView.getTag();
        holder.hasPlayed = !this.isPlayerRowIndexHaventPlayed(position);
        long score = row.mLeaderboardEntry.mScore;
        int rank = position + 1;
        int visibility;

        // The score text is VISIBLE (0) only when the user played the challenge, otherwise GONE
        // (8).
        if(row.hasUserPlayedChallenge)
        {
            visibility = 0;
        }
        else
        {
            visibility = 8;
        }

        holder.mScoreText.setVisibility(visibility);
        boolean showRankImage;

        // A medal shows for ranks 1 to 3 with a non-negative score on a played row. For example,
        // position 2 gives rank 3 and a medal, while position 3 gives rank 4 and none.
        if(score >= 0L && rank < 4 && holder.hasPlayed)
        {
            showRankImage = true;
        }
        else
        {
            showRankImage = false;
        }

        if(showRankImage)
        {
            visibility = 0;
        }
        else
        {
            visibility = 8;
        }

        holder.mRankImage.setVisibility(visibility);
        switch (rank)
        {
            case 1:
                holder.mRankImage.setImageResource(2130838198);
                break;

            case 2:
                holder.mRankImage.setImageResource(2130838200);
                break;

            case 3:
                holder.mRankImage.setImageResource(2130838202);
                break;

            // The drawable is cleared so a recycled view does not keep an old medal.
            default:
                holder.mRankImage.setImageDrawable(null);
                break;
        }

        holder.mScoreText.setText(this.truncateScoreToString(score));

        // A row without a user is blanked, which also overwrites the score text set just above.
        if(row.mUser == null)
        {
            holder.mNameText.setText("");
            holder.mRankText.setText("");
            holder.mScoreText.setText("");
            holder.mRowLayout.setBackgroundColor(0);
        }
        else
        {
            holder.mNameText.setText(row.getDisplayName());
            holder.mRankLayout.setVisibility(0);
            String rankText;

            // Ranks 1 to 3 get empty text because the medal image stands in for them.
            if(rank > 3)
            {
                rankText = String.valueOf(rank);
            }
            else
            {
                rankText = "";
            }

            holder.mRankText.setText(rankText);

            int rankTextSizeId;

            // Ranks of three digits or more use a different dimension; size unit 0 means the value
            // is applied in pixels.
            if(rank > 99)
            {
                rankTextSizeId = 2131427474;
            }
            else
            {
                rankTextSizeId = 2131427475;
            }

            holder.mRankText.setTextSize(0, this.mContext.getResources().getDimension(rankTextSizeId));
            holder.mScoreText.setTextColor(this.mScoreTextColor);
            holder.mRankText.setTextColor(this.mScoreTextColor);
            holder.mNameText.setTextColor(this.mNameTextColor);

            // The current user's row is highlighted; every other row is set transparent so a
            // recycled highlight does not carry over.
            if(row.mUser.getUserId() == ScrambleServices.getUserManager().getCurrentUserId())
            {
                holder.mRowLayout.setBackgroundColor(this.mYourCellBackgroundColor);
            }
            else
            {
                holder.mRowLayout.setBackgroundColor(0);
            }

            holder.mProfileImage.setupForUser(row.mUser);
        }

        return convertView;
    }

    protected boolean isPlayerRowIndexHaventPlayed(int position)
    {
        // True only when a divider exists and the position is past it; the header row itself is
        // not counted. With a divider at 5, positions 6 and up return true.
        return position > this.mNotActiveDividerIndex && this.mNotActiveDividerIndex >= 0;
    }

    /**
     * Truncates rather than rounds: 0 or less gives "-", 9999 gives "9999", 123456 drops three
     * digits to "123K", and 2500000 drops six to "2M".
     */
    protected String truncateScoreToString(long score)
    {
        String text;

        if(score <= 0L)
        {
            text = "-";
        }
        else if(score < 10000L)
        {
            text = String.valueOf(score);
        }
        else if(score < 1000000L)
        {
            text = String.valueOf(score);
            text = text.substring(0, text.length() - 3) + "K";
        }
        else
        {
            text = String.valueOf(score);
            text = text.substring(0, text.length() - 6) + "M";
        }

        return text;
    }
}
