package com.meldelix.scramble.ui.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.ui.chat.ChatActivity;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;

/**
 * Base of the app's activities: one root fragment (newFragment) in the fragment container, more
 * shown over it with showFragment, and an action bar drawn from getActionBarLayout() into
 * R.id.action_bar_container (when the content has one) with the title getActionBarTitle().
 */
public abstract class BaseActivity extends FragmentActivity
    implements WFBaseFragmentListener, WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener
{
  private static final String ROOT_FRAGMENT_TAG = "root_fragment";

  protected TextView mActionBarTitle;
  private boolean mActivityDestroyed;

  protected abstract BaseFragment newFragment();

  protected int getActivityLayoutId()
  {
    return R.layout.activity_base;
  }

  protected int getActionBarLayout()
  {
    return R.layout.normal_action_bar;
  }

  public String getActionBarTitle()
  {
    return null;
  }

  protected int getFragmentContainerId()
  {
    return R.id.fragment_container;
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    setupActionBar();
  }

  /** Puts the action bar layout into the bar container of the content, if the content has one. */
  protected void setupActionBar()
  {
    ViewGroup container = (ViewGroup)findViewById(R.id.action_bar_container);
    if ( container == null )
    {
      return;
    }
    container.removeAllViews();
    LayoutInflater.from(this).inflate(getActionBarLayout(), container, true);
    container.setVisibility(View.VISIBLE);
    mActionBarTitle = (TextView)container.findViewById(R.id.action_bar_title);
    View back = container.findViewById(R.id.action_bar_back_button);
    if ( back != null )
    {
      back.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          onBackPressed();
        }
      });
    }
    refreshActionBarTitle();
  }

  public void attemptHideSupportActionBar()
  {
    View container = findViewById(R.id.action_bar_container);
    if ( container != null )
    {
      container.setVisibility(View.GONE);
    }
  }

  public void refreshActionBarTitle()
  {
    if ( mActionBarTitle != null )
    {
      mActionBarTitle.setText(getActionBarTitle());
    }
  }

  /**
   * Shows the action bar's chat button for the current game when it has an opponent and ChatFragment
   * can open: a signed-in user and a game the server holds (a solo game's id is negative); enabled
   * says whether it takes taps now.
   */
  protected void configureChat(boolean enabled)
  {
    View chatButton = findViewById(R.id.messagebutton);
    if ( chatButton == null )
    {
      return;
    }
    final GameManager manager = ScrambleServices.getGameSession().getCurrentGameManager();
    if ( manager == null || manager.getOpponent() == null || manager.getGameId() <= 0 || !ScrambleServices.getUserManager().hasCurrentUser() )
    {
      chatButton.setVisibility(View.GONE);
      return;
    }
    chatButton.setVisibility(View.VISIBLE);
    chatButton.setEnabled(enabled);
    chatButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent(BaseActivity.this, ChatActivity.class);
        intent.putExtra("launched_chat_with_gameid", manager.getGameId());
        intent.putExtra("launched_chat_with_opponent_name", manager.getOpponent().getShortDisplayName());
        intent.putExtra("launched_chat_from", getClass().getName());
        startActivity(intent);
      }
    });
  }

  /** Adds newFragment() to the container, unless a recreated activity already holds it. */
  protected void loadInitialFragment()
  {
    BaseFragment fragment = getRootFragment();
    if ( fragment == null )
    {
      fragment = newFragment();
      if ( fragment == null )
      {
        return;
      }
      getSupportFragmentManager().beginTransaction()
          .add(getFragmentContainerId(), fragment, ROOT_FRAGMENT_TAG)
          .commitNow();
    }
    if ( fragment.shouldHideActionBar() )
    {
      attemptHideSupportActionBar();
    }
  }

  public BaseFragment getRootFragment()
  {
    return (BaseFragment)getSupportFragmentManager().findFragmentByTag(ROOT_FRAGMENT_TAG);
  }

  public Fragment findFragmentByClass(Class<?> fragmentClass)
  {
    for ( Fragment fragment : getSupportFragmentManager().getFragments() )
    {
      if ( fragmentClass.isInstance(fragment) )
      {
        return fragment;
      }
    }
    return null;
  }

  /** Shows fragment over what the container holds. */
  public void showFragment(Fragment fragment)
  {
    showFragment(fragment, 0, 0);
  }

  /** Shows fragment over what the container holds, with enter and exit animations (0: none). */
  public void showFragment(Fragment fragment, int enterAnimation, int exitAnimation)
  {
    getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(enterAnimation, exitAnimation)
        .add(getFragmentContainerId(), fragment)
        .commitAllowingStateLoss();
  }

  public void dismissFragment(Fragment fragment)
  {
    if ( fragment != null && fragment.isAdded() )
    {
      getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
  }

  /** The root fragment sees back first and may consume it. */
  @Override
  public void onBackPressed()
  {
    BaseFragment fragment = getRootFragment();
    if ( fragment != null && fragment.onBackPressed() )
    {
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onDestroy()
  {
    mActivityDestroyed = true;
    super.onDestroy();
  }

  public boolean wasActivityDestroyed()
  {
    return mActivityDestroyed;
  }

  @Override
  public void onPositiveButtonClicked(int dialogId, String value)
  {
  }

  @Override
  public void onNegativeButtonClicked(int dialogId, String value)
  {
  }

  @Override
  public void onNeutralButtonClicked(int dialogId, String value)
  {
  }

  @Override
  public void onDialogCanceled(int dialogId, String value, boolean hasNegativeButton)
  {
  }
}
