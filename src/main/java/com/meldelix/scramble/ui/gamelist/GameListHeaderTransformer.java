/*
 * Styles the game list's action bar: both overrides read resources from the given context, a
 * drawable for the background and a dimension cast to int for the size.
 */
package com.meldelix.scramble.ui.gamelist;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meldelix.scramble.ActionBarStyler;

public class GameListHeaderTransformer extends ActionBarStyler {

   @Override
   protected Drawable getActionBarBackground(Context context) {
      return context.getResources().getDrawable(2130838554);
   }

   @Override
   protected int getActionBarSize(Context context) {
      // The cast to int drops any fraction, so a dimension of 56.7 pixels gives a size of 56.
      return (int)context.getResources().getDimension(2131427563);
   }
}
