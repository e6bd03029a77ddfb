/*
 * Adapts an AdColony V4VC rewarded video for one zone to the RewardedAd interface. AdColony
 * listener callbacks are turned into RewardedAdDelegate calls tagged with the zone id given at
 * construction. Precache and destroy do nothing, and availability comes straight from the AdColony
 * ad.
 */
package com.meldelix.scramble.ui.ads;

import com.fusepowered.ac.AdColonyAd;
import com.fusepowered.ac.AdColonyAdAvailabilityListener;
import com.fusepowered.ac.AdColonyAdListener;
import com.fusepowered.ac.AdColonyV4VCAd;
import com.meldelix.sdk.mobileads.RewardedAd;
import com.meldelix.sdk.mobileads.RewardedAdDelegate;
import com.meldelix.sdk.mobileads.model.IncentivizedReward;

public class AdColonyIncentivizedAd implements AdColonyAdAvailabilityListener, AdColonyAdListener, RewardedAd {

  private AdColonyV4VCAd mAdColonyAd;
  private RewardedAdDelegate mDelegate;
  private String mZoneId;

  public AdColonyIncentivizedAd(String mZoneId) {
    // The listener is attached at construction, so callbacks reach this object before any delegate
    // is set and are dropped while mDelegate is null.
    mAdColonyAd = new AdColonyV4VCAd(mZoneId).withListener(this);
    this.mZoneId = mZoneId;
  }

  @Override
  public void precache() {
  }

  @Override
  public void show() {
    mAdColonyAd.show();
  }

  @Override
  public void destroy() {
  }

  @Override
  public void didOfferAd() {
  }

  @Override
  public void didNotOfferAd() {
  }

  @Override
  public boolean isAvailable() {
    return mAdColonyAd.isReady();
  }

  @Override
  public IncentivizedReward reward() {
    // The reward amount is passed on as a string, for example 25 becomes "25".
    return new IncentivizedReward(mAdColonyAd.getRewardName(), String.valueOf(mAdColonyAd.getRewardAmount()));
  }

  @Override
  public String offerImageUrl() {
    return null;
  }

  @Override
  public void setDelegate(RewardedAdDelegate rewardedAdDelegate) {
    this.mDelegate = rewardedAdDelegate;
  }

  @Override
  public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
    if (mDelegate != null) {
      // Cancellation counts as a dismissal without reward. A shown ad is a dismissal whose reward
      // flag comes from hasReward, and anything else is a display failure.
      if (adColonyAd.canceled()) {
        mDelegate.onDismissedAd(mZoneId, false);
      } else if (adColonyAd.shown()) {
        mDelegate.onDismissedAd(mZoneId, hasReward());
      } else {
        mDelegate.onFailedToDisplayAd(mZoneId);
      }
    }
  }

  @Override
  public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
    if (mDelegate != null) {
      mDelegate.onDisplayedAd(mZoneId);
    }
  }

  @Override
  public void onAdColonyAdAvailabilityChange(boolean isAvailable, String zoneId) {
    // Only changes for this adapter's zone are forwarded, as onLoadedAd.
    if (mZoneId.equals(zoneId) && mDelegate != null) {
      mDelegate.onLoadedAd(mZoneId);
    }
  }

  public boolean hasReward() {
    // Any positive reward amount counts as a reward.
    return mAdColonyAd.getRewardAmount() > 0;
  }

}
