/*
 * Hosts one banner content view and forwards each BannerAd call to the wrapped BannerAd given to
 * initialize. initialize also registers a receiver for screen-off and user-present broadcasts.
 * Window visibility changes and explicit onViewShown and onViewHidden calls reach the container
 * delegate together with mProxy, the AdContainer that wraps this view. initialize must run before
 * any forwarding method, since those methods dereference fields set only there. destroy
 * unregisters the receiver.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Needs to overcome some challenges of Android's view system. Anything that
 * uses this class must register for the lifecycle events and call those methods
 * on this class.
 */
public class BannerView extends RelativeLayout implements BannerAd {
  static final String LOG_TAG = BannerView.class.getSimpleName();

  private BannerAd mBannerAd;
  BannerAdContainerDelegate mAdContainerDelegate;
  /**
   * Created along with the view. getAdContainer returns this same instance each time, and every
   * delegate callback receives it.
   */
  AdContainer mProxy = new BannerViewProxy(this);
  private View mContentView;
  private boolean mWebInteractionDisabled;
  BannerView$ScreenReceiver mScreenReceiver;

  BannerView(Context context) {
    super(context);
  }

  void initialize(BannerAd bannerAd, BannerAdContainerDelegate containerDelegate) {
    mAdContainerDelegate = containerDelegate;
    mBannerAd = bannerAd;

    // Register a receiver to listen for screen events
    registerScreenReceiver();
  }

  AdContainer getAdContainer() {
    return mProxy;
  }

  void showAd(View content) {
    // Removes the previous content first, so at most one ad view added by this method is in the
    // layout.
    if (mContentView != null) {
      removeView(mContentView);
      mContentView = null;
    }
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); // Required to center it
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    mContentView = content;
    addView(mContentView, layoutParams);
    mContentView.setVisibility(View.VISIBLE);
    // Raises the new content above any other children of this layout.
    mContentView.bringToFront();
  }

  @Override
  public void destroy() {
    // Nulling the receiver after unregistering means a repeated destroy skips unregisterReceiver,
    // which Android rejects for a receiver that is not registered. The wrapped ad is still
    // destroyed on every call.
    if (mScreenReceiver != null) {
      getContext().unregisterReceiver(mScreenReceiver);
      mScreenReceiver = null;
    }
    mBannerAd.destroy();
  }

  /// BannerAd
  @Override
  public void addTargetingParameter(String key, AdTargetingValue value) {
    mBannerAd.addTargetingParameter(key, value);
  }

  @Override
  public void removeTargetingParameter(String key) {
    mBannerAd.removeTargetingParameter(key);
  }

  @Override
  public void removeAllTargetingParameters() {
    mBannerAd.removeAllTargetingParameters();
  }

  @Override
  public void setDelegate(BannerAdDelegate delegate) {
    mBannerAd.setDelegate(delegate);
  }

  @Override
  public void onViewHidden() {
    mBannerAd.onViewHidden();
    mAdContainerDelegate.onAdContainerHidden(mProxy);
  }

  @Override
  public void onViewShown() {
    mBannerAd.onViewShown();
    mAdContainerDelegate.onAdContainerVisible(mProxy);
  }

  @Deprecated
  @Override
  public void precache() {
    mBannerAd.precache();
  }

  @Override
  public void disableWebViewInteraction() {
    mWebInteractionDisabled = true;
    // Together with onInterceptTouchEvent below, touches are taken from child views and then
    // consumed by this listener.
    setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
      }
    });
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return mWebInteractionDisabled; // Mask all touches
  }

  @Override
  public void setFacebookDelegate(FacebookDelegate facebookDelegate) {
    mBannerAd.setFacebookDelegate(facebookDelegate);
  }

  /// View lifecycle events

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    // Becoming visible notifies only the container delegate. Any other visibility goes through
    // onViewHidden and so reaches the wrapped ad as well.
    if (visibility == View.VISIBLE)
      mAdContainerDelegate.onAdContainerVisible(mProxy);
    else
      onViewHidden();
  }

  private void registerScreenReceiver() {
    mScreenReceiver = new BannerView$ScreenReceiver(this);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_USER_PRESENT);
    getContext().registerReceiver(mScreenReceiver, filter);
  }
}
