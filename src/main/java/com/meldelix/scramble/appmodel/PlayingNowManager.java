package com.meldelix.scramble.appmodel;

import com.meldelix.scramble.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The players who opted in to "Playing Now" and are online, shown a page at a time in the game
 * list. The list holds the candidates the server last named; none until it names some.
 */
public class PlayingNowManager {
    private static final int PAGE_SIZE = 4;

    private final List<WFUser> mCandidates = new ArrayList<WFUser>();
    private int mCurrentPage = 0;

    public synchronized int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * The candidate in the slot of the page, null past the end of the list.
     */
    public synchronized WFUser getPagedCandidate(int page, int slot) {
        int index = page * PAGE_SIZE + slot;
        return slot >= 0 && slot < PAGE_SIZE && index >= 0 && index < mCandidates.size() ? mCandidates.get(index) : null;
    }
}
