/*
 * Draws one letter tile of the small results board. initialize inflates the tile and reads its two
 * font sizes and its on and off text colours. setText picks the size for the letter, and
 * setTileFontColor switches the text colour and background between the on, highlighted and off
 * looks. The off drawable and off colour can be replaced, and the new values take effect at the
 * next setTileFontColor call.
 */
package com.meldelix.scramble.ui.roundresults;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.widget.TextView;

public class SmallBoardTile extends LinearLayout {
  private TextView mText;
  private int mQuFontSize;
  private int mNonQuFontSize;
  private int mColourOff;
  private int mColourOn;
  private LinearLayout mBgImage;
  /**
   * Background used for the off state. It starts as the white text tile and is changed only
   * through setTileOffDrawable.
   */
  private int mTileOffDrawableId;

  public SmallBoardTile(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public SmallBoardTile(final Context context) {
    super(context);
    initialize();
  }

  private void initialize() {
    final LayoutInflater inflater = (LayoutInflater) getContext().
      getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    inflater.inflate(R.layout.small_board_tile, this);
    mText = (TextView) findViewById(R.id.small_board_tile_text);

    mQuFontSize = getResources().getDimensionPixelSize(R.dimen.small_board_tile_font_size_qu);
    mNonQuFontSize = getResources().getDimensionPixelSize(R.dimen.small_board_tile_font_size);
    mColourOn = getContext().getResources().getColor(R.color.scramble_tile_font_color_on);
    mColourOff = getContext().getResources().getColor(R.color.scramble_tile_font_color_off);
    mBgImage = (LinearLayout) findViewById(R.id.small_board_tile_bg);
    mTileOffDrawableId = R.drawable.tile_bgnd_text_white;
  }

  public void setText(final String letter) {
    // Only the exact string "Qu" uses the Qu font size; every other letter uses the normal size.
    // letter must not be null, since equals is called on it.
    mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, letter.equals("Qu") ? mQuFontSize : mNonQuFontSize);
    mText.setText(letter);
  }

  public void setTileFontColor(boolean on, boolean isLastChar) {
    if (on) {
      mText.setTextColor(mColourOn);
      if (isLastChar) {
        // When isLastChar is true, the highlight drawable replaces the normal on background.
        mBgImage.setBackgroundResource(R.drawable.tile_on_hilite);
      } else {
        mBgImage.setBackgroundResource(R.drawable.tile_on_normal);
      }
    } else {
      mText.setTextColor(mColourOff);
      mBgImage.setBackgroundResource(mTileOffDrawableId);
    }
  }

  /**
   * This only stores the id, so the current background is unchanged until the next off-state call.
   */
  public void setTileOffDrawable(int drawableResId) {
    mTileOffDrawableId = drawableResId;  
  }

  public void setOffTextColor(int colorResId) {
    mColourOff = getContext().getResources().getColor(colorResId);
  }
}
