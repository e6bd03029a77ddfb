/*
 * Wraps two ad SDKs behind one object: start() boots the Meldelix ads SDK once and, when server
 * config asks for it, AdColony once. After that, the are*Enabled checks combine a server config
 * switch, a configured slot name and SDK start state, and the display-ad checks also look at the
 * user's ad-removal purchase. The get* methods build fresh ad objects for callers to show.
 * Rewarded-ad getters choose AdColony or a ZADEIncentivizedAd wrapper from the current config, and
 * each AdColony ad is registered as an availability listener that the matching discard call
 * removes. Meldelix credits go through server verification and are retried on failure, while
 * AdColony rewards trigger a token-count refresh.
 */
package com.meldelix.scramble.ui.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fusepowered.ac.AdColony;
import com.fusepowered.ac.AdColonyV4VCListener;
import com.fusepowered.ac.AdColonyV4VCReward;
import com.meldelix.core.util.SocialUtil;
import com.meldelix.scramble.AppServices;
import com.meldelix.scramble.ExperimentToggle;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.AdsCreditRetryHandler;
import com.meldelix.scramble.remoteservice.AsyncRequestDelegate;
import com.meldelix.scramble.remoteservice.ScrambleNetworkResponse;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.VerifyCreditServiceResult;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.sdk.mobileads.AdTargetingValue;
import com.meldelix.sdk.mobileads.AdsDelegate;
import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.sdk.mobileads.InterstitialAd;
import com.meldelix.sdk.mobileads.PrestitialAd;
import com.meldelix.sdk.mobileads.RewardedAd;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.auth.ZapAnonymousAuthorization;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.sdk.mobileads.model.IncentivizedReward;

import java.util.Properties;

/**
 * Starts the Meldelix ads SDK and, when config allows, AdColony, then hands out ad objects per slot.
 * Slot and zone names come from the Properties passed to the constructor, with built-in defaults
 * for missing keys.
 */
