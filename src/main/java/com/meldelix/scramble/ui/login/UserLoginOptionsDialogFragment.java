/*
 * Shows the login options dialog: Facebook, Google, email and SSO sign-in, plus help, terms and
 * privacy links. Each tap logs a LOGIN_SCREEN click event, then passes an ACTION_ string and the
 * dialog id to the listener's onPositiveButtonClicked. Sign-in choices dismiss the dialog before
 * notifying the listener; the informational links leave it showing. onCreate takes the listener
 * from the target fragment or the hosting BaseActivity, and the dialog id survives recreation
 * through the saved-state bundle. Cancelling reports onDialogCanceled instead.
 */
package com.meldelix.scramble.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleAnalytics$ZtClass;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleAnalytics$ZtPhylum;
import com.meldelix.scramble.ScrambleAnalytics;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener;

public class UserLoginOptionsDialogFragment extends DialogIdDialogFragment {

    /**
     * Not saved with the instance state; onCreate looks it up again after recreation unless
     * setDialogListener already set it.
     */
    private WFNewAlertDialogFragmentListener mDialogListener;
    /**
     * Lets the listener tell this dialog apart from others it handles. Set by newInstance and
     * restored from the bundle in onCreate.
     */
    private int mDialogId;

    private static final String BUNDLE_DIALOG_ID = "dialogId";

    /**
     * Sent as the second argument of onPositiveButtonClicked. The listener tells the user's choice
     * apart only by these strings.
     */
    public static final String ACTION_TERMS_OF_SERVICES = "termsOfServices";
    public static final String ACTION_PRIVACY_POLICY = "privacyPolicy";
    public static final String ACTION_LOGIN_EMAIL = "loginEmail";
    public static final String ACTION_LOGIN_FB = "loginFB";
    public static final String ACTION_LOGIN_GOOGLE = "loginGoogle";
    public static final String ACTION_LOGIN_SSO = "loginSSO";
    public static final String ACTION_MORE_INFO = "moreInfo";

    /**
     * The id is stored in a plain field, not fragment arguments. It survives recreation only
     * because onSaveInstanceState writes it out.
     */
    public static UserLoginOptionsDialogFragment newInstance(Context context, int dialogId) {
        UserLoginOptionsDialogFragment fragment = new UserLoginOptionsDialogFragment();
        fragment.mDialogId = dialogId;
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(BUNDLE_DIALOG_ID, mDialogId);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // set style
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Wordfeud_Detail_Dialog);
        setCancelable(true);
        // A bundle without the key restores id 0.
        if (bundle != null) {
            mDialogId = bundle.getInt(BUNDLE_DIALOG_ID, 0);
        }
        // The target fragment takes priority over the activity. A listener passed earlier through
        // setDialogListener is kept.
        if (mDialogListener == null) {
            FragmentActivity activity = getActivity();
            // the fragment that showed the dialog hears the choices, as with the other dialogs
            if (getTargetFragment() instanceof WFNewAlertDialogFragmentListener) {
                setDialogListener((WFNewAlertDialogFragmentListener) getTargetFragment());
            } else if (activity instanceof BaseActivity) {
                // Relies on the BaseActivity host also implementing the listener interface;
                // otherwise this cast throws ClassCastException.
                setDialogListener((WFNewAlertDialogFragmentListener) activity);
            }
        }
        // onCreate runs again after each recreation, so the VIEW event, install tracking and
        // services refresh also repeat.
        AnalyticsTracker.getInstance().trackEvent(
                ScrambleAnalytics$ZtCounter.FLOWS,
                ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN,
                ScrambleAnalytics$ZtPhylum.VIEW);
        ScrambleApplication.getInstallTracker().trackLoginScreen();
        ScrambleServices.getInstance().refresh();
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A transparent window background lets the inflated layout alone decide the dialog's
        // visible shape.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.wf_dialog_user_login_options, container, false);

        View titleBar = v.findViewById(R.id.titleBar);
        DisplayUtils.adjustViewForScreen(this.getActivity(), titleBar, false);

        //Facebook Button Click or Touch

