// Stand-in for the customer-support SDK's satisfaction-rating bar in the conversation footer: a tap on its
// rating bar opens the app's CsatDialog, which submits through a(rating, feedback).
package com.helpshift.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.meldelix.scramble.CsatDialog;
import com.meldelix.scramble.CsatListener;

public class CSATView extends LinearLayout implements RatingBar.OnRatingBarChangeListener {
    private final RatingBar mRatingBar;
    private CsatListener mListener;
    private boolean mSubmitted;

    public CSATView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRatingBar = new RatingBar(context);
        mRatingBar.setNumStars(5);
        mRatingBar.setStepSize(1f);
        mRatingBar.setOnRatingBarChangeListener(this);
        addView(mRatingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCSATListener(CsatListener listener) {
        mListener = listener;
    }

    public RatingBar getRatingBar() {
        return mRatingBar;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser && rating > 0 && !mSubmitted) {
            new CsatDialog(getContext()).showCsatView(this);
        }
    }

    /** The rating was submitted: the bar takes no more input. */
    public void a() {
        mSubmitted = true;
        mRatingBar.setIsIndicator(true);
    }

    /** Submits the rating and the feedback to the listener. */
    public void a(float rating, String feedback) {
        mRatingBar.setRating(rating);
        if (mListener != null) {
            mListener.onCsatSubmit(Math.round(rating), feedback);
        }
    }
}
