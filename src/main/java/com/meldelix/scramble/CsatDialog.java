/*
 * Shows a rating dialog seeded from a CSATView's current rating, with a feedback field and a
 * submit button. showCsatView must be the entry point: it stores the view and copies its rating
 * before show, and onShow and onDismiss both dereference that view. Submitting passes the rating
 * and feedback text to csatView.a and marks the dialog submitted. Any other dismissal records a
 * cancel event and resets the view's rating bar to zero.
 */
package com.meldelix.scramble;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.analytics.AnalyticsEventType;
import com.helpshift.support.widget.CSATView;

/**
 * A simple dialog containing a RatingBar and a feedback field.
 */
public class CsatDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener, View.OnTouchListener {

    // Members
    private EditText feedbackInput;
    private RatingBar ratingBar;
    private TextView likeStatus;
    private CSATView csatView;
    private float rating;
    private Context context;
    private boolean submitted = false;

    // Constructor
    public CsatDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hs__csat_dialog);
        this.setOnShowListener(this);
        this.setOnDismissListener(this);

        ratingBar = (RatingBar)findViewById(R.id.ratingBar);
        StyleUtils.tintDrawable(this.getContext(), ratingBar.getProgressDrawable());
        ratingBar.setOnTouchListener(this);

        likeStatus = (TextView)findViewById(R.id.like_status);
        feedbackInput = (EditText)findViewById(R.id.additional_feedback);

        Button submitButton = (Button)findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AppContextHolder.getCore().getAnalyticsManager().pushEvent(AnalyticsEventType.START_CSAT_RATING);
        // The rating is the value copied in showCsatView, so the bar mirrors what the user picked
        // on the CSATView.
        ratingBar.setRating(rating);
        // The int casts truncate, so a rating of 3.5 picks the plural form and count for 3.
        String quantityString = context.getResources().getQuantityString(R.plurals.hs__csat_rating_value, (int)rating, (int)rating);
        // The comparison is strict: 3.0 shows the like message, while 2.0 and below show the
        // dislike message.
        if(rating > 2.0){
            likeStatus.setText(R.string.hs__csat_like_message);
        } else {
            likeStatus.setText(R.string.hs__csat_dislike_message);
        }
        ratingBar.setContentDescription(quantityString);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The submitted flag tells a submit-triggered dismiss apart from a back press or outside
        // tap.
        if(submitted) {
            csatView.a();
        } else {
            AppContextHolder.getCore().getAnalyticsManager().pushEvent(AnalyticsEventType.CANCEL_CSAT_RATING);
            csatView.getRatingBar().setRating(0f);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.submit) {
            // The bar ignores touches, so its rating is still the value copied from the CSATView.
            csatView.a(ratingBar.getRating(), feedbackInput.getText().toString());
            this.submitted = true;
            dismiss();
        }
    }

    // Consumes touches on the rating bar so the rating cannot be changed here
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return view.getId() == R.id.ratingBar;
    }

    /**
     * Use this instead of a plain show(), so that csatView is set before the show and dismiss
     * listeners run.
     */
    public void showCsatView(CSATView csatView) {
        this.csatView = csatView;
        rating = csatView.getRatingBar().getRating();
        show();
    }
}
