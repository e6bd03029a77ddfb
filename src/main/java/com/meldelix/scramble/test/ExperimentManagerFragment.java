/*
 * Debug screen for experiments. A checkbox shows and edits the "experimentBlockServer" flag in the
 * private "DEBUG" preferences, and the list shows every key of WFAppConfig.EXPERIMENTS in sorted
 * order.
 */
package com.meldelix.scramble.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.meldelix.scramble.ExperimentCheckedListener;
import com.meldelix.scramble.ExperimentListAdapter;
import com.meldelix.scramble.R;
import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;

public class ExperimentManagerFragment
    extends BaseFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.experiment_manager_fragment, container, false);

        Context c = this.getContext();
        // This is the same "DEBUG" preferences file the taxonomy screen uses.
        SharedPreferences prefs = c.getSharedPreferences("DEBUG", android.content.Context.MODE_PRIVATE);
        CheckBox blockingCheckbox = (CheckBox)root.findViewById(R.id.experimentBlockingCheckbox);
        // The flag is off when it has never been stored.
        boolean blocking = prefs.getBoolean("experimentBlockServer", false);
        blockingCheckbox.setChecked(blocking);
        // The listener gets the preferences so it can record changes to the box.
        blockingCheckbox.setOnCheckedChangeListener(new ExperimentCheckedListener(this, prefs));

        ListView expList = (ListView)root.findViewById(R.id.test_experiment_list);

        // The keys are copied into a list because a key set cannot be sorted in place.
        ArrayList<String> expKeys = new ArrayList<String>(WFAppConfig.EXPERIMENTS.keySet());
        // Sorting gives a stable alphabetical order whatever order the map returns.
        Collections.sort(expKeys);
        expList.setAdapter(new ExperimentListAdapter(expKeys, c, this));

        return root;
    }
}
