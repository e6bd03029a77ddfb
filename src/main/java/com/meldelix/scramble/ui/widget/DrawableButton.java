package com.meldelix.scramble.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A button made of an optional image left of its label (a token or ticket cost beside "Play").
 * setLeftDrawable(null) leaves the label alone.
 */
public class DrawableButton extends LinearLayout
{
  private final ImageView mImage;
  private final TextView mTextView;
  /** A layout inflated into the button by inflateView; 0 for none. */
  protected int mLayout;

  public DrawableButton(Context context)
  {
    this(context, null);
  }

  public DrawableButton(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public DrawableButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
    setClickable(true);
    mImage = new ImageView(context);
    mImage.setVisibility(GONE);
    addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    mTextView = new TextView(context, attrs, 0);
    mTextView.setId(NO_ID);
    mTextView.setBackground(null);
    mTextView.setDuplicateParentStateEnabled(true);
    addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    inflateView();
  }

  /** Inflates mLayout, when a subclass sets one, into the button after its image and label. */
  protected void inflateView()
  {
    if ( mLayout != 0 )
    {
      LayoutInflater.from(getContext()).inflate(mLayout, this, true);
    }
  }

  public TextView getTextView()
  {
    return mTextView;
  }

  public void setText(CharSequence text)
  {
    mTextView.setText(text);
  }

  public void setText(int resId)
  {
    mTextView.setText(resId);
  }

  public void setLeftDrawable(Drawable drawable)
  {
    mImage.setImageDrawable(drawable);
    mImage.setVisibility(drawable == null ? GONE : VISIBLE);
  }

  /** Left of the image within this button. */
  public int getImageLeft()
  {
    return mImage.getLeft();
  }

  /** Top of the image within this button. */
  public int getImageTop()
  {
    return mImage.getTop();
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    mTextView.setEnabled(enabled);
  }
}
