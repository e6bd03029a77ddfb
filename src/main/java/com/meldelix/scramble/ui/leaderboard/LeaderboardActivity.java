/*
 * Shows three leaderboard tabs in a ViewPager under a tab strip, plus a two-button footer toggle
 * that selects a board sub-type and tells the current page's fragment about it. onCreate sets the
 * layout and description and then calls initCreate, which builds the adapter before initViewPager
 * attaches it, then wires the footer buttons and selects sub-type 0. The listener classes call
 * back into this activity, and it reaches pages only through mTabAdapter.getCreatedFragment, so a
 * page not yet created is skipped. The fragment-listener methods end the activity with a result
 * code for the caller.
 */
package com.meldelix.scramble.ui.leaderboard;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ui.ScrambleUIUtils;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.widget.TextView;
import com.meldelix.scramble.ui.widget.util.TypefaceCache;

public class LeaderboardActivity extends BaseActivity
  implements LeaderboardFragment$LeaderboardFragmentListener
{
  public static final int LEADERBOARD_ACTIVITY_REQUEST_CODE = 2000;
  /**
   * Result codes set by the methods that finish this activity.
   */
  public static final int LEADERBOARD_ACTIVITY_RESULT_CREATE_SMART_MATCH = 2;
  public static final int LEADERBOARD_ACTIVITY_RESULT_SHOW_CREATE_GAME_FRIENDS = 5;
  public static final int LEADERBOARD_ACTIVITY_RESULT_SHOW_GAME_LIST_CREATE_DROP_DOWN = 3;
  public static final int LEADERBOARD_ACTIVITY_RESULT_SHOW_GAME_LIST_FRIEND_NAVIGATOR = 4;
  /**
   * Tab positions as used by the adapter and pager; NUMBER_OF_TABS matches the adapter's getCount.
   */
  public static final int LEFT_TAB = 0;
  public static final int MIDDLE_TAB = 1;
  public static final int NUMBER_OF_TABS = 3;
  public static final int RIGHT_TAB = 2;
  /**
   * 0 means the left footer toggle, 1 the right; passed to fragments on page selection and on
   * sub-type change.
   */
  public int mBoardSubTypeSelected;
  public View mFooterLeftToggleButton;
  public View mFooterRightToggleButton;
  public TextView mLeaderboardDescriptionView;
  public TextView mLeaderboardResetTimeView;
  protected ImageView mShareButton;
  public LeaderboardActivity$WeeklyLeaderboardContainerAdapter mTabAdapter;
  public ViewPager mViewPager;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());
    this.mLeaderboardDescriptionView = ((TextView)findViewById(2131820932));
    this.mLeaderboardDescriptionView.setText(getString(2131296907));
    this.mShareButton = ((ImageView)findViewById(2131821030));
    // The share button may be absent from the layout, so each use checks for null. It starts
    // hidden (8 is GONE), and onLeaderboardContentRefreshed sets its visibility later.
    if (this.mShareButton != null)
    {
      this.mShareButton.setVisibility(8);
      this.mShareButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LeaderboardActivity.this.onShareButtonClicked();
        }
      });
    }
    // Runs after setContentView because initCreate looks up views in that layout.
    initCreate();
  }

  protected void initCreate()
  {
    // The adapter must exist before initViewPager, which sets it on the pager.
    this.mTabAdapter = new LeaderboardActivity$WeeklyLeaderboardContainerAdapter(this, getSupportFragmentManager());
    this.mViewPager = initViewPager();
    this.mLeaderboardResetTimeView = ((TextView)findViewById(2131821355));
    this.mFooterLeftToggleButton = findViewById(2131821356);
    this.mFooterLeftToggleButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        LeaderboardActivity.this.onClickFooterLeftButton();
      }
    });
    this.mFooterRightToggleButton = findViewById(2131821357);
    this.mFooterRightToggleButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        LeaderboardActivity.this.onClickFooterRightButton();
      }
    });
    // Starts on sub-type 0 and marks the left button as selected to match; no fragment is notified
    // here.
    this.mBoardSubTypeSelected = 0;
    this.mFooterLeftToggleButton.setBackgroundResource(2130838258);
  }

  protected int getLayoutResId()
  {
    return 2130903240;
  }

  protected ViewPager initViewPager()
  {
    PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip)findViewById(2131820933);
    // A 4 dp indicator, converted to pixels for this screen's density.
    tabStrip.setIndicatorHeight(DisplayUtils.dpToPx(this, 4));
    tabStrip.setAllCaps(false);
    tabStrip.setTextSize(getResources().getDimensionPixelSize(2131427468));
    tabStrip.setIndicatorColor(getResources().getColor(2131689755));
    // Style 1 is Typeface.BOLD.
    tabStrip.setTypeface(TypefaceCache.get(this, getString(2131297126)), 1);
    tabStrip.setTextColorResource(2131689860);
    tabStrip.setShouldExpand(true);
    ViewPager viewPager = (ViewPager)findViewById(2131820934);
    viewPager.setPageMargin(0);
    // With three pages, a limit of 2 keeps every page alive from any position, so swiping does not
    // destroy pages.
    viewPager.setOffscreenPageLimit(2);
    viewPager.setAdapter(this.mTabAdapter);
    tabStrip.setViewPager(viewPager);
    // Opens on the middle tab.
    viewPager.setCurrentItem(1);
    LeaderboardActivity$WeeklyLeaderboardPageListener pageListener = new LeaderboardActivity$WeeklyLeaderboardPageListener(this);
    // Page changes are set through the tab strip, which forwards them to this listener.
    tabStrip.setOnPageChangeListener(pageListener);
    tabStrip.setOnTabClickedListener(new LeaderboardActivity$LeaderboardPageTabClickListener(this));
    // Fires the listener once by hand, since no listener was attached when the current item was
    // set above.
    pageListener.onPageSelected(0);
    return viewPager;
  }

  /**
   * Packs the tab settings into the fragment's arguments under fixed keys, which the fragment must
   * read with the same names; arguments are kept when the FragmentManager re-creates the fragment.
   */
  final LeaderboardFragment newFragment(String[] leaderboardNames, boolean fetchOnCreateView, String ztrackName, boolean disableHeaderCell, boolean showEmptyUi)
  {
    Bundle args = new Bundle();
    args.putStringArray("LEADERBOARD_NAMES", leaderboardNames);
    args.putBoolean("FETCH_ON_CREATE_VIEW", fetchOnCreateView);
    args.putString("ZTRACK_NAME", ztrackName);
    args.putBoolean("DISABLE_HEADER_CELL", disableHeaderCell);
    args.putBoolean("SHOW_EMPTY_UI", showEmptyUi);
    LeaderboardFragment fragment = new LeaderboardFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Returns a fragment with no arguments.
   */
  protected LeaderboardFragment newFragment()
  {
    return new LeaderboardFragment();
  }

  public String getActionBarTitle()
  {
    return getResources().getString(2131296915);
  }

  /**
   * Sets result 2 and finishes; the next three methods do the same with codes 3, 4 and 5.
   */
  public void performCreateSmartMatch()
  {
    setResult(2);
    finish();
  }

  public void showGameListCreateGameDropDown()
  {
    setResult(3);
    finish();
  }

  public void showGameListFriendNavigation()
  {
    setResult(4);
    finish();
  }

  public void showCreateGameFriends()
  {
    setResult(5);
    finish();
  }

  /**
   * Tells the selected page's fragment the current sub-type so it matches the footer toggle. The
   * reset time shows only on the middle tab (0 is VISIBLE); other tabs use 4 (INVISIBLE), which
   * keeps its space. Nothing happens if that page's fragment has not been created.
   */
  protected void onListenerPageSelected(int position)
  {
    if (this.mTabAdapter != null)
    {
      LeaderboardFragment fragment = this.mTabAdapter.getCreatedFragment(position);
      if (fragment != null)
      {
        fragment.notifyPageSelected(this.mBoardSubTypeSelected);
        if (this.mLeaderboardResetTimeView != null)
        {
          if (position == 1)
            this.mLeaderboardResetTimeView.setVisibility(0);
          else
            this.mLeaderboardResetTimeView.setVisibility(4);
        }
      }
    }
  }

  /**
   * A start time of 0 leaves the text unchanged. Remaining time is start plus one week minus the
   * server-adjusted now; for example, a board started two days ago shows about five days left.
   */
  public void updateLeaderboardResetTime(long leaderboardStartTime)
  {
    if ((this.mLeaderboardResetTimeView != null) && (leaderboardStartTime != 0L))
    {
      // the leaderboard resets one week (604800000 ms) after it started
      String timeRemaining = ScrambleUIUtils.getTimeRemainingString(leaderboardStartTime + 604800000L - ScrambleServices.getServerClock().getCurrentTimeWithOffset(), getApplicationContext());
      this.mLeaderboardResetTimeView.setText(getResources().getString(2131296914, new Object[] { timeRemaining }));
    }
  }

  public void onClickFooterLeftButton()
  {
    onSubTabClicked(0);
  }

  public void onClickFooterRightButton()
  {
    onSubTabClicked(1);
  }

  /**
   * Ignores a click on the sub-type already selected. It also does nothing when the current page
   * has no fragment or the fragment is still refreshing, so the toggle does not change without
   * that fragment being told. Each branch swaps both buttons' backgrounds and the description
   * text.
   */
  protected void onSubTabClicked(int subType)
  {
    if (this.mBoardSubTypeSelected != subType)
    {
      LeaderboardFragment fragment = this.mTabAdapter.getCreatedFragment(this.mViewPager.getCurrentItem());
      if ((fragment != null) && (!fragment.isRefreshingUI()))
      {
        if (subType == 0)
        {
          this.mFooterLeftToggleButton.setBackgroundResource(2130838258);
          this.mFooterRightToggleButton.setBackgroundResource(2130838259);
          this.mLeaderboardDescriptionView.setText(getString(2131296907));
        }
        else if (subType == 1)
        {
          this.mFooterLeftToggleButton.setBackgroundResource(2130838257);
          this.mFooterRightToggleButton.setBackgroundResource(2130838260);
          this.mLeaderboardDescriptionView.setText(getString(2131296908));
        }
        // Stored only after the fragment checks pass, so the saved sub-type matches what the
        // current fragment is told next.
        this.mBoardSubTypeSelected = subType;
        fragment.notifyBoardSubTypeChanged(this.mBoardSubTypeSelected);
      }
    }
  }

  /**
   * Returns false here, so the share button stays hidden; a subclass can override this to show it.
   */
  protected boolean shouldShowShareButton()
  {
    return false;
  }

  /**
   * Forwards the click to the current page's fragment; does nothing when that fragment has not
   * been created.
   */
  protected void onShareButtonClicked()
  {
    LeaderboardFragment fragment = this.mTabAdapter.getCreatedFragment(this.mViewPager.getCurrentItem());
    if (fragment != null)
      fragment.onShareButtonClicked();
  }

  /**
   * Sets the share button's visibility again each time this callback runs; skipped when the layout
   * has no share button.
   */
  public void onLeaderboardContentRefreshed()
  {
    if (this.mShareButton != null)
      this.mShareButton.setVisibility(shouldShowShareButton() ? 0 : 8);
  }
}
