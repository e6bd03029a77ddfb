/*
 * Shows an alert or progress dialog whose content comes from a Builder that is also parceled into
 * the fragment arguments, so a framework-recreated instance (made with the no-arg constructor) can
 * rebuild the same dialog. onCreateDialog, onCreateView, onCancel and getDialogId each call
 * restoreBuilder first, which reloads the Builder from the arguments when the field is null and
 * refills its unparceled context from the activity. onCreateView inflates the layout and shows or
 * hides the title, message, avatar or header icon, spinner and each button according to which
 * builder fields are set, then applies the process-wide static Options and an optional delegate.
 * Taps and cancels go to a listener that is taken from a BaseActivity host in onCreate and dropped
 * in onDestroy.
 */
package com.meldelix.scramble.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.scramble.DialogKeyListener;
import com.meldelix.scramble.DisplayUtils;
import com.meldelix.scramble.R;
import com.meldelix.scramble.RankFormatter;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.widget.Button;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WFNewAlertDialogFragment extends DialogIdDialogFragment
{
  /**
   * Key under which the Builder is stored in the fragment arguments; the constructor writes it and
   * restoreBuilder reads it back.
   */
  private static final String ARGUMENT_BUILDER = "builder";

  /**
   * Static, so one instance is shared by every dialog in the process. Views are built from
   * whatever Options is current at that moment, and createGeneralProgressDialog also reads it.
   */
  protected static Options      sOptions = new Options();

  protected WFNewAlertDialogFragmentListener            mDialogListener;
  /**
   * Set directly by the builder constructor, but null on an instance the framework recreates;
   * restoreBuilder must run before any field of it is read.
   */
  protected Builder             mBuilder = null;

  @Deprecated
  public WFNewAlertDialogFragment()
  {
    // At the least, a dialog fragment must have a no-arg constructor in case it's
    // recreated by the framework.
  }

  @SuppressLint("ValidFragment")
  protected WFNewAlertDialogFragment(Builder builder)
  {
    // Kept in the field for immediate use and also parceled into the arguments, which are what
    // survive a recreation.
    mBuilder = builder;

    Bundle args = new Bundle();
    args.putParcelable(ARGUMENT_BUILDER, mBuilder);
    setArguments(args);
  }

  /**
   * Does nothing once mBuilder is set. Otherwise it throws IllegalStateException when the
   * arguments or the parceled builder are missing, so a dialog made through the no-arg constructor
   * without arguments fails on first use.
   */
  private void restoreBuilder()
  {
    if ( mBuilder == null )
    {
      Bundle args = this.getArguments();
      if ( args == null )
      {
        throw new IllegalStateException("A dialog fragment was created with no arguments.");
      }
      
      // A fresh Builder is created from the parcel, so mContext and mAvatarBitmap are null here.
      final Builder parcelableExtra = (Builder)args.getParcelable(ARGUMENT_BUILDER);
      if ( parcelableExtra == null )
      {
        throw new IllegalStateException("A dialog fragment was created with no builder.");
      }

      mBuilder = parcelableExtra;

      /*
       The Builder is restored from the arguments. Its context may be missing when restored,
        so take it from the activity instead.
       */
      if ( mBuilder.mContext == null 
          && getActivity() != null )
      {
        mBuilder.mContext = getActivity().getApplicationContext();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // STYLE_NO_TITLE keeps the window from adding its own title bar; the layout's title view is
    // used instead. The current theme is kept.
    setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

    // A listener already given through setDialogListener takes precedence; only when none is set
    // is the host activity used.
    if ( mDialogListener == null )
    {
      FragmentActivity activity = getActivity();
      if ( activity instanceof BaseActivity )
      {
        // Requires every BaseActivity that hosts this dialog to implement
        // WFNewAlertDialogFragmentListener, or this cast throws.
        setDialogListener( (WFNewAlertDialogFragmentListener)activity);
      }
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    /*
        A dialog fragment can be saved off and restored. When
        that happens, we shouldn't be holding references to any activity
        classes.
     */
    mDialogListener = null;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // In DialogFragment, onCreateDialog runs before onCreateView, so the builder has to be
    // restored here before mGravity is read.
    restoreBuilder();

    // Zero, the default, keeps the window's normal centred placement and dimming; any Gravity
    // value such as Gravity.TOP moves the window and also turns the dim off.
    if ( mBuilder.mGravity != 0 )
    {
      Window window = dialog.getWindow();
      window.setGravity(mBuilder.mGravity);
      // Normally the dialog would dim the activity. We typically don't want
      // that, so remove those flags.
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    restoreBuilder();
    return onCreateViewPostRestoredBuilder(inflater, container, savedInstanceState);
  }

  protected View onCreateViewPostRestoredBuilder(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // A layout id above zero replaces the default layout. Since a custom layout may leave out any
    // of these views, each one is checked for null before use.
    View view = inflater.inflate(mBuilder.mLayoutId > 0 ? mBuilder.mLayoutId : R.layout.wf_new_alert_dialog, container, false);
    boolean shouldShowAvatar = false;

    TextView title = (TextView)view.findViewById(R.id.gen_alertTitle);
    TextView message = (TextView)view.findViewById(R.id.gen_alertMessage);
    View avatarArea = view.findViewById(R.id.gen_avatarHeaderArea);
    ImageView avatar = (ImageView)view.findViewById(R.id.avatar);
    TextView avatarText = (TextView)view.findViewById(R.id.profileText);
    ImageView headerIcon = (ImageView)view.findViewById(R.id.gen_headerIcon);
    View barAboveButtons = view.findViewById(R.id.gen_barAboveButtons);

    // An avatar bitmap takes precedence over a header icon. Because the bitmap is never parceled,
    // a recreated dialog falls back to the header icon. Without an icon resource, the icon view is
    // still shown with its layout background.
    if ( avatarArea != null
         && headerIcon != null )
    {
      if ( mBuilder.mAvatarBitmap != null )
      {
        avatar.setImageBitmap(mBuilder.mAvatarBitmap);
        avatarText.setText(mBuilder.mAvatarText);
        shouldShowAvatar = true;
      }
      else if ( mBuilder.mHeaderIconResourceId != 0)
      {
        headerIcon.setBackgroundResource(mBuilder.mHeaderIconResourceId);
      }

      avatarArea.setVisibility(shouldShowAvatar ? View.VISIBLE : View.GONE);
      headerIcon.setVisibility(shouldShowAvatar ? View.GONE : View.VISIBLE);
    }

    View spinner = view.findViewById(R.id.gen_progressBar);
    if ( spinner != null )
    {
      // These overrides apply only to dialogs showing the spinner; a value of zero in Options
      // means the layout's own style is kept.
      if ( mBuilder.mProgressBarVisible )
      {
        spinner.setVisibility(View.VISIBLE);
        
        if ( sOptions.mCustomProgressDialogBackgroundResource > 0 )
        {
          view.setBackgroundResource(sOptions.mCustomProgressDialogBackgroundResource);
        }

        if ( sOptions.mCustomProgressDialogMessageAppearance > 0 )
        {
          // This follows the same flag that createGeneralProgressDialog uses to put its text into
          // the title or the message, so the appearance lands on the view that holds the text. The
          // VISIBLE set on the message is undone below when mMessage is null.
          if ( sOptions.mProgressDialogShowTextAsTitle
              && title != null )
          {
            title.setTextAppearance(title.getContext(), sOptions.mCustomProgressDialogMessageAppearance);
          }
          else if ( message != null )
          {
            message.setTextAppearance(message.getContext(), sOptions.mCustomProgressDialogMessageAppearance);
            message.setVisibility(View.VISIBLE);
          }
        }
        
        if ( sOptions.mCustomProgressDialogHideSeparators
            && barAboveButtons != null )
        {
          barAboveButtons.setVisibility(View.GONE);
        }
      }
      else
      {
        spinner.setVisibility(View.GONE);
      }
    }

    Button negativeButton = (Button)view.findViewById(R.id.dialogCancel);
    Button neutralButton = (Button)view.findViewById(R.id.dialogNeutral);
    Button positiveButton = (Button)view.findViewById(R.id.dialogOkay);

    // Only null hides the view; an empty string still shows an empty title.
    if ( title != null )
    {
      if ( mBuilder.mTitle == null )
      {
        // Title hasn't been set, so hide that view
        title.setVisibility(View.GONE);
      }
      else
      {
        // mShouldFormatTitle becomes true only through setIsHighlightBig. String.valueOf drops any
        // spans already on the title before RankFormatter processes the "*" markers.
        if ( mBuilder.mShouldFormatTitle )
        {
          // mIsHighlightTitleBig defaults to true, so the big style is used unless
          // setIsHighlightBig(false) was called.
          int textAppearanceResIdSource = mBuilder.mIsHighlightTitleBig ? R.style.GreenHighlightTitleText : R.style.GreenHighlightSmallTitleText;
          TextAppearanceSpan highLightGreen = new TextAppearanceSpan(mBuilder.mContext, textAppearanceResIdSource);
          StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
          title.setText(RankFormatter.formatHighlightedText(mBuilder.mContext, String.valueOf(mBuilder.mTitle), "*", highLightGreen, boldStyleSpan));
        }
        else
        {
          title.setText(mBuilder.mTitle);
        }
      }
    }

    if ( message != null )
    {
      if ( mBuilder.mMessage == null )
      {
        // Message hasn't been set, so hide that view
        message.setVisibility(View.GONE);
      }
      else
      {
        if ( mBuilder.mShouldFormatMessage )
        {
          // If setMessageFormatColor is never called the colour stays 0, which as an ARGB int is
          // fully transparent.
          ForegroundColorSpan highlightRed = new ForegroundColorSpan(mBuilder.mMessageFormatColor);
          message.setText(RankFormatter.formatHighlightedText(mBuilder.mContext, String.valueOf(mBuilder.mMessage), "*", highlightRed));
        }
        else
        {
          message.setText(mBuilder.mMessage);
        }
      }
    }

    if ( negativeButton != null )
    {
      if ( mBuilder.mNegativeButtonText == null )
      {
        // Negative button text hasn't been set, so hide that view
        negativeButton.setVisibility(View.GONE);
      }
      else
      {
        negativeButton.setText(mBuilder.mNegativeButtonText);
        resizeToFitButtonText(negativeButton);

        // A listener object is created per button and given this fragment, rather than the
        // fragment handling the click itself.
        negativeButton.setOnClickListener(new NegativeButtonListener(this));

        DisplayUtils.setBackground(positiveButton, getResources().getDrawable(R.drawable.button_style_alert_bottom));
      }
    }

    if ( neutralButton != null )
    {
      // With no neutral button the separator bar above the buttons is hidden too, whether or not
      // the progress options hid it already.
      if ( mBuilder.mNeutralButtonText == null )
      {
        // Neutral button text hasn't been set, so hide that views
        if ( barAboveButtons != null )
        {
          barAboveButtons.setVisibility(View.GONE);
        }
        neutralButton.setVisibility(View.GONE);
      }
      else
      {
        neutralButton.setText(mBuilder.mNeutralButtonText);
        resizeToFitButtonText(neutralButton);

        neutralButton.setOnClickListener(new NeutralButtonListener(this));

        // This runs after the negative-button block, so when a neutral button exists the negative
        // button's background is set to the middle style here.
        DisplayUtils.setBackground(neutralButton, getResources().getDrawable(R.drawable.button_style_alert_none));
        DisplayUtils.setBackground(negativeButton, getResources().getDrawable(R.drawable.button_style_alert_middle));
      }
    }

    if ( positiveButton != null )
    {
      if ( mBuilder.mPositiveButtonText == null )
      {
        // Positive button text hasn't been set, so hide that view
        positiveButton.setVisibility(View.GONE);
      }
      else
      {
        positiveButton.setText(mBuilder.mPositiveButtonText);
        resizeToFitButtonText(positiveButton);

        positiveButton.setOnClickListener(new PositiveButtonListener(this));
      }
    }

    // setCancelable covers the back key, while setCanceledOnTouchOutside covers taps outside the
    // window; the single-argument Builder.setCancelable sets both to the same value.
    setCancelable(mBuilder.mCancelable);
    getDialog().setCanceledOnTouchOutside(mBuilder.mCancelableOnTouchOutside);
    getDialog().setOnKeyListener(new DialogKeyListener(this));

    getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.alertdialog_frame));

    // The delegate runs last, so anything it changes overrides all of the styling above.
    if ( sOptions.mCustomAlertDialogDelegate != null )
    {
      sOptions.mCustomAlertDialogDelegate.postOnCreateView(view, mBuilder);
    }

    return view;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    super.onCancel(dialog);

    // A cancel can arrive on a recreated instance, so the builder is restored before its fields
    // are reported. The last argument is true only when negative button text was set.
    restoreBuilder();

    if ( mDialogListener != null )
    {
      mDialogListener.onDialogCanceled(mBuilder.mDialogId, mBuilder.mCancelAction, mBuilder.mNegativeButtonText != null);
    }
  }

  /**
   * Only the app's own TextView and Button widgets are given best-fit options, starting from the
   * view's current text size; other view types are left unchanged.
   */
  protected void resizeToFitButtonText(TextView viewToResize)
  {
    // Manually set the best fit options.
    if ( viewToResize instanceof com.meldelix.scramble.ui.widget.TextView )
    {
      ((com.meldelix.scramble.ui.widget.TextView)viewToResize).setTextSizeBestFitOptions(
          viewToResize, viewToResize.getTextSize(), 
          true, false);
    }
    else if ( viewToResize instanceof Button )
    {
      ((Button)viewToResize).setTextSizeBestFitOptions(
          viewToResize, viewToResize.getTextSize(), 
          true, false);
    }
  }

  /*
   ****************************
   * DialogIdDialogFragment
   ****************************
   */

  @Override
  public int getDialogId()
  {
    // Can be called on a recreated instance before any view exists, so the builder is restored
    // first.
    restoreBuilder();
    return mBuilder.mDialogId;
  }

  public void setDialogListener(WFNewAlertDialogFragmentListener listener)
  {
    mDialogListener = listener;
  }

  /**
   * Replaces the shared Options for every dialog whose view is built afterwards; views already
   * built keep their styling.
   */
  public static void setOptions(Options options)
  {
    sOptions = options;
  }

  public static Options getOptions()
  {
    return sOptions;
  }

  public static WFNewAlertDialogFragment createGeneralOkayDialog(final Context context, final int dialogId, final String titleText, final String messageText)
  {
    // The resulting dialog uses the Builder defaults: cancelable by back key and by outside tap,
    // with only a positive button labelled R.string.ok.
    final Builder builder = new Builder(context, dialogId);
    builder.setTitle(titleText);
    builder.setMessage(messageText);
    builder.setPositiveButton(R.string.ok);
    return builder.create();
  }

  public static WFNewAlertDialogFragment createGeneralProgressDialog(final Context context, final int dialogId, final String messageText)
  {
    final Builder builder = new Builder(context, dialogId);
    // The text goes to the title or the message according to the same Options flag that decides
    // where the progress text appearance is applied in onCreateViewPostRestoredBuilder.
    if ( sOptions.mProgressDialogShowTextAsTitle )
    {
      builder.setTitle(messageText);
    }
    else
    {
      builder.setMessage(messageText);
    }
    builder.setProgressBarVisible(true);
    // setCancelable(false) blocks both the back key and outside taps. With no buttons, such a
    // dialog has to be dismissed by code.
    builder.setCancelable(false);
    builder.setUseNativeMessageColor(true);
    return builder.create();
  }

  public static WFNewAlertDialogFragment createCancelableGeneralProgressDialog(final Context context, final int dialogId, final String messageText)
  {
    final Builder builder = new Builder(context, dialogId);
    // Unlike the non-cancelable variant, this one always puts the text in the title, whatever the
    // Options flag says.
    builder.setTitle(messageText);
    builder.setProgressBarVisible(true);
    builder.setCancelable(true);
    builder.setUseNativeMessageColor(true);
    return builder.create();
  }

  /**
   * The listeners a button tap is reported to: the dialog listener, and the fragment that showed
   * the dialog when it listens too and is not that same listener.
   */
  List<WFNewAlertDialogFragmentListener> getListeners()
  {
    List<WFNewAlertDialogFragmentListener> listeners = new ArrayList<WFNewAlertDialogFragmentListener>();
    if ( mDialogListener != null )
    {
      listeners.add(mDialogListener);
    }
    Fragment target = getTargetFragment();
    // A null target fails the instanceof test. The identity check keeps the dialog listener from
    // being added twice when it is also the target fragment.
    if ( target instanceof WFNewAlertDialogFragmentListener
         && target != mDialogListener )
    {
      listeners.add((WFNewAlertDialogFragmentListener)target);
    }
    return listeners;
  }

  /**
   * Told of the buttons and of cancelling. The String is the action the builder gave the button
   * (null when none was set).
   */
  public interface WFNewAlertDialogFragmentListener
  {
    void onPositiveButtonClicked(int dialogId, String value);

    void onNegativeButtonClicked(int dialogId, String value);

    void onNeutralButtonClicked(int dialogId, String value);

    /**
     * hasNegativeButton is true when the builder had negative button text.
     */
    void onDialogCanceled(int dialogId, String value, boolean hasNegativeButton);

    /** A dialog without buttons of its own was confirmed; by default that is its positive button. */
    default void onDialogAffirmed(int dialogId)
    {
      onPositiveButtonClicked(dialogId, null);
    }
  }

  /**
   * Runs after the alert view is built, so an app can restyle every alert in one place.
   */
  public interface CustomAlertDialogDelegate
  {
    void postOnCreateView(View view, Builder builder);
  }

  /**
   * App-wide styling of the alerts, set once through setOptions. Zero resources mean no override.
   */
  public static class Options
  {
    public int                       mCustomProgressDialogBackgroundResource;
    public int                       mCustomProgressDialogMessageAppearance;
    /**
     * When true, progress dialogs put their text in the title instead of the message.
     */
    public boolean                   mProgressDialogShowTextAsTitle;
    public boolean                   mCustomProgressDialogHideSeparators;
    public CustomAlertDialogDelegate mCustomAlertDialogDelegate;
  }

  /**
   * Everything an alert shows. It travels in the fragment arguments, so all but the context and
   * the bitmap survive a recreation through the parcel.
   */
  public static class Builder implements Parcelable
  {
    /**
     * Never parceled. After a restore it is the application context, which is also what
     * text(resId) then uses.
     */
    public Context      mContext;
    public int          mDialogId;
    public int          mLayoutId;
    public int          mGravity;
    public CharSequence mTitle;
    public boolean      mShouldFormatTitle;
    /**
     * Defaults apply only to a builder made through the public constructor; a parceled builder
     * takes every value from the parcel.
     */
    public boolean      mIsHighlightTitleBig = true;
    public CharSequence mMessage;
    public boolean      mShouldFormatMessage;
    public int          mMessageFormatColor;
    public boolean      mUseNativeMessageColor;
    public Bitmap       mAvatarBitmap;
    public CharSequence mAvatarText;
    public int          mHeaderIconResourceId;
    public boolean      mProgressBarVisible;
    public CharSequence mPositiveButtonText;
    public CharSequence mNegativeButtonText;
    public CharSequence mNeutralButtonText;
    public String       mPositiveActionId;
    public String       mNegativeActionId;
    public String       mNeutralActionId;
    /**
     * Reported to onDialogCanceled as the value argument.
     */
    public String       mCancelAction;
    public boolean      mPositiveDismisses = true;
    public boolean      mNegativeDismisses = true;
    public boolean      mNeutralDismisses = true;
    public boolean      mCancelable = true;
    public boolean      mCancelableOnTouchOutside = true;

    public Builder(Context context, int dialogId)
    {
      mContext = context;
      mDialogId = dialogId;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A field added to one
     * method needs the same position in the other, or every later value shifts.
     */
    protected Builder(Parcel in)
    {
      mDialogId = in.readInt();
      mLayoutId = in.readInt();
      mGravity = in.readInt();
      mTitle = readText(in);
      mShouldFormatTitle = in.readInt() != 0;
      mIsHighlightTitleBig = in.readInt() != 0;
      mMessage = readText(in);
      mShouldFormatMessage = in.readInt() != 0;
      mMessageFormatColor = in.readInt();
      mUseNativeMessageColor = in.readInt() != 0;
      mAvatarText = readText(in);
      mHeaderIconResourceId = in.readInt();
      mProgressBarVisible = in.readInt() != 0;
      mPositiveButtonText = readText(in);
      mNegativeButtonText = readText(in);
      mNeutralButtonText = readText(in);
      mPositiveActionId = in.readString();
      mNegativeActionId = in.readString();
      mNeutralActionId = in.readString();
      mCancelAction = in.readString();
      mPositiveDismisses = in.readInt() != 0;
      mNegativeDismisses = in.readInt() != 0;
      mNeutralDismisses = in.readInt() != 0;
      mCancelable = in.readInt() != 0;
      mCancelableOnTouchOutside = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
      out.writeInt(mDialogId);
      out.writeInt(mLayoutId);
      out.writeInt(mGravity);
      writeText(out, mTitle);
      out.writeInt(mShouldFormatTitle ? 1 : 0);
      out.writeInt(mIsHighlightTitleBig ? 1 : 0);
      writeText(out, mMessage);
      out.writeInt(mShouldFormatMessage ? 1 : 0);
      out.writeInt(mMessageFormatColor);
      out.writeInt(mUseNativeMessageColor ? 1 : 0);
      writeText(out, mAvatarText);
      out.writeInt(mHeaderIconResourceId);
      out.writeInt(mProgressBarVisible ? 1 : 0);
      writeText(out, mPositiveButtonText);
      writeText(out, mNegativeButtonText);
      writeText(out, mNeutralButtonText);
      out.writeString(mPositiveActionId);
      out.writeString(mNegativeActionId);
      out.writeString(mNeutralActionId);
      out.writeString(mCancelAction);
      out.writeInt(mPositiveDismisses ? 1 : 0);
      out.writeInt(mNegativeDismisses ? 1 : 0);
      out.writeInt(mNeutralDismisses ? 1 : 0);
      out.writeInt(mCancelable ? 1 : 0);
      out.writeInt(mCancelableOnTouchOutside ? 1 : 0);
    }

    /**
     * Each text is preceded by a 0/1 flag, so null survives the round trip: a null title writes a
     * single 0, while a set title writes 1 followed by the text with its spans.
     */
    static CharSequence readText(Parcel in)
    {
      return in.readInt() == 0 ? null : android.text.TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    static void writeText(Parcel out, CharSequence text)
    {
      out.writeInt(text == null ? 0 : 1);
      if ( text != null )
      {
        android.text.TextUtils.writeToParcel(text, out, 0);
      }
    }

    @Override
    public int describeContents()
    {
      // No file descriptors are parceled.
      return 0;
    }

    public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>()
    {
      @Override
      public Builder createFromParcel(Parcel in)
      {
        return new Builder(in);
      }

      @Override
      public Builder[] newArray(int size)
      {
        return new Builder[size];
      }
    };

    private CharSequence text(int resId)
    {
      // Requires a non-null context; every setter that takes a resource id goes through here.
      return mContext.getText(resId);
    }

    public Builder setTitle(int resId)
    {
      return setTitle(text(resId));
    }

    public Builder setTitle(CharSequence title)
    {
      mTitle = title;
      return this;
    }

    /** Highlights the title's *marked* words, in the big or the small style. */
    public Builder setIsHighlightBig(boolean big)
    {
      // Turns formatting on even when big is false; false only chooses the small highlight style.
      mShouldFormatTitle = true;
      mIsHighlightTitleBig = big;
      return this;
    }

    public Builder setMessage(int resId)
    {
      return setMessage(text(resId));
    }

    public Builder setMessage(CharSequence message)
    {
      mMessage = message;
      return this;
    }

    /** Colours the message's *marked* words with the message format colour. */
    public Builder setShouldFormatMessage(boolean shouldFormatMessage)
    {
      mShouldFormatMessage = shouldFormatMessage;
      return this;
    }

    public Builder setMessageFormatColor(int color)
    {
      mMessageFormatColor = color;
      return this;
    }

    public Builder setUseNativeMessageColor(boolean useNativeMessageColor)
    {
      mUseNativeMessageColor = useNativeMessageColor;
      return this;
    }

    public Builder setLayout(int layoutId)
    {
      mLayoutId = layoutId;
      return this;
    }

    public Builder setHeaderIconDrawableResourceId(int resId)
    {
      mHeaderIconResourceId = resId;
      return this;
    }

    public Builder setProgressBarVisible(boolean visible)
    {
      mProgressBarVisible = visible;
      return this;
    }

    public Builder setPositiveButton(int resId)
    {
      return setPositiveButton(text(resId));
    }

    public Builder setPositiveButton(CharSequence text)
    {
      mPositiveButtonText = text;
      return this;
    }

    public Builder setNegativeButton(int resId)
    {
      return setNegativeButton(text(resId));
    }

    public Builder setNegativeButton(CharSequence text)
    {
      mNegativeButtonText = text;
      return this;
    }

    public Builder setNeutralButton(int resId)
    {
      return setNeutralButton(text(resId));
    }

    public Builder setNeutralButton(CharSequence text)
    {
      mNeutralButtonText = text;
      return this;
    }

    /** The action reported with the positive button; dismisses says whether the tap closes the dialog. */
    public Builder setPositiveAction(String action, boolean dismisses)
    {
      mPositiveActionId = action;
      mPositiveDismisses = dismisses;
      return this;
    }

    public Builder setNegativeAction(String action, boolean dismisses)
    {
      mNegativeActionId = action;
      mNegativeDismisses = dismisses;
      return this;
    }

    public Builder setNeutralAction(String action, boolean dismisses)
    {
      mNeutralActionId = action;
      mNeutralDismisses = dismisses;
      return this;
    }

    /** The action reported when the dialog is cancelled; a cancelled dialog always closes, whatever dismisses says. */
    public Builder setCancelAction(String action, boolean dismisses)
    {
      mCancelAction = action;
      return this;
    }

    public Builder setCancelable(boolean cancelable)
    {
      // Uses one value for both the back key and outside taps.
      return setCancelable(cancelable, cancelable);
    }

    public Builder setCancelable(boolean cancelable, boolean cancelableOnTouchOutside)
    {
      mCancelable = cancelable;
      mCancelableOnTouchOutside = cancelableOnTouchOutside;
      return this;
    }

    public WFNewAlertDialogFragment create()
    {
      // The constructor parcels the builder into the fragment arguments, so later changes made to
      // this builder do not reach a recreated instance.
      return new WFNewAlertDialogFragment(this);
    }
  }
}
