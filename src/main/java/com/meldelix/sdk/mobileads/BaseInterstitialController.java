/*
 * Runs one interstitial ad slot through two state machines, a load state and a display state,
 * which share the request id, ad result, creative adapter and container. A load is marked by
 * loadAd and the creative is fetched by loadAdCreative. show then either presents the container at
 * once, waits behind a loading dialog, or fails. Adapter callbacks move the load to ready or
 * failed and present the ad if a show is waiting. Container callbacks track visibility and
 * completion. Failures pass through handleAdLoadFailure, then handleAdFailure, then adCompleted,
 * then reset, which clears the shared state, while subclasses supply the timeouts and delegate
 * notifications.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.IncentivizedReward;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.reflection.ReflectionClass;
import com.meldelix.sdk.mobileads.reflection.ReflectionMethod;
import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.mobileads.util.AdVolumeSettings;
import com.meldelix.sdk.mobileads.util.MemoryUtils;

import java.util.HashMap;
import java.util.UUID;
import com.meldelix.sdk.mobileads.model.AdEvent$DiscardCause;
import com.meldelix.sdk.mobileads.model.AdEvent$DisplayState;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedAdCause;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedLoadAdCause;
import com.meldelix.sdk.mobileads.model.AdEvent$FailedLoadLineItemCause;
import com.meldelix.sdk.mobileads.model.AdEvent$MemoryState;
import com.meldelix.sdk.mobileads.model.AdEvent$RestartState;

/**
 * Common code for interstitial ad slot controllers.
 */
