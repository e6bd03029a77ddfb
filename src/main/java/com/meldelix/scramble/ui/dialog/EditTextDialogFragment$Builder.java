/*
 * Collects the title, message, up to two input fields, three buttons and their action ids for an
 * edit-text dialog through chainable setters. It is Parcelable so it can travel in the fragment
 * arguments, and the Parcel constructor reads the values in exactly the order writeToParcel writes
 * them. The context and the two validators are not written to the parcel.
 */
package com.meldelix.scramble.ui.dialog;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.scramble.ui.FieldValidator;

/**
 * What the dialog shows. It travels in the fragment arguments; the validators do not survive a
 * recreation, so callers set them again through getBuilder().
 */
public class EditTextDialogFragment$Builder implements Parcelable {
    /**
     * Used only to resolve resource ids in setTitle(int) and the button setters; it is not
     * parceled, so it stays null in a builder read back from a Parcel.
     */
    Context mContext;
    /**
     * The first value in the parcel.
     */
    int mDialogId;
    CharSequence mTitle;
    CharSequence mMessage;
    CharSequence mMessageHtml;
    /**
     * Stays false unless setFirstField is called, so a field that was never set up stays hidden.
     */
    boolean mFirstFieldVisible;
    /**
     * A drawable resource id; 0 while unset.
     */
    int mFirstFieldDrawable;
    String mFirstFieldHint;
    boolean mIsFirstFieldPassword;
    String mFirstFieldValue;
    FieldValidator mFirstFieldValidator;
    boolean mSecondFieldVisible;
    int mSecondFieldDrawable;
    String mSecondFieldHint;
    boolean mIsSecondFieldPassword;
    String mSecondFieldValue;
    FieldValidator mSecondFieldValidator;
    CharSequence mPositiveButtonText;
    CharSequence mNegativeButtonText;
    CharSequence mNeutralButtonText;
    /**
     * Action strings, null until set; writeString and readString carry null through unchanged.
     */
    String mPositiveActionId;
    String mNegativeActionId;
    String mNeutralActionId;
    String mCancelAction;
    /**
     * Defaults to false, so the dialog can't be cancelled unless setCancelable(true) is called.
     */
    boolean mCancelable;

    public EditTextDialogFragment$Builder(Context context, int dialogId) {
        mContext = context;
        mDialogId = dialogId;
    }

