package com.meldelix.scramble.ui.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.RankFormatter;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.widget.Button;
import com.meldelix.scramble.ui.widget.EditText;
import com.meldelix.scramble.ui.widget.TextView;

/**
 * Dialog with up to two optional text fields and up to three buttons, all configured from a
 * parcelable Builder. The Builder is kept in a field and also in the fragment arguments, so it can
 * be restored when the fragment is recreated.
 */
public class EditTextDialogFragment extends DialogIdDialogFragment {

    private static final String ARGUMENT_BUILDER = "builder";

    /**
     * Character used to join values of two text fields into a single String. In a way, it stands as
     * the separator of those fields.
     */
    private static final String VALUE_SEPARATOR = "\n";

    /**
     * Null after the framework recreates the fragment. Entry points call restoreBuilder before
     * reading it.
     */
    EditTextDialogFragment$Builder mBuilder;

    /**
     * When no listener was set explicitly, onCreate falls back to the hosting activity.
     */
    WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener mDialogListener;

    private EditText mFirstTextField;

    private EditText mSecondTextField;

    /**
     * Creates a new instance using the specified builder
     *
     * @param builder The builder instance that creates and configure the AlertDialog
     * @return New EditTextDialogFragment instance
     */
    public static EditTextDialogFragment newInstance(EditTextDialogFragment$Builder builder) {
        EditTextDialogFragment dialog = new EditTextDialogFragment();
        // This instance uses the field directly. The arguments entry is what restoreBuilder reads
        // once the field is null after recreation.
        dialog.mBuilder = builder;

        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_BUILDER, dialog.mBuilder);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * @see Fragment#onCreate(Bundle savedInstanceState)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
        // The dialog stays non-cancelable until onCreateView applies mBuilder.mCancelable, because
        // the builder may not be restored yet at this point.
        setCancelable(false);

