package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.model.AdEvent$UnfulfilledBitmask;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.model.LineItem$AdSlotType;
import com.meldelix.sdk.mobileads.util.IntentHelper;

import java.util.HashMap;
import java.util.UUID;

/**
 * Base class that contains logic common to multiple controller implementations.
 */
public abstract class BaseAdSlotController {

  /**
   * These are public and mutable. In this class only the constructor sets them.
   */
  public int mCreativesAttempted;
  public long mLoadStartTime;

  final private String mSlotName;
  final private LineItem$AdSlotType mSlotType;
  final private AdRemoteService mRemoteService;
  final private AdReportService mReportService;
  final private ClientConfigOptions mClientConfigOptions;
  final private AdTargetingParameters mLocalTargeting;
  final private AdConfiguration mConfiguration;
  final Activity mActivityContext;
  final protected String mAppId;
  final private HashMap<String,AdService> mAdServiceMap;
  final private Handler mHandler;
  protected long mLoadCompleteTime;

  protected boolean mProviderFailed = false;
  protected boolean mClientTargetingFailed = false;

  public BaseAdSlotController(Activity context, BaseAdSlotControllerParameters params) {
    mCreativesAttempted = 0;
    mLoadStartTime = 0;
    mLoadCompleteTime = 0;
    mActivityContext = context;
    mSlotName = params.mSlotName;
    mSlotType = params.mSlotType;
    mRemoteService = params.mRemoteService;
    mReportService = params.mReportService;
    // Local targeting always starts empty and is not taken from params.
    mLocalTargeting = new AdTargetingParameters();
    mConfiguration = params.mConfiguration;
    mClientConfigOptions = params.mClientConfigurationOptions;
    mAppId = params.mAppId;
    // A null or empty map is stored as null, so getAdServiceMap() can return null and the
    // lifecycle hooks do nothing. Otherwise a copy is kept, and later changes to the params map
    // are not seen.
    if (params.mAdServiceMap == null || params.mAdServiceMap.isEmpty()) {
      mAdServiceMap = null;
    } else {
      mAdServiceMap = new HashMap<String,AdService>();
      mAdServiceMap.putAll(params.mAdServiceMap);
    }
    // This is bound to the activity's main looper, so posted work runs on the UI thread.
    mHandler = new Handler(context.getMainLooper());
  }

  /**
   * @return the activity context for this controller
   */
  public Activity getActivityContext() {
    return mActivityContext;
  }

  /**
   * @return the slot name that this controller is targeting
   */
  public String getAdSlotName() {
    return mSlotName;
  }

  /**
   * @return the slot type that this controller is targeting
   */
  public LineItem$AdSlotType getAdSlotType() {
    return mSlotType;
  }

  /**
   * @return the remote service this controller is using to contact the remote server
   */
  public AdRemoteService getRemoteService() {
    return mRemoteService;
  }

  /**
   * @return the report service this controller is using to send reporting events
   */
  public AdReportService getReportService() {
    return mReportService;
  }

  /**
   * @return the configuration service for this controller
   */
  public AdConfiguration getConfiguration() {
    return mConfiguration;
  }

  /**
   * @return the main looper handler for the activity context
   */
  public Handler getHandler() {
    return mHandler;
  }

  /**
   * @return the client config options for this controller
   */
  public ClientConfigOptions getClientConfigOptions() {
    return mClientConfigOptions;
  }

  /**
   * Adds a targeting parameter for this controller.
   * @param key the key for the targeting parameter
   * @param value the value for the targeting parameter
   */
  public void addTargetingParameter(String key, AdTargetingValue value) {
    mLocalTargeting.add(key, value);
  }

  /**
   * Removes a targeting parameter for this controller.
   * @param key the key for the targeting parameter
   */
  public void removeTargetingParameter(String key) {
    mLocalTargeting.remove(key);
  }

  /**
   * Removes all targeting parameters.
   */
  public void removeAllTargetingParameters() {
    mLocalTargeting.removeAll();
  }

  /**
   * @return the local targeting parameters for this controller
   */
  public AdTargetingParameters getLocalTargetingParameters() {
    return mLocalTargeting;
  }

  /**
   * @return the ad service map for this controller
   */
  public HashMap<String,AdService> getAdServiceMap() {
    return mAdServiceMap;
  }

  /**
   * Opens a URL in the browser.
   */
  public boolean openURL(String url) {
    return IntentHelper.launchBrowser(mActivityContext, url);
  }