    /**
     * Must mirror writeToParcel value for value: a field added or moved in only one of them shifts
     * every later read into the wrong slot.
     */
    protected EditTextDialogFragment$Builder(Parcel in) {
        mDialogId = in.readInt();
        // CharSequence fields go through the alert builder's readText and writeText pair, so both
        // sides must use it for the same fields.
        mTitle = WFNewAlertDialogFragment.Builder.readText(in);
        mMessage = WFNewAlertDialogFragment.Builder.readText(in);
        mMessageHtml = WFNewAlertDialogFragment.Builder.readText(in);
        // Booleans travel as ints, written as 1 or 0; any nonzero value reads back as true.
        mFirstFieldVisible = in.readInt() != 0;
        mFirstFieldDrawable = in.readInt();
        mFirstFieldHint = in.readString();
        mIsFirstFieldPassword = in.readInt() != 0;
        mFirstFieldValue = in.readString();
        mSecondFieldVisible = in.readInt() != 0;
        mSecondFieldDrawable = in.readInt();
        mSecondFieldHint = in.readString();
        mIsSecondFieldPassword = in.readInt() != 0;
        mSecondFieldValue = in.readString();
        mPositiveButtonText = WFNewAlertDialogFragment.Builder.readText(in);
        mNegativeButtonText = WFNewAlertDialogFragment.Builder.readText(in);
        mNeutralButtonText = WFNewAlertDialogFragment.Builder.readText(in);
        mPositiveActionId = in.readString();
        mNegativeActionId = in.readString();
        mNeutralActionId = in.readString();
        mCancelAction = in.readString();
        mCancelable = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of these writes sets the parcel layout that the Parcel constructor reads.
        out.writeInt(mDialogId);
        WFNewAlertDialogFragment.Builder.writeText(out, mTitle);
        WFNewAlertDialogFragment.Builder.writeText(out, mMessage);
        WFNewAlertDialogFragment.Builder.writeText(out, mMessageHtml);
        out.writeInt(mFirstFieldVisible ? 1 : 0);
        out.writeInt(mFirstFieldDrawable);
        out.writeString(mFirstFieldHint);
        out.writeInt(mIsFirstFieldPassword ? 1 : 0);
        out.writeString(mFirstFieldValue);
        out.writeInt(mSecondFieldVisible ? 1 : 0);
        out.writeInt(mSecondFieldDrawable);
        out.writeString(mSecondFieldHint);
        out.writeInt(mIsSecondFieldPassword ? 1 : 0);
        out.writeString(mSecondFieldValue);
        WFNewAlertDialogFragment.Builder.writeText(out, mPositiveButtonText);
        WFNewAlertDialogFragment.Builder.writeText(out, mNegativeButtonText);
        WFNewAlertDialogFragment.Builder.writeText(out, mNeutralButtonText);
        out.writeString(mPositiveActionId);
        out.writeString(mNegativeActionId);
        out.writeString(mNeutralActionId);
        out.writeString(mCancelAction);
        out.writeInt(mCancelable ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // None of the written values are file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild the builder from a Parcel.
     */
    public static final Parcelable.Creator<EditTextDialogFragment$Builder> CREATOR = new Parcelable.Creator<EditTextDialogFragment$Builder>() {
        @Override
        public EditTextDialogFragment$Builder createFromParcel(Parcel in) {
            return new EditTextDialogFragment$Builder(in);
        }

        @Override
        public EditTextDialogFragment$Builder[] newArray(int size) {
            return new EditTextDialogFragment$Builder[size];
        }
    };

    /**
     * Resolves the text through mContext, so it needs a builder made with a context.
     */
    public EditTextDialogFragment$Builder setTitle(int resId) {
        return setTitle(mContext.getText(resId));
    }

    public EditTextDialogFragment$Builder setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public EditTextDialogFragment$Builder setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public EditTextDialogFragment$Builder setMessageHtml(CharSequence messageHtml) {
        mMessageHtml = messageHtml;
        return this;
    }

    /** Shows the first field with the given icon and hint, masked when it is a password. */
    public EditTextDialogFragment$Builder setFirstField(int drawable, String hint, boolean isPassword) {
        // Setting the field also makes it visible; no setter hides it again.
        mFirstFieldVisible = true;
        mFirstFieldDrawable = drawable;
        mFirstFieldHint = hint;
        mIsFirstFieldPassword = isPassword;
        return this;
    }

    public EditTextDialogFragment$Builder setFirstFieldValue(String value) {
        mFirstFieldValue = value;
        return this;
    }

    public EditTextDialogFragment$Builder setFirstFieldValidator(FieldValidator validator) {
        mFirstFieldValidator = validator;
        return this;
    }

    /**
     * Works like setFirstField, for the second field.
     */
    public EditTextDialogFragment$Builder setSecondField(int drawable, String hint, boolean isPassword) {
        mSecondFieldVisible = true;
        mSecondFieldDrawable = drawable;
        mSecondFieldHint = hint;
        mIsSecondFieldPassword = isPassword;
        return this;
    }

    public EditTextDialogFragment$Builder setSecondFieldValue(String value) {
        mSecondFieldValue = value;
        return this;
    }

    public EditTextDialogFragment$Builder setSecondFieldValidator(FieldValidator validator) {
        mSecondFieldValidator = validator;
        return this;
    }

    /**
     * The text is looked up now through mContext, not when the dialog is shown.
     */
    public EditTextDialogFragment$Builder setPositiveButton(int resId) {
        mPositiveButtonText = mContext.getText(resId);
        return this;
    }

    public EditTextDialogFragment$Builder setNegativeButton(int resId) {
        mNegativeButtonText = mContext.getText(resId);
        return this;
    }

    public EditTextDialogFragment$Builder setNeutralButton(int resId) {
        mNeutralButtonText = mContext.getText(resId);
        return this;
    }

    /** The neutral button's action; this dialog closes on every button, whatever dismisses says. */
    public EditTextDialogFragment$Builder setNeutralAction(String action, boolean dismisses) {
        mNeutralActionId = action;
        return this;
    }

    public EditTextDialogFragment$Builder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }
}
