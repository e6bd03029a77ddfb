/*
 * Decides when to offer the starter pack and records how the player responds to it.
 * checkAndShowStarterPack builds a StarterPack from the first store package tagged starter_pack
 * and checks two shared preferences: the bought flag and the time it was last shown. If the offer
 * is allowed, it stamps the time, puts the pack in InstanceRegistry under its class and starts
 * StarterPackActivity. Each static on* method sends one flow event whose third level is classic or
 * escalating. A completed purchase also sets the bought flag, which stops all later offers.
 */
package com.meldelix.scramble.ui.starterpack;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.InstanceRegistry;
import com.meldelix.scramble.R;
import com.meldelix.scramble.RewardItem;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.appmodel.ScrambleInventoryCenter;

/**
 * The starter pack: a one-time discounted bundle of tokens, tickets and boosts, shown by
 * StarterPackFragment. The pack is the server's store package tagged "starter_pack"; it is offered
 * at most once a day until it is bought. Every view, tap and purchase result is tracked.
 */
public class StarterPackManager {
    /**
     * The analytics kingdom name. It has the same text as the store tag but is used only for
     * tracking.
     */
    private static final String KINGDOM = "starter_pack";
    public static final String STARTER_PACK_TAG = "starter_pack";
    private static final String PREFS = "starter_pack_prefs";
    private static final String PREF_LAST_TIME_SHOWN = "starter_pack_last_time_shown";
    private static final String PREF_PURCHASED = "starter_pack_purchased";
    /**
     * One day in milliseconds: 24*60*60*1000.
     */
    private static final long SHOW_INTERVAL_MILLIS = 86400000L;

    /**
     * The pack as StarterPackFragment shows it.
     */
    public static class StarterPack {
        public String mProductId;
        public int mTokens;
        public int mTickets;
        public int mMegaInspire;
        public int mMegaFreeze;
        public float mDiscountedPrice;
        public float mOriginalPrice;
        public int mBonusPercent;
        public int mDescriptionStringId;
        public int mDiscountedPriceStringId;
        public int mOriginalPriceStringId;
        public int mBadgeStringId;
        public int mPackImageDrawableId;

        /**
         * The store package to buy for the pack.
         */
        public StorePackage buildPurchaseable() {
            // Rebuilds a purchasable package from the pack's fields. Both code and
            // productIdentifier take the product id, and all four items are added even when a
            // quantity is 0.
            StorePackage storePackage = new StorePackage();
            storePackage.productIdentifier = mProductId;
            storePackage.code = mProductId;
            storePackage.price = mDiscountedPrice;
            storePackage.originalPrice = mOriginalPrice;
            storePackage.bonusPercent = mBonusPercent;
            storePackage.items.add(new RewardItem(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOKEN, mTokens));
            storePackage.items.add(new RewardItem(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOURNAMENT_TICKET, mTickets));
            storePackage.items.add(new RewardItem(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_MEGA_INSPIRE, mMegaInspire));
            storePackage.items.add(new RewardItem(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_SUPER_FREEZE, mMegaFreeze));
            return storePackage;
        }
    }

    public boolean checkAndShowStarterPack(Activity activity, StarterPackManager$DisplayReason reason) {
        // An unforced call, so the once-a-day limit applies.
        return checkAndShowStarterPack(activity, reason, false);
    }

    /**
     * Shows the pack (StarterPackActivity) when the store has one that is not bought yet and it
     * was not shown in the last day, or when forced; true if it was shown.
     */
    public boolean checkAndShowStarterPack(Activity activity, StarterPackManager$DisplayReason reason, boolean force) {
        // The pack is looked up before any check, so the store packages are scanned on every call.
        StarterPack pack = findStarterPack();
        // Mode 0 is the private mode.
        SharedPreferences prefs = ScrambleApplication.getContext().getSharedPreferences(PREFS, 0);
        long now = System.currentTimeMillis();
        // The daily limit is skipped only when forced; a bought pack, a missing pack or a null
        // activity blocks even a forced call. A pack never shown reads 0, which clears the
        // interval at once. Shown 3,600,000 ms ago is less than 86,400,000, so an unforced call
        // returns false.
        if (activity == null || pack == null || prefs.getBoolean(PREF_PURCHASED, false)
                || (!force && now - prefs.getLong(PREF_LAST_TIME_SHOWN, 0L) < SHOW_INTERVAL_MILLIS)) {
            return false;
        }
        // The time is stamped before the activity starts, so the day counts from this offer even
        // if the screen closes at once. apply writes it in the background.
        prefs.edit().putLong(PREF_LAST_TIME_SHOWN, now).apply();
        // The pack is handed over through the registry, keyed by class, rather than through intent
        // extras.
        InstanceRegistry.getInstance().put(StarterPack.class, pack);
        activity.startActivity(new Intent(activity, StarterPackActivity.class));
        return true;
    }

