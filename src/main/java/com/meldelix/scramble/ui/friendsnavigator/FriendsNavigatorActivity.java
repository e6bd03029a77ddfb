/*
 * Shows a user's friend lists as tabbed pages, configured entirely from the launch intent's
 * extras. onCreate reads the extras and chooses the opponent-type tabs: search alone, recent
 * opponents plus friends for the current user, or friends alone for anyone else. It then wires the
 * tab strip, ViewPager and FriendTabPagerAdapter, which is built with this activity. The action
 * bar title depends on whether the viewed user is the current one. Dialog results with action code
 * 156 notify the adapter so its pages refresh.
 */
package com.meldelix.scramble.ui.friendsnavigator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.common.ChallengeFriendActivity;
import com.meldelix.scramble.ui.gamestart.GameStartActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendsNavigatorActivity extends ChallengeFriendActivity {
    private static final String SHOW_INVITE_FRIENDS_EXTRA = "show_invitable_friends";
    String mCameFrom;
    boolean mCreateGameOnClick;
    int mDepth;
    String mFirstName;
    String mImage;
    private boolean mIsCurrentUser;
    private boolean mIsSearch;
    String mLastName;
    boolean mShowInvitableFriends;
    private FriendsNavigatorActivity$FriendTabPagerAdapter mTabAdapter;
    List<FriendsNavigatorFragment$OpponentType> mTabTypes;
    private PagerSlidingTabStrip mTabs;
    String mUserFbid;
    long mUserId;
    String mUserName;
    String mUserZid;
    private ViewPager mViewPager;

    @Override
    protected int getActivityLayoutId() {
        return R.layout.friends_navigator_layout;
    }

    /**
     * Intentionally empty, because the pages come from the ViewPager adapter set up in onCreate
     * rather than from one initial fragment.
     */
    @Override
    protected void loadInitialFragment() {
    }

    @Override
    protected BaseFragment newFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Holds the tab strip visibility: 0 (View.VISIBLE) unless it is switched to 8 below.
        int i = 0;
        super.onCreate(savedInstanceState);
        long currentUserId = ScrambleServices.getUserSession().getCurrentUserId();
        Intent intent = getIntent();
        // This is the ordinal of an opponent type, defaulting to recent opponents, and it is later
        // used directly as the starting page index.
        int intExtra = intent.getIntExtra("opponent_type", FriendsNavigatorFragment$OpponentType.RecentOpponents.ordinal());
        this.mUserName = intent.getStringExtra("name");
        this.mFirstName = intent.getStringExtra("first_name");
        this.mLastName = intent.getStringExtra("last_name");
        this.mImage = intent.getStringExtra("gwf_image_url");
        // A missing user_id falls back to the current user, so a bare launch shows the caller's
        // own friends with both tabs.
        this.mUserId = intent.getLongExtra("user_id", currentUserId);
        this.mUserZid = intent.getStringExtra("z_id");
        this.mUserFbid = intent.getStringExtra("fbid");
        this.mIsSearch = intent.getBooleanExtra("is_search", false);
        this.mShowInvitableFriends = intent.getBooleanExtra(SHOW_INVITE_FRIENDS_EXTRA, false);
        this.mDepth = intent.getIntExtra("depth", 0);
        this.mCameFrom = intent.getStringExtra("came_from");
        this.mCreateGameOnClick = intent.getBooleanExtra("create_game_on_click", false);
        // Drives both the tab choice below and the title; an explicit user_id equal to the current
        // id is treated the same as none.
        this.mIsCurrentUser = this.mUserId == currentUserId;
        // Must be filled before the adapter is created, since the adapter is built from this
        // activity after these lines.
        this.mTabTypes = new ArrayList();
        if (this.mIsSearch) {
            this.mTabTypes.add(FriendsNavigatorFragment$OpponentType.Search);
        } else if (this.mIsCurrentUser) {
            this.mTabTypes.add(FriendsNavigatorFragment$OpponentType.RecentOpponents);
            this.mTabTypes.add(FriendsNavigatorFragment$OpponentType.Friends);
        } else {
            this.mTabTypes.add(FriendsNavigatorFragment$OpponentType.Friends);
        }
        setContentView(getActivityLayoutId());
        this.mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        this.mViewPager = (ViewPager) findViewById(R.id.pager);
        // With at most two tabs, a limit of 2 keeps every page alive when swiping.
        this.mViewPager.setOffscreenPageLimit(2);
        this.mTabs.setShouldExpand(true);
        this.mTabs.setIndicatorColor(getResources().getColor(R.color.green_tabs));
        this.mTabs.setIndicatorBottomMargin(0.0f);
        this.mTabs.setDividerColorResource(R.color.white_shader_1);
        this.mTabs.setTabPaddingLeftRight(DisplayUtils.dpToPx(this, 10));
        this.mTabs.setIndicatorHeight(DisplayUtils.dpToPx(this, 3));
        this.mTabAdapter = new FriendsNavigatorActivity$FriendTabPagerAdapter(this, getSupportFragmentManager());
        this.mViewPager.setAdapter(this.mTabAdapter);
        this.mTabs.setViewPager(this.mViewPager);
        PagerSlidingTabStrip pagerSlidingTabStrip = this.mTabs;
        // The strip is hidden (8, View.GONE) whenever there is only one tab, for search or another
        // user's friends, because a tab bar is useful only with two tabs.
        if (!this.mIsCurrentUser || this.mIsSearch) {
            i = 8;
        }
        pagerSlidingTabStrip.setVisibility(i);
        this.mViewPager.setCurrentItem(intExtra);
        // Inherited flag kept in step with mIsCurrentUser for the base class.
        this.mIsDisplayingCurrentUser = currentUserId == this.mUserId;
    }

    @Override
    public String getActionBarTitle() {
        if (this.mIsCurrentUser) {
            return getResources().getString(R.string.home_view_friends_button);
        }
        // Another user's name is included when known; otherwise a generic title is used.
        return !TextUtils.isEmpty(this.mUserName) ? getResources().getString(R.string.friends_navigator_title, this.mUserName) : getResources().getString(R.string.friends_navigator_default_title);
    }

    public void onClose(boolean forceView, GameManager gameManager) {
        // The game controller decides whether to open the game start screen. This activity
        // finishes in either case.
        if (ScrambleApplication.getGameController().handleClose(this, forceView, gameManager)) {
            startActivity(new Intent(this, GameStartActivity.class));
        }
        finish();
    }

    @Override
    public void onPositiveButtonClicked(int actionCode, String data) {
        switch (actionCode) {
            // Action 156 refreshes the tab pages whether the dialog is confirmed or dismissed.
            // Other codes go to the base class.
            case 156:
                this.mTabAdapter.notifyDataSetChanged();
                return;
            default:
                super.onPositiveButtonClicked(actionCode, data);
                return;
        }
    }

    @Override
    public void onDialogCanceled(int actionCode, String data, boolean multipleInstancePresent) {
        switch (actionCode) {
            case 156:
                this.mTabAdapter.notifyDataSetChanged();
                return;
            default:
                super.onDialogCanceled(actionCode, data, multipleInstancePresent);
                return;
        }
    }
}
