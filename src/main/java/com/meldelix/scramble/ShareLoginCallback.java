/*
 * Finishes a Facebook share that had to wait for a login. On success it posts the stored subject
 * and text through the parent chooser's activity; a failed login posts nothing.
 */
package com.meldelix.scramble;

class ShareLoginCallback implements LoginResultListener {
    final ShareChooserCallback parent;
    final String subject;
    final String text;
    
    ShareLoginCallback(ShareChooserCallback parent, String subject, String text) {
        this.parent = parent;
        this.subject = subject;
        this.text = text;
    }
    
    @Override
    public void onSuccess() {
        AnalyticsTracker.getFacebookHelper().postToFacebook(parent.activity, subject, text);
    }
    
    @Override
    public void onFailure() {}
}