  /**
   * Validates a line item for use by the ad slot controller.
   */
  public AdValidation validateAdModel(LineItem ad) {
    // When the line item is usable, errorMessage stays unset. A null item, an id of 0 or no ad
    // content all give the same message, before the slot type is checked.
    AdValidation adSlotResult = new AdValidation();
    if (ad == null || ad.getLineItemId() == 0L || !ad.hasAdContent()) {
      adSlotResult.errorMessage = "selectAds did not return an ad";
    } else {
      if (ad.getAdSlotType() != mSlotType) {
        adSlotResult.errorMessage = "wrong ad slot type";
      }
    }
    return adSlotResult;
  }

  /**
   * Determines whether the input line item and targeting parameters evaluate to true using
   * the ad targeting model.
   */
  protected boolean isClientTargetingValid(LineItem lineItem) {
    // Items without client targeting always pass. The map is rebuilt from local targeting on every
    // call, so the current parameters are used.
    boolean result = true;
    if (lineItem.hasClientTargeting()) {
      HashMap<String,Object> tmpMap = new HashMap<String,Object>();
      mLocalTargeting.addToMap(tmpMap);
      result = lineItem.getClientTargeting().evaluate(tmpMap);
    }
    return result;
  }

  /**
   * Fallback order is the ad's impression id, then the result's request id, then uuid, then a new
   * random UUID, so the return value is never null.
   */
  protected String getImpressionId(AdSlotResult result, String uuid) {
    String impressionId = null;
    if (result != null) {
      if (result.ad != null) {
        impressionId = result.ad.getImpressionId();
      }
      if (impressionId == null) {
        impressionId = result.requestId;
      }
    }
    if (impressionId == null) {
      impressionId = uuid;
    }
    if (impressionId == null) {
      impressionId = UUID.randomUUID().toString();
    }
    return impressionId;
  }

  /**
   * This starts from the server bitmask when the result has a non-empty one, else from an empty
   * mask. Nothing here resets the two flags, so once set they mark every later mask.
   */
  protected String getUnfulfilledMask(AdSlotResult result) {
    AdEvent$UnfulfilledBitmask mask = (result != null && !TextUtils.isEmpty(result.serverUnfulfilledBitmask)) ?
        new AdEvent$UnfulfilledBitmask(result.serverUnfulfilledBitmask) :
        new AdEvent$UnfulfilledBitmask();
    if (mClientTargetingFailed) {
      mask.addCauseCode(28); // client targeting
    }
    if (mProviderFailed) {
      mask.addCauseCode(29); // provider
    }
    return mask.getBitmask();
  }

  protected LineItem getAd(AdSlotResult result) {
    return result != null ? result.ad : null;
  }

  /// AdLifeCycleService stuff

  protected void onCreatedCreativeAdapter(final CreativeAdapter creativeAdapter) {
    // Each hook below runs this action once for every lifecycle service in the map.
    forEachLifeCycleService(new AdLifeCycleServiceAction() {
      @Override
      public void perform(AdLifeCycleService service) {
        service.onCreatedCreativeAdapter(mActivityContext, creativeAdapter);
      }
    });
  }

  public void onCreatedView(final View view, final CreativeAdapter creativeAdapter) {
    forEachLifeCycleService(new AdLifeCycleServiceAction() {
      @Override
      public void perform(AdLifeCycleService service) {
        service.onCreatedView(view, creativeAdapter);
      }
    });
  }

  protected void onBeforeShow(final CreativeAdapter creativeAdapter, final AdContainer adContainer) {
    forEachLifeCycleService(new AdLifeCycleServiceAction() {
      @Override
      public void perform(AdLifeCycleService service) {
        service.onBeforeShow(creativeAdapter, adContainer);
      }
    });
  }

  protected void onBeforeReuse(final CreativeAdapter creativeAdapter) {
    forEachLifeCycleService(new AdLifeCycleServiceAction() {
      @Override
      public void perform(AdLifeCycleService service) {
        service.onBeforeReuse(creativeAdapter);
      }
    });
  }

  protected void onBeforeDestroy(final CreativeAdapter creativeAdapter) {
    forEachLifeCycleService(new AdLifeCycleServiceAction() {
      @Override
      public void perform(AdLifeCycleService service) {
        service.onBeforeDestroy(creativeAdapter);
      }
    });
  }

  /**
   * Services that are not AdLifeCycleService are skipped. The order follows HashMap iteration and
   * is not fixed.
   */
  protected void forEachLifeCycleService(AdLifeCycleServiceAction action) {
    if (mAdServiceMap != null) {
      for (AdService service : mAdServiceMap.values()) {
        if (service instanceof AdLifeCycleService) { // Only care about life-cycle services
          action.perform((AdLifeCycleService) service);
        }
      }
    }
  }
}
