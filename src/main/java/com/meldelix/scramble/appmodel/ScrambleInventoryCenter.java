/*
 * Keeps the user's inventory counts together with units spent locally but not yet deducted on the
 * server. Stored counts come from InventoryDataHome; pending deductions live in mItemsToDeduct,
 * keyed by item key and then game id, and are saved as JSON in the DeductInventory shared
 * preferences file after each local use. Reported counts are the stored count minus pending
 * deductions, plus in-memory ghosted grants for mega freeze and mega inspire.
 * checkAndSendInventoryToDeduct turns pending deductions into item deduction service calls, one
 * per unit.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.appmodel.sync.WFSyncServiceManager;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.InventoryDataHome;
import com.meldelix.scramble.RewardItem;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.datamodel.WFInventoryItem;
import com.meldelix.scramble.remoteservice.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScrambleInventoryCenter extends WFBaseAppModelCenter {

    public static final String INVENTORY_ITEM_KEY_TOKEN = "energy";
    public static final String INVENTORY_ITEM_KEY_TOURNAMENT_TICKET = "tickets";
    public static final String INVENTORY_ITEM_KEY_MEGA_INSPIRE = "mega_inspire";
    public static final String INVENTORY_ITEM_KEY_SUPER_FREEZE = "super_freeze";
    public static final String INVENTORY_ITEM_KEY_UNLIMITED_MEGA_INSPIRE = "unlimited_mega_inspire";
    private static final String DEDUCT_INVENTORY_FILE = "DeductInventory";
    /**
     * Ghosted amounts are added to the displayed freeze and inspire totals, used up before stored
     * items, and kept only in memory.
     */
    private int mGhostedSuperFreeze = 0;;
    private int mGhostedMegaInspire = 0;
    InventoryDataHome mInventoryDataHome = new InventoryDataHome();
    /**
     * Item key to game id to number of units spent but not yet deducted on the server; entries are
     * positive or absent.
     */
    private HashMap<String, LongSparseArray<Integer>> mItemsToDeduct = new HashMap<String, LongSparseArray<Integer>>();

    public void initializeDataHomes(Context context, String email) {
        mInventoryDataHome.initialize(context, email);
    }

    public void deleteAll() {
        mInventoryDataHome.deleteAll();
    }

    public void createDatabase() {
        mInventoryDataHome.createTables();
    }

    public void dropDatabase() {
        mInventoryDataHome.dropTables();
    }

    public void upgradeDatabase(int oldVersion, int newVersion) {
        mInventoryDataHome.upgrade(oldVersion, newVersion);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Stored items are fetched before the pending deductions are loaded from preferences.
        mInventoryDataHome.getItems();
        loadLocalItemsToDeduct();
    }

    public void reset() {
        // Reloads both items and pending deductions after clearing the stored data; loading clears
        // mItemsToDeduct first, so nothing is counted twice.
        mInventoryDataHome.clear();
        mInventoryDataHome.getItems();
        loadLocalItemsToDeduct();
    }

    /**
     * Returns whether the current WFUser has purchased the premium edition of the app or not
     * 
     * @return Returns a boolean indicating whether the user has purchased the premium edition
     */
    public boolean hasPremiumEdition() {
        // Sums the effective count over every premium product id; any positive total counts, and
        // an empty id list gives false.
        String[] premiumEditionProductIds = ScrambleAppConfig.getPremiumEditionProductIds();
        int p = 0;
        for (String productId : premiumEditionProductIds) {
            p += getInventoryItemCount(productId);
        }
        return p > 0;
    }

    /**
     * Returns a boolean indicating whether or not the user has removed the ads from his Scramble
     * game.
     */
    public boolean hasNoAds() {
        String noAdsProductId = ScrambleAppConfig.getAdRemovalProductId();
        // A null ad removal product id means no ad removal.
        return noAdsProductId != null && getInventoryItemCount(noAdsProductId) > 0;
    }

    public void grantNoAds() {
    }

    public void revokeNoAds() {
    }

    public void useMegaFreeze(int amount, long gameId) {
        if (amount > 0) {
            // Ghosted units are consumed first, but the full amount is still recorded as a pending
            // deduction. Example: ghost 2 and amount 3 leave ghost 0 and add 3 to pending.
            if (mGhostedSuperFreeze > 0) {
                mGhostedSuperFreeze = Math.max(0, mGhostedSuperFreeze - amount);
            }
            useInventoryItem(INVENTORY_ITEM_KEY_SUPER_FREEZE, amount, gameId);
            // Freeze changes set the fourth flag of the energy notification and inspire changes
            // the third, matching the grant methods below.
            ScrambleServices.getEnergyCenter().notifyEnergyObserversOfEnergyChange(false, false,
                    false, true);
        }
    }

    public void useMegaInspire(int amount, long gameId) {
        if (amount > 0) {
            // With any unlimited mega inspire in stock, use is neither counted nor deducted, and
            // observers are not notified.
            if (getUnlimitedMegaInspireCount() <= 0) {
                if (mGhostedMegaInspire > 0) {
                    mGhostedMegaInspire = Math.max(0, mGhostedMegaInspire - amount);
                }
                useInventoryItem(INVENTORY_ITEM_KEY_MEGA_INSPIRE, amount, gameId);
                ScrambleServices.getEnergyCenter().notifyEnergyObserversOfEnergyChange(false, false,
                        true, false);
            }
        }
    }

    public void grantMegaFreeze(int amount) {
        if (amount > 0) {
            // Grants go straight into the stored inventory and create no pending deduction.
            mInventoryDataHome.addItem(INVENTORY_ITEM_KEY_SUPER_FREEZE, amount);
            ScrambleServices.getEnergyCenter().notifyEnergyObserversOfEnergyChange(false, false,
                    false, true);
        }
    }

    public void grantMegaInspire(int amount) {
        if (amount > 0) {
            mInventoryDataHome.addItem(INVENTORY_ITEM_KEY_MEGA_INSPIRE, amount);
            ScrambleServices.getEnergyCenter().notifyEnergyObserversOfEnergyChange(false, false,
                    true, false);
        }
    }

    /**
     * Sends pending deductions for mega inspire, super freeze and token items in that order; other
     * keys in mItemsToDeduct are not sent here.
     */
    public boolean checkAndSendInventoryToDeduct(ThreadMode mode) {
        boolean anyPresent = false;
        // |= instead of || makes sure every item key is always sent, even when the first has
        // pending items.
        anyPresent |= checkAndSendInventoryToDeduct(INVENTORY_ITEM_KEY_MEGA_INSPIRE, mode);
        anyPresent |= checkAndSendInventoryToDeduct(INVENTORY_ITEM_KEY_SUPER_FREEZE, mode);
        anyPresent |= checkAndSendInventoryToDeduct(INVENTORY_ITEM_KEY_TOKEN, mode);
        return anyPresent;
    }

    private boolean checkAndSendInventoryToDeduct(String itemKey, ThreadMode mode) {
        ArrayList<ScrambleInventoryCenter$InventoryCenterItemDeductionRemoteServiceCallback> serviceCallbacks = new ArrayList<ScrambleInventoryCenter$InventoryCenterItemDeductionRemoteServiceCallback>();
        // The snapshot of pending deductions is taken under the lock, and the service calls run
        // after it is released.
        synchronized (this) {
            LongSparseArray<Integer> itemsToDeduct = mItemsToDeduct.get(itemKey);
            if (itemsToDeduct == null || itemsToDeduct.size() == 0) {
                return false;
            }
            // One callback is created per unit, so a pending count of 3 for game 42 yields three
            // deduction calls for game 42.
            for (int i = itemsToDeduct.size() - 1; i >= 0; i--) {
                long gameId = itemsToDeduct.keyAt(i);
                Integer itemDeductionCount = itemsToDeduct.valueAt(i);
                if (itemDeductionCount != null) {
                    for (int j = itemDeductionCount - 1; j >= 0; j--) {
                        serviceCallbacks
                                .add(new ScrambleInventoryCenter$InventoryCenterItemDeductionRemoteServiceCallback(
                                        this, getContext(), itemKey, gameId));
                    }
                }
            }
        }
        boolean ok = false;
        for (ScrambleInventoryCenter$InventoryCenterItemDeductionRemoteServiceCallback deductItemCallback : serviceCallbacks) {
            ScrambleServices.getItemDeductionService().deductItem(getContext(),
                    deductItemCallback.mProductId, deductItemCallback.mGameId, deductItemCallback,
                    mode);
            // mOk is read right after deductItem returns; the result is true if any callback has
            // it set at that point, and false when nothing was pending.
            ok |= deductItemCallback.mOk;
        }
        return ok;
    }

    void useInventoryItem(String itemKey, int amount, long gameId) {
        if (itemKey != null && amount > 0) {
            // The pending deduction is persisted before the optimized sync is requested.
            updateLocalDeductionTotal(itemKey, gameId, amount, true);
            WFSyncServiceManager.getInstance().doSync(getContext(),
                    WFSyncService.SyncServicePollType.Optimized);
        }
    }

    /**
     * Adds amount, which may be negative, to the pending total for the item key and game id,
     * creating the inner array on first use. A total of zero or less removes the entry: pending 2
     * plus -2 drops that game. persist is false while loading, since the data is being read from
     * that same file.
     */
    final synchronized void updateLocalDeductionTotal(String itemKey, long gameId, int amount,
            boolean persist) {
        LongSparseArray<Integer> itemsToDeduct = mItemsToDeduct.get(itemKey);
        if (itemsToDeduct == null) {
            itemsToDeduct = new LongSparseArray<Integer>();
            mItemsToDeduct.put(itemKey, itemsToDeduct);
        }
        Integer currentDeductionTotal = itemsToDeduct.get(gameId);
        if (currentDeductionTotal != null) {
            amount += currentDeductionTotal;
        }
        if (amount > 0) {
            itemsToDeduct.put(gameId, amount);
        } else {
            itemsToDeduct.remove(gameId);
        }
        if (persist) {
            persistLocalItemsToDeduct();
        }
    }

    /**
     * Effective count is the stored count minus all pending deductions for that key across every
     * game, floored at zero. Example: stored 5 with pending 2 for game 10 and 1 for game 11 gives
     * 2; an item not stored gives 0.
     */
    public synchronized int getInventoryItemCount(String productId) {
        int toDeductItemsCount = 0;
        LongSparseArray<Integer> itemsToDeduct = mItemsToDeduct.get(productId);
        if (itemsToDeduct != null) {
            for (int i = itemsToDeduct.size() - 1; i >= 0; i--) {
                Integer itemDeductionCount = itemsToDeduct.valueAt(i);
                if (itemDeductionCount != null) {
                    toDeductItemsCount += itemDeductionCount;
                }
            }
        }
        WFInventoryItem item = mInventoryDataHome.getItem(productId);
        int inventoryCount = item == null ? 0 : item.getCount();
        return Math.max(0, inventoryCount - toDeductItemsCount);
    }

    private synchronized void loadLocalItemsToDeduct() {
        mItemsToDeduct.clear();
        SharedPreferences prefs = getContext().getSharedPreferences(
                ScrambleInventoryCenter.DEDUCT_INVENTORY_FILE, Context.MODE_PRIVATE);
        String json = prefs.getString("json", null);
        // Expected JSON maps each item key to an object of game id strings and counts, as written
        // by persistLocalItemsToDeduct.
        if (json != null && json.length() != 0) {
            try {
                for (Map.Entry<String, JsonElement> itemKeyEntry : JsonUtils.parseObject(json)
                        .entrySet()) {
                    String itemKey = itemKeyEntry.getKey();
                    JsonElement obj = itemKeyEntry.getValue();
                    if (obj != null) {
                        // A parse error stops loading; entries already read before it are kept.
                        for (Map.Entry<String, JsonElement> pEntry : obj.getAsJsonObject().entrySet()) {
                            updateLocalDeductionTotal(itemKey, Long.valueOf(pEntry.getKey())
                                    .longValue(), pEntry.getValue().getAsInt(), false);
                        }
                    }
                }
            } catch (Exception ex) {
                // Ignore failure to load deducting inventory in case of Exception
            }
        }
    }

    private synchronized void persistLocalItemsToDeduct() {
        try {
            JsonObject jsonObj = new JsonObject();
            // The whole map is rewritten every time; a key whose array is empty is saved as an
            // empty object.
            for (String itemKey : mItemsToDeduct.keySet()) {
                JsonObject pJsonObj = new JsonObject();
                LongSparseArray<Integer> itemsToDeduct = mItemsToDeduct.get(itemKey);
                if (itemsToDeduct != null) {
                    for (int i = itemsToDeduct.size() - 1; i >= 0; i--) {
                        Integer itemDeductionCount = itemsToDeduct.valueAt(i);
                        if (itemDeductionCount != null) {
                            pJsonObj.addProperty(String.valueOf(itemsToDeduct.keyAt(i)),
                                    itemDeductionCount);
                        }
                    }
                }
                jsonObj.add(itemKey, pJsonObj);
            }
            SharedPreferences.Editor editor = getContext().getSharedPreferences(
                    ScrambleInventoryCenter.DEDUCT_INVENTORY_FILE, Context.MODE_PRIVATE).edit();
            editor.putString("json", jsonObj.toString());
            // commit writes synchronously while the lock is held.
            editor.commit();
        } catch (Exception ex) {
            // Ignore failure to persist deducting inventory in case of Exception
        }
    }

    /**
     * Determines whether or not the stored inventory of this user contains the inventory item
     * denoted by <code>inventoryItemKey</code>.
     */
    public boolean didBuyItem(String inventoryItemKey) {
        // Matches the key case-insensitively against stored items only, ignoring counts and
        // pending deductions, so an item stored with count 0 still returns true; an empty or null
        // key gives false.
        if (!TextUtils.isEmpty(inventoryItemKey)) {
            List<WFInventoryItem> inventoryItems = mInventoryDataHome.getItems();
            if (inventoryItems != null) {
                for (WFInventoryItem inventoryItem : inventoryItems) {
                    if (inventoryItem != null) {
                        if (inventoryItemKey.equalsIgnoreCase(inventoryItem.getKey())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void replaceInventory(List<WFInventoryItem> items) {
        mInventoryDataHome.replaceItems(items);
    }

    public int getMegaFreezeAmount() {
        // Adds the ghosted grant on top of the effective count; the mega inspire total below works
        // the same way.
        return getInventoryItemCount(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_SUPER_FREEZE)
                + mGhostedSuperFreeze;
    }

    public int getMegaInspireAmount() {
        return getInventoryItemCount(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_MEGA_INSPIRE)
                + mGhostedMegaInspire;
    }

    public int getUnlimitedMegaInspireCount() {
        // No ghosted amount applies to unlimited mega inspire.
        return getInventoryItemCount(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_UNLIMITED_MEGA_INSPIRE);
    }

    public static boolean isMegaInspireItem(RewardItem item) {
        // Key comparisons ignore case, and a null item never matches.
        return item != null
                && ScrambleInventoryCenter.INVENTORY_ITEM_KEY_MEGA_INSPIRE.equalsIgnoreCase(item.key);
    }

    public static boolean isMegaFreezeItem(RewardItem item) {
        return item != null
                && ScrambleInventoryCenter.INVENTORY_ITEM_KEY_SUPER_FREEZE.equalsIgnoreCase(item.key);
    }

    public static boolean isTokenItem(RewardItem item) {
        return item != null
                && ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOKEN.equalsIgnoreCase(item.key);
    }

    public static boolean isTournamentTicketItem(RewardItem item) {
        return item != null
                && ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOURNAMENT_TICKET
                        .equalsIgnoreCase(item.key);
    }

    public void setGhostedMegaFreezeGrant(int amount) {
        // Replaces the ghosted amount rather than adding to it.
        mGhostedSuperFreeze = amount;
    }

    public void setGhostedMegaInspireGrant(int amount) {
        mGhostedMegaInspire = amount;
    }
}
