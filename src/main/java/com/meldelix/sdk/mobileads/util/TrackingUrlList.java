/*
 * Copies a list of URLs when built, and on each requestUrls call sends every URL as its own GET on
 * the shared service pool. Failures are logged as errors, and no outcome goes back to the caller.
 */
package com.meldelix.sdk.mobileads.util;

import com.meldelix.sdk.mobileads.execution.ServiceThreadPoolExecutor;
import com.meldelix.sdk.mobileads.network.SimpleHttpRequest;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Third-party tracking URLs of an impression, each requested once in the background.
 */
public class TrackingUrlList {
    private final List<String> mUrls;
    private final String mLogTag;

    public TrackingUrlList(List<String> urls, String logTag) {
        // The copy keeps later changes to the caller's list out of what is requested; null becomes
        // an empty list, so requestUrls then does nothing.
        mUrls = urls == null ? new ArrayList<String>() : new ArrayList<String>(urls);
        mLogTag = logTag;
    }

    public void requestUrls() {
        for (final String url : mUrls) {
            ServiceThreadPoolExecutor.getSharedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    SimpleHttpResponse response = SimpleHttpRequest.get(url);
                    // Only a 2xx status counts as success; any other status, including 0 from an
                    // exception, is logged.
                    if (!response.isSuccess()) {
                        AdLog.e(mLogTag, "Tracking URL failed: " + url + " " + response.getErrorMessage());
                    }
                }
            });
        }
    }
}
