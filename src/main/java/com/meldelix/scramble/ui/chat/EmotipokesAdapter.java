/*
 * Feeds the picker grid straight from the EmotipokesManager singleton, so the count and the items
 * follow whatever list it holds at each call. Each cell is a square picture whose tap goes to the
 * listener given at construction.
 */
package com.meldelix.scramble.ui.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The emotipoke picker grid: one picture per emotipoke; a tap hands it to the listener.
 */
public class EmotipokesAdapter extends BaseAdapter {
    private final EmotipokeListener mListener;

    public EmotipokesAdapter(EmotipokeListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return EmotipokesManager.getInstance().getEmotipokesCount();
    }

    @Override
    public Emotipoke getItem(int position) {
        return EmotipokesManager.getInstance().getEmotipoke(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is an ImageView; anything else gets a new one.
        ImageView view = convertView instanceof ImageView ? (ImageView)convertView : null;
        if (view == null) {
            view = new ImageView(parent.getContext());
            // 40 dp turned into pixels: at density 2.0 the cell is 80 by 80.
            int size = (int)(40 * parent.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        final Emotipoke emotipoke = getItem(position);
        view.setImageResource(emotipoke.mImageResId);
        view.setContentDescription(emotipoke.mStringRepresentation);
        // A new click listener is set on each bind, replacing the one from the cell's previous
        // position, so a recycled cell reports its current emotipoke.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing.
                if (mListener != null) {
                    mListener.onEmotipokePressed(emotipoke);
                }
            }
        });
        return view;
    }

    public interface EmotipokeListener {
        void onEmotipokePressed(Emotipoke emotipoke);
    }
}
