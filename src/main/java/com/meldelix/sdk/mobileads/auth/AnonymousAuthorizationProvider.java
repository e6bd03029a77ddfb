package com.meldelix.sdk.mobileads.auth;

import android.content.Context;

/**
 * Supplies the anonymous session that authorises the SDK's calls to the ads API.
 */
public interface AnonymousAuthorizationProvider {
    /**
     * Creates a new session. Blocking; called on the auth worker thread.
     *
     * @throws Exception with a message when no session could be had
     */
    AnonymousSession authorize(Context context) throws Exception;
}
