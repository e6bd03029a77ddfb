package com.meldelix.scramble;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * Pull to refresh for the screen's lists: a list pulled down from its top by more than the
 * threshold starts a refresh, shown by the progress view until the owner calls setRefreshComplete.
 * One refresh runs at a time.
 */
public class PullToRefreshAttacher {
    private final View mProgressView;
    private final float mThresholdPx;
    private boolean mRefreshing;

    /**
     * @param progressView shown while a refresh runs (may be null)
     * @param thresholdPx how far a pull must go to start a refresh
     */
    public PullToRefreshAttacher(View progressView, float thresholdPx) {
        this.mProgressView = progressView;
        this.mThresholdPx = thresholdPx;
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public void addRefreshableView(final View view, final PullToRefreshListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float mStartY = -1.0F;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        this.mStartY = isAtTop(view) ? event.getY() : -1.0F;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (this.mStartY < 0.0F && isAtTop(view)) {
                            this.mStartY = event.getY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (this.mStartY >= 0.0F && event.getY() - this.mStartY > PullToRefreshAttacher.this.mThresholdPx) {
                            PullToRefreshAttacher.this.startRefresh(view, listener);
                        }
                        this.mStartY = -1.0F;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        this.mStartY = -1.0F;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public boolean isRefreshing() {
        return this.mRefreshing;
    }

    public void setRefreshComplete() {
        this.mRefreshing = false;
        if (this.mProgressView != null) {
            this.mProgressView.setVisibility(View.GONE);
        }
    }

    void startRefresh(View view, PullToRefreshListener listener) {
        if (this.mRefreshing) {
            return;
        }

        this.mRefreshing = true;
        if (this.mProgressView != null) {
            this.mProgressView.setVisibility(View.VISIBLE);
        }

        listener.onRefreshStarted(view);
    }

    static boolean isAtTop(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView)view;
            return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }

        return view.getScrollY() == 0;
    }
}
