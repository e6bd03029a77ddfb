/*
 * Flattens friend sections into ListView items: a header for each named, non-empty section,
 * followed by rows of up to three friends. setRowData rebuilds the item list and notifies
 * observers. getView inflates only when no recycled view is given, runs postInflate once on new
 * views, then populates the view from the item at that position.
 */
package com.meldelix.scramble.ui.friendsnavigator;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.scramble.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendsNavigatorAdapter extends BaseAdapter {
    private static final int COLUMNS = 3;
    private final Context mContext;
    /**
     * Items in display order; positions index straight into this list.
     */
    private final List<FriendsNavigatorAdapter$ItemViewType> mList = new ArrayList(0);
    private final OnClickListener mListener;

    public FriendsNavigatorAdapter(Context context, OnClickListener clickListener) {
        this.mContext = context;
        this.mListener = clickListener;
    }

    /**
     * A null or empty list leaves the adapter empty but still notifies, so a shown list clears.
     */
    public void setRowData(List<FriendsSection> friendsSections) {
        this.mList.clear();
        if (!CollectionUtils.isEmpty(friendsSections)) {
            // Friends of each section are grouped into rows of COLUMNS cells
            List<FriendsListRowData> nextRow = new ArrayList(COLUMNS);
            for (FriendsSection section : friendsSections) {
                // Sections with an empty name get no header, but their friends are still listed.
                if (!(TextUtils.isEmpty(section.getName()) || section.getFriendsCount() == 0)) {
                    this.mList.add(new FriendsNavigatorAdapter$HeaderViewType(section.getName()));
                }
                // For example, a section of 5 friends gives a full row at i=2 (2 % 3 == 2) and a
                // 2-friend row at i=4 as the last item, so no row spans two sections.
                for (int i = 0; i < section.getFriendsCount(); i++) {
                    nextRow.add(section.getItem(i));
                    boolean isFullRow = i % COLUMNS == COLUMNS - 1;
                    boolean isLastItem = i + 1 == section.getFriendsCount();
                    if (isFullRow || isLastItem) {
                        this.mList.add(new FriendsNavigatorAdapter$RowViewType(nextRow, this.mListener));
                        nextRow.clear();
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.mList.size();
    }

    public FriendsNavigatorAdapter$ItemViewType getItem(int position) {
        return this.mList.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions and change whenever setRowData rebuilds the list.
        return position;
    }

    public int getItemViewType(int position) {
        return this.mList.get(position).getViewType();
    }

    public int getViewTypeCount() {
        // Covers header type 0 and row types 1 to 3; ListView needs every view type to be below
        // this count.
        return 4;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FriendsNavigatorAdapter$ItemViewType data = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(data.getLayoutId(), parent, false);
            data.postInflate(convertView);
        }
        data.populate(convertView);
        return convertView;
    }
}
