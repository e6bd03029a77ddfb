/*
 * Lists the operations a banner exposes: targeting edits, delegate setup, visibility notices,
 * touch blocking and teardown. BannerView implements them by forwarding to a wrapped instance.
 */
package com.meldelix.sdk.mobileads;

interface BannerAd {
  void addTargetingParameter(String key, AdTargetingValue value);

  void removeTargetingParameter(String key);

  void removeAllTargetingParameters();

  void setDelegate(BannerAdDelegate delegate);

  void destroy();

  void disableWebViewInteraction();

  void setFacebookDelegate(FacebookDelegate facebookDelegate);

  void onViewHidden();

  void onViewShown();

  @Deprecated
  void precache();
}
