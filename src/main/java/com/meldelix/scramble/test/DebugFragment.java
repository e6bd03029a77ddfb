/*
 * Shows a list of debug actions and opens the matching test screen when a row is tapped. The row
 * adapter displays the ACTIONS labels, and the click listener passes the tapped row's position to
 * onAction. onAction switches on that position and calls DebugActivity to show a screen or
 * fragment, so each label's index must match its case.
 */
package com.meldelix.scramble.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.gamestart.GameStartFragment;

/**
 * The debug menu: a list of single screens to open for testing, and the fixed games of DebugGame.
 */
public class DebugFragment
    extends BaseFragment
{
    /**
     * Order matters: a label's index is the position onAction switches on, so inserting or
     * reordering entries changes which screen each row opens.
     */
    static final String[] ACTIONS = {"Solo game", "Tournament versus", "Boost selection", "Boost help", "Experiments", "Taxonomy", "Empty game"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.debug_fragment, container, false);
        ListView menu = (ListView)root.findViewById(R.id.debug_menu_list);
        menu.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.debug_action_row, R.id.debug_action, ACTIONS));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                onAction(position);
            }
        });
        return root;
    }

    void onAction(int position)
    {
        // The fragment must be hosted by DebugActivity, or this cast throws ClassCastException.
        DebugActivity activity = (DebugActivity)getActivity();
        switch (position)
        {
            case 0:
                activity.showSoloGame();
                break;
            case 1:
                activity.showTournamentVersus();
                break;
            case 2:
                activity.showBoostSelection();
                break;
            case 3:
                activity.showBoostHelp();
                break;
            case 4:
                activity.showFragment(new ExperimentManagerFragment());
                break;
            // Position 6, "Empty game", wraps DebugGame.EmptyGame in a new game manager and opens
            // the game start screen with it.
            case 6:
                GameStartFragment gameStart = new GameStartFragment();
                gameStart.setGameManager(ScrambleServices.getAppServices().constructGameManager(DebugGame.EmptyGame.getGame(), false, -1));
                activity.showFragment(gameStart);
                break;
            // Position 5, "Taxonomy", has no case of its own and reaches the taxonomy screen
            // through this default.
            default:
                activity.showFragment(new TaxonomyManagerFragment());
                break;
        }
    }
}
