/*
 * A single stats row with a heading, two column titles and two value labels. setTitles takes
 * string resource ids and setValues takes plain strings. Both need onFinishInflate to have bound
 * the labels first.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.widget.TextView;

public class ProfileStatsItemView extends LinearLayout
{
    private TextView mTitleTextView;
    private TextView mLeftTitleTextView;
    private TextView mRightTitleTextView;

    private TextView mLeftValueTextView;
    private TextView mRightValueTextView;

    public ProfileStatsItemView(Context context)
    {
        super(context);
    }

    public ProfileStatsItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProfileStatsItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        mTitleTextView = (TextView) findViewById(R.id.profile_stats_item_title);
        mLeftTitleTextView = (TextView) findViewById(R.id.profile_stats_item_left_title);
        mRightTitleTextView = (TextView) findViewById(R.id.profile_stats_item_right_title);

        mLeftValueTextView = (TextView) findViewById(R.id.profile_stats_item_left_data);
        mRightValueTextView = (TextView) findViewById(R.id.profile_stats_item_right_data);
    }

    /**
     * Each argument is a string resource id for one of the three labels.
     */
    public void setTitles(int titleRId, int leftTitleRId, int rightTitleRId)
    {
        mTitleTextView.setText(titleRId);
        mLeftTitleTextView.setText(leftTitleRId);
        mRightTitleTextView.setText(rightTitleRId);
    }

    /**
     * Values are displayed exactly as passed, so any number formatting happens in the caller.
     */
    public void setValues(String leftValue, String rightValue)
    {
        mLeftValueTextView.setText(leftValue);
        mRightValueTextView.setText(rightValue);
    }
}
