package com.meldelix.scramble.appmodel.store;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.InventoryDataHome;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.RewardItem;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.WFDefaultRemoteServiceCallback;
import com.meldelix.scramble.appmodel.grants.GrantRequest;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.standin.BillingStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store: the packages the game server sells (fetched once and again when a new config
 * arrives), the prizes among them (level rewards tagged "level_<n>", spinner prizes by code), and
 * purchases, which go to the app store's billing service.
 */
public class ScrambleStoreCenter {
    private List<StorePackage> mPackages;

    public synchronized List<StorePackage> getStorePackages() {
        return mPackages != null ? new ArrayList<StorePackage>(mPackages) : Collections.<StorePackage>emptyList();
    }

    /**
     * A package by its id or code, null if the store has none.
     */
    public StorePackage getPackage(String idOrCode) {
        if (idOrCode == null) {
            return null;
        }
        for (StorePackage storePackage : getStorePackages()) {
            if (idOrCode.equals(storePackage.packageId) || idOrCode.equals(storePackage.code)) {
                return storePackage;
            }
        }
        return null;
    }

    public List<StorePackage> getLevelRewardPackages(long level) {
        List<StorePackage> packages = new ArrayList<StorePackage>();
        for (StorePackage storePackage : getStorePackages()) {
            if (storePackage.getTags().contains("level_" + level)) {
                packages.add(storePackage);
            }
        }
        return packages;
    }

    /**
     * The known packages, fetched first when there are none yet or when forced.
     */
    public void loadPackages(boolean force, final WFCallback<List<StorePackage>> callback, ThreadMode threadMode) {
        synchronized (this) {
            if (!force && mPackages != null) {
                if (callback != null && threadMode == ThreadMode.BackgroundThreadCallbackToUI) {
                    // as when fetched, the answer comes after the caller's own work on the UI thread
                    final List<StorePackage> packages = getStorePackages();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(packages);
                        }
                    });
                } else if (callback != null) {
                    callback.onComplete(getStorePackages());
                }
                return;
            }
        }
        ScrambleServices.getRemoteServiceManager().fetchStorePackages(ScrambleApplication.getInstance(),
                new WFDefaultRemoteServiceCallback<JsonObject, List<StorePackage>>(ScrambleApplication.getInstance(), callback) {
                    @Override
                    public void onPostExecute(int remoteServiceId, JsonObject result) {
                        List<StorePackage> packages = new ArrayList<StorePackage>();
                        JsonArray array = result != null ? JsonUtils.getJsonArray(result, "packages") : null;
                        if (array != null) {
                            for (JsonElement element : array) {
                                packages.add(new StorePackage(element.getAsJsonObject()));
                            }
                        }
                        synchronized (ScrambleStoreCenter.this) {
                            mPackages = packages;
                        }
                    }

                    @Override
                    public void onComplete(int remoteServiceId, JsonObject result) {
                        if (callback != null) {
                            callback.onComplete(getStorePackages());
                        }
                    }
                }, threadMode);
    }

    public void requestStorePackages(boolean force, WFCallback<List<StorePackage>> callback, ThreadMode threadMode) {
        loadPackages(force, callback, threadMode);
    }

    /**
     * A new config may change the store: its packages are fetched again.
     */
    public void onConfigRetrieved() {
        loadPackages(true, null, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * Buys the package through the app store's billing service; the listener hears how it went.
     */
    public void purchase(StorePackage storePackage, Activity activity, PurchaseListener listener) {
        String productId = storePackage != null ? storePackage.getSku() : null;
        listener.onPurchaseStarted(productId, false, false);
        int result = BillingStandIn.purchase(productId);
        if (result == 0) {
            // Paid: the package's items go into the inventory; the server credits the receipt, so
            // that its counts, read again at each sync, keep them.
            new GrantRequest().grantReward(productId, BillingStandIn.getLastReceipt());
            ScrambleApplication.getInstallTracker().trackPurchase2(storePackage, BillingStandIn.getLastReceipt());
            InventoryDataHome inventory = new InventoryDataHome();
            for (RewardItem item : storePackage.items) {
                inventory.addItem(item.key, item.quantity);
            }
            ScrambleServices.getEnergyCenter().notifyEnergyObserversOfEnergyChange(false, false, false, true);
            listener.onPurchaseComplete(productId);
        } else {
            listener.onPurchaseFailed(productId, result);
        }
    }
}
