/*
 * Builds a titled row or column of reward quantities from store packages for one tournament level,
 * each labelled with an item-type icon. The layout is inflated once at construction. setRewards
 * rebuilds the reward labels on each call with non-empty input and switches the root between
 * vertical and horizontal arrangement.
 */
package com.meldelix.scramble.ui.tournaments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.RewardItem;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.appmodel.ScrambleInventoryCenter;
import com.meldelix.scramble.ui.widget.TextView;

import java.util.List;

public class TournamentLevelRewardTextView extends FrameLayout {
    /**
     * Icon edge length as a multiple of each label's text line height.
     */
    private static final float REWARD_ICON_SIZE_LINE_HEIGHT_MULTIPLIER = 1.5F;

    private LinearLayout mRootContainer;
    private TextView mTitleTextView;
    private ViewGroup mRewardContainer;

    public TournamentLevelRewardTextView(Context context) {
        super(context);

        initialize();
    }

    public TournamentLevelRewardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public TournamentLevelRewardTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    /**
     * Called by every constructor; the title and reward container are looked up inside the root
     * container.
     */
    private void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.tournament_level_reward_text_view, this);

        mRootContainer = (LinearLayout) findViewById(R.id.tournament_level_reward_text_view_root_container);
        mTitleTextView = (TextView) mRootContainer.findViewById(R.id.tournament_level_reward_title_text_view);
        mRewardContainer = (ViewGroup) mRootContainer.findViewById(R.id.tournament_level_reward_reward_container);
    }

    /**
     * Null or empty packages leave the view untouched, including the earlier title and rewards.
     * Otherwise old labels are removed first, so repeated calls do not pile up. Null packages,
     * null or empty item lists and null items are skipped; each remaining item gets one label, in
     * list order.
     */
    public void setRewards(long level, List<StorePackage> packages, boolean rewardsAreVertical) {
        if (packages != null && !packages.isEmpty()) {
            int orientation = rewardsAreVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;

            // setOrientation requests a new layout, so it is called only when the orientation
            // actually changes.
            if (orientation != mRootContainer.getOrientation()) {
                mRootContainer.setOrientation(orientation);
            }

            mRewardContainer.removeAllViews();
            mTitleTextView.setText(getResources().getString(R.string.tournament_level_reward, level));

            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (StorePackage storePackage : packages) {
                if (storePackage != null) {
                    List<RewardItem> itemList = storePackage.items;

                    if (itemList != null && !itemList.isEmpty()) {
                        for (RewardItem reward : itemList) {
                            if (reward != null) {
                                // Inflated without a parent, so addView below gives the label the
                                // container's default layout params.
                                TextView textView = (TextView) inflater.inflate(R.layout.standard_text_view, null);

                                textView.setText(String.valueOf(reward.quantity));

                                Drawable drawable = null;

                                // Checks run in order and the first match wins; an item matching
                                // none shows its quantity with no icon.
                                if (ScrambleInventoryCenter.isMegaInspireItem(reward)) {
                                    drawable = getResources().getDrawable(R.drawable.scrambler_designer);
                                } else if (ScrambleInventoryCenter.isMegaFreezeItem(reward)) {
                                    drawable = getResources().getDrawable(R.drawable.snowflake);
                                } else if (ScrambleInventoryCenter.isTokenItem(reward)) {
                                    drawable = getResources().getDrawable(R.drawable.medal_star_btn);
                                } else if (ScrambleInventoryCenter.isTournamentTicketItem(reward)) {
                                    drawable = getResources().getDrawable(R.drawable.tournament_ticket);
                                }

                                if (drawable != null) {
                                    // A 40px line height gives a 60x60 icon. Bounds must be set
                                    // because setCompoundDrawables uses the drawable's own bounds,
                                    // unlike setCompoundDrawablesWithIntrinsicBounds.
                                    int iconSize = (int) (textView.getLineHeight() * REWARD_ICON_SIZE_LINE_HEIGHT_MULTIPLIER);

                                    drawable.setBounds(0, 0, iconSize, iconSize);
                                    textView.setCompoundDrawables(drawable, null, null, null);
                                }

                                mRewardContainer.addView(textView);
                            }
                        }
                    }
                }
            }
        }
    }
}