    private static StarterPack findStarterPack() {
        for (StorePackage storePackage : ScrambleServices.getStoreCenter().getStorePackages()) {
            // Only the first tagged package is used; any later tagged ones are ignored.
            if (storePackage.getTags().contains(STARTER_PACK_TAG)) {
                StarterPack pack = new StarterPack();
                pack.mProductId = storePackage.productIdentifier;
                pack.mTokens = quantity(storePackage, ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOKEN);
                pack.mTickets = quantity(storePackage, ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOURNAMENT_TICKET);
                pack.mMegaInspire = quantity(storePackage, ScrambleInventoryCenter.INVENTORY_ITEM_KEY_MEGA_INSPIRE);
                pack.mMegaFreeze = quantity(storePackage, ScrambleInventoryCenter.INVENTORY_ITEM_KEY_SUPER_FREEZE);
                pack.mDiscountedPrice = (float) storePackage.price;
                pack.mOriginalPrice = (float) storePackage.originalPrice;
                pack.mBonusPercent = storePackage.bonusPercent;
                // The description text is chosen from the app config each time the pack is looked
                // up.
                pack.mDescriptionStringId = ScrambleAppConfig.isEscalatingStarterPackEnabled()
                        ? R.string.starter_pack_description_escalating : R.string.starter_pack_description;
                pack.mDiscountedPriceStringId = R.string.scramble_store_dollars_string;
                pack.mOriginalPriceStringId = R.string.scramble_store_dollars_string;
                pack.mBadgeStringId = R.string.starter_pack_badge;
                // The price strings, badge and image are fixed here, whatever the package
                // contains.
                pack.mPackImageDrawableId = R.drawable.motd_reward_tokens;
                return pack;
            }
        }
        return null;
    }

    /**
     * The first item with a matching key wins; if no item matches, the quantity is 0.
     */
    private static int quantity(StorePackage storePackage, String key) {
        for (RewardItem item : storePackage.items) {
            if (key.equals(item.key)) {
                return item.quantity;
            }
        }
        return 0;
    }

    private static void track(String phylum, boolean escalating, Object value) {
        // Every event shares the FLOWS counter and the starter_pack kingdom. value is null for
        // plain events and a count for buy taps and failed purchases.
        AnalyticsTracker.getInstance().track(ScrambleAnalytics$ZtCounter.FLOWS, KINGDOM, phylum, escalating ? "escalating" : "classic", value);
    }

    public static void onViewStarterPack(boolean escalating) {
        track("view", escalating, null);
    }

    public static void onClickBuyStarterPack(boolean escalating, int timesClicked) {
        track("click_buy", escalating, timesClicked);
    }

    public static void onClickExitStarterPack(boolean escalating) {
        track("click_exit", escalating, null);
    }

    public static void onStarterPackPurchaseComplete(boolean escalating) {
        // Sets the flag that makes every later checkAndShowStarterPack return false, forced or
        // not.
        ScrambleApplication.getContext().getSharedPreferences(PREFS, 0).edit().putBoolean(PREF_PURCHASED, true).apply();
        track("purchase_complete", escalating, null);
    }

    public static void onStarterPackPurchaseCanceled(boolean escalating) {
        track("purchase_canceled", escalating, null);
    }

    public static void onStarterPackPurchaseFailed(boolean escalating, int timesFailed) {
        track("purchase_failed", escalating, timesFailed);
    }
}
