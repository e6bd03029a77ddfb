/*
 * Builds the possible challenge rewards and the streak reward from the app config on each
 * construction, and falls back to built-in rewards when a config entry is absent or can't be
 * parsed. getRandomReward picks one list entry with equal odds. getStreakReward returns the single
 * streak reward. The nested reward type carries an item type, a quantity and a package id, maps
 * the type to its name and icons, and can be written to and read from a Parcel.
 */
package com.meldelix.scramble.appmodel.dailychallenge;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.JsonUtils;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.ScrambleInventoryCenter;
import com.meldelix.scramble.datamodel.WFAppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The rewards a completed daily challenge can pay, as the config lists them under
 * "daily_challenge_rewards": [{"type":"energy","quantity":5,"package_id":"dc_energy_5"}, ...].
 * The streak reward is the config's "daily_challenge_streak_reward".
 */
public class DailyChallengeRewards {
    private final List<DailyChallengeReward> mRewards = new ArrayList<DailyChallengeReward>();
    private final DailyChallengeReward mStreakReward;

    public DailyChallengeRewards() {
        String json = WFAppConfig.getString("daily_challenge_rewards", null);
        if (json != null) {
            try {
                // The config holds a bare JSON array. Wrapping it as the value of "r" lets
                // parseObject read it as an object, and the array is then taken back out.
                for (JsonElement element : JsonUtils.parseObject("{\"r\":" + json + "}").getAsJsonArray("r")) {
                    mRewards.add(new DailyChallengeReward(element.getAsJsonObject()));
                }
            } catch (Exception e) {
                // If parsing fails partway through, the entries already added are discarded too,
                // so a partial list is never kept. The fallback below then applies.
                mRewards.clear();
            }
        }
        // Keeps the list non-empty, so getRandomReward never calls nextInt with 0, which would
        // throw.
        if (mRewards.isEmpty()) {
            mRewards.add(new DailyChallengeReward(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOKEN, 3, "dc_energy_3"));
        }
        DailyChallengeReward streakReward = null;
        String streakJson = WFAppConfig.getString("daily_challenge_streak_reward", null);
        if (streakJson != null) {
            try {
                streakReward = new DailyChallengeReward(JsonUtils.parseObject(streakJson));
            } catch (Exception e) {
                streakReward = null;
            }
        }
        // If the streak config is absent or fails to parse, the streak reward is 5 tournament
        // tickets.
        mStreakReward = streakReward != null ? streakReward
                : new DailyChallengeReward(ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOURNAMENT_TICKET, 5, "dc_streak_tickets_5");
    }

    public DailyChallengeReward getRandomReward(Random random) {
        // nextInt(size) returns 0 to size-1. With three rewards, each is picked about a third of
        // the time.
        return mRewards.get(random.nextInt(mRewards.size()));
    }

    public DailyChallengeReward getStreakReward() {
        return mStreakReward;
    }

    /**
     * One reward: an item type (an inventory key), how many, and the server package that grants it.
     */
    public static class DailyChallengeReward implements Parcelable {
        private final String mType;
        private final int mQuantity;
        private final String mPackageId;

        public DailyChallengeReward(String type, int quantity, String packageId) {
            mType = type;
            mQuantity = quantity;
            mPackageId = packageId;
        }

        DailyChallengeReward(JsonObject json) {
            // When a key is missing, the type falls back to the token item, the quantity to 1 and
            // the package id to null.
            this(JsonUtils.getString(json, "type", ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOKEN),
                    JsonUtils.getInt(json, "quantity", 1), JsonUtils.getString(json, "package_id", null));
        }

        public String getType() {
            return mType;
        }

        public int getQuantity() {
            return mQuantity;
        }

        public String getPackageId() {
            return mPackageId;
        }

        public boolean isTicketReward() {
            // The type is compared ignoring case, so the config's capitalisation of the key does
            // not matter.
            return ScrambleInventoryCenter.INVENTORY_ITEM_KEY_TOURNAMENT_TICKET.equalsIgnoreCase(mType);
        }

        public int getBoxImage() {
            return R.drawable.centres_reward_box;
        }

        public int getTextIcon() {
            // Only ticket rewards get the ticket icon. Every other type, unknown ones included,
            // shows the token icon.
            return isTicketReward() ? R.drawable.centres_reward_ticket : R.drawable.centres_reward_token;
        }

        public String getItemName() {
            int nameId;
            // Types are checked in order: ticket, mega inspire, super freeze. Anything else,
            // unknown types included, is named as a token.
            if (isTicketReward()) {
                nameId = R.string.reward_item_ticket;
            } else if (ScrambleInventoryCenter.INVENTORY_ITEM_KEY_MEGA_INSPIRE.equalsIgnoreCase(mType)) {
                nameId = R.string.reward_item_mega_inspire;
            } else if (ScrambleInventoryCenter.INVENTORY_ITEM_KEY_SUPER_FREEZE.equalsIgnoreCase(mType)) {
                nameId = R.string.reward_item_mega_freeze;
            } else {
                nameId = R.string.reward_item_token;
            }
            return ScrambleApplication.getInstance().getString(nameId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order of type, quantity, then package id must match createFromParcel. Its
            // constructor arguments are evaluated left to right, so the reads happen in this same
            // order.
            dest.writeString(mType);
            dest.writeInt(mQuantity);
            dest.writeString(mPackageId);
        }

        public static final Parcelable.Creator<DailyChallengeReward> CREATOR = new Parcelable.Creator<DailyChallengeReward>() {
            @Override
            public DailyChallengeReward createFromParcel(Parcel in) {
                return new DailyChallengeReward(in.readString(), in.readInt(), in.readString());
            }

            @Override
            public DailyChallengeReward[] newArray(int size) {
                return new DailyChallengeReward[size];
            }
        };
    }
}
