/*
 * Wraps an inflated agent-typing row so it can live in a RecyclerView, and keeps a reference to
 * the factory that made it.
 */
package com.meldelix.scramble;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

class AgentTypingViewHolder extends ViewHolder
{
    final AgentTypingViewHolderFactory factory;
    
    AgentTypingViewHolder(final AgentTypingViewHolderFactory factory, final View view) {
        super(view);
        this.factory = factory;
    }
}
