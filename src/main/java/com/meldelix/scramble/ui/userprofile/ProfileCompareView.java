/*
 * Shows one statistic side by side for two players: the user on the left and the compared player
 * on the right. The UserStatsType passed to populate supplies the header color, the title, the
 * display text for each side's stats and the comparator that decides which side is highlighted.
 * When both stats objects are present, the comparison sets the arrow indicator and the colors of
 * all six side labels. For the highest-scoring-word stat only, it also shows a detail row with the
 * points. Views are bound in onFinishInflate, which must run before populate.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.datamodel.UserStatsType;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.datamodel.WFUserStats;
import com.meldelix.scramble.ui.widget.TextView;

public class ProfileCompareView extends LinearLayout
{
    private TextView mTitle;
    private ViewGroup mContainer;

    private TextView mUserTitle;
    private TextView mUserValue;
    private TextView mUserDetail;

    private TextView mCompareTitle;
    private TextView mCompareValue;
    private TextView mCompareDetail;

    private ViewGroup mDetailContainer;
    private ImageView mHighestValueIndicator;

    public ProfileCompareView(Context context)
    {
        super(context);
    }

    public ProfileCompareView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProfileCompareView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        mTitle = (TextView) findViewById(R.id.profile_compare_title);
        mContainer = (ViewGroup) findViewById(R.id.profile_compare_title_container);

        mUserTitle = (TextView) findViewById(R.id.profile_compare_left_title);
        mUserValue = (TextView) findViewById(R.id.profile_compare_left_value);
        mUserDetail = (TextView) findViewById(R.id.profile_compare_left_detail);

        mCompareTitle = (TextView) findViewById(R.id.profile_compare_right_title);
        mCompareValue = (TextView) findViewById(R.id.profile_compare_right_value);
        mCompareDetail = (TextView) findViewById(R.id.profile_compare_right_detail);

        mDetailContainer = (ViewGroup) findViewById(R.id.profile_compare_detail_container);
        mHighestValueIndicator = (ImageView) findViewById(R.id.profile_compare_value_indicator);
    }

    /**
     * Either user may be null, and then that side's title keeps its previous text. The stats
     * objects are passed to getDisplayStringForStats even when they are null.
     */
    public void populate(
            final UserStatsType stat,
            final WFUser user,
            final WFUserStats userStats,
            final WFUser compareUser,
            final WFUserStats compareUserStats)
    {
        mContainer.setBackgroundResource(stat.getColorResource());
        mTitle.setText(stat.getNameStringResource());

        // Set text
        if (user != null)
        {
            mUserTitle.setText(user.getShortDisplayName());
        }
        if (compareUser != null)
        {
            mCompareTitle.setText(compareUser.getShortDisplayName());
        }
        mUserValue.setText(stat.getDisplayStringForStats(userStats));
        mCompareValue.setText(stat.getDisplayStringForStats(compareUserStats));

        // Color text based on ordering
        if (userStats != null && compareUserStats != null)
        {
            int normalColor = getContext().getResources().getColor(R.color.profile_compare_lighter_text);
            int highlightedColor =  getContext().getResources().getColor(R.color.main_logo_primary_color);

            // The indicator and colors follow the comparator's sign. A negative result highlights
            // the user's side and shows arrow_down; a positive one highlights the compared side
            // and shows arrow_up. For example, a result of -1 gives the left title, value and
            // detail the logo color and the right ones the lighter text color.
            int result = stat.getComparator().compare(userStats, compareUserStats);
            if (result == 0)
            {
                // On a tie only the arrow changes; colors and detail visibility stay as an earlier
                // populate call left them.
                mHighestValueIndicator.setImageResource(R.drawable.arrow_equal);
            }
            else
            {
                mHighestValueIndicator.setImageResource(result > 0
                        ? R.drawable.arrow_up
                        : R.drawable.arrow_down);

                mUserTitle.setTextColor((result < 0) ? highlightedColor : normalColor);
                mCompareTitle.setTextColor((result > 0) ? highlightedColor : normalColor);
                mUserValue.setTextColor((result < 0) ? highlightedColor : normalColor);
                mCompareValue.setTextColor((result > 0) ? highlightedColor : normalColor);
                mUserDetail.setTextColor((result < 0) ? highlightedColor : normalColor);
                mCompareDetail.setTextColor((result > 0) ? highlightedColor : normalColor);

                // Do not show the detail for other stats.
                if (stat == UserStatsType.HighestScoringWord)
                {
                    // Both stats objects are non-null on this path, so their
                    // mHighestScoringWordPoints fields are read directly.
                    mDetailContainer.setVisibility(VISIBLE);
                    mUserDetail.setText(String.valueOf(userStats.mHighestScoringWordPoints));
                    mCompareDetail.setText(String.valueOf(compareUserStats.mHighestScoringWordPoints));
                }
                else
                {
                    mDetailContainer.setVisibility(GONE);
                }
            }
        }
        else
        {
            // Without both stats there is no comparison, so the neutral arrow is shown and colors
            // and detail visibility are left unchanged.
            mHighestValueIndicator.setImageResource(R.drawable.arrow_equal);
        }

        // Set sizes
        mUserValue.setTextSizeBestFitOptions(mUserValue, mUserValue.getTextSize(), true, true);
        mCompareValue.setTextSizeBestFitOptions(mCompareValue, mCompareValue.getTextSize(), true, true);
    }
}
