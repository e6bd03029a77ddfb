/*
 * An EditText that switches to the app's regular typeface when it is built and can shrink its text
 * to fit. The sizing is handed to a TextSizeResizer owned by this field, and it runs again after
 * every layout pass.
 */
package com.meldelix.scramble.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.widget.util.TextSizeResizer;
import com.meldelix.scramble.ui.widget.util.TypefaceCache;

/**
 * The app's EditText: set in the app's font, with optional best-fit text sizing.
 */
public class EditText extends android.widget.EditText implements TextSizeResizer.TextSizeBestFittable
{
  private final TextSizeResizer mResizer = new TextSizeResizer(this);

  public EditText(Context context)
  {
    this(context, null);
  }

  public EditText(Context context, AttributeSet attrs)
  {
    // Falls back to the platform edit-text style, so a field built in code still has the usual
    // editable look.
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public EditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // The layout editor preview skips the custom typeface.
    if ( !isInEditMode() )
    {
      // Keeps any style already set, such as bold or italic, and uses 0 (normal) when there is no
      // typeface.
      setTypeface(TypefaceCache.get(context, context.getString(R.string.wf_typeface_regular)), getTypeface() == null ? 0 : getTypeface().getStyle());
    }
  }

  @Override
  public void setTextSizeBestFitOptions(float maxTextSize)
  {
    // Fits the text to this field's own width only; height is not considered.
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
    // Runs after super.onLayout, so the resizer sees the final size.
    mResizer.resize();
  }
}
