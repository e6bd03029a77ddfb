/*
 * An app-wide TextView that sets the app's regular font when it is built and hands best-fit text
 * sizing to a TextSizeResizer. The options methods configure that resizer, and onLayout runs it
 * after every layout pass.
 */
package com.meldelix.scramble.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.widget.util.TextSizeResizer;
import com.meldelix.scramble.ui.widget.util.TypefaceCache;

/**
 * The app's TextView: set in the app's font, with optional best-fit text sizing.
 */
public class TextView extends android.widget.TextView implements TextSizeResizer.TextSizeBestFittable
{
  private final TextSizeResizer mResizer = new TextSizeResizer(this);

  public TextView(Context context)
  {
    this(context, null);
  }

  public TextView(Context context, AttributeSet attrs)
  {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public TextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // Skipped in a layout editor preview, which then keeps the default font.
    if ( !isInEditMode() )
    {
      // Keeps the bold or italic style from the XML attributes, or uses 0 (normal) when no
      // typeface was set.
      setTypeface(TypefaceCache.get(context, context.getString(R.string.wf_typeface_regular)), getTypeface() == null ? 0 : getTypeface().getStyle());
    }
  }

  /** Recolours the text shadow, keeping its radius and offset. */
  public void setShadowColor(int color)
  {
    setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), color);
  }

  /** Sets the asset font of this name. */
  public void setTypeface(String fontName)
  {
    setTypeface(TypefaceCache.get(getContext(), fontName));
  }

  @Override
  public void setTextSizeBestFitOptions(float maxTextSize)
  {
    // Fits the width of this view only, never its height.
    mResizer.setOptions(this, maxTextSize, true, false);
  }

  @Override
  public void setTextSizeBestFitOptions(View fitInside, float maxTextSize, boolean fitWidth, boolean fitHeight)
  {
    mResizer.setOptions(fitInside, maxTextSize, fitWidth, fitHeight);
  }

  @Override
  public void disableTextSizeBestFit()
  {
    mResizer.disable();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // Runs after super so that the width and height of the fit-inside view are final when the
    // resizer measures against them.
    mResizer.resize();
  }
}
