/*
 * Frame layout showing four inventory counters, for tokens, tickets, mega freezes and mega
 * inspires, plus an optional store-tab description set off by a divider. Each constructor inflates
 * the same layout into this view and looks up the children, so the setters work right after
 * construction and callers supply ready-made text.
 */
package com.meldelix.scramble.ui.common;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meldelix.scramble.ui.widget.TextView;

public class InventoryBarView extends FrameLayout
{
    private TextView mTokenCounter;
    private TextView mTicketCounter;
    private TextView mMegaFreezeCounter;
    private TextView mMegaInspireCounter;
    private TextView mStoreTabDescription;
    private View mDivider;
    
    public InventoryBarView(final Context context) {
        super(context);
        this.initialize(context);
    }
    
    public InventoryBarView(final Context context, final AttributeSet set) {
        super(context, set);
        this.initialize(context);
    }
    
    public InventoryBarView(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
        this.initialize(context);
    }
    
    private void initialize(final Context context) {
        LayoutInflater.from(context).inflate(2130903239, this);
        this.mTokenCounter = (TextView)this.findViewById(2131821348);
        this.mTicketCounter = (TextView)this.findViewById(2131821349);
        this.mMegaFreezeCounter = (TextView)this.findViewById(2131821350);
        this.mMegaInspireCounter = (TextView)this.findViewById(2131821351);
        this.mDivider = this.findViewById(2131821352);
        this.mStoreTabDescription = (TextView)this.findViewById(2131821353);
    }
    
    /**
     * Counter setters write the text as given, with no formatting or number checks.
     */
    public void setTokenCounterValue(final String text) {
        this.mTokenCounter.setText((CharSequence)text);
    }
    
    public void setTicketCounterValue(final String text) {
        this.mTicketCounter.setText((CharSequence)text);
    }
    
    public void setMegaFreezeCounterValue(final String text) {
        this.mMegaFreezeCounter.setText((CharSequence)text);
    }
    
    public void setMegaInspireCounterValue(final String text) {
        this.mMegaInspireCounter.setText((CharSequence)text);
    }
    
    /**
     * Empty or null text hides both the divider and the description with GONE, so they take no
     * space; otherwise both show.
     */
    public void setStoreTabDescription(final String text) {
        int visibility;
        if (TextUtils.isEmpty((CharSequence)text)) {
            visibility = 8;
        }
        else {
            visibility = 0;
        }
        this.mDivider.setVisibility(visibility);
        this.mStoreTabDescription.setVisibility(visibility);
        // The text is parsed as HTML, so "<b>Sale</b>" shows bold, and null is passed on as an
        // empty string.
        this.mStoreTabDescription.setText((CharSequence)Html.fromHtml(text != null ? text : ""));
    }
}
