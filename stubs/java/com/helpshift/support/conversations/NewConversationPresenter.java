// Stand-in for the customer-support SDK's new-conversation logic: checks the form and starts the conversation,
// telling the app's NewConversationRenderer what to show.
package com.helpshift.support.conversations;

import com.meldelix.scramble.NewConversationRenderer;

public class NewConversationPresenter {
    /** Receives a description that passed the checks. */
    public interface Starter {
        void startConversation(String description, String screenshotPath);
    }

    static final int MIN_DESCRIPTION_LENGTH = 10;

    private final NewConversationRenderer mRenderer;
    private final Starter mStarter;
    private String mDescription = "";
    private String mScreenshotPath;

    public NewConversationPresenter(NewConversationRenderer renderer, Starter starter) {
        mRenderer = renderer;
        mStarter = starter;
    }

    public void setDescription(String description) {
        mDescription = description == null ? "" : description;
    }

    public void setScreenshotPath(String path) {
        mScreenshotPath = path;
        if (path == null) {
            mRenderer.hideScreenshot();
        } else {
            mRenderer.showScreenshot(path);
        }
    }

    /** The form's action control (the screenshot card's remove button): removes the attached screenshot. */
    public void onActionClicked() {
        setScreenshotPath(null);
    }

    /** Submits the form; an empty or too short description is refused and shown as the field's error. */
    public void submit(String screenshotPath) {
        String description = mDescription.trim();
        if (description.length() == 0) {
            mRenderer.showDescriptionError();
            return;
        }
        if (description.length() < MIN_DESCRIPTION_LENGTH) {
            mRenderer.showDescriptionLengthError();
            return;
        }
        mRenderer.clearDescriptionError();
        mRenderer.showProgress();
        mStarter.startConversation(description, screenshotPath != null ? screenshotPath : mScreenshotPath);
        mRenderer.hideProgress();
        mRenderer.showConversationStartedToast();
    }
}
