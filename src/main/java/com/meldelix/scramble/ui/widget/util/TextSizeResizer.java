package com.meldelix.scramble.ui.widget.util;

import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Best-fit text sizing shared by the app's text widgets: after each layout the text starts at the
 * given size and shrinks, one pixel at a time, until it fits the width (and, when asked, the
 * height) of a reference view, usually the widget itself.
 */
public class TextSizeResizer
{
  /** Implemented by the widgets that size their text with a TextSizeResizer. */
  public interface TextSizeBestFittable
  {
    void setTextSizeBestFitOptions(float maxTextSize);

    void setTextSizeBestFitOptions(View fitInside, float maxTextSize, boolean fitWidth, boolean fitHeight);

    void disableTextSizeBestFit();
  }

  private static final float MIN_TEXT_SIZE = 8f;

  private final TextView mTextView;
  private View mFitInside;
  private float mMaxTextSize;
  private boolean mFitWidth;
  private boolean mFitHeight;
  private boolean mEnabled;

  public TextSizeResizer(TextView textView)
  {
    mTextView = textView;
  }

  public void setOptions(View fitInside, float maxTextSize, boolean fitWidth, boolean fitHeight)
  {
    mFitInside = fitInside != null ? fitInside : mTextView;
    mMaxTextSize = maxTextSize;
    mFitWidth = fitWidth;
    mFitHeight = fitHeight;
    mEnabled = true;
    mTextView.requestLayout();
  }

  public void disable()
  {
    mEnabled = false;
  }

  /** Called from the widget's onLayout; sets the largest size up to the maximum that fits. */
  public void resize()
  {
    if ( !mEnabled )
    {
      return;
    }
    int width = mFitInside.getWidth() - mTextView.getCompoundPaddingLeft() - mTextView.getCompoundPaddingRight();
    int height = mFitInside.getHeight() - mTextView.getCompoundPaddingTop() - mTextView.getCompoundPaddingBottom();
    CharSequence text = mTextView.getText();
    if ( width <= 0 || text == null || text.length() == 0 )
    {
      return;
    }
    Paint paint = new Paint(mTextView.getPaint());
    float size = mMaxTextSize;
    while ( size > MIN_TEXT_SIZE && !fits(paint, text, size, width, height) )
    {
      size -= 1f;
    }
    if ( size != mTextView.getTextSize() )
    {
      mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
  }

  private boolean fits(Paint paint, CharSequence text, float size, int width, int height)
  {
    paint.setTextSize(size);
    if ( mFitWidth && paint.measureText(text, 0, text.length()) > width )
    {
      return false;
    }
    if ( mFitHeight && height > 0 )
    {
      StaticLayout layout = new StaticLayout(text, new android.text.TextPaint(paint),
          width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
      return layout.getHeight() <= height;
    }
    return true;
  }
}
