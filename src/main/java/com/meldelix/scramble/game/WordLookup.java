/*
 * Wraps a Dawg dictionary loaded from a stream and answers two kinds of query: whether a whole
 * string is a word, and whether one more letter can follow a prefix held as a node index. Callers
 * walk a word letter by letter, passing each result's mDestIndex back in as the next prefix value.
 */
package com.meldelix.scramble.game;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** 
 * Check a string to see if it is a valid word
 */

public class WordLookup {
	private static final String LOG_TAG = WordLookup.class.getSimpleName();
	public static final int DICT_ROOT_INDEX = 0;
	private final Context mContext;
	private Dawg mDawg;

	public WordLookup(Context context, InputStream dictFileInputStream) {
		mContext = context;
		try {
			final long startTime = System.currentTimeMillis();
			mDawg = new Dawg(dictFileInputStream);
		}
		catch (IOException e) {
		}
		finally {
			// The stream is closed here whether loading succeeded or threw, so the caller hands
			// over ownership of it.
			if (dictFileInputStream != null) {
				try {
					dictFileInputStream.close();
				}
				catch (IOException e) {
				}
			}
		}
	}

	public boolean isWord(String word) {
		byte[] key = word.getBytes();
		return mDawg.contains(key);
	}
	
	public WordLookupResult canAddLetterToPrefix(int prefixValue, char letter) {
		int destIndex = getOutboundIndex(prefixValue, letter);
		final WordLookupResult result;
		// A -1 from followByte means there is no edge for this letter, and the result then carries
		// index 0 with both flags false.
		if (destIndex == -1) {
			result = new WordLookupResult(0, false, false);
		} else {
			boolean isWord = mDawg.hasValue(destIndex);
			result = new WordLookupResult(destIndex, isWord, true);
		}
		return result;
	}

	private int getOutboundIndex(int index, char letter) {
		// Only a to z are folded to upper case; any other char, including letters already upper
		// case, is cast to a byte unchanged.
		if (letter >= 'a' && letter <= 'z') {
			letter = Character.toUpperCase(letter);
		}
		byte byteLetter = (byte) letter;
		return mDawg.followByte(byteLetter, index);
	}

	public static class WordLookupResult {
		public final int mDestIndex;
		public final boolean mCompletesWord;
		public final boolean mIsPrefix;

		WordLookupResult(int destIndex, boolean completesWord, boolean isPrefix) {
			mDestIndex = destIndex;
			mCompletesWord = completesWord;
			mIsPrefix = isPrefix;
		}
	}
}
