package com.meldelix.scramble;

/**
 * One item a store package or a prize grants: the inventory key ("energy", "tickets",
 * "mega_inspire", "super_freeze", ...) and how many.
 */
public class RewardItem {
    public String key;
    public int quantity;

    public RewardItem(String key, int quantity) {
        this.key = key;
        this.quantity = quantity;
    }
}
