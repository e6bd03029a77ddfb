/*
 * Builds ad slots from one set of shared services and runs those services through a common
 * lifecycle. The constructor takes the services from a parameters object. start, pause/resume and
 * setAdsDelegate fan out to every core service and to the optional named AdServices. destroy tears
 * everything down and ends the handler thread. The create methods and loadCustomContent fill a
 * per-slot parameters object with the same service instances and wrap it in a controller. As a
 * result, all slots share configuration, remote, report and incentivized-credit state.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.HandlerThread;

import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.customcontent.CustomContentController;
import com.meldelix.sdk.mobileads.customcontent.CustomContentControllerParameters;
import com.meldelix.sdk.mobileads.customcontent.CustomContentDelegate;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.sdk.mobileads.model.LineItem$AdSlotType;

import java.util.HashMap;

public class DefaultAdFactory implements AdFactory {
    private final AdConfiguration mConfiguration;
    private final IncentivizedCreditQueue mIncentivizedCreditQueue;
    private final AdLocalStorage mLocalStorage;
    private final AdRemoteService mRemoteService;
    private final AdReportService mReportService;
    private final ClientConfigOptions mClientConfigOptions;
    private final AdStandInLoadService mStandInLoadService;
    /**
     * Private copy of the services passed in, or null when none were given. modifyAdService looks
     * up "fuse", "mopub" and "standInAd" here, and this same instance is handed to every slot
     * controller created below.
     */
    private final HashMap<String, AdService> mAdServiceMap;
    
    private final String mAppId;
    
    /**
     * Not final because destroy sets it to null after quitting the thread.
     */
    private HandlerThread mHandlerThread;
    
    /**
     * Starts false; pause and resume check it, so repeated calls do nothing.
     */
    private boolean mPaused;
    
    DefaultAdFactory(DefaultAdFactory$DefaultAdFactoryParameters p, final String appId) {
        mConfiguration = p.mConfiguration;
        mIncentivizedCreditQueue = p.mIncentivizedCreditQueue;
        mLocalStorage = p.mLocalStorage;
        mRemoteService = p.mRemoteService;
        mReportService = p.mReportService;
        mClientConfigOptions = p.mClientConfigOptions;
        mStandInLoadService = p.mStandInLoadService;
        // A null map and an empty map both leave mAdServiceMap null, which makes every
        // modifyAdService call a no-op.
        if (p.mAdServices != null && !p.mAdServices.isEmpty()) {
            mAdServiceMap = new HashMap<String, AdService>();
            mAdServiceMap.putAll(p.mAdServices);  
        } else {
            mAdServiceMap = null;
        }
        
        mAppId = appId;
        
        mHandlerThread = p.mHandlerThread;
    }
    
    public void start(Context context, AdsDelegate delegate, ClientConfigOptions clientConfigOptions) {
        // A Thread can only be started once, so a second start throws here. After destroy the
        // field is null and start fails at this line.
        mHandlerThread.start();
        
        mConfiguration.start(context, delegate, clientConfigOptions);
        mLocalStorage.start(context, delegate, clientConfigOptions);
        mIncentivizedCreditQueue.start(context, delegate, clientConfigOptions);
        mRemoteService.start(context, delegate, clientConfigOptions);
        mReportService.start(context, delegate, clientConfigOptions);
        
        if(clientConfigOptions != null && clientConfigOptions.isStandInAdLoadEnabled()) {
            mStandInLoadService.start(context, delegate, clientConfigOptions);
        }
        
        // Fuse Rewarded Ads
        if (clientConfigOptions == null || clientConfigOptions.isFuseRewardedAdsEnabled()) {
            // Fuse starts when options are null or enable it. Mopub below starts whenever it is in
            // the service map, with no option check.
            modifyAdService(context, delegate, clientConfigOptions, 
                    "fuse", 1);
        }

        // Mopub if enabled
        modifyAdService(context, delegate, clientConfigOptions, 
                "mopub", 1);

        // Make sure we're listening for config.
        mConfiguration.beginUpdatingConfig();
        
        // Reported last, after the core services have started and config updating has begun.
        mReportService.reportInitialized();
    }
    
    // msg: 1 start, 2 set ads delegate, 3 pause, 4 resume, 5 destroy
    private void modifyAdService(Context ctx, AdsDelegate delegate,
            ClientConfigOptions clientConfigOptions, String adapterName, int msg) {
        // Does nothing when the map is null or empty, the name is null or unknown, the stored
        // service is null, or msg lies outside 1 to 5. For example, msg 6 and an unregistered
        // "standInAd" key are both ignored.
        if (mAdServiceMap != null &&
                !mAdServiceMap.isEmpty() &&
                adapterName != null &&
                (msg <= 5 && msg >= 1)) {
            
            if (mAdServiceMap.containsKey(adapterName)) {
                AdService service = mAdServiceMap.get(adapterName);
                if (service != null) {
                    switch (msg) {
                        case 1:
                            // Starting needs a context, so a call with a null context is skipped
                            // rather than passed on.
                            if (ctx != null) {
                                service.start(ctx, delegate, clientConfigOptions);
                            }
                            break;
                        case 2:
                            // A null delegate is not forwarded, so this path never clears a
                            // service's delegate.
                            if (delegate != null) {
                                service.setAdsDelegate(delegate);
                            }
                            break;
                        case 3:
                            service.pause();
                            break;
                       case 4:
                            service.resume();
                            break;
                       case 5:
                            service.destroy();
                            break;
                           
                    }
                }
            }
        }
    }

    public void destroy() {
        // Core services are destroyed before the named AdServices, and the handler thread is quit
        // last. Unlike pause and resume, this also destroys the "standInAd" entry.
        mConfiguration.destroy();
        mLocalStorage.destroy();
        mRemoteService.destroy();
        mReportService.destroy();
        if(mStandInLoadService != null) {
            mStandInLoadService.destroy();
        }
        mIncentivizedCreditQueue.destroy();
        
        modifyAdService(null, null, null, "standInAd", 5);
        modifyAdService(null, null, null, "fuse", 5);
        modifyAdService(null, null, null, "mopub", 5);
        
        mHandlerThread.quit();
        // Ends the factory's life: calling start or destroy again afterwards throws a
        // NullPointerException at the thread call.
        mHandlerThread = null;
    }

    public void setAdsDelegate(AdsDelegate delegate) {
        // Passes the same delegate to every core service and to the three named AdServices. A null
        // delegate still reaches the core services but is skipped for the named ones.
        mConfiguration.setAdsDelegate(delegate);
        mLocalStorage.setAdsDelegate(delegate);
        mRemoteService.setAdsDelegate(delegate);
        mReportService.setAdsDelegate(delegate);
        if(mStandInLoadService != null) {
            mStandInLoadService.setAdsDelegate(delegate);
        }
        mIncentivizedCreditQueue.setAdsDelegate(delegate);
        
        modifyAdService(null, delegate, null, "standInAd", 2);
        modifyAdService(null, delegate, null, "fuse", 2);
        modifyAdService(null, delegate, null, "mopub", 2);
    }

    public AdConfiguration getConfiguration() {
        return mConfiguration;
    }

    public void addGlobalContextParameter(String key, AdTargetingValue value) {
        mRemoteService.addGlobalContextParameter(key, value);
    }

    public void removeGlobalContextParameter(String key) {
        mRemoteService.removeGlobalContextParameter(key);
    }
    
    public void removeAllGlobalContextParameters() {
        mRemoteService.removeAllGlobalContextParameters();
    }

    public BannerView createBannerView(Activity parent, String slotName) {
        // The view is created first because the controller parameters need its ad container.
        BannerView contentView = new BannerView(parent);

        BannerControllerParameters p = new BannerControllerParameters();
        p.mRemoteService = mRemoteService;
        p.mReportService = mReportService;
        p.mConfiguration = mConfiguration;
        p.mSlotName = slotName;
        p.mSlotType = LineItem$AdSlotType.Banner;
        p.mAppId = mAppId;
        p.mAdContainer = contentView.getAdContainer();
        // The shared map reference is passed, not a copy, so every controller sees the same
        // AdService instances.
        p.mAdServiceMap = mAdServiceMap;
        p.mClientConfigurationOptions = mClientConfigOptions;
        
        BannerController bannerController = new BannerController(parent, p);
        
        // The one controller is passed for both parameters of initialize.
        contentView.initialize(bannerController, bannerController);

        return contentView;
    }
    
    public PrestitialAd createPrestitialAd(Activity parent, String slotName) {
        PrestitialControllerParameters p = new PrestitialControllerParameters();
        p.mRemoteService = mRemoteService;
        p.mReportService = mReportService;
        p.mConfiguration = mConfiguration;
        p.mSlotName = slotName;
        p.mSlotType = LineItem$AdSlotType.Prestitial;
        p.mAppId = mAppId;
        p.mAdServiceMap = mAdServiceMap;
        p.mClientConfigurationOptions = mClientConfigOptions;
        // Prestitial, interstitial and rewarded controllers all receive the one shared credit
        // queue.
        p.mIncentivizedCreditQueue = getIncentivizedCreditQueue();
        
        PrestitialController controller = new PrestitialController(parent, p);
        
        return controller;
    }

    public InterstitialAd createInterstitialAd(Activity parent, String slotName) {
        InterstitialControllerParameters p = new InterstitialControllerParameters();
        p.mRemoteService = mRemoteService;
        p.mReportService = mReportService;
        p.mConfiguration = mConfiguration;
        p.mSlotName = slotName;
        p.mSlotType = LineItem$AdSlotType.Interstitial;
        p.mAppId = mAppId;
        p.mAdServiceMap = mAdServiceMap;
        p.mClientConfigurationOptions = mClientConfigOptions;
        p.mIncentivizedCreditQueue = getIncentivizedCreditQueue();
        
        InterstitialController interstitialController = new InterstitialController(parent, p);
        
        return interstitialController;
    }

    public RewardedAd createRewardedAd(Activity parent, String slotName) {
        RewardedControllerParameters p = new RewardedControllerParameters();
        p.mRemoteService = mRemoteService;
        p.mReportService = mReportService;
        p.mConfiguration = mConfiguration;
        p.mSlotName = slotName;
        p.mSlotType = LineItem$AdSlotType.Rewarded;
        p.mAppId = mAppId;
        p.mAdServiceMap = mAdServiceMap;
        p.mClientConfigurationOptions = mClientConfigOptions;
        p.mIncentivizedCreditQueue = getIncentivizedCreditQueue();
        
        RewardedController rewardedController = new RewardedController(parent, p);
        
        return rewardedController;
    }

    public IncentivizedCreditQueue getIncentivizedCreditQueue() {
        return mIncentivizedCreditQueue;
    }

    public void pause() {
        // The flag is set before pausing, so the check above turns a repeated pause into a no-op.
        if(!mPaused) {
            mPaused = true;
            mConfiguration.pause();
            mLocalStorage.pause();
            mRemoteService.pause();
            mReportService.pause();
            if(mStandInLoadService != null) {
                mStandInLoadService.pause();
            }
            mIncentivizedCreditQueue.pause();
            
            modifyAdService(null, null, null, "fuse", 3);
            modifyAdService(null, null, null, "mopub", 3);
        }
    }

    public void resume() {
        // Acts only after a pause; the flag is cleared only after all services have resumed.
        if(mPaused) {
            mConfiguration.resume();
            mLocalStorage.resume();
            mRemoteService.resume();
            mReportService.resume();
            if(mStandInLoadService != null) {
                mStandInLoadService.resume();
            }
            mIncentivizedCreditQueue.resume();
            
            
            modifyAdService(null, null, null, "fuse", 4);
            modifyAdService(null, null, null, "mopub", 4);
            
            mPaused = false;
        }
    }
    
    public boolean isPaused() {
        return mPaused;
    }
    
    public void setAdEngineUrlOverride(String adEngineUrl) {
    	mRemoteService.setAdEngineUrlOverride(adEngineUrl);
    }

    @Override
    public void startFuseRewardedAds(Context context, AdsDelegate adsDelegate) {
        // Starts fuse with the factory's stored options, then sets the delegate in a second
        // message. The second step is skipped when adsDelegate is null, and both are skipped when
        // there is no fuse entry.
        modifyAdService(context, adsDelegate, mClientConfigOptions, 
                "fuse", 1);
        modifyAdService(context, adsDelegate, null, 
                "fuse", 2);
    }
    
    public void startStandInAdLoad(Context context, AdsDelegate delegate) {
        // Uses the stored options without checking isStandInAdLoadEnabled, unlike start.
        if(mStandInLoadService != null) {
            mStandInLoadService.start(context, delegate, mClientConfigOptions);
        }
    }

	@Override
	public void completeActivity(Context context,
			IncentivizedCredit incentivizedCredit,
			CompleteActivityListener completeActivityListener) {
		// Passes the arguments straight to the remote service; this factory keeps no state for the
		// call.
		mRemoteService.completeActivity(context, incentivizedCredit, completeActivityListener);
	}

	@Override
	public void loadCustomContent(Activity activity,
			CustomContentDelegate customContentDelegate, String slot) {
		// Custom content gets no AdService map or credit queue; only the core services, slot data
		// and the custom-content delegate are set.
		CustomContentControllerParameters p = new CustomContentControllerParameters();
		p.mRemoteService = mRemoteService;
		p.mReportService = mReportService;
		p.mConfiguration = mConfiguration;
		p.mSlotName = slot;
		p.mSlotType = LineItem$AdSlotType.CustomContent;
		p.mAppId = mAppId;
		p.delegate = customContentDelegate;
		p.mClientConfigurationOptions = mClientConfigOptions;

		CustomContentController customContentController = new CustomContentController(activity, p);
		// Loading starts at once, and this factory neither keeps nor returns the controller, so
		// results arrive only through customContentDelegate.
		customContentController.loadCustomContent();
	}
}
