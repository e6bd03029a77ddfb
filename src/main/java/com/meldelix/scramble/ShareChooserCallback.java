/*
 * Supplies the plain-text SEND intent for the friend-invite chooser and acts on the app the user
 * picks. On a choice it builds the invite subject and body and records the choice with analytics.
 * It then either posts to Facebook, logging in first if needed, or fills and starts the intent it
 * was handed. The dialog passed in is dismissed after every choice.
 */
package com.meldelix.scramble;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meldelix.scramble.appmodel.leanplum.LeanplumManager;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.share.WFIntentChooserDialog;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.friendsnavigator.FriendsNavigatorFragment$OpponentType;

final class ShareChooserCallback extends IntentProvider {
    final BaseActivity activity;
    final FriendsNavigatorFragment$OpponentType opponentType;
    final boolean useFacebook;
    final BaseFragment fragment;
    final WFIntentChooserDialog dialog;

    ShareChooserCallback(BaseActivity activity, FriendsNavigatorFragment$OpponentType opponentType, boolean useFacebook, BaseFragment fragment, WFIntentChooserDialog dialog) {
        this.activity = activity;
        this.opponentType = opponentType;
        this.useFacebook = useFacebook;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public Intent createShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    @Override
    public void onShareTargetChosen(Intent shareIntent, ResolveInfo resolveInfo) {
        WFUser currentUser = ScrambleServices.getInstance().getCurrentUserSafe();
        // Nothing is sent if the activity was destroyed or no user is signed in, but the dialog
        // below is still dismissed.
        if (!activity.wasActivityDestroyed() && currentUser != null) {
            String subject = activity.getString(R.string.friend_invite_subject);
            String appUrl = "https://app.adjust.com/TRACKER_TOKEN";
            // The body format string receives the user's name and the app link as its two
            // arguments.
            String body = activity.getString(R.string.friend_invite_body, currentUser.getName(), appUrl);

            AnalyticsTracker.getInstance().trackEvent(ScrambleAnalytics$ZtCounter.FLOWS, ScrambleAnalytics.ZtKingdom.FRIEND_INVITE,
                    FriendsNavigatorFragment$OpponentType.getOpponentTypePhylum(opponentType),
                    ScrambleAnalytics$ZtClass.SEND, resolveInfo.activityInfo.packageName, null, 0L, null);

            LeanplumManager.getInstance().trackInviteFriend("fb");

            // The Facebook route needs both the caller's flag and a chosen activity class name
            // containing "facebook"; otherwise the intent goes to the picked app.
            if (useFacebook && resolveInfo.activityInfo.name.contains("facebook")) {
                if (!AnalyticsTracker.getFacebookHelper().isLoggedIn()) {
                    // ShareLoginCallback keeps the subject and body so that the post can be made
                    // once the login succeeds.
                    AuthHelper.requestLogin(fragment, new ShareLoginCallback(this, subject, body), false, true);
                }
                else {
                    AnalyticsTracker.getFacebookHelper().postToFacebook(activity, subject, body);
                }
            }
            else {
                // Any exception while starting the chosen app is swallowed, so the dialog is still
                // dismissed.
                try {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                    activity.startActivity(shareIntent);
                }
                catch (Exception e) {}
            }
        }

        dialog.dismissAllowingStateLoss();
    }
}
