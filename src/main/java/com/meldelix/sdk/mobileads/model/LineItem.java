/*
 * Parses one line item of the select-ads answer: the constructor reads identity, slot and creative
 * types, contents, reward, localization, tracking URLs and both targeting objects once. Rarer
 * settings such as rotation, caps, timeouts and the credit signature are read from the kept JSON
 * on each call instead of being stored. Only the request id and the attempted-load flag are
 * non-final; AdSlotResult rewrites the id and clears the flag through the package-private setters
 * when it reuses a cached result. ClientTargeting.evaluate checks the item against a slot's
 * targeting map.
 */
package com.meldelix.sdk.mobileads.model;

import com.meldelix.sdk.mobileads.model.thirdpartytargeting.ThirdPartyTargeting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One ad the ad engine selected for a slot: what to show (its contents), how (creative type,
 * provider), and the rules around it (rotation, caps, reward). Read from the select-ads JSON.
 */
public class LineItem {

    /**
     * How the creative is rendered. The key is the value the ad engine sends.
     */
    public enum AdCreativeType {
        Image("IMAGE"),
        Rich("RICH"),
        Video("VIDEO"),
        ThirdParty("THIRD_PARTY"),
        CustomContent("CUSTOM_CONTENT"),
        Configuration("CONFIGURATION");

        private final String mKey;

        AdCreativeType(String key) {
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }

