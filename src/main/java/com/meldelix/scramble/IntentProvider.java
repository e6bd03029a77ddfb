package com.meldelix.scramble;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What a share chooser offers: the intent the apps are matched against and what happens once one
 * is picked. The chooser dialog calls createIntent, setResolvers and launch; the share callbacks
 * fill in createShareIntent and onShareTargetChosen.
 */
public abstract class IntentProvider {
    protected List<ResolveInfo> mResolvers = new ArrayList<ResolveInfo>();

    public abstract Intent createShareIntent();

    public abstract void onShareTargetChosen(Intent shareIntent, ResolveInfo resolveInfo);

    /**
     * A new intent on each call, so the chooser can set the picked component on its own copy.
     */
    public Intent createIntent() {
        return createShareIntent();
    }

    public void setResolvers(List<ResolveInfo> resolvers) {
        mResolvers = resolvers != null ? resolvers : new ArrayList<ResolveInfo>();
    }

    public void launch(Intent intent, ResolveInfo resolveInfo) {
        onShareTargetChosen(intent, resolveInfo);
    }
}
