/*
 * A list adapter over a fixed list of experiment names. Each row shows a name and the variant
 * stored for it in WFAppConfig.EXPERIMENTS, which is looked up when the row is bound, so the rows
 * show the map as it is at display time.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelix.scramble.datamodel.WFAppConfig;
import com.meldelix.scramble.test.ExperimentManagerFragment;

import java.util.List;

/**
 * Debug menu: one row per experiment, its name and the variant this user is in.
 */
public class ExperimentListAdapter extends BaseAdapter
{
    private final List<String> mKeys;
    private final Context mContext;
    private final ExperimentManagerFragment mFragment;

    public ExperimentListAdapter(List<String> keys, Context context, ExperimentManagerFragment fragment)
    {
        mKeys = keys;
        mContext = context;
        mFragment = fragment;
    }

    @Override
    public int getCount()
    {
        return mKeys.size();
    }

    @Override
    public String getItem(int position)
    {
        return mKeys.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so ids hold only while the key list stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // Recycled rows are reused as they are; both text fields are set below for every row, so
        // nothing from the previous row stays visible.
        if (view == null)
        {
            // attachToRoot is false because the list adds the row to itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.experiment_list_row, parent, false);
        }
        String key = getItem(position);
        ((TextView)view.findViewById(R.id.experiment_name)).setText(key);
        ((TextView)view.findViewById(R.id.experiment_variant)).setText(WFAppConfig.EXPERIMENTS.get(key));
        return view;
    }
}
