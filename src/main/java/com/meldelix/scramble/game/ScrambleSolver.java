package com.meldelix.scramble.game;

import com.meldelix.scramble.appmodel.ScrambleUtilityCenter;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.game.WordLookup.WordLookupResult;
import com.meldelix.scramble.game.rules.GameRules;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds all valid words that can be formed from a given set of letters
 * on a board.
 */
public class ScrambleSolver {
	public static final String LOG_TAG = ScrambleSolver.class.getSimpleName();
	
	private final ScrambleLetter[] mLetters;
	private final GameBoard mGameBoard;
	private final GameRules mRules;
	private final ScrambleUtilityCenter mScrambleUtilityCenter;
	
	/**
	 * The letters are cached by tile index, so a tile index from a search path reads its letter
	 * directly from mLetters.
	 */
	public ScrambleSolver(final GameRules rules, GameBoard gameBoard) {
		mRules = rules;
		mGameBoard = gameBoard;
		mScrambleUtilityCenter = ScrambleServices.getUtilityCenter();
		
		final BoardTile[] boardTiles = gameBoard.mTiles;
		final int numTiles = boardTiles.length;
		mLetters = new ScrambleLetter[numTiles];
		for (int i = 0; i < numTiles; i++) {
			mLetters[i] = boardTiles[i].mScrambleLetter;
		}
	}

	/**
	 * Starts a search from every cell at the dictionary root, index 0. The path array is sized to
	 * the tile count because a path never reuses a tile. A word reachable by several paths is
	 * added once per path.
	 */
	public List<BoardWord> findAllWords() {
		final long startTime = System.currentTimeMillis();
		ArrayList<BoardWord> foundWordList = new ArrayList<BoardWord>();
		int[] path = new int[mGameBoard.mTiles.length];
		int boardSize = mGameBoard.mSize;
		for (int y = 0; y < boardSize; y++) {
			for (int x = 0; x < boardSize; x++) {
				addLetter(path, 0, x, y, 0, foundWordList);
			}
		}
		return foundWordList;
	}
	
	/**
	 * Tries to add a single letter, and then adds recursively whatever makes
	 * sense.
	 */

	private void addLetter(int[] path, int pathLen, int x, int y, 
			int inPrefixIndex, ArrayList<BoardWord> foundWordList) {
		// ensure we're inside the board
		if (x < 0 || x >= mGameBoard.mSize) {
			// The eight neighbours are tried without bounds checks, so off-board coordinates stop
			// here.
			return;
		}
		if (y < 0 || y >= mGameBoard.mSize) {
			return;
		}
		
		// ensure that we haven't used this space before
		int tileIndex = (y * mGameBoard.mSize) + x;
		// The path is short, so a linear scan is enough. It also stops a path from revisiting a
		// tile.
		for (int i = 0; i < pathLen; i++) {
			if (tileIndex == path[i]) {
				return;
			}
		}
		
		// add the tile to the path and rebuild the word, expanding Q to QU
		final int nextPathLen = pathLen + 1;
		// On backtracking, this slot is overwritten. Entries past nextPathLen are stale and are
		// never read.
		path[pathLen] = tileIndex;
		
		// The whole word is rebuilt, but only the newest letter, left in c, goes to the lookup.
		// inPrefixIndex already stands for the earlier letters.
		char c = 'A';
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < nextPathLen; i++) {
			tileIndex = path[i];
			c = mLetters[tileIndex].mLetter.charAt(0);
			word.append(c);
			if (Character.toUpperCase(c) == 'Q') {
				word.append('U');
			}
		}
		
		// check to see if the resulting word is possible
		
		WordLookupResult lookupResult = mScrambleUtilityCenter.
			canAddLetterToPrefixWithDifficulty(inPrefixIndex, c);
		int prefixIndex = lookupResult.mDestIndex;
		if (lookupResult.mIsPrefix == false) {
			// The word you are building is not a prefix of any dictionary word
			return;
		}
		
		// The dictionary holds QU, so the node must also advance by U before the next tile is
		// appended.
		if (c == 'Q') {
			// special handling for Q, since it's only part of QU
			lookupResult = 
				mScrambleUtilityCenter.canAddLetterToPrefixWithDifficulty(prefixIndex, 'U');
			prefixIndex = lookupResult.mDestIndex;
			if (lookupResult.mIsPrefix == false) {
				// We will never find Q U followed by anything, this is fruitless
				return;
			}
		}
		
		// When a Q was added, this flag comes from the U step, so it means the word ending in QU
		// is complete.
		if (lookupResult.mCompletesWord) {
			// The length counts QU as two letters, so a single Q tile gives "QU" with length 2.
			if (word.length() >= 2) {
				List<Integer> tilesIndexList = new ArrayList<Integer>(nextPathLen);
				for (int i = 0; i < nextPathLen; i++) {
					tilesIndexList.add(path[i]);
				}
				WordScore score = mRules.calculateScore(mGameBoard, tilesIndexList);
				BoardWord boardWord = new BoardWord(word.toString(), tilesIndexList, score);
				if (mRules.isWordValid(boardWord)) {
					foundWordList.add(boardWord);
				}
			}
		}
		/** try applying surrounding letters..only surrounding letters could make sense! */
		addLetter(path, nextPathLen, x - 1, y - 1, prefixIndex, foundWordList);
		addLetter(path, nextPathLen, x - 1, y, prefixIndex, foundWordList);
		addLetter(path, nextPathLen, x - 1, y + 1, prefixIndex, foundWordList);
		addLetter(path, nextPathLen, x, y - 1, prefixIndex, foundWordList);
		addLetter(path, nextPathLen, x, y + 1, prefixIndex, foundWordList);
		addLetter(path, nextPathLen, x + 1, y - 1, prefixIndex, foundWordList);
		addLetter(path, nextPathLen, x + 1, y, prefixIndex, foundWordList);
		addLetter(path, nextPathLen, x + 1, y + 1, prefixIndex, foundWordList);
	}
}
