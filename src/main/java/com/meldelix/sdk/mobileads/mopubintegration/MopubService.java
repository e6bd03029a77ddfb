/*
 * Plugs MoPub into the SDK's ad service lifecycle. Only start does work: it copies the fail-URL
 * pipelining option into the tracker's static constants. When tracing is enabled, it registers a
 * tracker callback that forwards FGDetected and FGCollected to the matching GameTrackConnector
 * posts. The constructor, destroy, setAdsDelegate, pause and resume have empty bodies.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

import android.content.Context;

import com.mopub.mobileads.ZyngaMopubConstants;
import com.mopub.mobileads.ZyngaMopubTracker;
import com.meldelix.sdk.mobileads.AdConfiguration;
import com.meldelix.sdk.mobileads.AdService;
import com.meldelix.sdk.mobileads.AdsDelegate;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;

public class MopubService implements AdService {

    /**
     * The configuration argument is not kept.
     */
    public MopubService(AdConfiguration options) {

    }

    @Override
    public void start(Context context, AdsDelegate zygaAdsDelegate,
            ClientConfigOptions options) {
        // Constants are set before the tracker callback is registered, and the callback is
        // registered only when tracing is on.
        initMopubConstants(options);
        if (options.isMopubTracingEnabled()) {
            initGameTrackAdapter();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setAdsDelegate(AdsDelegate adsDelegate) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    private static void initMopubConstants(ClientConfigOptions options) {
        // Static, so the value is shared process-wide and each start call overwrites it.
        ZyngaMopubConstants.waterfallPipelineFailURLs = options.isMopubFailUrlPipeliningEnabled();
    }

    private void initGameTrackAdapter() {
        // Replaces any callback already set on the tracker; FGUncollected is ignored.
        ZyngaMopubTracker.setTrackCallback(new ZyngaMopubTracker.Callback() {
            @Override
            public void FGDetected() {
                GameTrackConnector.postFreeGiftDetected();
            }

            @Override
            public void FGCollected() {
                GameTrackConnector.postFreeGiftCollected();
            }

            @Override
            public void FGUncollected() {
                // skip
            }
        });
    }
}
