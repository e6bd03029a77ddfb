package com.meldelix.scramble.game;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The boosts a player can take into a round. Standard boosts fill the normal slots and are paid
 * with energy or tickets; the mega boosts fill the mega slots and come from the inventory;
 * WatchToEarn is granted for watching an ad.
 */
public enum BoostType {
    // key, uses in a round, times it can be slotted, image
    None("None", 0, 0, 0),
    Freeze("Freeze", 1, 3, 2130838194),
    MegaFreeze("MegaFreeze", 1, 2, 2130838206),
    Inspiration("Inspiration", 3, 3, 2130838197),
    MegaInspire("MegaInspire", 3, 2, 2130838209),
    Vision("Vision", 1, 1, 2130838215),
    Spin("Spin", 1, 3, 2130838212),
    WatchToEarn("WatchToEarn", 1, 1, 0);

    private static final String SEPARATOR = ",";

    public final String mKey;
    public final int mStartCount;
    public final int mMaxUses;
    public final int mImageResource;

    BoostType(String key, int startCount, int maxUses, int imageResource) {
        mKey = key;
        mStartCount = startCount;
        mMaxUses = maxUses;
        mImageResource = imageResource;
    }

    /**
     * The name of the boost in Leanplum's parameters, e.g. "mega_freeze".
     */
    public String leanplumName() {
        return mKey.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(Locale.US);
    }

    /**
     * @return the type with that key, or null for an unknown key.
     */
    public static BoostType fromKey(String key) {
        for (BoostType type : values()) {
            if (type.mKey.equals(key)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Standard boosts are the ones paid per slot: all but None, the mega boosts and WatchToEarn.
     */
    public static int getNumberStandardUsed(List<BoostType> boosts) {
        int count = 0;
        for (BoostType type : boosts) {
            if (type != None && type != MegaFreeze && type != MegaInspire && type != WatchToEarn) {
                count++;
            }
        }
        return count;
    }

    /**
     * The keys joined by commas, in list order, None included; read back by convertToList.
     */
    public static String convertToString(List<BoostType> boosts) {
        if (boosts == null) {
            return null;
        }
        List<String> keys = new ArrayList<String>(boosts.size());
        for (BoostType type : boosts) {
            keys.add(type.mKey);
        }
        return TextUtils.join(SEPARATOR, keys);
    }

    /**
     * @return the boosts of a convertToString string, unknown keys left out; null for no string.
     */
    public static List<BoostType> convertToList(String boosts) {
        if (TextUtils.isEmpty(boosts)) {
            return null;
        }
        List<BoostType> list = new ArrayList<BoostType>();
        for (String key : boosts.split(SEPARATOR)) {
            BoostType type = fromKey(key);
            if (type != null) {
                list.add(type);
            }
        }
        return list;
    }
}