public class SWFAdManager
  implements AdColonyV4VCListener
{
	/**
	 * Reward type codes for showRewardGrantedDialog; any value other than REWARD_TYPE_TOKEN is
	 * shown with the ticket strings.
	 */
	public static final int REWARD_TYPE_TOKEN = 0;
	public static final int REWARD_TYPE_TICKET = 1;
	
	/**
	 * Set only by startAdColony; it gates the AdColony pause and resume calls and keeps start()
	 * from configuring AdColony a second time.
	 */
	protected boolean mAdColonyStarted;
	/**
	 * Filled from the constructor's Properties, with a default literal when a key is absent; the
	 * enabled checks treat a null name as the slot being off.
	 */
	protected String mMobileAdsBannerAdSlotName;
	protected String mMobileAdsInlineXpromoAdSlotName;
	protected String mMobileAdsInterstitialAdSlotName;
	protected String mMobileAdsPrestitialAdSlotName;
	protected String mMobileAdsIncentivizedAdSlotNameStore;
	protected String mMobileAdsIncentivizedAdSlotNameOOE;
	protected String mMobileAdsIncentivizedAdSlotNamePowerUp;
	protected String mMobileAdsIncentivizedAdSlotNameToken;
	protected String mMobileAdsIncentivizedAdSlotNameTicket;
	protected String mMobileAdsIncentivizedAdSlotNameBoost;
	protected String mMobileAdsIncentivizedAdSlotNameBoostPaid;
	/**
	 * The app id and all four zone names are handed to AdColony.configure; the store, OOE and
	 * tickets zones also back the AdColony rewarded ads.
	 */
	protected String mMobileAdsAdColonyAppId;
	protected String mMobileAdsAdColonyW2EZoneStore;
	protected String mMobileAdsAdColonyW2EZoneOOE;
	protected String mMobileAdsAdColonyW2ETokens;
	protected String mMobileAdsAdColonyW2ETickets;
	/**
	 * These two are fixed in the constructor rather than read from Properties.
	 */
	protected String mMobileAdsGameAnnouncementAdSlotName;
	protected String mMobileAdsBrandedHudSlotName;
	
	/**
	 * Shows the dialog only while the fragment is live, and for tickets also credits the balance.
	 * The quantity comes from parsing the reward value, so a missing or non-numeric value gives
	 * -1, which picks the plural message and skips the credit. Example: value "1" shows the
	 * singular text and adds 1 ticket; "5" shows the plural text with "5" and adds 5 tickets.
	 */
	public static void showRewardGrantedDialog(BaseFragment pFragment, RewardedAd pAd, int pRewardType)
  	{
    	if ((pFragment != null) && (pAd != null) && (pFragment.isFragmentLive()))
    	{
      		int quantity = getIncentivizedRewardQuantity(pAd);
      		String message;
      		Object title;
		    if (pRewardType == REWARD_TYPE_TOKEN)
		    {
		      	title = pFragment.getSafeString(R.string.menu_reward_won_title_tokens);
		      	message = quantity == 1 ? pFragment.getString(R.string.menu_reward_won_message_one_tokens) : pFragment.getString(R.string.menu_reward_won_message_many_tokens, new Object[] { getIncentivizedRewardValue(pAd) });
		    }
	      	else
	      	{
	        	title = pFragment.getSafeString(R.string.menu_reward_won_title_tickets);
	        	message = quantity == 1 ? pFragment.getString(R.string.menu_reward_won_message_one_tickets) : pFragment.getString(R.string.menu_reward_won_message_many_tickets, new Object[] { getIncentivizedRewardValue(pAd) });
	      	}
	      	pFragment.showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(pFragment.getContext(), 140, (String)title, message));
	      	// Tokens are not credited here. The quantity > 0 test keeps an unparsed reward (-1) or
	      	// zero from touching the ticket balance.
	      	if (pRewardType == REWARD_TYPE_TICKET && quantity > 0)
	      	{
	      	  	AppServices.getEconomyService().adjustTicketBalance(TicketTransactionType.W2E, quantity);
	      	}
	    }
  	}

	/**
	 * Called by AdColony after a rewarded view; instead of reading the reward object, the token
	 * count is reloaded from the server on a background thread.
	 */
	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward pReward)
	{
		AppServices.getTokenManager().refreshTokenCountFromServer(null, ThreadMode.BackgroundThread, true);
	}

	
	/**
	 * Does nothing until startAdColony has run, so lifecycle calls made before start() leave
	 * AdColony alone.
	 */
	public void onResume(Activity pActivity)
	{
		if (mAdColonyStarted)
			AdColony.resume(pActivity);
	}

	public void onPause(Activity pActivity)
	{
		if (mAdColonyStarted)
			AdColony.pause();
	}
	
	/**
	 * Returns null when the ad or its reward is null, otherwise the reward's value string.
	 */
	public static String getIncentivizedRewardValue(RewardedAd pAd)
	{
		Object value = null;
		if (pAd != null)
		{
			IncentivizedReward localIncentivizedReward = pAd.reward();
			if (localIncentivizedReward != null)
			{
				value = localIncentivizedReward.getValue();
			}
		}
		return (String)value;
	}
	
	/**
	 * Yields -1 for a null ad, a null reward or a value that is not a whole number, e.g. "abc" or
	 * "2.5"; "3" yields 3.
	 */
	public static int getIncentivizedRewardQuantity(RewardedAd pAd)
	{
	    int quantity = -1;
		String value = getIncentivizedRewardValue(pAd);
	    if (value != null)
	    {
	      try
	      {
	        quantity = Integer.parseInt(value);
	      }
	      catch (NumberFormatException localNumberFormatException)
	      {
	      }
	    }
	    return quantity;
	}

	/**
	 * Does nothing before the SDK has started, which is why startZade calls it again right after
	 * starting. The numeric user id is used as both the Gwf id and the network user id. Without a
	 * valid Facebook id the Facebook id is set to null and no token is set. Account auth is set
	 * only when both the account id and the stored token are non-empty.
	 */
	public static void updateCurrentUser(WFUser pUser)
	{
		if (pUser != null && MeldelixAdsManager.wasStarted())
		{
			String userId = Long.toString(pUser.getUserId());
			MeldelixAdsManager.setGwfId(userId);
			MeldelixAdsManager.setGwfToken(pUser.getEncodedAuthentication());
			MeldelixAdsManager.setAppNetworkUserId(userId);
			if (pUser.hasValidFacebookId())
			{
				MeldelixAdsManager.setFacebookId(pUser.getFacebookId());
				MeldelixAdsManager.setFacebookToken(AnalyticsTracker.getFacebookSession().getAccessToken());
			}
			else
			{
				MeldelixAdsManager.setFacebookId(null);
			}
			String meldelixAccountId = pUser.getMeldelixAccountId();
	        // A missing settings key gives null, which TextUtils.isEmpty counts as empty, so
	        // account auth is skipped.
	        String authToken = AnalyticsTracker.getSettings().getString("PRBVENTQUEST",null);
			if (!TextUtils.isEmpty(meldelixAccountId)&&!TextUtils.isEmpty(authToken))
			{
				MeldelixAdsManager.setUserAuthInfo(SocialUtil.SNID.GamesWithFriends.toString(), meldelixAccountId, authToken);
			}
		}
	}
	
	/**
	 * A key absent from pSettings yields the default literal. A key present with an empty value
	 * yields an empty string, which the != null checks still accept as an enabled slot.
	 */
	public SWFAdManager(Properties pSettings)
  	{
	    this.mMobileAdsBannerAdSlotName = pSettings.getProperty("MOBILE_ADS_BANNER_AD_SLOT_NAME", "MOB_SWF_BAN");
	    this.mMobileAdsInlineXpromoAdSlotName = pSettings.getProperty("MOBILE_ADS_INLINE_XPROMO_AD_SLOT_NAME", "MOB_SWF_BAN_GAMESLIST_INLINE_XPROMO");
	    this.mMobileAdsInterstitialAdSlotName = pSettings.getProperty("MOBILE_ADS_INTERSTITIAL_AD_SLOT_NAME", "MOB_SWF_I12");
	    this.mMobileAdsPrestitialAdSlotName = pSettings.getProperty("MOBILE_ADS_PRESTITIAL_AD_SLOT_NAME", "MOB_SWF_PRE");
	    this.mMobileAdsIncentivizedAdSlotNameStore = pSettings.getProperty("MOBILE_ADS_INCENTIVIZED_AD_SLOT_NAME_STORE", "MOB_SWF_INC_PP_STORE");
	    this.mMobileAdsIncentivizedAdSlotNameOOE = pSettings.getProperty("MOBILE_ADS_INCENTIVIZED_AD_SLOT_NAME_OOE", "MOB_SWF_INC_PP_OOE");
	    this.mMobileAdsIncentivizedAdSlotNamePowerUp = pSettings.getProperty("MOBILE_ADS_INCENTIVIZED_AD_SLOT_NAME_POWERUP", "MOB_SWF_INC_BH_GAMESLIST");
	    this.mMobileAdsIncentivizedAdSlotNameBoost = pSettings.getProperty("MOBILE_ADS_INCENTIVIZED_AD_SLOT_NAME_BOOST", "MOB_SWF_RWD_GAMEBOARD");
	    this.mMobileAdsIncentivizedAdSlotNameBoostPaid = pSettings.getProperty("MOBILE_ADS_INCENTIVIZED_AD_SLOT_NAME_BOOST_PAID", "MOB_SWF-PAID_RWD_GAMEBOARD");
	    this.mMobileAdsAdColonyAppId = pSettings.getProperty("MOBILE_ADS_ADCOLONY_APPID", "YOUR_ADCOLONY_APP_ID");
	    this.mMobileAdsAdColonyW2EZoneStore = pSettings.getProperty("MOBILE_ADS_ADCOLONY_W2E_ZONE_STORE", "YOUR_ADCOLONY_ZONE_STORE");
	    this.mMobileAdsAdColonyW2EZoneOOE = pSettings.getProperty("MOBILE_ADS_ADCOLONY_W2E_ZONE_OOE", "YOUR_ADCOLONY_ZONE_OOE");
	    this.mMobileAdsAdColonyW2ETickets = pSettings.getProperty("MOBILE_ADS_ADCOLONY_W2E_ZONE_TICKETS", "YOUR_ADCOLONY_ZONE_TICKETS");
	    this.mMobileAdsAdColonyW2ETokens = pSettings.getProperty("MOBILE_ADS_ADCOLONY_W2E_ZONE_TOKENS", "YOUR_ADCOLONY_ZONE_TOKENS");
	    this.mMobileAdsGameAnnouncementAdSlotName = "MOB_SWF_BAN_GAMESLIST_INLINE_GAMEANNOUNCEMENT";
	    this.mMobileAdsBrandedHudSlotName = "MOB_SWF_I12_HUD";
  	}
  	
  	public String getMobileAdsInterstitialAdSlotName()
  	{
    	return this.mMobileAdsInterstitialAdSlotName;
  	}
  
  	public String getMobileAdsPrestitialAdSlotName()
  	{
    	return this.mMobileAdsPrestitialAdSlotName;
  	}
  	
  	public String getMobileAdsWatchToEarnBoostAdSlotName()
  	{
  		return this.mMobileAdsIncentivizedAdSlotNameBoost;
  	}

	/**
	 * Delegates to the SDK's static flag, so every instance of this class sees one shared start
	 * state.
	 */
	public boolean wasStarted()
  	{
    	return MeldelixAdsManager.wasStarted();
  	}

	/**
	 * A user who bought ad removal sees no banner, interstitial or prestitial ads; opt-in rewarded
	 * ads stay.
	 */
	private static boolean userHasNoAds()
	{
		return AppServices.getUserManager().hasNoAds();
	}

	/**
	 * A new server config may name another ads experiment or variant: the targeting follows it.
	 */
	public void onConfigRetrieved()
	{
		// Uses the same key format as startZade.
		if (wasStarted())
		{
			MeldelixAdsManager.addGlobalTargetingParameter("experiment." + ScrambleAppConfig.getZadeExperimentName(), new AdTargetingValue(ScrambleAppConfig.getZadeVariant()));
		}
	}

	/**
	 * May be called repeatedly: the Meldelix SDK is started only when wasStarted() is false, and
	 * AdColony only when mAdColonyStarted is false and config enables it. If config turns AdColony
	 * on later, a later call starts it then. A null user gives AdColony a user id of -1.
	 */
	public void start(Activity pActivity, String pCustomID, ScrambleApplication.AppSku pAppSku, String pAppClient
		, String pZadeApplicationId, int pZadeAppHandle, WFUser pUser)
	{
		if (!wasStarted())
		{
		  	startZade(pActivity, pZadeApplicationId, pZadeAppHandle, pAppClient, pUser);
		}
		if ((!this.mAdColonyStarted) && (ScrambleAppConfig.shouldUseAdColonyForW2E()))
		{
		  	startAdColony(pActivity, pCustomID, pAppSku, pAppClient, pUser != null ? pUser.getUserId() : -1L);
		}
	}

	/**
	 * Before the SDK has started, pause and resume do nothing.
	 */
	public void pause()
  	{
    	if (wasStarted())
    	{
      		MeldelixAdsManager.pause();
    	}
  	}
  	
  	public void resume()
  	{
    	if (wasStarted())
    	{
      		MeldelixAdsManager.resume();
    	}
  	}

  	/**
  	 * All four conditions must hold. The ad-removal purchase is read on each call, so it takes
  	 * effect without restarting the SDK.
  	 */
  	public boolean areBannerAdsEnabled()
  	{
    	return (ScrambleAppConfig.shouldShowAds()) && (this.mMobileAdsBannerAdSlotName != null) && (wasStarted()) && (!userHasNoAds());
  	}
  	
  	/**
  	 * Builds a new view on each call and does not itself check the enabled conditions, so callers
  	 * check areBannerAdsEnabled first.
  	 */
  	public BannerView getBannerAd(Activity pActivity)
  	{
    	BannerView localBannerView = MeldelixAdsManager.createBannerView(pActivity, this.mMobileAdsBannerAdSlotName);
    	return localBannerView;
  	}


	/**
	 * Unlike banners, this slot ignores the ad-removal purchase, and an empty slot name counts as
	 * off.
	 */
	public boolean areXPromoAdsEnabled()
  	{
    	return (ScrambleAppConfig.shouldShowGameListInlineXpromo()) && (!TextUtils.isEmpty(this.mMobileAdsInlineXpromoAdSlotName)) && (wasStarted());
  	}

	public BannerView getXPromoAd(Activity pActivity)
	{
		BannerView localBannerView = MeldelixAdsManager.createBannerView(pActivity, this.mMobileAdsInlineXpromoAdSlotName);
		return localBannerView;
	}


	/**
	 * Same conditions as banners, with the interstitial slot name.
	 */
	public boolean areInterstitialAdsEnabled()
  	{
    	return (ScrambleAppConfig.shouldShowAds()) && (this.mMobileAdsInterstitialAdSlotName != null) && (wasStarted()) && (!userHasNoAds());
  	}
  	
	public InterstitialAd getInterstitialAd(Activity pActivity)
  	{
    	InterstitialAd localInterstitialAd = MeldelixAdsManager.createInterstitialAd(pActivity, this.mMobileAdsInterstitialAdSlotName);
    	return localInterstitialAd;
  	}
	
  	/**
  	 * Uses its own switch, shouldShowPrestitial, in place of shouldShowAds.
  	 */
  	public boolean arePrestitialAdsEnabled()
  	{
    	return (ScrambleAppConfig.shouldShowPrestitial()) && (this.mMobileAdsPrestitialAdSlotName != null) && (wasStarted()) && (!userHasNoAds());
  	}
  	
  	public PrestitialAd getPrestitialAd(Activity pActivity)
  	{
    	PrestitialAd localPrestitialAd = MeldelixAdsManager.createPrestitialAd(pActivity, this.mMobileAdsPrestitialAdSlotName);
    	return localPrestitialAd;
  	}

  	/**
  	 * None of the rewarded-ad checks consult userHasNoAds.
  	 */
  	public boolean areIncentivizedAdsOOEEnabled()
  	{
    	return (ScrambleAppConfig.shouldShowW2EInOOE()) && (this.mMobileAdsIncentivizedAdSlotNameOOE != null) && (wasStarted());
  	}
  	
  	public boolean areIncentivizedAdsStoreEnabled()
  	{
    	return (ScrambleAppConfig.shouldShowW2EInStore()) && (this.mMobileAdsIncentivizedAdSlotNameStore != null) && (wasStarted());
  	}
  	
	public boolean areIncentivizedAdsPowerUpEnabled()
  	{
    	return (ScrambleAppConfig.shouldShowW2EInPowerUp()) && (this.mMobileAdsIncentivizedAdSlotNamePowerUp != null) && (wasStarted());
  	}
  	
	/**
	 * Gated by the store switch, while the ticket check below is gated by the power-up switch.
	 */
	public boolean areIncentivizedTokenAdsEnabled()
  	{
    	return (ScrambleAppConfig.shouldShowW2EInStore()) && (this.mMobileAdsIncentivizedAdSlotNameToken != null) && (wasStarted());
  	}

	public boolean areIncentivizedTicketAdsEnabled()
	{
		return (ScrambleAppConfig.shouldShowW2EInPowerUp()) && (this.mMobileAdsIncentivizedAdSlotNameTicket != null) && (wasStarted());
	}
	
	/**
	 * Shares the power-up slot with areIncentivizedAdsPowerUpEnabled but reads the auto-pop switch
	 * instead.
	 */
	public boolean areIncentivizedAdsPowerUpAutoPop()
  	{
		return (ScrambleAppConfig.shouldAutoPopW2EInPowerUp()) && (this.mMobileAdsIncentivizedAdSlotNamePowerUp != null) && (wasStarted());
  	}

	public boolean areIncentivizedAdsBoostsEnabled()
  	{
	    return (ScrambleAppConfig.areIncentivizedAdsBoostsEnabled()) && (this.mMobileAdsIncentivizedAdSlotNameBoost != null) && (wasStarted());
  	}
	
	/**
	 * Always a Meldelix rewarded ad, whatever shouldUseAdColonyForW2E says, and not wrapped in
	 * ZADEIncentivizedAd.
	 */
	public RewardedAd getIncentivizedAdBoost(Activity pActivity)
  	{
	    RewardedAd localRewardedAd = MeldelixAdsManager.createRewardedAd(pActivity, this.mMobileAdsIncentivizedAdSlotNameBoost);
	    return localRewardedAd;
  	}
  	
	/**
	 * Config is read on each call, so the kind of ad can change between calls. The AdColony ad is
	 * registered as an availability listener and stays registered until passed to a discard
	 * method. The Meldelix ad is wrapped so its reward is captured when it is shown.
	 */
	public RewardedAd getIncentivizedAdStore(Activity pActivity)
  	{
		RewardedAd rv;
	    if (ScrambleAppConfig.shouldUseAdColonyForW2E())
	    {
			AdColonyIncentivizedAd rv1 = new AdColonyIncentivizedAd(this.mMobileAdsAdColonyW2EZoneStore);
			rv = rv1;
			AdColony.addAdAvailabilityListener(rv1);
	    }
	    else
	    {
	    	RewardedAd rv2 = MeldelixAdsManager.createRewardedAd(pActivity, this.mMobileAdsIncentivizedAdSlotNameStore);
	    	rv = new ZADEIncentivizedAd(rv2);
	    }
	    return rv;
  	}
  	
	/**
	 * Only AdColony ads are unregistered; for a ZADEIncentivizedAd or null the instanceof test is
	 * false and nothing happens.
	 */
	public void discardIncentivizedTicketAd(RewardedAd ad)
    {
      	if ((ad instanceof AdColonyIncentivizedAd)) {
        	AdColony.removeAdAvailabilityListener((AdColonyIncentivizedAd)ad);
      	}
    }	
  	
    /**
     * Returns the AdColony tickets zone name, not a Meldelix slot name.
     */
    public String getAdColonyW2ETicketsSlotName()
    {
    	return this.mMobileAdsAdColonyW2ETickets;
    }
  
	/**
	 * Same selection and listener registration as getIncentivizedAdStore, using the AdColony
	 * tickets zone when AdColony is on.
	 */
	public RewardedAd getIncentivizedTicketAd(Activity pActivity)
	{
		RewardedAd rv;
		if (ScrambleAppConfig.shouldUseAdColonyForW2E())
		{
			AdColonyIncentivizedAd rv1 = new AdColonyIncentivizedAd(this.mMobileAdsAdColonyW2ETickets);
			rv = rv1;
			AdColony.addAdAvailabilityListener(rv1);
		}
		else
		{
			RewardedAd rv2 = MeldelixAdsManager.createRewardedAd(pActivity, this.mMobileAdsIncentivizedAdSlotNameStore);
			rv = new ZADEIncentivizedAd(rv2);
		}
		return rv;
	}
  	
	public void discardIncentivizedAdStore(RewardedAd ad)
    {
      	if ((ad instanceof AdColonyIncentivizedAd)) {
        	AdColony.removeAdAvailabilityListener((AdColonyIncentivizedAd)ad);
      	}
    }
	
	/**
	 * Same pattern as the store ad, using the OOE zone or the OOE slot.
	 */
	public RewardedAd getIncentivizedAdOOE(Activity pActivity)
  	{
	    RewardedAd rv;
	    if (ScrambleAppConfig.shouldUseAdColonyForW2E())
	    {
			AdColonyIncentivizedAd rv1 = new AdColonyIncentivizedAd(this.mMobileAdsAdColonyW2EZoneOOE);
			rv = rv1;
			AdColony.addAdAvailabilityListener(rv1);
		}
	  	else
	    {
	    	RewardedAd rv2 = MeldelixAdsManager.createRewardedAd(pActivity, this.mMobileAdsIncentivizedAdSlotNameOOE);
	    	rv = new ZADEIncentivizedAd(rv2);
	    }
	    return rv;
  	}

	public void discardIncentivizedAdOOE(RewardedAd ad)
	{
	 	if ((ad instanceof AdColonyIncentivizedAd)) {
	    	AdColony.removeAdAvailabilityListener((AdColonyIncentivizedAd)ad);
	  	}
	}
  	
  	/**
  	 * The slot name is a constructor constant, so in practice this depends only on config and
  	 * start state.
  	 */
  	public boolean areGameAnnouncementsEnabled()
  	{
    	return (ScrambleAppConfig.shouldShowGameAnnouncements()) && (!TextUtils.isEmpty(this.mMobileAdsGameAnnouncementAdSlotName)) && (wasStarted());
  	}
  	
	public BannerView getGameAnnouncement(Activity pActivity)
	{
		BannerView localBannerView = MeldelixAdsManager.createBannerView(pActivity, this.mMobileAdsGameAnnouncementAdSlotName);
		return localBannerView;
	}

  	public String getMobileAdsBrandedHudSlotName()
   	{
     	return this.mMobileAdsBrandedHudSlotName;
   	}
   
	/**
	 * Static and independent of SDK start state: the server experiment decides, given whether the
	 * user bought ad removal. The cast throws ClassCastException if the variables stored under
	 * this key are not an ExperimentToggle.
	 */
	public static boolean isBrandedHudEnabled()
   	{
     	boolean noAds = AppServices.getUserManager().hasNoAds();
     	return ((ExperimentToggle)ScrambleAppConfig.getEOSExperimentVariables("wswf_zade_hud")).isEnabled(noAds);
   	}

  	public InterstitialAd getBrandedHudInterstitialAd(Activity pActivity)
   	{
     	return MeldelixAdsManager.createInterstitialAd(pActivity, getMobileAdsBrandedHudSlotName());
   	}

	/**
	 * Builds AdColony's custom id as userId:customId followed directly by the SKU qualifier. For
	 * example, user 42, custom id "abc" and qualifier "_x" give "42:abc_x", and with no user the
	 * prefix is -1. Registering this object as the V4VC listener is what makes
	 * onAdColonyV4VCReward fire.
	 */
	private void startAdColony(Activity pActivity, String pCustomID, ScrambleApplication.AppSku pAppSku, String pAppClient, long pUserID)
	{
		String adColonyId = pAppSku.getAdColonyId();
		String customId = String.format("%s:%s%s", new Object[] {
		  	Long.valueOf(pUserID), pCustomID, pAppSku.getAppSkuQualifierString() });
		AdColony.setCustomID(customId);
		// A comma-separated list of key:value pairs, e.g. version:<client>,store:<sku AdColony
		// id>.
		String clientOptions = "version:" + pAppClient + "," + "store:" + adColonyId;
		AdColony.configure(pActivity, clientOptions, this.mMobileAdsAdColonyAppId, new String[] {
		  	this.mMobileAdsAdColonyW2EZoneStore, this.mMobileAdsAdColonyW2EZoneOOE, this.mMobileAdsAdColonyW2ETokens, this.mMobileAdsAdColonyW2ETickets });
		AdColony.addV4VCListener(this);
		this.mAdColonyStarted = true;
	}
	
	/**
	 * Starts the Meldelix SDK with the anonymous authorization shared for this application id,
	 * then applies the user and the targeting parameters. updateCurrentUser must come after start
	 * because it does nothing until wasStarted() is true.
	 */
	private void startZade(Context pContext, String pZadeApplicationId, int pZadeAppHandle, String pAppClient, WFUser pUser)
	{
		ZapAnonymousAuthorization localZapAnonymousAuthorization = ZapAnonymousAuthorization.getSharedInstance(pZadeApplicationId);
		AdsDelegate localAdsDelegate = new AdsDelegate()
		{
			// Session start outcomes are not acted on; only credits are handled.
			public void sessionStartFailure(String zadeErrorCode, String zadeErrorMessage) 
		  	{

		  	}
	
		  	public void sessionStartSuccessful(String zadeUserId, String appUserId) 
		  	{

		  	}
	
		  	// Each credit is verified with the server. On a verified success the reward value is
		  	// written back and the credit is relinquished. A null response, a failed request and a
		  	// rejected verification all fall through to a retry after 1000 ms.
		  	public void processCredit(final IncentivizedCredit pCredit)
			{
			  	AppServices.getIncentivizedCreditVerifier().verifyZapIncentivizedCredit(pCredit, new AdsCreditRetryHandler()
			  	{
					@Override
				    public void handle(AsyncRequestDelegate caller, ScrambleNetworkResponse response)
				    {
						if (response != null && response.getDidSucceed()){
				        	VerifyCreditServiceResult result = response.getServiceResult();
					        if (result.didSucceed()){
					        	if (pCredit != null)
					        	{
					        		IncentivizedReward reward = pCredit.getRewardForCurrency();
					        		if (reward != null)
					        		{
				        				String value = reward.getValue();
				        				reward.setValue( value );
					        			pCredit.relinquish();
					        		}
					        	}
					        	// Returning here skips the retry below.
					        	return;
					        }
					        // not successful, retry
				        }
				        // retry
						pCredit.retry(1000L);
				    }
			  	} );
		  	}
		};
	    MeldelixAdsManager.start(pContext, localZapAnonymousAuthorization, pZadeApplicationId, pZadeAppHandle, localAdsDelegate);
	    updateCurrentUser(pUser);
	    MeldelixAdsManager.addGlobalTargetingParameter("experiment." + ScrambleAppConfig.getZadeExperimentName(), new AdTargetingValue(ScrambleAppConfig.getZadeVariant()));
	    // A null client version leaves appClient.version unset.
	    if (pAppClient != null) {
	      	MeldelixAdsManager.addGlobalTargetingParameter("appClient.version", new AdTargetingValue(pAppClient));
	    }
	}
}
