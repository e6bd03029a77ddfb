package com.meldelix.scramble.appmodel.economy;

import com.meldelix.scramble.InventoryDataHome;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleInventoryCenter;
import com.meldelix.scramble.datamodel.WFInventoryItem;

/**
 * Tournament tickets: the "tickets" item of the inventory. Tickets won in the app are added at once,
 * so the balance shows them before the server's next count arrives with a sync.
 */
public class TicketManager {
    private final InventoryDataHome mInventoryDataHome = new InventoryDataHome();

    public int getTicketBalance() {
        WFInventoryItem item = mInventoryDataHome.getItem(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOURNAMENT_TICKET);
        return item == null ? 0 : Math.max(0, item.getCount());
    }

    /**
     * Adds amount tickets (negative to spend them); the balance never goes below 0.
     */
    public void adjustTicketBalance(TicketTransactionType type, long amount) {
        if (amount == 0) {
            return;
        }
        int change = (int) Math.max(amount, -getTicketBalance());
        mInventoryDataHome.addItem(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOURNAMENT_TICKET, change);
        ScrambleServices.getEnergyCenter().notifyEnergyObserversOfEnergyChange(false, true, false, false);
    }
}
