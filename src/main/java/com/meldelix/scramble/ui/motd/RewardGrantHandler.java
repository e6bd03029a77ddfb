package com.meldelix.scramble.ui.motd;

import com.meldelix.scramble.appmodel.MatchOfTheDayManager;
import com.meldelix.scramble.appmodel.dailychallenge.DailyChallengeRewards.DailyChallengeReward;

/**
 * What the match-of-the-day reward dialog grants, under which throttle, and whom it tells after.
 */
public interface RewardGrantHandler
{
    DailyChallengeReward getReward(boolean isRotdGame);

    MatchOfTheDayManager.MOTD getMotdType(boolean isRotdGame);

    void onRewardGranted();
}
