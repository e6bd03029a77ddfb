package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.scramble.TabClickHandler;

/**
 * Stand-in for the PagerSlidingTabStrip widget (com.astuetz, as forked by the app): a scrolling
 * row of tabs, one per page of a ViewPager titled with the adapter's page titles, with an
 * indicator line under the current page that follows the pager's scrolling. Written from the
 * app's calls only; it reads no attributes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView
{
  private final LinearLayout mTabsContainer;
  private final Paint mIndicatorPaint = new Paint();
  private final Paint mDividerPaint = new Paint();
  private final PageListener mPageListener = new PageListener();

  private ViewPager mPager;
  private ViewPager.OnPageChangeListener mDelegatePageListener;
  private TabClickHandler mTabClickHandler;

  private int mCurrentPosition;
  private float mCurrentPositionOffset;

  private boolean mShouldExpand;
  private boolean mDrawIndicator = true;
  private boolean mAllCaps = true;
  private int mIndicatorHeight;
  private float mIndicatorBottomMargin;
  private int mDividerWidth;
  private int mTabPadding;
  private int mTextSize;
  /**
   * Tab text is white by default here, whereas the library defaults to a 0xFF666666 grey.
   */
  private int mTextColor = Color.WHITE;
  private Typeface mTypeface;
  private int mTypefaceStyle = Typeface.BOLD;

  public PagerSlidingTabStrip(Context context)
  {
    this(context, null);
  }

  public PagerSlidingTabStrip(Context context, AttributeSet attrs)
  {
    // Only passes attrs to the superclass, so no styling is read from layout XML; the library
    // reads its styled attributes here, while in this class only the setters change the look.
    super(context, attrs);
    setFillViewport(true);
    setWillNotDraw(false);
    setHorizontalScrollBarEnabled(false);
    mTabsContainer = new LinearLayout(context);
    mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
    addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // The indicator is 3dp tall by default here; the library defaults to 8dp.
    mIndicatorHeight = dp(3);
    mDividerWidth = dp(1);
    mTabPadding = dp(24);
    mTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    mIndicatorPaint.setColor(0xFF666666);
    mDividerPaint.setColor(0x1A000000);
  }

  private int dp(int value)
  {
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
  }

  public void setViewPager(ViewPager pager)
  {
    mPager = pager;
    if ( pager.getAdapter() == null )
    {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }
    pager.removeOnPageChangeListener(mPageListener);
    pager.addOnPageChangeListener(mPageListener);
    mCurrentPosition = pager.getCurrentItem();
    notifyDataSetChanged();
  }

  /** Rebuilds the tabs from the pager's adapter. */
  public void notifyDataSetChanged()
  {
    mTabsContainer.removeAllViews();
    PagerAdapter adapter = mPager.getAdapter();
    for ( int i = 0; i < adapter.getCount(); i++ )
    {
      CharSequence title = adapter.getPageTitle(i);
      addTab(i, title == null ? "" : title);
    }
    updateTabStyles();
  }

  private void addTab(final int position, CharSequence title)
  {
    TextView tab = new TextView(getContext());
    tab.setText(title);
    tab.setGravity(Gravity.CENTER);
    tab.setSingleLine();
    tab.setFocusable(true);
    tab.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if ( mTabClickHandler != null )
        {
          if ( mTabClickHandler.isSuppressingTabClicks(position) )
          {
            return;
          }
          mTabClickHandler.onTabClicked(position);
        }
        mPager.setCurrentItem(position);
      }
    });
    mTabsContainer.addView(tab, position);
  }

  private void updateTabStyles()
  {
    for ( int i = 0; i < mTabsContainer.getChildCount(); i++ )
    {
      TextView tab = (TextView)mTabsContainer.getChildAt(i);
      tab.setLayoutParams(mShouldExpand
          ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
          : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
      tab.setPadding(mTabPadding, 0, mTabPadding, 0);
      tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
      tab.setTypeface(mTypeface, mTypefaceStyle);
      tab.setTextColor(mTextColor);
      tab.setAllCaps(mAllCaps);
    }
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int count = mTabsContainer.getChildCount();
    if ( isInEditMode() || count == 0 )
    {
      return;
    }
    // Only the indicator and dividers are drawn here; the library also draws a full-width
    // underline beneath the tabs.
    int height = getHeight();
    if ( mDrawIndicator )
    {
      View current = mTabsContainer.getChildAt(Math.min(mCurrentPosition, count - 1));
      float left = current.getLeft();
      float right = current.getRight();
      if ( mCurrentPositionOffset > 0f && mCurrentPosition < count - 1 )
      {
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
        right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
      }
      float bottom = height - mIndicatorBottomMargin;
      canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }
    for ( int i = 0; i < count - 1; i++ )
    {
      View tab = mTabsContainer.getChildAt(i);
      // Dividers cover the middle half of the strip's height here, whereas the library insets them
      // from the top and bottom by a fixed divider padding.
      canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + mDividerWidth, height * 3f / 4f, mDividerPaint);
    }
  }

  private class PageListener implements ViewPager.OnPageChangeListener
  {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
      mCurrentPosition = position;
      mCurrentPositionOffset = positionOffset;
      View tab = mTabsContainer.getChildAt(position);
      if ( tab != null )
      {
        // Here the scroll centers the current tab and animates. The library jumps instead: it
        // scrolls the tab's left edge, plus the page offset, to a fixed offset from the strip's
        // start.
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
      }
      invalidate();
      if ( mDelegatePageListener != null )
      {
        mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }

    @Override
    public void onPageSelected(int position)
    {
      mCurrentPosition = position;
      mCurrentPositionOffset = 0f;
      invalidate();
      if ( mDelegatePageListener != null )
      {
        mDelegatePageListener.onPageSelected(position);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
      // Only forwards the state here, whereas the library also scrolls back to the current tab
      // when scrolling goes idle.
      if ( mDelegatePageListener != null )
      {
        mDelegatePageListener.onPageScrollStateChanged(state);
      }
    }
  }

  /** Told of the pager's page changes, after the strip has followed them. */
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
  {
    mDelegatePageListener = listener;
  }

  /** Asked before a tab tap switches pages; it may refuse the tap. */
  public void setOnTabClickedListener(TabClickHandler handler)
  {
    mTabClickHandler = handler;
  }

  public void setShouldExpand(boolean shouldExpand)
  {
    mShouldExpand = shouldExpand;
    updateTabStyles();
  }

  public void setDrawIndicator(boolean drawIndicator)
  {
    mDrawIndicator = drawIndicator;
    invalidate();
  }

  public void setIndicatorColor(int color)
  {
    mIndicatorPaint.setColor(color);
    invalidate();
  }

  public void setIndicatorHeight(int heightPx)
  {
    mIndicatorHeight = heightPx;
    invalidate();
  }

  public void setIndicatorBottomMargin(float marginPx)
  {
    mIndicatorBottomMargin = marginPx;
    invalidate();
  }

  public void setDividerColorResource(int resId)
  {
    mDividerPaint.setColor(getResources().getColor(resId));
    invalidate();
  }

  public void setTabPaddingLeftRight(int paddingPx)
  {
    mTabPadding = paddingPx;
    updateTabStyles();
  }

  public void setAllCaps(boolean allCaps)
  {
    mAllCaps = allCaps;
    updateTabStyles();
  }

  public void setTextSize(int textSizePx)
  {
    mTextSize = textSizePx;
    updateTabStyles();
  }

  public void setTypeface(Typeface typeface, int style)
  {
    mTypeface = typeface;
    mTypefaceStyle = style;
    updateTabStyles();
  }

  public void setTextColor(int color)
  {
    mTextColor = color;
    updateTabStyles();
  }

  public void setTextColorResource(int resId)
  {
    setTextColor(getResources().getColor(resId));
  }
}
