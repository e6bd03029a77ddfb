package com.meldelix.scramble.ui.dailychallenge;

/**
 * The host of the daily challenge's rules screen (DailyChallengeRulesActivity).
 */
public interface DailyChallengeRulesFragment$DailyChallengeRulesFragmentListener extends DailyChallengeRulesFragmentListener {
}
