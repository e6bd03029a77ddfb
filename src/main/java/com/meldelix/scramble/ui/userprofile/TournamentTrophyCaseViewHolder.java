/*
 * Binds one pager page to its slice of the trophy list: page n covers entries n*VIEWS_PER_PAGE
 * through n*VIEWS_PER_PAGE + VIEWS_PER_PAGE - 1. The holder finds its two trophy views once and
 * keeps the shared list and the user level. The adapter calls updateView each time the page view
 * is shown for a position.
 */
package com.meldelix.scramble.ui.userprofile;

import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.scramble.R;
import com.meldelix.scramble.appmodel.tournaments.TournamentTable;

import java.util.List;

/**
 * Holds the trophy views of one trophy case page and fills them from the trophy data.
 */
public class TournamentTrophyCaseViewHolder {
    /**
     * Must match the two trophy views looked up in the constructor; the adapter also divides by it
     * to count pages.
     */
    public static final int VIEWS_PER_PAGE = 2;
    private final ViewGroup mRootView;
    private final List<Pair<TournamentTable, Integer>> mTrophyCaseData;
    private final TournamentTrophyView[] mTournamentTrophyView;
    private final long mUserLevel;

    public TournamentTrophyCaseViewHolder(View rootView, List<Pair<TournamentTable, Integer>> trophyData, long level) {
        this.mRootView = (ViewGroup) rootView;
        this.mTrophyCaseData = trophyData;
        this.mUserLevel = level;
        this.mTournamentTrophyView = new TournamentTrophyView[VIEWS_PER_PAGE];

        this.mTournamentTrophyView[0] = (TournamentTrophyView) this.mRootView.findViewById(R.id.trophy_case_tournament_trophy_view1);
        this.mTournamentTrophyView[1] = (TournamentTrophyView) this.mRootView.findViewById(R.id.trophy_case_tournament_trophy_view2);
    }

    public void updateView(int index) {
        for (int arrayelement = 0; arrayelement < VIEWS_PER_PAGE; arrayelement++) {
            // For example, page 2, slot 1 maps to list entry 2 * 2 + 1 = 5.
            int actualIndex = index * VIEWS_PER_PAGE + arrayelement;

            // Slots past the end of the list are hidden, so a last page holding one trophy shows
            // only its first view.
            if (actualIndex >= mTrophyCaseData.size()) {
                mTournamentTrophyView[arrayelement].setVisibility(View.GONE);
            } else {
                TournamentTable tournamentTable = mTrophyCaseData.get(actualIndex).first;
                // An entry with a null table leaves that slot's view unchanged, with whatever
                // content and visibility it already had.
                if (tournamentTable != null) {
                    // The Integer win count is unboxed to long here.
                    mTournamentTrophyView[arrayelement].update(tournamentTable, mTrophyCaseData.get(actualIndex).second, mUserLevel);
                    mTournamentTrophyView[arrayelement].setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
