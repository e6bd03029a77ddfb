package com.leanplum.callbacks;

import com.leanplum.ActionContext;

/**
 * Stand-in for Leanplum's action callback: runs when a message fires the action.
 */
public abstract class ActionCallback {
    public abstract boolean onResponse(ActionContext context);
}
