/*
 * Wraps a Meldelix RewardedAd and forwards every call to it except reward(), which builds a new
 * reward from the name and value captured when show() ran. Until show() has found a reward,
 * reward() returns null.
 */
package com.meldelix.scramble.ui.ads;

import com.meldelix.sdk.mobileads.RewardedAd;
import com.meldelix.sdk.mobileads.RewardedAdDelegate;
import com.meldelix.sdk.mobileads.model.IncentivizedReward;

public class ZADEIncentivizedAd
  implements RewardedAd
{
  private RewardedAd mAd;
  /**
   * Filled only by show(); reward() checks just the value, so a captured null name still yields a
   * reward.
   */
  private String mRewardName;
  private String mRewardValue;
  
  public ZADEIncentivizedAd(RewardedAd pAd)
  {
    this.mAd = pAd;
  }
  
  public void destroy()
  {
    this.mAd.destroy();
  }
  
  public void didNotOfferAd()
  {
    this.mAd.didNotOfferAd();
  }
  
  public void didOfferAd()
  {
    this.mAd.didOfferAd();
  }
  
  public boolean isAvailable()
  {
    return this.mAd.isAvailable();
  }
  
  public String offerImageUrl()
  {
    return this.mAd.offerImageUrl();
  }
  
  public void precache()
  {
    this.mAd.precache();
  }
  
  public IncentivizedReward reward()
  {
    if (this.mRewardValue == null) {
      return null;
    }
    return new IncentivizedReward(this.mRewardName, this.mRewardValue);
  }
  
  public void setDelegate(RewardedAdDelegate pDelegate)
  {
    this.mAd.setDelegate(pDelegate);
  }
  
  /**
   * Reads the reward before showing, so the saved fields reflect the offer at show time; a null
   * reward leaves any earlier capture in place.
   */
  public void show()
  {
    IncentivizedReward localIncentivizedReward = this.mAd.reward();
    if (localIncentivizedReward != null)
    {
      this.mRewardName = localIncentivizedReward.getType();
      this.mRewardValue = localIncentivizedReward.getValue();
    }
    this.mAd.show();
  }
}
