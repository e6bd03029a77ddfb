package com.meldelix.sdk.mobileads.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@code AdContent} is a typed, immutable container for {@code Request.parameters.type.adContent[]}
 * responses of a select-ads request.
 *
 */
public class AdContent {
    /**
     * This prefix is prepended to protocol-relative URL payloads.
     */
    private static final String HTTP_MODIFIER = "http:";

    private final long mId;
    private final String mSubType;
    private final AdContent$PayloadType mPayloadType;
    private final String mPayload;
    private final String mPayloadBaseUrl;
    private final int mBitrate;
    private final AdContent$ContentClass mContentClass;
    private final AdContent$ProgressType mVideoProgressType;
    private final String mOfferText;
    private final String mOfferSubText;
    private final String mVic;
    private final String m3pUserId; // 3p social user id
    /**
     * The constructor always overwrites this value. A missing key gives 100, so 1.0. For example,
     * 45 gives 0.45, 150 gives 1.0, and -20 gives 0.0.
     */
    private float mOpacity = 1.0f;
    private final int mWidth;
    private final int mHeight;
    private final String mSizeType;

    /**
     * Builds a new ad content from the json object.
     *
     * @param json The ad content json.
     * @throws JSONException If the json is null.
     */
    public AdContent(JSONObject json) throws JSONException {
        // A null json throws JSONException rather than NullPointerException.
        if (json == null) {
            throw new JSONException("json is null");
        }

        // The opt getters never throw on missing keys. Absent numbers become 0 and absent strings
        // become "", except the payload base URL, which defaults to null.
        this.mId = json.optLong(AdContent$Json.ID);
        this.mSubType = json.optString(AdContent$Json.SUBTYPE);
        this.mPayloadType = AdContent$PayloadType.getPayloadTypeForJsonValue(json.optString(AdContent$Json.PAYLOAD_TYPE));
        // processPayload reads getPayloadType(), so mPayloadType must be assigned before this
        // line.
        this.mPayload = processPayload(json.optString(AdContent$Json.PAYLOAD));
        this.mPayloadBaseUrl = json.optString(AdContent$Json.PAYLOAD_BASE_URL, null);
        this.mBitrate = json.optInt(AdContent$Json.BITRATE);
        this.mOfferText = json.optString(AdContent$Json.TEXT);
        this.mOfferSubText = json.optString(AdContent$Json.SUBTEXT);
        this.mVideoProgressType = AdContent$ProgressType.getProgressTypeForJsonValue(json.optString(AdContent$Json.VIDEO_PROGRESS_TYPE));
        this.mContentClass = AdContent$ContentClass.getContentClassForJsonValue(json.optString(AdContent$Json.CLASS));
        // The w2e key is read only when the primary key is absent. If both are absent, the result
        // is "".
        this.mVic = json.optString(AdContent$Json.VENDOR_INTEGRATION_CODE, json.optString(AdContent$Json.W2E_VENDOR_INTEGRATION_CODE));
        this.m3pUserId = json.optString(AdContent$Json.THIRD_PARTY_USER_ID);
        // opacity arrives as a percentage, clamped to 0..100 and stored as 0..1
        this.mOpacity = Math.max(0, Math.min(100, json.optInt(AdContent$Json.BACKGROUND_OPACITY, 100))) / 100.0f;
        // An absent width or height is 0.
        this.mHeight = json.optInt(AdContent$Json.HEIGHT);
        this.mWidth = json.optInt(AdContent$Json.WIDTH);
        this.mSizeType = json.optString(AdContent$Json.SIZE_TYPE);
    }

    /**
     * Gets the content id.
     *
     * @return The content id.
     */
    public long getId() {
        return this.mId;
    }

    /**
     * Gets the content subtype.
     *
     * @return The subtype.
     */
    public String getSubType() {
        return this.mSubType;
    }

    /**
     * Gets the content payload.
     *
     * @return The payload.
     */
    public String getPayload() {
        return this.mPayload;
    }

    /**
     * Gets the {@code PayloadType} for this {@code AdContent}.
     *
     * @return An {@code AdContent$PayloadType}
     */
    public AdContent$PayloadType getPayloadType() {
        return this.mPayloadType;
    }

    public String getPayloadBaseUrl() {
        return mPayloadBaseUrl;
    }

    /**
     * Gets the content bitrate.
     *
     * @return Content bitrate.
     */
    public int getBitrate() {
        return this.mBitrate;
    }

    /**
     * Gets the content class for a video payload type.
     *
     * @return The high level class of a video.
     */
    public AdContent$ContentClass getContentClass() {
        return this.mContentClass;
    }

    /**
     * Gets the content progress type.
     *
     * @return The progress type.
     */
    public AdContent$ProgressType getVideoProgressType() {
        return this.mVideoProgressType;
    }

    /**
     * Gets the vendor integration code.
     *
     * @return The vendor integration code.
     */
    public String getVic() {
        return this.mVic;
    }

    public int getHeight() { return mHeight; }

    public int getWidth() { return mWidth; }

    public String getSizeType() { return mSizeType; }


    public String get3pUserId() {
        return this.m3pUserId;
    }

    public float getOpacity() {
        return this.mOpacity;
    }

    private String processPayload(String payload) {
        if (getPayloadType() == AdContent$PayloadType.URL &&
                payload != null &&
                payload.length() > 0 &&
                payload.startsWith("//")) {
            payload = HTTP_MODIFIER + payload;
        }

        return payload;
    }
}
