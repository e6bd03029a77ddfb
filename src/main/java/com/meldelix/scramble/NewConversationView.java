/*
 * Implements NewConversationRenderer on top of views that the caller supplies and this object
 * holds for its lifetime. It shows and clears errors on the description, name and email inputs,
 * fills their text, and toggles the name and email fields, the screenshot preview, the progress
 * bar and menu items. It also shows a toast and a snackbar. FAQ calls go straight to the
 * FaqSuggestionHandler, and menu changes reach the MenuItemRenderer only when one was given.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.helpshift.support.fragments.HSMenuItemType;

import java.util.ArrayList;

public class NewConversationView implements NewConversationRenderer
{
    private final Context context;
    private final TextInputLayout descriptionLayout;
    private final TextInputEditText descriptionText;
    private final TextInputLayout nameLayout;
    private final TextInputEditText nameText;
    private final TextInputLayout emailLayout;
    private final TextInputEditText emailText;
    private final ProgressBar progressBar;
    private final ImageView screenshotImage;
    private final TextView screenshotNameText;
    private final TextView screenshotSizeText;
    private final CardView cardView;
    private final ImageButton screenshotButton;
    private final View rootView;
    private final FaqSuggestionHandler faqHandler;
    /**
     * Checked for null before each use, so without one, menu updates are skipped.
     */
    private final MenuItemRenderer menu;
    
    public NewConversationView(final Context context, final TextInputLayout descriptionLayout, final TextInputEditText descriptionText, final TextInputLayout nameLayout, final TextInputEditText nameText, final TextInputLayout emailLayout, final TextInputEditText emailText, final ProgressBar progressBar, final ImageView screenshotImage, final TextView screenshotNameText, final TextView screenshotSizeText, final CardView cardView, final ImageButton screenshotButton, final View rootView, final FaqSuggestionHandler faqHandler, final MenuItemRenderer menu) {
        this.context = context;
        this.descriptionLayout = descriptionLayout;
        this.descriptionText = descriptionText;
        this.nameLayout = nameLayout;
        this.nameText = nameText;
        this.emailLayout = emailLayout;
        this.emailText = emailText;
        this.progressBar = progressBar;
        this.screenshotImage = screenshotImage;
        this.screenshotNameText = screenshotNameText;
        this.screenshotSizeText = screenshotSizeText;
        this.cardView = cardView;
        this.screenshotButton = screenshotButton;
        this.rootView = rootView;
        this.faqHandler = faqHandler;
        this.menu = menu;
    }
    
    /**
     * getText returns a CharSequence that may carry styling spans; toString keeps only the plain
     * characters.
     */
    private String getString(final int n) {
        return this.context.getText(n).toString();
    }
    
    @Override
    public void showDescriptionError() {
        // Each show-error method passes one resource message to setError for one field. The clear
        // methods pass null instead.
        this.setError(this.descriptionLayout, this.getString(com.helpshift.R.string.hs__conversation_detail_error));
    }
    
    @Override
    public void showDescriptionLengthError() {
        this.setError(this.descriptionLayout, this.getString(com.helpshift.R.string.hs__description_invalid_length_error));
    }
    
    @Override
    public void showInvalidDescriptionError() {
        this.setError(this.descriptionLayout, this.getString(com.helpshift.R.string.hs__invalid_description_error));
    }
    
    @Override
    public void clearDescriptionError() {
        this.setError(this.descriptionLayout, null);
    }
    
    @Override
    public void showNameError() {
        // showNameError and showNameBlankError use the same message, as do showEmailError and
        // showInvalidEmailError.
        this.setError(this.nameLayout, this.getString(com.helpshift.R.string.hs__username_blank_error));
    }
    
    @Override
    public void showNameBlankError() {
        this.setError(this.nameLayout, this.getString(com.helpshift.R.string.hs__username_blank_error));
    }
    
    @Override
    public void clearNameError() {
        this.setError(this.nameLayout, null);
    }
    
    @Override
    public void showEmailError() {
        this.setError(this.emailLayout, this.getString(com.helpshift.R.string.hs__invalid_email_error));
    }
    
    @Override
    public void showInvalidEmailError() {
        this.setError(this.emailLayout, this.getString(com.helpshift.R.string.hs__invalid_email_error));
    }
    
    @Override
    public void clearEmailError() {
        this.setError(this.emailLayout, null);
    }
    
    @Override
    public void disableScreenshotMenuItem() {
        this.setMenuItemVisibility(HSMenuItemType.SCREENSHOT_ATTACHMENT, false);
    }
    
    @Override
    public void enableScreenshotMenuItem() {
        this.setMenuItemVisibility(HSMenuItemType.SCREENSHOT_ATTACHMENT, true);
    }
    
    @Override
    public void showScreenshot(final String s) {
        // When getBitmap returns null nothing here changes, so any earlier preview stays on
        // screen.
        final Bitmap bitmap = AttachmentUtil.getBitmap(s, -1);
        if (bitmap != null) {
            final String fileName = AttachmentUtil.getFileName(s);
            final String fileSize = AttachmentUtil.getFileSize(s);
            this.screenshotImage.setImageBitmap(bitmap);
            this.screenshotNameText.setText(fileName);
            this.screenshotSizeText.setText(fileSize);
            // Visibility 0 is View.VISIBLE; the image, the screenshot button and the card are
            // shown together, after the texts are filled.
            this.screenshotImage.setVisibility(0);
            this.screenshotButton.setVisibility(0);
            this.cardView.setVisibility(0);
        }
    }
    
    @Override
    public void hideScreenshot() {
        // 8 is View.GONE, so the card takes no layout space while hidden; the name and size texts
        // are not cleared.
        this.cardView.setVisibility(8);
        this.screenshotImage.setVisibility(8);
        this.screenshotButton.setVisibility(8);
    }
    
    @Override
    public void setDescription(final String s) {
        this.descriptionText.setText(s);
        // Setting the selection to the text length puts the cursor after the new text; for
        // example, "abc" leaves it at index 3.
        this.descriptionText.setSelection(this.descriptionText.getText().length());
    }
    
    @Override
    public void setName(final String s) {
        this.nameText.setText(s);
        this.nameText.setSelection(this.nameText.getText().length());
    }
    
    @Override
    public void setEmail(final String s) {
        this.emailText.setText(s);
        this.emailText.setSelection(this.emailText.getText().length());
    }
    
    @Override
    public void showNameAndEmailFields() {
        // The name and email fields show and hide as a pair.
        this.nameLayout.setVisibility(0);
        this.emailLayout.setVisibility(0);
    }
    
    @Override
    public void hideNameAndEmailFields() {
        this.nameLayout.setVisibility(8);
        this.emailLayout.setVisibility(8);
    }
    
    @Override
    public void setEmailHint() {
        // Only the hint changes; whether the field is visible stays as the show and hide methods
        // left it.
        this.emailText.setHint(this.getString(com.helpshift.R.string.hs__email_required_hint));
    }
    
    @Override
    public void enableNewConversationMenuItem() {
        this.setMenuItemVisibility(HSMenuItemType.START_NEW_CONVERSATION, true);
    }
    
    @Override
    public void disableNewConversationMenuItem() {
        this.setMenuItemVisibility(HSMenuItemType.START_NEW_CONVERSATION, false);
    }
    
    /**
     * The long argument is not passed on, since the handler's showFaqLoading takes none.
     */
    @Override
    public void showFaqLoading(final long n) {
        this.faqHandler.showFaqLoading();
    }
    
    @Override
    public void hideFaqLoading() {
        this.faqHandler.hideFaqLoading();
    }
    
    @Override
    public void searchFaqs(final String s) {
        this.faqHandler.searchFaqs(s);
    }
    
    @Override
    public void showProgress() {
        this.progressBar.setVisibility(0);
    }
    
    @Override
    public void hideProgress() {
        this.progressBar.setVisibility(8);
    }
    
    @Override
    public void showConversationStartedToast() {
        final Toast toast = ToastFactory.make(this.context, com.helpshift.R.string.hs__conversation_started_message, 0);
        // Gravity 16 is Gravity.CENTER_VERTICAL, with zero x and y offsets.
        toast.setGravity(16, 0, 0);
        toast.show();
    }
    
    /**
     * Neither the no-results callback nor the aborted-search callback changes anything on the
     * form.
     */
    @Override
    public void onNoFaqsFound() {
    }
    
    @Override
    public void onFaqSearchAborted() {
    }
    
    @Override
    public void showFaqs(final ArrayList list) {
        // The raw ArrayList is handed to showFaqs as it is, where it is treated as a list of Faq.
        this.faqHandler.showFaqs(list);
    }
    
    @Override
    public void showMessageFooter(final ExceptionType exceptionType) {
        // SnackbarUtils shows the exception type as a snackbar anchored to rootView.
        SnackbarUtils.showExceptionSnackbar(exceptionType, this.rootView);
    }
    
    private void setError(final TextInputLayout textInputLayout, final CharSequence error) {
        // The error area is enabled only for non-empty text, so null or "" disables it and a
        // cleared field stops reserving space for an error line.
        textInputLayout.setErrorEnabled(!TextUtils.isEmpty(error));
        textInputLayout.setError(error);
    }
    
    private void setMenuItemVisibility(final HSMenuItemType hsMenuItemType, final boolean b) {
        // Without a MenuItemRenderer, the enable and disable calls for menu items have no effect.
        if (this.menu != null) {
            this.menu.updateMenuItemVisibility(hsMenuItemType, b);
        }
    }
}
