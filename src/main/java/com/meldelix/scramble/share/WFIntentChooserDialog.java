/*
 * Shows a dialog listing the activities that can handle an intent from an IntentProvider, and
 * launches the one the user picks. Callers set the provider, the optional message and the SMS
 * filter. onCreateView builds the list and adapter and starts a ResolveLoadTask on the dialog and
 * its view. queryResolvers asks the PackageManager which activities match the provider's intent.
 * When SMS exclusion is on, it drops any package that requests SEND_SMS or cannot be looked up,
 * then passes the result back to the provider. A click builds a fresh intent aimed at the chosen
 * activity and hands it to the provider to launch.
 */
package com.meldelix.scramble.share;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelix.scramble.DialogKeyListener;
import com.meldelix.scramble.IntentProvider;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ResolveInfoAdapter;
import com.meldelix.scramble.ResolveLoadTask;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WFIntentChooserDialog
    extends DialogIdDialogFragment
    implements AdapterView.OnItemClickListener
{
    private static final String LOG_TAG = WFIntentChooserDialog.class.getSimpleName();

    public ListView listView;
    public ProgressBar progressBar;
    public ResolveInfoAdapter appAdapter;
    protected TextView messageView;
    protected PackageManager packageManager;

    protected IntentProvider intentProvider = null;
    protected String message = null;
    protected boolean excludeSmsApps = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.choose_app_dialog, container, false);

        messageView = (TextView)contentView.findViewById(R.id.message);
        // The message may have been set before the view existed, so it is applied again now that
        // messageView is bound.
        setMessage(message);

        listView = (ListView) contentView.findViewById(R.id.app_list);

        // The list starts hidden and the progress bar visible while the resolvers are being
        // loaded.
        listView.setVisibility(View.GONE);

        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        // queryResolvers reads this field, so with a provider set it depends on onCreateView
        // having already run.
        packageManager = ScrambleApplication.getInstance().getApplicationContext().getPackageManager();

        appAdapter = createAdapter(packageManager);
        listView.setAdapter(appAdapter);
        listView.setOnItemClickListener(this);

        ResolveLoadTask loadTask = new ResolveLoadTask(this, contentView);
        loadTask.execute();

        getDialog().setOnKeyListener(new DialogKeyListener(this));
        // The window uses the modal background drawable instead of the theme's default.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.modal_bg));

        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog has no title bar and uses the platform base theme.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The activity behind the dialog is not dimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return dialog;
    }

    @Override
    public int getDialogId() {
        return 148;
    }

    public void setMessage(String message) {
        this.message = message;
        // Before the view is created the message is only stored, and onCreateView applies it
        // later.
        if (messageView != null) {
            // A null or empty message hides the text view instead of showing a blank line.
            if (!TextUtils.isEmpty(this.message)) {
                messageView.setText(this.message);
                messageView.setVisibility(View.VISIBLE);
            }
            else {
                messageView.setVisibility(View.GONE);
            }
        }
    }

    public void setIntentProvider(IntentProvider intentProvider) {
        this.intentProvider = intentProvider;
    }

    public void setExcludeSmsApps(boolean value) {
        this.excludeSmsApps = value;
    }

    public List<ResolveInfo> queryResolvers()
    {
        List<ResolveInfo> resolveInfos;

        // Without a provider, the result is an empty list and setResolvers is not called.
        if (intentProvider == null) {
            resolveInfos = new ArrayList<ResolveInfo>();
        }
        else {
            resolveInfos = packageManager.queryIntentActivities(intentProvider.createIntent(), 0);
            if (excludeSmsApps) {
                // The loop walks backwards so that removing index i does not shift entries that
                // have not been checked yet.
                for (int i = resolveInfos.size() - 1; i >= 0; --i) {
                    ResolveInfo resolveInfo = resolveInfos.get(i);
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(
                            resolveInfo.activityInfo.packageName, PackageManager.GET_PERMISSIONS);
                        // Packages that request no permissions have a null array.
                        if (packageInfo.requestedPermissions != null) {
                            List<String> permissions = Arrays.asList(packageInfo.requestedPermissions);
                            if (permissions.contains("android.permission.SEND_SMS")) {
                                resolveInfos.remove(i);
                            }
                        }
                    }
                    catch (PackageManager.NameNotFoundException ex) {
                        // A package that can no longer be found is removed as well.
                        resolveInfos.remove(i);
                    }
                }
            }

            // The provider receives the same filtered list that is returned.
            intentProvider.setResolvers(resolveInfos);
        }
        return resolveInfos;
    }

    protected ResolveInfoAdapter createAdapter(PackageManager packageManager)
    {
        return new ResolveInfoAdapter(getActivity(), packageManager);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long identifier) {
        if (intentProvider != null) {
            ResolveInfo ri = appAdapter.getItem(position);
            // A new intent is created on every click, and setComponent pins it to the chosen
            // package and activity.
            Intent launchIntent = intentProvider.createIntent();
            launchIntent.setComponent(new ComponentName(
                ri.activityInfo.packageName, ri.activityInfo.name));

            // The item at the clicked position is looked up again and passed with the intent.
            intentProvider.launch(launchIntent, appAdapter.getItem(position));
        }
    }
}
