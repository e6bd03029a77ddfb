/*
 * A view contract for the new-conversation form: the code behind the form calls these methods and
 * an implementing screen carries them out. Description, name and email each have one or more
 * show-error calls and one clear call. The menu items and the name-and-email block come as
 * enable/disable or show/hide pairs.
 */
package com.meldelix.scramble;

import java.util.ArrayList;

/**
 * What the new-conversation form shows: field errors, the screenshot, menu items, progress and FAQ suggestions.
 */
public interface NewConversationRenderer {
    void showDescriptionError();
    void showDescriptionLengthError();
    void showInvalidDescriptionError();
    void clearDescriptionError();
    void showNameError();
    void showNameBlankError();
    void clearNameError();
    void showEmailError();
    void showInvalidEmailError();
    void clearEmailError();
    void disableScreenshotMenuItem();
    void enableScreenshotMenuItem();
    void showScreenshot(String s);
    void hideScreenshot();
    void setDescription(String s);
    void setName(String s);
    void setEmail(String s);
    void showNameAndEmailFields();
    void hideNameAndEmailFields();
    void setEmailHint();
    void enableNewConversationMenuItem();
    void disableNewConversationMenuItem();
    void showFaqLoading(long n);
    void hideFaqLoading();
    void searchFaqs(String s);
    void showProgress();
    void hideProgress();
    void showConversationStartedToast();
    void onNoFaqsFound();
    void onFaqSearchAborted();
    /**
     * The list is raw, so its element type is not checked here.
     */
    void showFaqs(ArrayList list);
    void showMessageFooter(ExceptionType exceptionType);
}
