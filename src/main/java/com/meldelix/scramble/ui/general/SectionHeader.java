/*
 * A reusable header view that inflates its own layout and gives callers a title and two optional
 * side images. Each constructor runs the same initialize step. That step inflates the layout into
 * this view and caches the title and both image views, which all the setters use afterwards. The
 * setters can therefore only be called after construction, and they depend on the layout holding
 * those three view ids.
 */
package com.meldelix.scramble.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.scramble.R;

public class SectionHeader extends RelativeLayout {

    /**
     * Protected so subclasses can restyle the title and images directly, not just through the
     * setters.
     */
    protected TextView mTitleTextView;
    protected ImageView mImageViewRight;
    protected ImageView mImageViewLeft;

    public SectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SectionHeader(Context context) {
        super(context);
        initialize(context);
    }

    public SectionHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Inflating with this as root attaches the layout's views as this view's children. The three
     * lookups below return null if the layout lacks an id, and the setters would then throw.
     */
    private void initialize(Context context) {

        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infalInflater.inflate(R.layout.view_section_header, this);

        mTitleTextView = (TextView)this.findViewById(R.id.view_section_header_title_textview);
        mImageViewRight = (ImageView)this.findViewById(R.id.view_section_header_right_imageview);
        mImageViewLeft = (ImageView)this.findViewById(R.id.view_section_header_left_imageview);

        // Handle the section header's background
        setDuplicateParentStateEnabled(true);
    }

    public void setRightImageResourceId(final int id, View.OnClickListener clickListener)
    {
        // A positive resource id shows the image. Zero or a negative id hides the view and clears
        // its drawable, so the hidden view keeps no stale image.
        if (id > 0) {
            mImageViewRight.setImageResource(id);
            mImageViewRight.setVisibility(View.VISIBLE);
        } else {
            mImageViewRight.setVisibility(View.GONE);
            mImageViewRight.setImageResource(0);
        }
	   // The listener is set whether or not the image is shown, so it replaces any earlier one
	   // even when the view is hidden.
	   mImageViewRight.setOnClickListener(clickListener);
    }
	
    public void setLeftImageResourceId(final int id, final View.OnClickListener clickListener)
    {
        // Same rule as the right image: only an id above 0 makes the left image visible.
        if (id > 0) {
            mImageViewLeft.setImageResource(id);
            mImageViewLeft.setVisibility(View.VISIBLE);
        } else {
            mImageViewLeft.setVisibility(View.GONE);
            mImageViewLeft.setImageResource(0);
        }
	   mImageViewLeft.setOnClickListener(clickListener);
    }
    
    public void setTitle(final CharSequence title)
    {
        // Takes a CharSequence, so styled text keeps its spans.
        mTitleTextView.setText(title);
    }

}
