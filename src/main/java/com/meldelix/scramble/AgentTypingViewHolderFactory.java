/*
 * Creates view holders for the agent-typing row: it inflates the row layout with the stored
 * context, applies the admin message style to the container background and wraps the view in an
 * AgentTypingViewHolder.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AgentTypingViewHolderFactory
{
    private Context context;
    
    AgentTypingViewHolderFactory(final Context context) {
        this.context = context;
    }
    
    public ViewHolder createViewHolder(final ViewGroup viewGroup) {
        final View inflate = LayoutInflater.from(this.context).inflate(com.helpshift.R.layout.hs__msg_agent_typing, viewGroup, false);
        ViewUtils.applyAdminMessageStyle(this.context, inflate.findViewById(com.helpshift.R.id.agent_typing_container).getBackground());
        return new AgentTypingViewHolder(this, inflate);
    }
}
