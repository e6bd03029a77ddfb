package com.meldelix.scramble;

/**
 * Asked by a tab strip when a tab is tapped: it may suppress the tap, else it hears of it before
 * the pager switches.
 */
public interface TabClickHandler
{
  boolean isSuppressingTabClicks(int position);

  void onTabClicked(int position);
}
