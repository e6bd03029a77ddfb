/*
 * mExpanded is the only record of whether the options panel is open. Every open and close goes
 * through setExpanded, which sets visibility, fades in only when it opens with animation, and
 * tells the listener. Until setContent runs, the panel has no option rows.
 */
package com.meldelix.scramble.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The game list's "new game" header: a title row that opens and closes a panel of new-game
 * options (friend, random opponent, username, solo). Tapping the title row goes to the view's own
 * click listener, which toggles the panel; without one the tap toggles it. Picking an option closes
 * the panel and hands the choice to the expand/collapse listener.
 */
public class ExpandableHeader extends LinearLayout {
    private List<ExpandableHeader$GameListHeaderResource> mContent;
    /**
     * The container for the option rows, found in the layout inflated by the constructor.
     */
    private ViewGroup mExpandableContent;
    private ExpandableHeader$ExpandCollapseListener mExpandCollapseListener;
    /**
     * Starts false; only setExpanded changes it.
     */
    private boolean mExpanded;

    public ExpandableHeader(Context context) {
        this(context, null);
    }

    public ExpandableHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.expandable_header, this, true);
        this.mExpandableContent = (ViewGroup)this.findViewById(R.id.game_list_expandable_view_content);
        this.findViewById(R.id.game_list_header_button_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // callOnClick returns true only when a click listener is set on the header itself.
                // In that case the listener decides what happens; otherwise the tap toggles the
                // panel with animation.
                if (!ExpandableHeader.this.callOnClick()) {
                    ExpandableHeader.this.toggle(true);
                }
            }
        });
    }

    /** The options shown, or null before setContent. */
    public List<ExpandableHeader$GameListHeaderResource> getExpandableContent() {
        return this.mContent;
    }

    public void setContent(List<ExpandableHeader$GameListHeaderResource> content) {
        // Copied so that later changes to the caller's list do not affect it. Old rows are removed
        // and rebuilt, so calling this again replaces the options instead of adding to them.
        this.mContent = new ArrayList<ExpandableHeader$GameListHeaderResource>(content);
        this.mExpandableContent.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        for (final ExpandableHeader$GameListHeaderResource option : this.mContent) {
            // Inflated without attaching, and added once below after binding.
            View optionView = inflater.inflate(R.layout.game_create_option, this.mExpandableContent, false);
            ((ImageView)optionView.findViewById(R.id.game_create_option_icon)).setImageResource(option.mIconResourceId);
            ((android.widget.TextView)optionView.findViewById(R.id.game_create_option_title)).setText(option.mTitleResourceId);
            ((android.widget.TextView)optionView.findViewById(R.id.game_create_option_description)).setText(option.mDescriptionResourceId);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpandableHeader.this.onOptionClicked(option);
                }
            });
            this.mExpandableContent.addView(optionView);
        }
    }

    public void setExpandCollapseListener(ExpandableHeader$ExpandCollapseListener listener) {
        this.mExpandCollapseListener = listener;
    }

    public boolean isExpanded() {
        return this.mExpanded;
    }

    public void toggle() {
        this.toggle(true);
    }

    public void toggle(boolean animate) {
        this.setExpanded(!this.mExpanded, animate);
    }

    /** Closes the options, if open. */
    public void shrink() {
        // Does nothing when already closed, so onHeaderCollapsed is not sent twice.
        if (this.mExpanded) {
            this.setExpanded(false, false);
        }
    }

    /** Closes the options, if open, fading them out. */
    public void shrinkWithAnimation() {
        if (this.mExpanded) {
            // Starts a 200 ms fade from opaque to clear on the panel, then closes it without the
            // fade-in path.
            AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
            fadeOut.setDuration(200L);
            this.mExpandableContent.startAnimation(fadeOut);
            this.setExpanded(false, false);
        }
    }

    /** Briefly flashes the header to draw the eye to it. */
    public void showAnimation() {
        // Goes from 30% to full opacity over 600 ms and repeats once, so it plays twice for 1200
        // ms in all.
        AlphaAnimation flash = new AlphaAnimation(0.3F, 1.0F);
        flash.setDuration(600L);
        flash.setRepeatCount(1);
        this.startAnimation(flash);
    }

    private void setExpanded(boolean expanded, boolean animate) {
        this.mExpanded = expanded;
        this.mExpandableContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // Fades in only when opening with animate set; closing never starts an animation here.
        if (expanded && animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeIn.setDuration(200L);
            this.mExpandableContent.startAnimation(fadeIn);
        }

        if (this.mExpandCollapseListener != null) {
            if (expanded) {
                this.mExpandCollapseListener.onHeaderExpanded();
            } else {
                this.mExpandCollapseListener.onHeaderCollapsed();
            }
        }
    }

    void onOptionClicked(ExpandableHeader$GameListHeaderResource option) {
        // Closes first, so the listener gets onHeaderCollapsed before onItemClicked.
        this.shrink();
        ExpandableHeader$ExpandCollapseListener listener = this.mExpandCollapseListener;
        if (listener == null) {
            return;
        }

        BaseFragment fragment = listener.getBaseFragment();
        // A listener that names no fragment always gets the tap; one that names a fragment gets it
        // only while that fragment is live.
        if (fragment == null || fragment.isFragmentLive()) {
            listener.onItemClicked(option);
        }
    }
}
