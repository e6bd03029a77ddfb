package com.meldelix.scramble.ui.common;

/**
 * A page of a tabbed pager that wants to hear taps on the tab strip, e.g. to scroll to the top when
 * its own tab is tapped again.
 */
public interface OnTabClickedListener
{
  void onTabClicked(int currentTabIndex, int tappedTabIndex);
}
