/*
 * Defines the ads SDK's configuration as an AdService. It exposes read-only getters for payload
 * and version strings, retry and backoff tuning, select-ads cache settings, banner and
 * interstitial defaults, line-item caps and feature flags. It also has a call that starts a config
 * update and setters that attach the remote and report services. BaseAdSlotController returns this
 * object to callers through getConfiguration.
 */
package com.meldelix.sdk.mobileads;

import java.util.List;

/**
 * Configuration settings for the ads SDK.
 */
public interface AdConfiguration extends AdService {
  String getStandInPayloadType();

  String getStandInPayload();

  String getConfigVersion();

  String getLatestZADEVersion();

  long getEventRetryInterval();

  /**
   * Typed as a float, unlike the select-ads retry delay multiplier further down, which is a
   * double.
   */
  float getLoadRetryBackoffExponent();

  int getEventRetryLimit();

  boolean isSelectAdsCacheEnabled();

  long getSelectAdsCacheTTL();

  List<String> getSelectAdsCacheBlacklist();

  int getSelectAdsRetryMax();

  long getSelectAdsRetryDelayInitial();

  double getSelectAdsRetryDelayMultiplier();

  String getSelectAdsOutputFormat();

  int getSelectAdsMaxLineItems();

  int getSelectAdsCacheConnectionTimeout();

  long getIncentivizedCreditRetryInterval();

  int getIncentivizedCreditRetryLimit();

  boolean shouldReportEvents();

  boolean shouldLogMoat();

  long getDefaultBannerLoadDelaySeconds();

  long getDefaultBannerExpirySeconds();

  int getDefaultBannerRotationInterval();

  long getDefaultBannerTimeoutSeconds();

  int getDefaultInterstitialAdFrequency();

  int getDefaultInterstitialCloseDelaySeconds();

  int getDefaultInterstitialTimeoutSeconds();

  int getDefaultPrestitialLoadIntervalSeconds();

  List<Long> getXPromoInstalledGames();

  String getRedirectorHost();

  int getProviderTimeout();

  long getLoadTimeoutSeconds();

  long getLoadRetryDurationSeconds();

  boolean shouldRetryPrestitialLoad();

  boolean shouldRetryInterstitialLoad();

  boolean shouldRetryRewardedLoad();

  int getMaxBannerLineItems();

  int getMaxInterstitialLineItems();

  int getMaxCustomContentLineItems();

  int getEventRecordMax();

  boolean isDevelopmentModeEnabled();

  int getPrecacheTTL();

  /**
   * One of only three members that return nothing; it takes no input, so any updated values can
   * only be read back through the getters.
   */
  void beginUpdatingConfig();

  /**
   * The remote and report services are supplied through these setters after the object exists, not
   * through any method argument at read time.
   */
  void setRemoteService(AdRemoteService service);

  void setReportService(AdReportService service);

  int getClientSideStorageValueExpiration();
}
