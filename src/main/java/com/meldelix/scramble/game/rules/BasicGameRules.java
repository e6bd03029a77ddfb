/*
 * Default rule set: a word is accepted when the utility center's dictionary check accepts it,
 * every boost is allowed, the minimum word length is returned unchanged, and the timer and
 * word-completed hooks do nothing, so subclasses can override them. Scoring reads each selected
 * tile's letter value and bonus from the game board.
 */
package com.meldelix.scramble.game.rules;

import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.appmodel.ScrambleUtilityCenter;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.game.BoardTile;
import com.meldelix.scramble.game.BoardWord;
import com.meldelix.scramble.game.BoostType;
import com.meldelix.scramble.game.GameBoard;
import com.meldelix.scramble.game.WordScore;
import com.meldelix.scramble.ui.game.sprites.ScrambleBoard;
import com.meldelix.scramble.ui.game.sprites.ScrambleWordEntity.WordState;

import java.util.List;

/**
 * Basic implementations of the Scramble game rules that will apply to both single player 
 * and multiplayer games (with subclasses overriding specifics).
 */
public class BasicGameRules implements GameRules {
	public GameManager mCurrentGameManager;
	public ScrambleBoard mBoard;

	@Override
	public void init(GameManager owner, final ScrambleBoard board) {
		mCurrentGameManager = owner;
		mBoard = board;
	}
	
	@Override
	public boolean isWordValid(BoardWord word) {
		final ScrambleUtilityCenter utilityCenter = ScrambleServices.getUtilityCenter();
		return utilityCenter.isValidWord(word.mWord);
	}

	@Override
	public boolean isBoostValid(BoostType boost) {
		final boolean valid = true;
		return valid;
	}

	@Override
	public WordScore calculateScore(final GameBoard gameBoard, final List<Integer> tiles) {
		BoardTile.Bonus maxBonus = BoardTile.Bonus.None;
		int wordScore = 0;
		int wordMultiplier = 1;

		final BoardTile[] boardTiles = gameBoard.mTiles;
		final int numTiles = boardTiles.length;
		// Tiles beyond the board's tile count are ignored, but each listed index must still fall
		// inside the tile array.
		final int numTilesSelected = Math.min(tiles.size(), numTiles);
		for (int i = 0; i < numTilesSelected; i++) {
			final int tileIndex = tiles.get(i);
			final BoardTile tile = boardTiles[tileIndex];
			final int letterScore = tile.mScrambleLetter.mValue;
			wordScore += letterScore * tile.mBonus.mLetterMultiplier;
			// maxBonus keeps the first bonus that has the highest word multiplier, while
			// wordMultiplier multiplies all of them together: two tiles that each have a word
			// multiplier of 2 give 4.
			maxBonus = tile.mBonus.mWordMultiplier > maxBonus.mWordMultiplier ? tile.mBonus : maxBonus;
			wordMultiplier *= tile.mBonus.mWordMultiplier;
		}

		// Any two-tile word has its base score forced to 1, for example letters worth 3 and 4 that
		// would otherwise sum to 7.
		if (numTilesSelected == 2) {
			wordScore = 1;
		}

		return new WordScore(wordScore, wordMultiplier, maxBonus,
				WordScore.LengthBonus.bonusForLength(numTilesSelected));
	}

	@Override
	public int adjustMinimumWordLength(int currentMinimum) {
		return currentMinimum;
	}
	
	@Override
	public void onGameTimerTick(int count) {
	}

	@Override
	public void onWordCompleted(WordState wordState) {
	}
	
}
