package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the fork's OGPagerSlidingTabStrip, the strip variant used on the tournament
 * statistics dialog; it behaves as PagerSlidingTabStrip.
 */
public class OGPagerSlidingTabStrip extends PagerSlidingTabStrip
{
  public OGPagerSlidingTabStrip(Context context)
  {
    super(context);
  }

  public OGPagerSlidingTabStrip(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
