package com.leanplum.callbacks;

/**
 * Stand-in for Leanplum's callback run once variables (content) are up to date.
 */
public abstract class VariablesChangedCallback {
    public abstract void variablesChanged();
}
