package com.meldelix.scramble.ui.roundresults;

/**
 * Extras of RoundResultsActivity, put and read under their names.
 */
public enum RoundResultsActivity$IntentKey {
    Round,
    ButtonText,
    LaunchedFromGameDetails,
    LaunchedFromGameList,
    ShouldHidePlayer2
}
