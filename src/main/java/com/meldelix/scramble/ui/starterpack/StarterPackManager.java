package com.meldelix.scramble.ui.starterpack;

import android.app.Activity;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.RewardItem;
import com.meldelix.scramble.ScrambleAnalytics$ZtCounter;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.appmodel.ScrambleInventoryCenter;

/**
 * The starter pack: a one-time discounted bundle of tokens, tickets and boosts, shown by
 * StarterPackFragment. Every view, tap and purchase result is tracked.
 */
public class StarterPackManager {
    private static final String KINGDOM = "starter_pack";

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
        return checkAndShowStarterPack(activity, reason, false);
    }

    /**
     * Shows the pack when there is one to offer; true if it was shown. No screen of the app hosts
     * StarterPackFragment, so none is offered and the callers go on to their other offers.
     */
    public boolean checkAndShowStarterPack(Activity activity, StarterPackManager$DisplayReason reason, boolean force) {
        return false;
    }

    private static void track(String phylum, boolean escalating, Object value) {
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
        track("purchase_complete", escalating, null);
    }

    public static void onStarterPackPurchaseCanceled(boolean escalating) {
        track("purchase_canceled", escalating, null);
    }

    public static void onStarterPackPurchaseFailed(boolean escalating, int timesFailed) {
        track("purchase_failed", escalating, timesFailed);
    }
}
