package com.meldelix.scramble;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.meldelix.scramble.share.WFIntentChooserDialog;

import java.util.List;

/**
 * Asks the package manager for the apps that take the chooser's intent off the main thread, then
 * swaps the dialog's progress bar for the list.
 */
public class ResolveLoadTask extends PooledAsyncTask<Void, List<ResolveInfo>> {
    private final WFIntentChooserDialog mDialog;
    private final View mContentView;

    public ResolveLoadTask(WFIntentChooserDialog dialog, View contentView) {
        mDialog = dialog;
        mContentView = contentView;
    }

    @Override
    protected List<ResolveInfo> doInBackground(Void... params) {
        return mDialog.queryResolvers();
    }

    @Override
    protected void onPostExecute(List<ResolveInfo> resolvers) {
        if (mDialog.appAdapter != null) {
            mDialog.appAdapter.setData(resolvers);
        }
        mDialog.progressBar.setVisibility(View.GONE);
        mDialog.listView.setVisibility(View.VISIBLE);
    }
}
