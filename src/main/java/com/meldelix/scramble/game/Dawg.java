package com.meldelix.scramble.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A directed acyclic word graph: the dictionary as a trie whose equal suffixes are shared. Each
 * node is an index, the root is index 0, and an edge carries one byte of a word.
 *
 * The file (dictionaries/dictionary_en.dawg, or a downloaded update) is big-endian:
 * <pre>
 * int   nodeCount
 * nodeCount times, node 0 (the root) first:
 *   byte  flags        1 when a word ends at this node, else 0
 *   byte  edgeCount
 *   edgeCount times:
 *     byte  letter     an upper-case ASCII letter 'A'..'Z'
 *     int   target     index of the node the edge leads to
 * </pre>
 * The shipped file holds Debian's wamerican list, lower-case entries only (no proper nouns, no
 * possessives), of two or more letters with a vowel, upper-cased; a Q stands only as QU because
 * the board's Q tile always reads QU.
 */
public class Dawg {
    private final boolean[] mWordEnds;
    // edges of node n are mLetters/mTargets[mFirstEdge[n] .. mFirstEdge[n + 1])
    private final int[] mFirstEdge;
    private final byte[] mLetters;
    private final int[] mTargets;

    public Dawg(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        final int nodeCount = in.readInt();
        mWordEnds = new boolean[nodeCount];
        mFirstEdge = new int[nodeCount + 1];
        byte[] letters = new byte[nodeCount];
        int[] targets = new int[nodeCount];
        int edgeCount = 0;
        for (int node = 0; node < nodeCount; node++) {
            mWordEnds[node] = (in.readByte() & 1) != 0;
            final int count = in.readUnsignedByte();
            mFirstEdge[node] = edgeCount;
            if (edgeCount + count > letters.length) {
                final int size = Math.max(letters.length * 2, edgeCount + count);
                letters = Arrays.copyOf(letters, size);
                targets = Arrays.copyOf(targets, size);
            }
            for (int i = 0; i < count; i++) {
                letters[edgeCount] = in.readByte();
                targets[edgeCount++] = in.readInt();
            }
        }
        mFirstEdge[nodeCount] = edgeCount;
        mLetters = letters;
        mTargets = targets;
    }

    /**
     * The node reached from index by the byte, or -1 when there is no such edge.
     */
    public int followByte(byte letter, int index) {
        for (int i = mFirstEdge[index]; i < mFirstEdge[index + 1]; i++) {
            if (mLetters[i] == letter) {
                return mTargets[i];
            }
        }
        return -1;
    }

    /**
     * Whether a word ends at the node.
     */
    public boolean hasValue(int index) {
        return mWordEnds[index];
    }

    public boolean contains(byte[] key) {
        int index = WordLookup.DICT_ROOT_INDEX;
        for (int i = 0; i < key.length && index != -1; i++) {
            index = followByte(key[i], index);
        }
        return index != -1 && hasValue(index);
    }
}
