/*
 * Bundle of already-built services, a HandlerThread and an optional ad-service map that the
 * DefaultAdFactory constructor reads. The map is copied into the factory; the other objects are
 * shared.
 */
package com.meldelix.sdk.mobileads;

import android.os.HandlerThread;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;

import java.util.Map;

class DefaultAdFactory$DefaultAdFactoryParameters {
    AdConfiguration mConfiguration;
    IncentivizedCreditQueue mIncentivizedCreditQueue;
    AdLocalStorage mLocalStorage;
    AdRemoteService mRemoteService;
    AdReportService mReportService;
    ClientConfigOptions mClientConfigOptions;
    AdStandInLoadService mStandInLoadService;
    HandlerThread mHandlerThread;
    Map<String, AdService> mAdServices;
}
