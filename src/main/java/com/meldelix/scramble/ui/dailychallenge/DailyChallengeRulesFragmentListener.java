package com.meldelix.scramble.ui.dailychallenge;

import com.meldelix.scramble.ui.base.WFBaseFragmentListener;

/**
 * What the rules screen asks of its host, as DailyChallengeRulesFragment names it inside itself;
 * its host implements it as DailyChallengeRulesFragment$DailyChallengeRulesFragmentListener.
 */
interface DailyChallengeRulesFragmentListener extends WFBaseFragmentListener {
    void showGame();

    void showLeaderboard(boolean isFromRulesScreen);

    void outOfTokens(String origin);

    void showStore();

    void showSessionM();

    void closeDailyChallengeRules();
}
