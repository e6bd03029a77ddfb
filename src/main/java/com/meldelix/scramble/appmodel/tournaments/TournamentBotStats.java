package com.meldelix.scramble.appmodel.tournaments;

/**
 * How a bot plays in a tournament, shown where a player's stats would be.
 */
public class TournamentBotStats {
    private final double mWordsPerRound;
    private final double mPointsPerWord;
    private final double mPointsPerRound;

    public TournamentBotStats(double wordsPerRound, double pointsPerWord, double pointsPerRound) {
        mWordsPerRound = wordsPerRound;
        mPointsPerWord = pointsPerWord;
        mPointsPerRound = pointsPerRound;
    }

    public double getWordsPerRound() {
        return mWordsPerRound;
    }

    public double getPointsPerWord() {
        return mPointsPerWord;
    }

    public double getPointsPerRound() {
        return mPointsPerRound;
    }
}