        if (mDialogListener == null) {
            FragmentActivity activity = getActivity();
            // The cast assumes every BaseActivity host implements the listener interface. Other
            // hosts leave the listener null.
            if (activity instanceof BaseActivity) {
                setDialogListener((WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener) activity);
            }
        }
    }

    /**
     * @see Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, Bundle)
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Must run before any mBuilder access below. It throws IllegalStateException when no
        // builder can be found.
        restoreBuilder();

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.alert_view_edit_text, container, false);

        updateTitle(rootView);

        updateMessage(rootView);

        if (mBuilder.mFirstFieldVisible) {
            configureFirstField(rootView);
        }

        if (mBuilder.mSecondFieldVisible) {
            configureSecondField(rootView);
        }

        ImageView imageView = (ImageView) rootView.findViewById(R.id.alert_divider);
        
        // Computed before the positive button is styled, because a lone positive button gets the
        // single-button background.
        boolean hasNegativeButton = !TextUtils.isEmpty(mBuilder.mNegativeButtonText);
        boolean hasNeutralButton = !TextUtils.isEmpty(mBuilder.mNeutralButtonText);

        Button button = (Button) rootView.findViewById(R.id.alert_right_button);
        if (!TextUtils.isEmpty(mBuilder.mPositiveButtonText)) {
            button.setVisibility(View.VISIBLE);
            button.setText(mBuilder.mPositiveButtonText);
            button.setOnClickListener(new PositiveClickListener());

            if (!hasNegativeButton && !hasNeutralButton) {
                    button.setBackgroundResource(R.drawable.popup_button_background);
            }
        }

        button = (Button) rootView.findViewById(R.id.alert_left_button);
        if (hasNegativeButton) {
            button.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.popup_left_background);
            button.setText(mBuilder.mNegativeButtonText);
            button.setOnClickListener(new NegativeClickListener());
        } else {
            // The divider is hidden when either the left or the center button is missing, so it
            // shows only when both are present.
            imageView.setVisibility(View.GONE);
            button.setBackgroundResource(R.drawable.popup_base);
        }

        button = (Button) rootView.findViewById(R.id.alert_center_button);
        if (hasNeutralButton) {
            button.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.popup_center_background);
            button.setText(mBuilder.mNeutralButtonText);
            button.setOnClickListener(new NeutralClickListener());
        } else {
            imageView.setVisibility(View.GONE);
            button.setBackgroundResource(R.drawable.popup_base);
        }

        // Applied last, replacing the false value set in onCreate.
        setCancelable(mBuilder.mCancelable);
        return rootView;
    }

    private void updateTitle(View rootView) {
        TextView textView = (TextView) rootView.findViewById(R.id.alert_title);

        // Only a null title hides the view. An empty title still leaves it visible.
        if (mBuilder.mTitle == null) {
            textView.setVisibility(View.GONE);
        } else {
            TextAppearanceSpan span = new TextAppearanceSpan(mBuilder.mContext, R.style.Scramble_Design_CorpActionTitleText);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            textView.setText(RankFormatter.formatHighlightedText(mBuilder.mContext, mBuilder.mTitle.toString(), "*", span, styleSpan));
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void updateMessage(View rootView) {
        // getView() may return null before the view exists or after it is destroyed. In that case
        // nothing is updated.
        if (rootView != null) {
            TextView textView = (TextView) rootView.findViewById(R.id.alert_message);

            // INVISIBLE keeps the message's space in the layout. When both a plain and an HTML
            // message are set, the plain one wins.
            if ((mBuilder.mMessage == null && mBuilder.mMessageHtml == null)) {
                textView.setVisibility(ViewGroup.INVISIBLE);
            } else {
                if (mBuilder.mMessage != null) {
                    TextAppearanceSpan span = new TextAppearanceSpan(mBuilder.mContext, R.style.Scramble_Design_CorpActionTitleText);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    textView.setText(RankFormatter.formatHighlightedText(mBuilder.mContext, mBuilder.mMessage.toString(), "*", span, styleSpan));
                } else {
                    // Needed so that links in the HTML respond to taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(Html.fromHtml(mBuilder.mMessageHtml.toString()));
                }

                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void configureFirstField(View rootView) {
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.firstTextField);
        container.setVisibility(View.VISIBLE);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.firstFieldIcon);
        // Only positive values are used as drawable resources. Zero or below keeps the layout's
        // icon.
        if (mBuilder.mFirstFieldDrawable > 0) {
            imageView.setImageResource(mBuilder.mFirstFieldDrawable);
        }

        // Stays null while the field is hidden, which getFirstFieldText reports as null.
        mFirstTextField = (EditText) rootView.findViewById(R.id.alert_first_text_field);
        mFirstTextField.setHint(mBuilder.mFirstFieldHint);
        
        // This replaces the field's input type as a whole, rather than adding to it.
        if (mBuilder.mIsFirstFieldPassword) {
            mFirstTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // A null value leaves the field empty and shows the hint.
        if (mBuilder.mFirstFieldValue != null) {
            mFirstTextField.setText(mBuilder.mFirstFieldValue);
        }
    }


    private void configureSecondField(View rootView) {
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.secondTextField);
        container.setVisibility(View.VISIBLE);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.secondFieldIcon);
        if (mBuilder.mSecondFieldDrawable > 0) {
            imageView.setImageResource(mBuilder.mSecondFieldDrawable);
        }

        mSecondTextField = (EditText) rootView.findViewById(R.id.alert_second_text_field);
        mSecondTextField.setHint(mBuilder.mSecondFieldHint);
        if (mBuilder.mIsSecondFieldPassword) {
            mSecondTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        if (mBuilder.mSecondFieldValue != null) {
            mSecondTextField.setText(mBuilder.mSecondFieldValue);
        }
    }

    /**
     * If a validator is associated with this field, this method will call validate with the first field text.
     *
     * @return true if the field validation succeeded, false if it failed.
     */
    final boolean isFirstFieldValid() {
        if (mBuilder.mFirstFieldValidator != null) {
            // The validator receives null when the field is hidden. An empty or null error string
            // counts as valid.
            String errorMessage = mBuilder.mFirstFieldValidator.validate(getFirstFieldText());
            if (!TextUtils.isEmpty(errorMessage)) {
                // Set the new message ;)
                mBuilder.setMessage(errorMessage);
                updateMessage(getView());

                return false;
            }
        }

        return true;
    }

    /**
     * If a validator is associated with this field, this method will call validate with the second field text.
     *
     * @return true if the field validation succeeded, false if it failed.
     */
    final boolean isSecondFieldValid() {
        if (mBuilder.mSecondFieldValidator != null) {
            String errorMessage = mBuilder.mSecondFieldValidator.validate(getSecondFieldText());
            if (!TextUtils.isEmpty(errorMessage)) {
                // Set the new message ;)
                mBuilder.setMessage(errorMessage);
                updateMessage(getView());

                return false;
            }
        }

        return true;
    }

    /**
     * Encodes the input text values of both fields into a single String. You can decode the resulting
     * String using {@link #decodeFormValues(String)}.
     * <p/>
     * <p>If the user only filled the first field, the result is:</p>
     * <pre>
     *  &lt;first_field_text&gt;&lt;separator&gt;
     * </pre>
     * <p>If the user only filled the second field, the result is:</p>
     * <pre>
     *  &lt;separator&gt;&lt;second_field_text&gt;
     * </pre>
     * <p>The separator is only added when the second field is visible. If neither field is visible,
     * it will return an empty String.</p>
     *
     * @return The first and second text field values encoded in a single String.
     */
    public String encodeFormValues() {
        // Example: "bob" and "pw" encode to "bob\npw". With only the first field visible, "bob"
        // encodes to "bob".
        StringBuilder sb = new StringBuilder();

        String text = getFirstFieldText();
        if (text != null) {
            sb.append(text);
        }

        text = getSecondFieldText();
        if (text != null) {
            sb.append(VALUE_SEPARATOR);
            sb.append(text);
        }

        return sb.toString();
    }

    /**
     * Decodes a String that was built using {@link #encodeFormValues()}. The return is an array of String
     * with 2 indices. For instance, if you use the following input:
     * <p/>
     * <pre>
     * Username&lt;separator&gt;Password
     * </pre>
     * The return array is:
     * <ul>
     *     <li>index 0: "Username"</li>
     *     <li>index 1: "Password"</li>
     * </ul>
     * <p/>
     * If the String is empty or contains no separator, both indices are null.
     *
     * @param encodedFormValues String resulting of {@link #encodeFormValues()}.
     * @return Array of Strings containing values of both fields.
     */
    public static String[] decodeFormValues(String encodedFormValues) {
        String[] values = new String[2];

        if (!TextUtils.isEmpty(encodedFormValues)) {
            // The split happens at the first separator. For example, "bob\npw" gives index 3, so
            // the values are "bob" and "pw". "\npw" gives "" and "pw".
            int index = encodedFormValues.indexOf(VALUE_SEPARATOR);
            if (index >= 0) {
                values[0] = encodedFormValues.substring(0, index);
                values[1] = encodedFormValues.substring(index + 1);
            }
        }

        return values;
    }

    /**
     * Returns the current content of the first text field.
     * <p/>
     * The first text field must be visible for this method to return any content.
     *
     * @return The current content of the first text field. Null if the field is not visible.
     */
    public String getFirstFieldText() {
        // Read live from the view, not from the builder's mFirstFieldValue.
        return mFirstTextField == null ? null : mFirstTextField.getText().toString();
    }

    /**
     * Returns the current content of the second text field.
     * <p/>
     * The second text field must be visible for this method to return any content.
     *
     * @return The current content of the second text field. Null if the field is not visible.
     */
    public String getSecondFieldText() {
        return mSecondTextField == null ? null : mSecondTextField.getText().toString();
    }

    /**
     * Sets the given WFNewAlertDialogFragmentListener for this EditTextDialogFragment.
     *
     * @param listener The WFNewAlertDialogFragmentListener to be set.
     */
    public void setDialogListener(WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener listener) {
        mDialogListener = listener;
    }

    /**
     * @return The builder instance used to create this dialog.
     */
    public EditTextDialogFragment$Builder getBuilder() {
        return mBuilder;
    }

    /**
     * If we were forced to recreate the builder, look for it in the fragment arguments.
     * <p/>
     * @throws IllegalStateException if the arguments or the builder are missing.
     */
    private void restoreBuilder() {
        // Does nothing when the builder is already set, so it is cheap to call on every callback.
        if (mBuilder == null) {
            Bundle fragmentArguments = getArguments();
            if (fragmentArguments == null) {
                throw new IllegalStateException("A dialog fragment was created with no arguments.");
            }

            EditTextDialogFragment$Builder builder =
                    (EditTextDialogFragment$Builder) fragmentArguments.getParcelable(ARGUMENT_BUILDER);
            if (builder == null) {
                throw new IllegalStateException("A dialog fragment was created with no builder.");
            }
            mBuilder = builder;

            // The application context is used here. It stays null if no activity is attached.
            if (mBuilder.mContext == null && getActivity() != null) {
                mBuilder.mContext = getActivity().getApplicationContext();
            }
        }
    }

    /**
     * Overrides onCancel to callback to WFNewAlertDialogFragmentListener.onDialogCanceled.
     *
     * @see android.support.v4.app.DialogFragment#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        restoreBuilder();
        if (mDialogListener != null) {
            // The last argument checks only for null, not emptiness, so an empty negative text
            // still passes true even though no left button was shown.
            mDialogListener.onDialogCanceled(mBuilder.mDialogId, mBuilder.mCancelAction, mBuilder.mNegativeButtonText != null);
        }
    }

    @Override
    public int getDialogId() {
        // Does not call restoreBuilder, so mBuilder must already be set.
        return mBuilder.mDialogId;
    }

    /**
     * OnClickListener for the left button in the Dialog.
     */
    private class NegativeClickListener implements View.OnClickListener {

        /**
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            // Dismisses before notifying. The activity listener and the target fragment are each
            // notified when present, so both may receive the same click.
            dismissAllowingStateLoss();

            restoreBuilder();
            if (mDialogListener != null) {
                mDialogListener.onNegativeButtonClicked(mBuilder.mDialogId, mBuilder.mNegativeActionId);
            }

            if (getTargetFragment() instanceof WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener) {
                ((WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener) getTargetFragment()).onNegativeButtonClicked(mBuilder.mDialogId, mBuilder.mNegativeActionId);
            }
        }
    }

    /**
     * OnClickListener for the right button in the Dialog.
     */
    private class PositiveClickListener implements View.OnClickListener {

        /**
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            // The dialog dismisses only after both validators pass. On failure it stays open and
            // shows the error. The second field is not validated when the first one fails.
            restoreBuilder();
            if (isFirstFieldValid() && isSecondFieldValid()) {
                dismissAllowingStateLoss();
            } else {
                return;
            }

            // Without a positive action the listeners get what was typed (decodeFormValues reads it).
            String value = mBuilder.mPositiveActionId != null ? mBuilder.mPositiveActionId : encodeFormValues();
            if (mDialogListener != null) {
                mDialogListener.onPositiveButtonClicked(mBuilder.mDialogId, value);
            }

            if (getTargetFragment() instanceof WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener) {
                ((WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener) getTargetFragment()).onPositiveButtonClicked(mBuilder.mDialogId, value);
            }
        }
    }

    /**
     * OnClickListener for the center button in the Dialog.
     */
    private class NeutralClickListener implements View.OnClickListener {

        /**
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();

            restoreBuilder();
            if (mDialogListener != null) {
                mDialogListener.onNeutralButtonClicked(mBuilder.mDialogId, mBuilder.mNeutralActionId);
            }

            if (getTargetFragment() instanceof WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener) {
                ((WFNewAlertDialogFragment.WFNewAlertDialogFragmentListener) getTargetFragment()).onNeutralButtonClicked(mBuilder.mDialogId, mBuilder.mNeutralActionId);
            }
        }
    }
}