        ViewGroup buttonFbConnect = (ViewGroup) v.findViewById(R.id.btn_fb_connect);
        // Logs FB_CONNECT before facebookLogin dismisses the dialog, so the click is recorded even
        // if the dialog is torn down.
        buttonFbConnect.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {

                AnalyticsTracker.getInstance().trackEvent(
                        ScrambleAnalytics$ZtCounter.FLOWS,
                        ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN,
                        ScrambleAnalytics$ZtPhylum.CLICK,
                        ScrambleAnalytics$ZtClass.FB_CONNECT);

                facebookLogin();
            }
        });

        // Google Button
        ViewGroup layoutGoogleCont = (ViewGroup) v.findViewById(R.id.btn_g_plus_130);
        // Google sign-in is offered only when a current user exists; otherwise the button is
        // hidden and gets no click handler.
        if(ScrambleApplication.getInstance().getCurrentUser() != null) {
            layoutGoogleCont.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().trackEvent(
                            ScrambleAnalytics$ZtCounter.FLOWS,
                            ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN,
                            ScrambleAnalytics$ZtPhylum.CLICK,
                            ScrambleAnalytics$ZtClass.G_LOGIN);

                    googlePlusLogin();
                }
            });
        } else {
            layoutGoogleCont.setVisibility(View.GONE);
        }


        // Email
        ViewGroup layoutEmailCont = (ViewGroup) v.findViewById(R.id.btn_g_wf_130);
        layoutEmailCont.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                AnalyticsTracker.getInstance().trackEvent(
                        ScrambleAnalytics$ZtCounter.FLOWS,
                        ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN,
                        ScrambleAnalytics$ZtPhylum.CLICK,
                        ScrambleAnalytics$ZtClass.GWF_LOGIN);

                emailLogin();
            }
        });

        // SSO Login

        ViewGroup layoutSSOCont = (ViewGroup) v.findViewById(R.id.btn_zsso_connect);
        // Visibility is set explicitly both ways, so the SSO button appears only when the device
        // holds an SSO token.
        if(ScrambleServices.getZLiveManager().hasDeviceZLiveSSOToken()) {
            layoutSSOCont.setVisibility(View.VISIBLE);
            layoutSSOCont.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().trackEvent(
                            ScrambleAnalytics$ZtCounter.FLOWS,
                            ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN,
                            ScrambleAnalytics$ZtPhylum.CLICK,
                            ScrambleAnalytics$ZtClass.SSO_CONNECT);

                    wordsSSOLogin();
                }
            });
        } else {
            layoutSSOCont.setVisibility(View.GONE);
        }


        //More Info Click or Touch
        TextView buttonMoreInfo = (TextView) v.findViewById(R.id.btn_more_info);
        // The More Info button and the trouble link below both log TROUBLE and send
        // ACTION_MORE_INFO, so they behave the same.
        buttonMoreInfo.setOnClickListener(new OnClickListener() {


            public void onClick(View v) {

                AnalyticsTracker.getInstance().trackEvent(
                        ScrambleAnalytics$ZtCounter.FLOWS,
                        ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN,
                        ScrambleAnalytics$ZtPhylum.CLICK,
                        ScrambleAnalytics$ZtClass.TROUBLE);
                showMoreInfoPage();
            }
        });

        // Have Trouble Signing In.
        TextView trouble1 = (TextView) v.findViewById(R.id.trouble1);
        trouble1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent(
                        ScrambleAnalytics$ZtCounter.FLOWS,
                        ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN,
                        ScrambleAnalytics$ZtPhylum.CLICK,
                        ScrambleAnalytics$ZtClass.TROUBLE);
                showMoreInfoPage();
            }
        });


        TextView termsOfService = (TextView) v.findViewById(R.id.terms_of_service);
        // Terms and privacy clicks also log the TROUBLE class; only the action string sent to the
        // listener tells them apart.
        termsOfService.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent(
                        ScrambleAnalytics$ZtCounter.FLOWS,
                        ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN,
                        ScrambleAnalytics$ZtPhylum.CLICK,
                        ScrambleAnalytics$ZtClass.TROUBLE);
                showTermsOfServicesPage();
            }
        });

        TextView privacyPolicy = (TextView) v.findViewById(R.id.terms_of_service2);
        privacyPolicy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent(
                        ScrambleAnalytics$ZtCounter.FLOWS,
                        ScrambleAnalytics.ZtKingdom.LOGIN_SCREEN,
                        ScrambleAnalytics$ZtPhylum.CLICK,
                        ScrambleAnalytics$ZtClass.TROUBLE);
                showPrivacyPolicyPage();
            }
        });

        // Touches outside do not close the dialog. Back still cancels it, because onCreate made it
        // cancelable, and that reaches onCancel.
        getDialog().setCanceledOnTouchOutside(false);

        return v;
    }

    public void setDialogListener(WFNewAlertDialogFragmentListener listener) {
        mDialogListener = listener;
    }

    
    /**
     * Informational actions keep the dialog open, so the user comes back to the same choices.
     * Nothing happens without a listener.
     */
    protected void showMoreInfoPage() {

        if (mDialogListener != null) {
            mDialogListener.onPositiveButtonClicked(mDialogId, ACTION_MORE_INFO);
        }
    }

    protected void showTermsOfServicesPage() {

        if (mDialogListener != null) {
            mDialogListener.onPositiveButtonClicked(mDialogId, ACTION_TERMS_OF_SERVICES);
        }
    }

    protected void showPrivacyPolicyPage() {

        if (mDialogListener != null) {
            mDialogListener.onPositiveButtonClicked(mDialogId, ACTION_PRIVACY_POLICY);
        }
    }

    protected void wordsSSOLogin() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host has
        // saved its state. The listener is told only after dismissal has been requested.
        this.dismissAllowingStateLoss();
        if (mDialogListener != null) {
            mDialogListener.onPositiveButtonClicked(mDialogId, ACTION_LOGIN_SSO);
        }
    }

    protected void emailLogin() {
        this.dismissAllowingStateLoss();
        if (mDialogListener != null) {
            mDialogListener.onPositiveButtonClicked(mDialogId, ACTION_LOGIN_EMAIL);
        }
    }

    protected void googlePlusLogin() {
        this.dismissAllowingStateLoss();
        if (mDialogListener != null) {
            mDialogListener.onPositiveButtonClicked(mDialogId, ACTION_LOGIN_GOOGLE);
        }
    }

    protected void facebookLogin() {
        this.dismissAllowingStateLoss();
        if (mDialogListener != null) {
            mDialogListener.onPositiveButtonClicked(mDialogId, ACTION_LOGIN_FB);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mDialogListener != null) {
            mDialogListener.onDialogCanceled(mDialogId, null, false);
        }
    }

    @Override
    public int getDialogId() {
        return mDialogId;
    }
}
