package com.meldelix.scramble.ui.base;

/**
 * Host of a BasePaymentFragment: back is ignored while a purchase is under way, so the screen
 * that hears the outcome stays.
 */
public abstract class BasePaymentActivity extends BaseActivity
{
  @Override
  public void onBackPressed()
  {
    BaseFragment fragment = getRootFragment();
    if ( fragment instanceof BasePaymentFragment && ((BasePaymentFragment)fragment).isPurchasing() )
    {
      return;
    }
    super.onBackPressed();
  }
}
