/*
 * Backs a ListView with a list of ResolveInfo, inflating or reusing a row view and filling its
 * label and icon from the package manager.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the share chooser: one app (icon and label) per resolver.
 */
public class ResolveInfoAdapter extends BaseAdapter {
    private final Context mContext;
    private final PackageManager mPackageManager;
    private List<ResolveInfo> mResolvers = new ArrayList<ResolveInfo>();

    public ResolveInfoAdapter(Context context, PackageManager packageManager) {
        mContext = context;
        mPackageManager = packageManager;
    }

    public void setData(List<ResolveInfo> resolvers) {
        // A null list becomes empty, so getCount is 0. The list passed in is kept by reference, so
        // later changes to it show only after notifyDataSetChanged.
        mResolvers = resolvers != null ? resolvers : new ArrayList<ResolveInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResolvers.size();
    }

    @Override
    public ResolveInfo getItem(int position) {
        return mResolvers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused. inflate with attachToRoot false takes the parent's layout
        // params without adding the view, since the ListView adds it.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.choose_app_item, parent, false);
        }
        ResolveInfo resolveInfo = getItem(position);
        ((TextView)view.findViewById(R.id.app_label)).setText(resolveInfo.loadLabel(mPackageManager));
        ((ImageView)view.findViewById(R.id.app_icon)).setImageDrawable(resolveInfo.loadIcon(mPackageManager));
        return view;
    }
}