        /**
         * Matching ignores case, so "video" gives Video; the constructor passes the empty string
         * for a missing key, which, like any unknown key, gives null.
         */
        public static AdCreativeType fromKey(String key) {
            for (AdCreativeType type : values()) {
                if (type.mKey.equalsIgnoreCase(key)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Client-side targeting: every key must be present in the slot's targeting with the same value.
     */
    public static class ClientTargeting {
        private final JSONObject mRequired;

        ClientTargeting(JSONObject required) {
            mRequired = required;
        }

        /**
         * Returns false at the first required key that is absent or null in targeting, or whose
         * value differs once both sides are turned into strings: a required "level": "5" matches
         * an Integer 5 because String.valueOf(5) is "5". An empty required object passes any map,
         * and targeting must not be null.
         */
        public boolean evaluate(Map<String, Object> targeting) {
            Iterator<String> keys = mRequired.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object have = targeting.get(key);
                if (have == null || !String.valueOf(have).equals(mRequired.optString(key))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The parsed object is kept by reference, so the getters that read it lazily see any later
     * change made to it.
     */
    private final JSONObject mJson;
    private final long mLineItemId;
    private final long mCreativeId;
    private final String mImpressionId;
    /**
     * Not final because AdSlotResult.overrideRequestIdAndResetLineItems stamps a new id on every
     * item when it reuses a cached result.
     */
    private String mRequestId;
    private final String mAdSlotName;
    /**
     * Both types are null when the key is missing or unknown, because fromKey returns null for
     * them.
     */
    private final LineItem$AdSlotType mAdSlotType;
    private final AdCreativeType mAdCreativeType;
    private final String mProviderId;
    private final List<AdContent> mAdContents;
    private final IncentivizedReward mIncentivizedReward;
    private final Map<String, String> mLocalization;
    private final List<String> mTrackingUrls;
    private final ClientTargeting mClientTargeting;
    private final ThirdPartyTargeting mThirdPartyTargeting;
    /**
     * Set by onAttemptedLoad once a load has been tried; only resetAttemptedLoad, called on reuse
     * of a cached result, clears it.
     */
    private boolean mAttemptedLoad;

    /**
     * Any contents entry that is not a JSON object makes the whole line item fail with
     * JSONException, as does a null json.
     */
    public LineItem(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("json is null");
        }
        mJson = json;
        // Missing ids read as 0.
        mLineItemId = json.optLong("lineItemId");
        mCreativeId = json.optLong("creativeId");
        // The null fallback keeps absent string fields null, while optString without a fallback,
        // as for the two type keys, gives the empty string.
        mImpressionId = json.optString("impressionId", null);
        mRequestId = json.optString("requestId", null);
        mAdSlotName = json.optString("adSlotName", null);
        mAdSlotType = LineItem$AdSlotType.fromKey(json.optString("adSlotType"));
        mAdCreativeType = AdCreativeType.fromKey(json.optString("creativeType"));
        mProviderId = json.optString("providerId", null);

        List<AdContent> contents = new ArrayList<AdContent>();
        JSONArray array = json.optJSONArray("contents");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                contents.add(new AdContent(array.getJSONObject(i)));
            }
        }
        // Wrapped unmodifiable, so callers of getAdContents cannot add or remove contents.
        mAdContents = Collections.unmodifiableList(contents);

        mIncentivizedReward = IncentivizedReward.fromJSON(json.optJSONObject("reward"));

        Map<String, String> localization = new HashMap<String, String>();
        JSONObject loc = json.optJSONObject("localization");
        if (loc != null) {
            Iterator<String> keys = loc.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every localization value is flattened to a string, so a number arrives as its
                // text.
                localization.put(key, loc.optString(key));
            }
        }
        mLocalization = localization;

        List<String> urls = new ArrayList<String>();
        JSONArray tracking = json.optJSONArray("trackingUrls");
        if (tracking != null) {
            for (int i = 0; i < tracking.length(); i++) {
                urls.add(tracking.getString(i));
            }
        }
        mTrackingUrls = urls;

        JSONObject clientTargeting = json.optJSONObject("clientTargeting");
        // Null when the key is absent; hasClientTargeting tests exactly this.
        mClientTargeting = clientTargeting != null ? new ClientTargeting(clientTargeting) : null;
        JSONObject thirdParty = json.optJSONObject("thirdPartyTargeting");
        mThirdPartyTargeting = thirdParty != null ? new ThirdPartyTargeting(thirdParty) : null;
    }

    public long getLineItemId() {
        return mLineItemId;
    }

    public long getCreativeId() {
        return mCreativeId;
    }

    public String getImpressionId() {
        return mImpressionId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public String getAdSlotName() {
        return mAdSlotName;
    }

    public LineItem$AdSlotType getAdSlotType() {
        return mAdSlotType;
    }

    public AdCreativeType getAdCreativeType() {
        return mAdCreativeType;
    }

    public String getProviderId() {
        return mProviderId;
    }

    public List<AdContent> getAdContents() {
        return mAdContents;
    }

    public boolean hasAdContent() {
        return !mAdContents.isEmpty();
    }

    public AdContent getFirstAdContent() {
        return mAdContents.isEmpty() ? null : mAdContents.get(0);
    }

    /**
     * This and the following settings are read from mJson on each call, with the fallback given
     * there applying when the key is missing.
     */
    public String getRedirectURL() {
        return mJson.optString("redirectUrl", null);
    }

    /**
     * Seconds; 0 or less means the slot's default.
     */
    public int getRotationInterval() {
        return mJson.optInt("rotationInterval", 0);
    }

    /**
     * Renders before rotation stops; 0 means no cap.
     */
    public int getRotationCap() {
        return mJson.optInt("rotationCap", 0);
    }

    public boolean getUseThirdPartyRefreshRate() {
        return mJson.optBoolean("useThirdPartyRefreshRate", false);
    }

    /**
     * Seconds; negative means the configured default.
     */
    public int getProviderTimeout() {
        return mJson.optInt("providerTimeout", -1);
    }

    public boolean shouldCloseOnClickthrough() {
        return mJson.optBoolean("closeOnClickthrough", false);
    }

    public boolean hasInternalFeaturesAccess() {
        return mJson.optBoolean("internalFeaturesAccess", false);
    }

    public int getImpressionCap() {
        return mJson.optInt("impressionCap", 0);
    }

    public int getEventCap() {
        return mJson.optInt("eventCap", 0);
    }

    public int getEventDailyCap() {
        return mJson.optInt("eventDailyCap", 0);
    }

    public String getW2EActivityId() {
        return mJson.optString("w2eActivityId", null);
    }

    public boolean isIncentivized() {
        return mIncentivizedReward != null;
    }

    public IncentivizedReward getIncentivizedReward() {
        return mIncentivizedReward;
    }

    /**
     * The credit the ad engine signed for this impression; null for ads without a reward.
     */
    public IncentivizedCredit getIncentivizedCredit() {
        // Builds a new credit on every call: the amount comes from the reward's value and the
        // currency id from its type, while the network name falls back to "meldelix" when
        // providerId is missing. Signature and zid stay null when absent. Since each call gives a
        // new object, its attempt count and queue start empty.
        if (mIncentivizedReward == null) {
            return null;
        }
        return new IncentivizedCredit(mIncentivizedReward.getValue(), mIncentivizedReward.getType(),
                mProviderId != null ? mProviderId : "meldelix", mJson.optString("creditSignature", null),
                mJson.optString("zid", null));
    }

    public String getIncentivizedCongratsMsg() {
        return mLocalization.get("congratsMessage");
    }

    /**
     * A Toast length constant (0 short, 1 long).
     */
    public int getToastDuration() {
        // A missing key gives 1, the long duration.
        return mJson.optInt("toastDuration", 1);
    }

    public Map<String, String> getWatchToEarnLocalizationMap() {
        return mLocalization;
    }

    public List<String> getTrackingUrls() {
        return mTrackingUrls;
    }

    public boolean hasClientTargeting() {
        return mClientTargeting != null;
    }

    public ClientTargeting getClientTargeting() {
        return mClientTargeting;
    }

    public ThirdPartyTargeting getThirdPartyTargeting() {
        return mThirdPartyTargeting;
    }

    public boolean hasAttemptedLoad() {
        return mAttemptedLoad;
    }

    public void onAttemptedLoad() {
        mAttemptedLoad = true;
    }

    void resetAttemptedLoad() {
        mAttemptedLoad = false;
    }
}
