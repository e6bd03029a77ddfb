/*
 * Closes the game-list overlay on touch: a press shrinks the expandable header with animation and
 * hides the overlay.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.MotionEvent;
import android.view.View;

class GameListFragment$OverlayTouchListener
  implements View.OnTouchListener
{
  final GameListFragment fragment;
  
  GameListFragment$OverlayTouchListener(GameListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Action 0 is MotionEvent.ACTION_DOWN, so it reacts once per gesture rather than on every
    // move.
    if (event.getAction() == 0)
    {
      this.fragment.mExpandableHeader.shrinkWithAnimation();
      this.fragment.hideGameListOverlay();
    }
    // Returning false leaves the event unconsumed, so views underneath still get the touch.
    return false;
  }
}
