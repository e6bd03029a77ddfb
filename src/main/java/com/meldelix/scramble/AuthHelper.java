package com.meldelix.scramble;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.friendsnavigator.FriendsNavigatorFragment$OpponentType;
import com.meldelix.toybox.utils.ThreadUtils;

/**
 * Every way of signing in, and of connecting or disconnecting a social network, goes through here.
 * Email sign-in talks to the game server directly; Facebook, Google+ and single sign-on first get
 * a token from their sign-in service, which the game server then takes to sign the player in.
 */
public class AuthHelper {

    private static final int DIALOG_ID_LOGIN_ERROR = 146;
    private static final int DIALOG_ID_PROGRESS = 38;

    private AuthHelper() {
    }

    /**
     * Creates an account with email, username and password and signs it in.
     */
    public static void registerWithEmail(Fragment fragment, String email, String username, String password,
            boolean fromSettings, WFCallback<WFUser> callback) {
        ScrambleServices.getUserCenter().registerWithEmail(email, username, password, callback);
    }

    /**
     * Signs in to an existing email account. Without a password the server can only answer that
     * the account exists (PasswordNotSet / IncorrectPassword) or not (UserNotFound).
     */
    public static void loginWithEmail(Fragment fragment, String email, String password, boolean fromSettings,
            WFCallback<WFUser> callback) {
        ScrambleServices.getUserCenter().loginWithEmail(email, password == null ? "" : password, callback);
    }

    /**
     * Signs in with the single sign-on token of this device; without one it fails, answered on the
     * main thread after the caller has finished showing its progress.
     */
    public static void loginWithMeldelixSSO(Fragment fragment, String token, boolean fromSettings,
            final WFCallback<WFUser> callback) {
        if (TextUtils.isEmpty(token)) {
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError(WFAppModelErrorCode.UserNotFound, null);
                }
            }, 0L);
            return;
        }
        ScrambleServices.getUserCenter().loginWithToken("sso", token, false, callback);
    }

    /**
     * Signs in to Facebook, then to the game server with the Facebook token (creating the account
     * on first use); the listener hears whether the player is signed in.
     */
    public static void loginWithFacebook(Fragment fragment, final LoginResultListener listener,
            boolean linkToCurrentUser, boolean requestPublishPermission) {
        Activity activity = fragment != null ? fragment.getActivity() : null;
        AnalyticsTracker.getFacebookHelper().login(activity, new LoginResultListener() {
            @Override
            public void onSuccess() {
                ScrambleServices.getUserCenter().loginFacebookUser(AnalyticsTracker.getFacebookHelper().getAccessToken(), signedIn(listener), null);
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }
        });
    }

    /**
     * Connects Google+, then signs in to the game server with its token.
     */
    public static void loginWithGooglePlus(Fragment fragment, final LoginResultListener listener,
            ScrambleAnalytics$ZtPhylum source) {
        final GooglePlusSession session = ScrambleApplication.getInstance().getGooglePlusSession();
        if (session == null) {
            listener.onFailure();
            return;
        }
        session.connect(fragment != null ? fragment.getActivity() : null, new LoginResultListener() {
            @Override
            public void onSuccess() {
                ScrambleServices.getUserCenter().loginWithToken("googleplus", session.getToken(), true, signedIn(listener));
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }
        });
    }

    /**
     * The game server's answer to a sign-in, told to the listener.
     */
    private static WFCallback<WFUser> signedIn(final LoginResultListener listener) {
        return new WFCallback<WFUser>() {
            @Override
            public void onComplete(WFUser user) {
                listener.onSuccess();
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
                listener.onFailure();
            }
        };
    }

    /**
     * Facebook sign-in that a share waits on (an invite from a friends navigator tab): its screen
     * shows the progress, the game server takes the Facebook token (a link takes only an account
     * it knows; a sign-in makes one on first use) and the screen hears the outcome through
     * handleLoginResult; the share goes on once the Facebook session is there.
     */
    public static void requestLogin(Fragment fragment, final ShareLoginCallback listener, final boolean linkToCurrentUser,
            boolean requestPublishPermission) {
        final ShareRequest request = new ShareRequest(listener.parent.fragment, listener.parent.opponentType, listener.parent.useFacebook);
        connectFacebook(fragment, new LoginResultListener() {
            @Override
            public void onSuccess() {
                ThreadUtils.runOnUiThread(new ShowProgressDialogRunnable(request));
                ScrambleServices.getUserCenter().loginFacebookUser(AnalyticsTracker.getFacebookHelper().getAccessToken(),
                        linkToCurrentUser ? new FacebookLinkCallback(request) : new FacebookLoginCallback(request),
                        ScrambleServices.getUserCenter().getCurrentUserSafe());
                listener.onSuccess();
            }

            @Override
            public void onFailure() {
                ThreadUtils.runOnUiThread(new ShowErrorRunnable(request));
                listener.onFailure();
            }
        }, linkToCurrentUser, requestPublishPermission);
    }

    public static void connectFacebook(Fragment fragment, LoginResultListener listener, boolean linkToCurrentUser,
            boolean requestPublishPermission) {
        AnalyticsTracker.getFacebookHelper().login(fragment != null ? fragment.getActivity() : null, listener);
    }

    public static void disconnectFacebook(Fragment fragment, LoginResultListener listener) {
        AnalyticsTracker.getFacebookHelper().logout();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static void connectGooglePlus(Fragment fragment, LoginResultListener listener) {
        GooglePlusSession session = ScrambleApplication.getInstance().getGooglePlusSession();
        if (session == null) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        session.connect(fragment != null ? fragment.getActivity() : null, listener);
    }

    public static void disconnectGooglePlus(Fragment fragment, LoginResultListener listener) {
        GooglePlusSession session = ScrambleApplication.getInstance().getGooglePlusSession();
        if (session != null) {
            session.disconnect();
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Ends a Facebook sign-in started for a share: the progress dialog goes, and an error is shown
     * when the sign-in failed.
     */
    public static void handleLoginResult(boolean error, BaseFragment fragment, FriendsNavigatorFragment$OpponentType opponentType,
            boolean useFacebook) {
        if (fragment == null || !fragment.isFragmentLive()) {
            return;
        }
        fragment.removeDialog(DIALOG_ID_PROGRESS);
        if (error) {
            fragment.showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(fragment.getContext(), DIALOG_ID_LOGIN_ERROR,
                    fragment.getSafeString(2131296529), fragment.getSafeString(2131297350)));
        }
    }
}
