/*
 * Shows a stat title, a word laid out as one letter tile per character, and an HTML-formatted
 * detail line built from a string template and a score. The child views are found once in
 * onFinishInflate, so setTitle and populate must only be called after inflation. When no word is
 * given, a default word resource is spelled out and the template is filled with 0.
 */
package com.meldelix.scramble.ui.userprofile;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.userstats.UserStatsLetterTile;
import com.meldelix.scramble.ui.widget.TextView;

public class ProfileStatsWordView extends LinearLayout {
    private TextView mTitleTextView;
    private ViewGroup mWordContainer;
    private TextView mDetailTextView;

    public ProfileStatsWordView(Context context) {
        super(context);
    }

    public ProfileStatsWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileStatsWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mTitleTextView = (TextView) findViewById(R.id.profile_stats_word_view_title);
        this.mWordContainer = (ViewGroup) findViewById(R.id.profile_stats_word_view_container);
        this.mDetailTextView = (TextView) findViewById(R.id.profile_stats_word_view_detail);
    }

    public void setTitle(int title) {
        this.mTitleTextView.setText(title);
    }

    /**
     * A null or empty word takes the else branch, which shows the default string resource and
     * passes 0 to the template instead of detailScore.
     */
    public void populate(String word, int detailTemplateResId, int detailScore) {
        if (!TextUtils.isEmpty(word)) {
            setupWordContainer(word);
            this.mDetailTextView.setText(Html.fromHtml(getContext().getString(detailTemplateResId, detailScore)));
        }
        else {
            setupWordContainer(getContext().getString(R.string.scramble_default));
            this.mDetailTextView.setText(Html.fromHtml(getContext().getString(detailTemplateResId, 0)));
        }
    }

    private void setupWordContainer(String word) {
        // Clearing first means a repeated populate call replaces the old tiles rather than
        // appending to them.
        this.mWordContainer.removeAllViews();
        int wordLength = (word == null) ? 0 : word.length();
        if (wordLength != 0) {
            // Every tile gets an equal share of the row. For example, a 5-letter word gives each
            // tile weight 0.2 with zero base width.
            float weight = 1.0f / ((float) wordLength);
            int margin = DisplayUtils.dpToPx(getContext(), 2);

            for (int i = 0; i < wordLength; i++) {
                String letter = word.substring(i, i + 1);
                UserStatsLetterTile tile = (UserStatsLetterTile) LayoutInflater.from(getContext()).inflate(R.layout.user_letter_tile, null);
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight);
                tile.setLayoutParams(params);
                // The first tile has no left margin and the last has no right margin, so the word
                // sits flush with the container edges. Inner edges get 2dp each, giving 4dp gaps,
                // plus a 1px bottom margin. The params object is already set on the tile, so
                // changing it here still takes effect when the tile is added.
                params.setMargins(i == 0 ? 0 : margin, 0, i == (word.length() - 1) ? 0 : margin, 1);

                mWordContainer.addView(tile);
                tile.setText(letter);
            }
        }
    }
}
