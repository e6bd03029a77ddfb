package com.meldelix.sdk.mobileads;

import android.content.Context;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;

/**
 * The stand-in ad service of a session. Its payload is read from the configuration it is built
 * with; it follows the session's life cycle like the other services.
 */
class DefaultAdStandInLoadService implements AdStandInLoadService {
    private final AdConfiguration mConfiguration;

    DefaultAdStandInLoadService(AdConfiguration configuration) {
        mConfiguration = configuration;
    }

    @Override
    public void start(Context context, AdsDelegate delegate, ClientConfigOptions options) {
    }

    @Override
    public void setAdsDelegate(AdsDelegate delegate) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
