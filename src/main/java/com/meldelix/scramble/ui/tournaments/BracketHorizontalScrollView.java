/*
 * Snaps a horizontal scroller to fixed stops when a touch drag ends. The owner hands in one scroll
 * X coordinate per round. On release or cancel, the nearest of these is found and smooth-scrolled
 * to. Until coordinates are set, the view scrolls freely.
 */
package com.meldelix.scramble.ui.tournaments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The bracket's scroller: a released drag settles on the round whose centring position is
 * nearest, so one round is always shown whole.
 */
public class BracketHorizontalScrollView extends HorizontalScrollView
{
    /**
     * One scroll X per round; it stays null until the owner sets it, and while null no snapping
     * happens.
     */
    private int[] mRoundScrollXCoordinates;

    public BracketHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setRoundScrollXCoordinates(int[] roundScrollXCoordinates)
    {
        mRoundScrollXCoordinates = roundScrollXCoordinates;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // The superclass handles the event first, so getScrollX below is where the drag left the
        // content.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Snapping runs only when the gesture finishes, never during the drag.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mRoundScrollXCoordinates != null)
        {
            // The first stop is the starting candidate; the strict less-than below keeps the
            // earlier stop on a tie.
            int nearest = mRoundScrollXCoordinates[0];
            for (int x : mRoundScrollXCoordinates)
            {
                // Example: stops {0, 600, 1200} with scrollX 850 give distances 850, 250 and 350,
                // so 600 is chosen.
                if (Math.abs(x - getScrollX()) < Math.abs(nearest - getScrollX()))
                {
                    nearest = x;
                }
            }
            smoothScrollTo(nearest, 0);
        }
        return handled;
    }
}