abstract class BaseInterstitialController extends
		BaseAdSlotController implements CreativeAdapterDelegate,
		InterstitialAdContainerDelegate {

	private static final String LOG_TAG = BaseInterstitialController.class.getSimpleName();

	/**
	 * Load progress moves from IDLE to LOADING_AD, then to AD_READY or FAILED. Only a reset that
	 * runs its full clear sets it back to IDLE.
	 */
	protected Interstitial.LoadState mLoadState = Interstitial.LoadState.IDLE;
	/**
	 * Display progress moves from IDLE to WAITING_FOR_AD, then OPENING_CONTAINER, then
	 * DISPLAYED_AD. show refuses to start while this is anything but IDLE.
	 */
	protected Interstitial.DisplayState mDisplayState = Interstitial.DisplayState.IDLE;
	protected AdEvent$RestartState mRestartState = AdEvent$RestartState.Never;
	/**
	 * Makes onAdCompleted run once per ad until reset clears it. onAdContainerCreated also reads
	 * it to close a container that arrives after the ad already finished.
	 */
	protected boolean mAdCompleted = false;
	/**
	 * Cause of the last load failure. A precachedOnly show reads it to report Unfulfilled rather
	 * than LoadFailed.
	 */
	protected AdEvent$FailedLoadAdCause mFailedLoadAdCause = null;
	
	
	/**
	 * Set only in onAdContainerCreated while the load is AD_READY, and nulled by reset. Container
	 * callbacks compare against it, so events from any other container are ignored.
	 */
	private AdContainer mAdContainer = null;
	protected AdSlotResult mAdResult = null;
	/**
	 * Created lazily by getAndUpdateRequestId and kept until a full reset, so the load reports and
	 * the show reports of one attempt carry the same id.
	 */
	protected String mRequestId = null;
	protected CreativeAdapter mCreativeAdapter = null;
	/**
	 * Set when destroy is called while a display is in progress. The next full reset then runs
	 * destroy.
	 */
	protected boolean mDestroyDeferred = false;
	
	// Keep track of significant times
	private long mLoadCreativeStartTime = 0;
	/**
	 * Start of the current show call. The attempt durations in the displayed, failed and
	 * continue-load reports are measured from it.
	 */
	private long mAttemptStartTime = 0;
	/**
	 * Zero until presentContainer runs. handleAdFailure uses zero to report no container time.
	 */
	private long mOpenContainerTime = 0;
	private long mDisplayStartTime = 0;
	private long mLastContainerVisibleTime = 0;
	private long mLastContainerHiddenTime = 0;
    /**
     * At most one delayed backgrounded report is pending. Scheduling a new one or running a full
     * reset cancels the old one.
     */
    private Runnable mReportBackgroundedAdRunnable = null;
    /**
     * True when the load began with no show waiting, false when show itself started the load.
     */
    private boolean mIsPrecache = false;
    /**
     * The first of adDidAppear or handleAdFailure to run sets this. That allows one
     * displayed-or-failed outcome report per attempt until reset.
     */
    private boolean mReportedImpression = false;
	/**
	 * Grants the incentive credit at most once per ad. Every reset clears it.
	 */
	protected boolean mRewardCreditGranted = false;

	protected IncentivizedCreditQueue mIncentivizedCreditQueue;
	/**
	 * presentContainer sets the desired volume and reset restores it.
	 */
	private final AdVolumeSettings mVolumeSettings;

	// Container stuff
	private final InterstitialAdContainerDelegateProvider
		.InterstitialAdContainerDelegateId
		mInterstitialContainerDelegateId;

	/**
	 * Shown only while a show waits on a load still in progress.
	 */
	private ProgressDialog mProgressDialog;
	private AlertDialog mConfirmDismissDialog = null;
	
	/**
	 * Action names passed to notifyDelegateFailedMemoryThreshold. They tell whether the memory
	 * limit was hit while precaching or while showing.
	 */
	private String PRECACHE = "PRECACHE";
	private String SHOW = "SHOW";
	
	public AdContainer getAdContainer() {
	    return mAdContainer;
	}

	Interstitial.DisplayState getDisplayState() {
		return mDisplayState;
	}
	
	Interstitial.LoadState getLoadState() {
		return mLoadState;
	}
	
	/**
	 * @return Attempt start time
	 */
	long getAttemptStartTime() {
		return mAttemptStartTime;
	}

	/**
	 * @return Display start time
	 */
	long getDisplayStartTime() {
	    return mDisplayStartTime;
	}

	/**
	 * Registers with the container delegate provider so that a container started later by intent
	 * or dialog can find this controller by id. destroy reverses this with onDelegateDestroyed.
	 */
	public BaseInterstitialController(
            Activity activityContext,
            BaseInterstitialControllerParameters params
	) {
		super(activityContext, params);

		mIncentivizedCreditQueue = params.mIncentivizedCreditQueue;

		mInterstitialContainerDelegateId =
			InterstitialAdContainerDelegateProvider.onDelegateCreated(this);

		mVolumeSettings = new AdVolumeSettings(activityContext);

		AdLog.memory(LOG_TAG,"contructor called " + this.getAdSlotName() + " " , getActivityContext());
	}
	
	/**
     * Starts loading a new creative
     */
	void loadAd(){
		AdLog.memory(LOG_TAG,"loading " + this.getAdSlotName() + " " , getActivityContext());
		// The load state and timestamp are set here. The creative itself is fetched by
		// loadAdCreative, which needs mCreativeAdapter to be set.
		mLoadState = Interstitial.LoadState.LOADING_AD;
		mLoadStartTime = System.currentTimeMillis();
        // An IDLE display means no show is waiting, so this load counts as a precache. When show
        // calls loadAd, the display is already WAITING_FOR_AD and the flag becomes false.
        mIsPrecache =  (mDisplayState == Interstitial.DisplayState.IDLE);
        getAndUpdateRequestId();
		getReportService().reportLoadAd(getAdSlotName(),
		                                getAdSlotType(),
		                                mRequestId,
                                        mIsPrecache);
	    
	}

	/**
	 * Starts loading new creative.
	 */
	void loadAdCreative() {
	    // The creative start time lets reportLoadedAd separate creative time from the total load
	    // time.
	    mLoadCreativeStartTime = System.currentTimeMillis();

        // The timeout starts before the adapter's loadAd. A failure callback that fires during
        // that call therefore cancels a timer that already exists.
        startCreativeLoadTimeout();
		mCreativeAdapter.loadAd(getActivityContext());
	}
	
	/**
	 * Shows the ad. May be called earlier if precache was called.
	 * 
	 * @param precachedOnly: If true, don't attempt loading new creatives
	 */
	void show(boolean precachedOnly){
		
		AdLog.d(LOG_TAG, "show: precachedOnly=" + precachedOnly + ", displayState=" + mDisplayState);

		// Only one display attempt at a time. Calls made while a show is in progress are dropped
		// without any report.
		if (mDisplayState != Interstitial.DisplayState.IDLE){
		    AdLog.d(LOG_TAG, "  ==> display state is not IDLE, bailing!");
			return;
		}
		
		// A failed precache is cleared with a forced reset so that a fresh load can start. With
		// precachedOnly the FAILED state is kept so the branch below can report why.
		if (mLoadState == Interstitial.LoadState.FAILED && !precachedOnly) {
		    AdLog.d(LOG_TAG, "show: loadState == FAILED and not " +
		            "precachedOnly, calling reset(true)");
			reset(true);
		}
		
	    mDisplayState = Interstitial.DisplayState.WAITING_FOR_AD;
	    mAttemptStartTime = System.currentTimeMillis();
	    getAndUpdateRequestId();
	    // Set only when a load had started. For example, loadAd at 1000 ms and show at 4000 ms
	    // report 3000. After the forced reset above the state is IDLE, so 0 is reported.
	    long precacheTimeElapsed = 0;
		if(mLoadState != Interstitial.LoadState.IDLE){
            precacheTimeElapsed = System.currentTimeMillis() - mLoadStartTime;
		}

	    String impressionId;
        // Prefers the line item's impression id once an ad result exists, and falls back to the
        // request id otherwise.
        if (mAdResult != null && mAdResult.ad != null) {
            impressionId = mAdResult.ad.getImpressionId();
        } else {
            impressionId = mRequestId;
        }

		getReportService().reportAttemptAd(getAdSlotName(), getAdSlotType(), mLoadState.getJsonValue(), precacheTimeElapsed,
                0, impressionId);


	    // Reports memory usage before showing. If the threshold is enforced and exceeded,
	    // handleAdFailure reports and completes the attempt before any load or container work.
	    if (MeldelixAdsManager.memoryFeatureEnabled) {
	        HashMap<String, Object> data = MemoryUtils.getWithinMemoryThresholdInfo(getActivityContext(),
                                                                                          "Showing " + getAdSlotName());
	        getReportService().reportMemoryStats(getAdSlotName(),
	                                             null,
	                                             AdEvent$MemoryState.BeforeShow,
	                                             (Long)data.get("USED_PSS"),
	                                             (Long)data.get("AVAILABLE_PSS"),
	                                             MeldelixAdsManager.getMemoryThreshold(),
	                                             (Long)data.get("THRESHOLD_PSS"),
	                                             (Long)data.get("TOTAL_DEVICE_MEM"),
	                                             (String)data.get("MESSAGE"));
	        if(MeldelixAdsManager.isMemoryThresholdEnabled() &&
	           !(Boolean)data.get("IS_WITHIN_MEMORY_THRESHOLD")) {
	            handleAdFailure(AdEvent$FailedAdCause.MemoryThreshold,
	                            (String)data.get("MESSAGE"),
	                            false);
	            return;
	        }
	    }

		// With precachedOnly, only an AD_READY load gets past this block. Each other load state
		// ends the attempt here with its own failure cause.
		if(precachedOnly) {
			if(mLoadState == Interstitial.LoadState.LOADING_AD) {
				// Can still load. Bail here.
				mDisplayState = Interstitial.DisplayState.IDLE;
				getReportService().reportFailedAd(
						getAdSlotName(),
						mAdResult,
                        getAdSlotType(),
						System.currentTimeMillis() - mAttemptStartTime,
                        0,
						AdEvent$FailedAdCause.AdAbandoned,
						"game called i12.show with precachedOnly and we were still loading.",
                        0);
				getReportService().reportUnavailable(
						getAdSlotName(),
                        impressionId,
						mAdResult,
						AdEvent$FailedAdCause.AdAbandoned);
				notifyDelegateFailedToDisplayAd(false);
				return;
			}
			else if(mLoadState == Interstitial.LoadState.IDLE) {
				handleAdFailure( AdEvent$FailedAdCause.NoAd,
                                "game called i12.show with precachedOnly flag without ever trying to precache",
                                false);
				return;
			}
			else if(mLoadState == Interstitial.LoadState.FAILED) {
				// Give a more specific FailedAdCause sub-reason
				handleAdFailure(
						mFailedLoadAdCause == AdEvent$FailedLoadAdCause.Unfulfilled ?
								AdEvent$FailedAdCause.Unfulfilled :
								AdEvent$FailedAdCause.LoadFailed
						, "game called i12.show with precachedOnly flag but precache failed",
                        false);
				return;
			}
		}
		
		// This covers IDLE, which includes the state after the forced reset above. It also covers
		// LOADING_AD, where loadAd re-marks the load: mLoadStartTime restarts and mIsPrecache
		// becomes false because the display is now WAITING_FOR_AD.
		if (mLoadState != Interstitial.LoadState.AD_READY) {
			loadAd();
		}

		// The display timeout covers both paths below: presenting at once, or waiting behind the
		// dialog.
		startDisplayTimeout();

		if (mLoadState == Interstitial.LoadState.AD_READY) {
			presentContainer();
		}
		else if (mLoadState == Interstitial.LoadState.LOADING_AD){
			// The dialog stays up until onLoadedAd dismisses it and presents the container, or
			// until a failure or reset dismisses it.
			presentLoadingDialog();
		}
		
	}
	

	/**
	 * Called internally to show that we've completed ad playback, either from successful playback or an error during playback.
	 * Closes the ad and clears state unless already idle.
	 */
	protected void adCompleted(boolean failureContinueLoading) {
		AdLog.memory(LOG_TAG,"completed " + this.getAdSlotName() + " " , getActivityContext());
		
		// Both machines are already IDLE, so nothing is left to close or report.
		if(mDisplayState == Interstitial.DisplayState.IDLE && mLoadState == Interstitial.LoadState.IDLE){
			return; // If already idle, then we're completed both loading and showing. Skip out.
		}
		
		if(!mAdCompleted){
			onAdCompleted();
		}
		mAdCompleted = true;

		// If the container has been created, then we own its destruction, and can destroy it as the ad is complete.
		// However if we have gotten to the OpeningContainer step, we are waiting for onAdContainerCreated, which
		// will close the container and reset once it sees the ad has completed.
		if(mAdContainer != null) {
			// Closing an existing container is enough here. An ad still in OPENING_CONTAINER has
			// no container yet, so the return leaves the cleanup to onAdContainerCreated. Direct
			// ads never get a container and fall through to the reset.
			mAdContainer.closeAd();
		} else if(mDisplayState == Interstitial.DisplayState.OPENING_CONTAINER && !isDirect()) {
			return;
		}

		boolean doReset = true;

		// Only a continue-loading failure keeps the load. The display side is cleared by hand and
		// the load state stays LOADING_AD, as set by handleAdLoadFailure, so a later show can pick
		// up the ad.
		if (getClientConfigOptions().isContinueLoadingEnabled() && failureContinueLoading) {
			if (mDisplayState == Interstitial.DisplayState.WAITING_FOR_AD) {
				mDisplayState = Interstitial.DisplayState.IDLE;
				dismissProgressDialog();
				cancelDisplayTimeout();
				cancelCreativeLoadTimeout();
				cancelCloseDelay();
				cancelPendingReportBackgrounded();
				// Keep the load going instead of resetting.
				doReset = false;
			} else {
				AdLog.e(LOG_TAG, "Unexpected DisplayState " + mDisplayState  + " while continuing loading.");
			}
		}

		if (doReset) {
			reset();
		}
	}

	/**
	 * Called by this class and model-specific classes upon failure to load an ad
	 * @param cause: why the load ad failed
	 * @param errorMessage: what to log
	 */
	protected void handleAdLoadFailure(AdEvent$FailedLoadAdCause cause, String errorMessage) {

	    // The memory-threshold branch reports and notifies with PRECACHE only. It changes neither
	    // the load state nor the display state and does not start the failure path.
	    if(cause == AdEvent$FailedLoadAdCause.MemoryThreshold) {
	        getReportService().reportFailedLoadAd(getAdSlotName(),
                                                  mAdResult,
                                                  getAdSlotType(),
	                                              mIsPrecache,
	                                              System.currentTimeMillis() - mLoadStartTime,
	                                              cause,
                                                  errorMessage,
                                                  mCreativesAttempted,
                                                  mDisplayState.getEventState(),
                                                  mRestartState);
	        notifyDelegateFailedMemoryThreshold(PRECACHE);
	    } else {
	        boolean failureContinueLoading = false;
		    // Only a load in progress moves to FAILED. A failure that arrives after the load left
		    // LOADING_AD skips the load report and reaches only the display branch.
		    if (mLoadState == Interstitial.LoadState.LOADING_AD) {
                mLoadState = Interstitial.LoadState.FAILED;
   			    mFailedLoadAdCause = cause;
		  	    getReportService().reportFailedLoadAd(getAdSlotName(),
                                                      mAdResult,
                                                      getAdSlotType(),
                                                      mIsPrecache,
                                                      System.currentTimeMillis() - mLoadStartTime,
                                                      cause,
                                                      errorMessage,
                                                      mCreativesAttempted,
                                                      mDisplayState.getEventState(),
                                                      mRestartState);
	  		    notifyDelegateFailedToLoadAd();

                // With continue-loading enabled, a Timeout is reported and notified as a failure,
                // and then the load goes back to LOADING_AD with cause LoadingContinued. The
                // waiting show fails, but the adapter's load keeps going.
                if(getClientConfigOptions().isContinueLoadingEnabled() && cause == AdEvent$FailedLoadAdCause.Timeout) {
   				    mLoadState = Interstitial.LoadState.LOADING_AD;
			  	    mFailedLoadAdCause = AdEvent$FailedLoadAdCause.LoadingContinued;
   				    failureContinueLoading = true;
                }
	        }


		    // A waiting show fails along with the load. Unfulfilled and AdAbandoned keep their own
		    // causes, and every other cause, including null, becomes LoadFailed.
		    if (mDisplayState == Interstitial.DisplayState.WAITING_FOR_AD
                    || mDisplayState == Interstitial.DisplayState.OPENING_CONTAINER) {
			    AdEvent$FailedAdCause failedAdCause = AdEvent$FailedAdCause.LoadFailed;
			    if (cause == AdEvent$FailedLoadAdCause.Unfulfilled) {
			  	    failedAdCause = AdEvent$FailedAdCause.Unfulfilled;

			    } else if (cause == AdEvent$FailedLoadAdCause.AdAbandoned) {
			  	    failedAdCause = AdEvent$FailedAdCause.AdAbandoned;
			    }
			    handleAdFailure(failedAdCause, errorMessage, failureContinueLoading);
		    }
	    }
	}

	/**
	 * Called by this class and model-specific classes upon failure to play, show, or close an ad
	 * @param cause: why the ad failed
	 * @param errorMessage: what to log
	 * @param failureContinueLoading: should we continue loading anyway?
	 */
	protected void handleAdFailure(AdEvent$FailedAdCause cause, String errorMessage, boolean failureContinueLoading) {

        // The continue-load report carries !mReportedImpression, which tells whether this attempt
        // still had no outcome report.
        if (failureContinueLoading) {
            getReportService().reportContinueLoadAd(getAdSlotName(),
                                                    mAdResult,
                                                    getAdSlotType(),
                                                    mIsPrecache,
                                                    System.currentTimeMillis() - mAttemptStartTime,
                                                    AdEvent$FailedLoadAdCause.Timeout,
                                                    errorMessage,
                                                    mCreativesAttempted,
                                                    mDisplayState.getEventState(),
                                                    mRestartState,
                                                    !mReportedImpression);
        }

		if (!mReportedImpression) {
            mReportedImpression = true;

            // in case client called i12.show and abandoned the ad after it started to load but before we
            // opened the ad container.
            long timeElapsed = mOpenContainerTime == 0 ?
                    0 :
                    System.currentTimeMillis() - mOpenContainerTime;

            getReportService().reportFailedAd(getAdSlotName(),
                                              mAdResult,
                                              getAdSlotType(),
                                              System.currentTimeMillis() - mAttemptStartTime,
                                              0,
                                              cause, errorMessage,
                                              timeElapsed);
            String impressionId = getImpressionId(mAdResult, mRequestId);
            // An Unfulfilled cause produces an unfulfilled report with the result's mask. Every
            // other cause produces an unavailable report.
            if (cause == AdEvent$FailedAdCause.Unfulfilled) {
                getReportService().reportUnfulfilled(getAdSlotName(), impressionId, getUnfulfilledMask(mAdResult));
            } else {
                getReportService().reportUnavailable(getAdSlotName(), impressionId, mAdResult, cause);
            }
        }

        if(cause == AdEvent$FailedAdCause.MemoryThreshold) {
            notifyDelegateFailedMemoryThreshold(SHOW);
        } else {
            notifyDelegateFailedToDisplayAd(failureContinueLoading);
        }

        // The continue-loading flag is passed on so that adCompleted keeps the load alive instead
        // of resetting.
        adCompleted(failureContinueLoading);

	}

	/**
	 * Subclass hook for ad completion.
	 */
	protected void onAdCompleted() {}
	
	// VIEW DELEGATE HANDLING:
	
	void adDidAppear() {
		AdLog.memory(LOG_TAG,"adDidAppear: slot=" + this.getAdSlotName() + " " , getActivityContext());
		
		
        if (MeldelixAdsManager.memoryFeatureEnabled) {
            HashMap<String, Object> data = MemoryUtils.getWithinMemoryThresholdInfo(getActivityContext(),
                    "After showing " + getAdSlotName());
            getReportService().reportMemoryStats(getAdSlotName(),
                                                 null,
                                                 AdEvent$MemoryState.AfterShow,
                                                 (Long)data.get("USED_PSS"),
                                                 (Long)data.get("AVAILABLE_PSS"),
                                                 MeldelixAdsManager.getMemoryThreshold(),
                                                 (Long) data.get("THRESHOLD_PSS"),
                                                 (Long)data.get("TOTAL_DEVICE_MEM"),
                                                 (String)data.get("MESSAGE"));
        }

		// Both timeouts are cancelled because the ad is now on screen.
		mDisplayState = Interstitial.DisplayState.DISPLAYED_AD;
		cancelDisplayTimeout();
		cancelCreativeLoadTimeout();
		
		// If close is already allowed, the adapter is told now. Otherwise the close-delay hook
		// runs, and by default it does nothing.
		if(isCloseAllowed()) {
			mCreativeAdapter.onCloseAllowedChanged();
		} else {
			startCloseDelay();
		}
		
		// Display time counts from here. onAdContainerVisible refreshes it after each return to
		// view.
		mDisplayStartTime = System.currentTimeMillis();

		setAdImpressionDetails();

		// The displayed, impression and impression-detail reports go out only once per attempt.
		// Each adapter getter is wrapped, so a throwing getter leaves its "_missing" placeholder
		// and does not stop the reports.
		if (!mReportedImpression) {
            mReportedImpression = true;
			getReportService().reportDisplayedAd(mAdResult.ad,
					System.currentTimeMillis() - mAttemptStartTime,
					System.currentTimeMillis() - mOpenContainerTime,
                    0);
			String networkType = "networkType_missing";
			try {
				networkType = mCreativeAdapter.getNetworkType();
			} catch (Exception e) {
			}
			String networkCreativeId = "networkCreativeId_missing";
			try {
				networkCreativeId = mCreativeAdapter.getNetworkCreativeId();
			} catch (Exception e) {
			}
			String adGroupId = "adGroupId_missing";
			try {
				adGroupId = mCreativeAdapter.getAdGroupId();
			} catch (Exception e) {
			}

			getReportService().reportImpression(mAdResult.ad,
					networkType,
					networkCreativeId);
			getReportService().reportImpressionDetails(mAdResult.ad.getImpressionId(),
					networkType,
					networkCreativeId,
					adGroupId);
		}
		
		notifyDelegateDisplayedAd();
	}
	

	void reset() {
		reset(false);
	}
	void reset(boolean force) {
		// The volume is restored first, on every reset, whatever state the controller is in.
		mVolumeSettings.restoreVolume();

		// A dismissed report is sent only if the ad actually reached the screen.
		if (mDisplayState == Interstitial.DisplayState.DISPLAYED_AD) {
			getReportService().reportDismissedAd(mAdResult.ad, System.currentTimeMillis()-mDisplayStartTime);
			notifyDelegateDismissedAd();
		}

		// The adapter is destroyed on every call, even when the state block below is skipped.
		if(mCreativeAdapter != null) {
			onBeforeDestroy(mCreativeAdapter);

			mCreativeAdapter.destroyAd();

			mCreativeAdapter = null;
		}
		
		// The full clear runs when forced or when a display was in progress. A plain reset with an
		// IDLE display keeps the load state, result and request id.
		if(force || mDisplayState != Interstitial.DisplayState.IDLE){
			mDisplayState = Interstitial.DisplayState.IDLE;
			mLoadState = Interstitial.LoadState.IDLE;
			mRestartState = AdEvent$RestartState.Never;
			
			mAdResult = null;
			mRequestId = null;
			mAdContainer = null;
	        mReportedImpression = false;
			mAdCompleted = false;
			mFailedLoadAdCause = null;
			mCreativesAttempted = 0;
			mLoadCompleteTime = 0;
			mLastContainerHiddenTime = 0;
			mLastContainerVisibleTime = 0;
	        mOpenContainerTime = 0;
			mProviderFailed = false;
			mClientTargetingFailed = false;

			dismissProgressDialog();

			cancelDisplayTimeout();
			cancelCreativeLoadTimeout();
			cancelCloseDelay();
			cancelPendingReportBackgrounded();

			// The deferred destroy() runs with the display state already IDLE, so it takes its
			// immediate path and unregisters the container delegate. The return skips the rest of
			// this reset, which the nested reset() in destroy() covers.
			if (mDestroyDeferred) {
				mDestroyDeferred = false;
				destroy();
				return;
			}
		}
		// Any open confirm dialog is closed whether or not the full clear ran.
		if (mConfirmDismissDialog != null) {
			mConfirmDismissDialog.dismiss();
			mConfirmDismissDialog = null;
		}
		mRewardCreditGranted = false;
	}

	
	/**
	 * Destroys the controller. If an ad is currently displayed or pending,
	 * destruction is deferred until the next reset.
	 */
	public void destroy() {
		// Destruction waits for the display to end. The next full reset sees mDestroyDeferred and
		// calls back here with the display IDLE.
		if (getDisplayState() != Interstitial.DisplayState.IDLE) {
			mDestroyDeferred = true;
		} else {
			// A ready ad that was never shown is reported as discarded, along with how long it sat
			// loaded.
			if(mLoadState == Interstitial.LoadState.AD_READY) {
				getReportService().reportDiscardedAd(mAdResult.ad, System.currentTimeMillis()-mLoadCompleteTime, AdEvent$DiscardCause.Destroyed);
			}
			
			reset();

			// Unregistering comes last, so containers can no longer reach this controller once it
			// is torn down.
			InterstitialAdContainerDelegateProvider.onDelegateDestroyed(mInterstitialContainerDelegateId);
		}
	}

	
	private void presentLoadingDialog() {
		// The dialog cannot be cancelled, so the user cannot dismiss it while the show waits. The
		// dimming is cleared so the app stays visible behind it.
		mProgressDialog = new ProgressDialog(getActivityContext());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mProgressDialog.setCancelable(false);

		mProgressDialog.show();
	}
	
	private void dismissProgressDialog() {
		if(mProgressDialog != null) {
			// dismiss can throw, for example when the owning window is gone. The error is logged
			// and the reference is dropped anyway.
			try {
			    mProgressDialog.dismiss();
			} catch (Exception e) {
				AdLog.e(LOG_TAG, "Could not properly dismiss progress dialog", e);
			}
			
		    mProgressDialog = null;
		}
	}

	private void presentContainer() {
		// Guards against presenting twice, for instance if onLoadedAd and show both reach here for
		// one attempt.
		if (mDisplayState == Interstitial.DisplayState.OPENING_CONTAINER) {
			return;
		}

		mDisplayState = Interstitial.DisplayState.OPENING_CONTAINER;
		mOpenContainerTime = System.currentTimeMillis();

        // The volume for the ad is applied before the ad opens. reset restores it.
        mVolumeSettings.setDesiredVolume(getVolumeForAd());

		if(mAdResult.ad.isIncentivized()){
			getReportService().reportActivityStarted(mAdResult.ad);
		}

        long attemptElapsed = System.currentTimeMillis() - mAttemptStartTime;
        getReportService().reportShowLineItem(getAd(mAdResult), attemptElapsed);

		// There are three routes. A direct adapter shows itself, a translucent ad opens in a
		// dialog, and any other ad opens in a new activity. The dialog and the activity both get
		// the delegate id, which lets them reach this controller through the provider.
		if(isDirect()) {
			mCreativeAdapter.showDirectAd();
		} else if(mCreativeAdapter != null && mCreativeAdapter.isAdTranslucent()) {
			new InterstitialTranslucentDialog(getActivityContext(), mInterstitialContainerDelegateId.getId()).show();
		} else {
			Intent intent = new Intent(getActivityContext(), InterstitialActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("DELEGATE_ID", mInterstitialContainerDelegateId.getId());
			getActivityContext().startActivity(intent);
		}
	}

	/**
	 * Saves the last fullscreen impression for the ad. Network and creative id are read by
	 * reflection only when the optional adapter class can be loaded and the current adapter is an
	 * instance of it; otherwise they stay null.
	 */
	private void setAdImpressionDetails() {
		String network = null;
		String networkCreativeId = null;
		Class<?> mopubAdapterClass = ReflectionClass.load("com.meldelix.sdk.mobileads.mopubintegration.MoPubInterstitialCreativeAdapter");     
		if (mopubAdapterClass != null && mopubAdapterClass.isAssignableFrom(mCreativeAdapter.getClass())) {
			ReflectionMethod getNetwork = new ReflectionMethod(mopubAdapterClass, "getNetwork");
			network = (String) getNetwork.invokeObject(mCreativeAdapter);
			ReflectionMethod getNetworkCreativeId = new ReflectionMethod(mopubAdapterClass, "getNetworkCreativeId");
			networkCreativeId = (String) getNetworkCreativeId.invokeObject(mCreativeAdapter);
		}
	    DefaultAdLocalStorage.setLastFullscreenAdImpressionDetails(getActivityContext(),
				new AdImpressionDetails(mAdResult.ad,
						network,
						networkCreativeId));
	}

	// Overrideable hooks

	// Hooks for local timeouts
	abstract void startDisplayTimeout();
	/**
	 * Subclasses own the timers. Their timeout paths are expected to feed failures back through
	 * handleAdLoadFailure or handleAdFailure.
	 */
	abstract void cancelDisplayTimeout();
	abstract void startCreativeLoadTimeout();
	abstract void cancelCreativeLoadTimeout();
	/**
	 * The close delay does nothing by default. adDidAppear calls the start hook when close is not
	 * yet allowed.
	 */
	void startCloseDelay() {}
	void cancelCloseDelay() {}
	
	abstract void notifyDelegateLoadedAd();
	abstract void notifyDelegateFailedToLoadAd();
	abstract void notifyDelegateDisplayedAd();
	abstract void notifyDelegateFailedToDisplayAd(boolean failureContinueLoading);
	abstract void notifyDelegateFailedMemoryThreshold(String action);
	abstract void notifyDelegateDismissedAd();
	abstract void notifyDelegateSkippedAd();
	
	/**
	 * Creates the id once per attempt. A full reset nulls it, so the next attempt gets a fresh
	 * UUID.
	 */
	protected String getAndUpdateRequestId() {
		if (mRequestId == null) {
			mRequestId = UUID.randomUUID().toString();
		}
		return mRequestId;
	}

	// CreativeAdapterDelegate implementation
	@Override
	public void onLoadedAd(CreativeAdapter creativeAdapter)
	{
		// Ignore callbacks from an adapter that is no longer the current one.
		if (mCreativeAdapter != creativeAdapter) {
			return;
		}

		// For example, a load started at 1000 ms, a creative fetch at 1500 ms and a load finishing
		// at 2500 ms report 1500 total and 1000 for the creative.
		mLoadState = Interstitial.LoadState.AD_READY;
		mLoadCompleteTime = System.currentTimeMillis();
        getReportService().reportLoadedAd(mAdResult.ad,
                mIsPrecache,
                false,
                System.currentTimeMillis() - mLoadStartTime,
                System.currentTimeMillis() - mLoadCreativeStartTime,
                mCreativesAttempted,
                mDisplayState.getEventState(),
                mRestartState);

		notifyDelegateLoadedAd();

		// A waiting show is served at once. Without one, the ad stays AD_READY for a later show.
		if (getDisplayState() == Interstitial.DisplayState.WAITING_FOR_AD) {
			dismissProgressDialog();
			presentContainer();
		}
	}
	
	@Override
	public void onFailedToLoadAd(CreativeAdapter addAdapter, String errorMessage)
	{
		// Ignore callbacks from an adapter that is no longer the current one.
		if (mCreativeAdapter != addAdapter) {
			return;
		}

        // In the third-party branch mFailedLoadAdCause is left as it was, so handleAdLoadFailure
        // receives the previously stored cause. That cause is null after a full reset, which the
        // display branch maps to LoadFailed.
        cancelCreativeLoadTimeout();
		if (mAdResult != null && mAdResult.ad != null && mAdResult.ad.getAdCreativeType() == LineItem.AdCreativeType.ThirdParty) {
			mProviderFailed = true;
			getReportService().reportFailedLoadLineItem(mAdResult.ad,
                                                        System.currentTimeMillis() - mLoadStartTime,
                                                        AdEvent$FailedLoadLineItemCause.ProviderFailed,
                                                        errorMessage);
		} else {
			mFailedLoadAdCause = AdEvent$FailedLoadAdCause.LoadLineItemFailed;
			getReportService().reportFailedLoadLineItem(getAdSlotName(),
                                                        mRequestId,
                                                        null,
                                                        System.currentTimeMillis() - mLoadStartTime,
                                                        AdEvent$FailedLoadLineItemCause.LoadContentFailed,
                                                        errorMessage);
		}

		handleAdLoadFailure(this.mFailedLoadAdCause, errorMessage);
	}

	/**
	 * The direct-ad callbacks below act only for the current adapter. Direct ads skip the
	 * container path, so these stand in for its appear, fail and close events.
	 */
	@Override
	public void onDisplayedDirectAd(CreativeAdapter creativeAdapter) {
		if (mCreativeAdapter == creativeAdapter) {
			adDidAppear();
		}
	}
	
	@Override
	public void onFailedToDisplayDirectAd(CreativeAdapter creativeAdapter) {
		if (mCreativeAdapter == creativeAdapter) {
			handleAdFailure(AdEvent$FailedAdCause.DisplayFailed, "onFailedToDisplayDirectAd", false);
		}
	}
	
	@Override
	public void onDirectAdClosed(CreativeAdapter creativeAdapter) {
		if (mCreativeAdapter == creativeAdapter) {
			adCompleted(false);
		}
	}

	@Override
	public void onClickedAd(CreativeAdapter creativeAdapter) {
		// Click-through closes the ad only when the line item asks for it and a container exists.
		// Direct ads have no container and stay open.
		if (mAdResult.ad.shouldCloseOnClickthrough() && mAdContainer != null) {
			mAdContainer.closeAd();
		}
	}

	@Override
	public void onAdContainerCreated(AdContainer adContainer) {
		// A container can arrive after a reset or failure. If no ready ad is waiting, it is closed
		// and not kept.
		if(mLoadState != Interstitial.LoadState.AD_READY) {
			adContainer.closeAd();
			return;
		}
		mAdContainer = adContainer;

		if (mAdCompleted) {
			// The ad completed before its container was created; close it right away instead of presenting it.
			mAdContainer.closeAd();
			reset();
			return;
		}

		// The subclass hook runs before the adapter draws into the container. adDidAppear then
		// marks the ad displayed and reports it.
		onBeforeShow(mCreativeAdapter, mAdContainer);

		mCreativeAdapter.showAd(mAdContainer);
		
		adDidAppear();
	}

	@Override
	public void onAdContainerVisible(AdContainer adContainer) {
		if (mAdContainer != adContainer) {
			return;
		}
		if(mCreativeAdapter != null) {
			mCreativeAdapter.onAdVisible();
		}

		// Each return to view while displayed restarts mDisplayStartTime. Later hidden reports
		// therefore measure from the latest time the ad was visible.
		mLastContainerVisibleTime = System.currentTimeMillis();
		if (mDisplayState == Interstitial.DisplayState.DISPLAYED_AD){
			mDisplayStartTime = System.currentTimeMillis();
		}

		// For example, hidden at 8000 ms and visible again at 11000 ms reports a resume after
		// 3000.
		if(mLastContainerHiddenTime != 0){ // Only do this if the container was previously hidden and resumed.
			getReportService().reportResumedAd(
				mAdResult.ad,
				mDisplayState.getEventState(),
				(mLastContainerVisibleTime - mLastContainerHiddenTime),
				false
			);
		}
	}

	@Override
	public void onAdContainerHidden(AdContainer adContainer) {
		if (mAdContainer != adContainer) {
			return;
		}
		if(mCreativeAdapter != null) {
			mCreativeAdapter.onAdHidden();
		}
		mLastContainerHiddenTime = System.currentTimeMillis();

		// Only when the container has been visible before
		if(mLastContainerVisibleTime != 0){
			// For example, a display start at 5000 ms and hiding at 9000 ms give 4000. That is
			// zeroed if the ad was not yet displayed.
			long timeSinceDisplay = (mLastContainerHiddenTime - mDisplayStartTime);

			// time since display is only really valid if the ad was shown prior to being hidden.
			if(mDisplayState != Interstitial.DisplayState.DISPLAYED_AD){
				timeSinceDisplay = 0;
			}

			final long fTimeSinceDisplay = timeSinceDisplay;
			final AdEvent$DisplayState fDisplayState = mDisplayState.getEventState();

			cancelPendingReportBackgrounded();
			// The runnable fires 10000 ms after hiding and reports 10000 plus the visible time,
			// 14000 in the example above. It reads mAdResult when it runs, and a full reset
			// cancels it beforehand.
			mReportBackgroundedAdRunnable = new Runnable() {
				@Override
				public void run() {
                    getReportService().reportBackgroundedAd(mAdResult.ad,
                            fDisplayState,
                            mLoadCompleteTime - mLoadStartTime,
                            10000 + fTimeSinceDisplay,
                            10000);
				}
			};
			getHandler().postDelayed(mReportBackgroundedAdRunnable, 10000);
		}
	}

	private void cancelPendingReportBackgrounded() {
		if (mReportBackgroundedAdRunnable != null) {
			getHandler().removeCallbacks(mReportBackgroundedAdRunnable);
		}
		mReportBackgroundedAdRunnable = null;
	}

	@Override
	public void onAdContainerDestroyed(AdContainer adContainer) {
		// Only the current container completes the ad. Completion through here never uses
		// continue-loading.
		if (mAdContainer != adContainer) {
			return;
		}

		adCompleted(false);
	}

	@Override
	public void onUserRequestedClose(AdContainer abstractAdContainer) {

		// If we don't allow close from the ad, disallow it here.
		if(mAdContainer != abstractAdContainer || !isCloseAllowed()) {
			return;	
		}

		if(mCreativeAdapter != null) {
			mCreativeAdapter.requestClose();
		} else {
			adCompleted(false);
		}
	}


	// CreativeAdapterDelegate implementation
	@Override
	public void onIncentivizedAdCredit() {
		if (AdLog.isEnabled()) {
			AdLog.i(LOG_TAG, "onIncentivizedAdCredit");
		}
		// The credit is granted at most once per ad, and only when the line item has a reward with
		// worth. Adding to the queue is skipped when no queue was supplied, while the report and
		// the toast still happen.
		if (!mRewardCreditGranted) {
			mRewardCreditGranted = true;
			LineItem ad = null;
			if (mAdResult != null) {
				ad = mAdResult.ad;
			}
			if (ad != null) {
				IncentivizedReward incentivizedReward = ad.getIncentivizedReward();
				if (incentivizedReward != null && incentivizedReward.hasWorth()) {
					getReportService().reportActivityClientComplete(ad);
					if (mIncentivizedCreditQueue != null) {
						mIncentivizedCreditQueue.addCredit(ad.getIncentivizedCredit());
					}
					mCreativeAdapter.showToast(ad.getIncentivizedCongratsMsg(), ad.getToastDuration());
				}
			}
		}
	}

	// CreativeAdapterDelegate implementation
	@Override
	public void onCreativeAdapterRequestClose(CreativeAdapter creativeAdapter) {
		// An incentivized ad closed before its credit was granted asks the user to confirm first.
		// Otherwise the container is closed, if one exists.
		if (!mRewardCreditGranted && mAdResult.ad.isIncentivized()) {
			handleIncentivizedCloseBeforeCredit();
		} else if (mAdContainer != null) {
			mAdContainer.closeAd();
		}
	}

	// CreativeAdapterDelegate implementation
	@Override
	public void handleSerialW2EProceed() {
		// Not implemented.
	}

	protected final boolean isDirect() {
		// Returns false when there is no adapter. Callers such as adCompleted and presentContainer
		// then take the container paths.
		return (mCreativeAdapter != null) ? mCreativeAdapter.isDirect() : false;
	}
	
	protected void handleIncentivizedCloseBeforeCredit() {
			//Show dialog and then call adCompleted()
		
			if (getAdContainer() != null) {
				
				// Only one confirm dialog exists at a time, so an older one is closed before a new
				// one is built.
				if (mConfirmDismissDialog != null) {
					mConfirmDismissDialog.dismiss();
					mConfirmDismissDialog = null;
				}

				// Whole seconds on screen since the last display start. For example, 12500 ms
				// gives 12.
				final long durationInAd = (System.currentTimeMillis() - getDisplayStartTime()) / 1000;

				mConfirmDismissDialog = BaseCreativeAdapter.getConfirmDismissDialog(
					getAdContainer().getContext(),
					mAdResult.ad,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The first listener reports true and ends the ad through adCompleted.
							getReportService().reportActivityCancelDialog(mAdResult.ad, durationInAd, true);
							dialog.dismiss();
							adCompleted(false);
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The second listener reports false and tells the adapter the ad is
							// visible again, which undoes the onAdHidden call made after the
							// dialog is shown.
							getReportService().reportActivityCancelDialog(mAdResult.ad, durationInAd, false);
							dialog.dismiss();
							
							mCreativeAdapter.onAdVisible();
						}
					}
				);

				mConfirmDismissDialog.show();
				
				// The adapter is told the ad is hidden while the dialog covers it.
				mCreativeAdapter.onAdHidden();
				
			}
	}

}
