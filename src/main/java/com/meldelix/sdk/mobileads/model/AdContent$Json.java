/*
 * Names the JSON keys that AdContent reads when building itself from one ad-content object.
 * Interface fields are implicitly public static final, so each key is a compile-time constant.
 */
package com.meldelix.sdk.mobileads.model;

public interface AdContent$Json {
        String ID = "id";
        String PUB_ID = "publisherId";
        String ZONE_ID = "zoneId";
        String CONTENT_TYPE = "type";
        String PAYLOAD = "payload";
        String PAYLOAD_BASE_URL = "payloadBaseUrl";
        String SUBTYPE = "subtype";
        String PAYLOAD_TYPE = "payloadType";
        String BITRATE = "bitrate";
        String CLASS = "class";
        String VIDEO_PROGRESS_TYPE = "videoProgressType";
        String TEXT = "text";
        String SUBTEXT = "subtext";
        String VENDOR_INTEGRATION_CODE = "vendorIntegrationCode";
        /**
         * AdContent reads this key only when VENDOR_INTEGRATION_CODE is absent.
         */
        String W2E_VENDOR_INTEGRATION_CODE = "w2eVendorIntegrationCode";
        String THIRD_PARTY_USER_ID = "thirdPartyUserId";
        /**
         * Holds a percentage that AdContent clamps to 0..100 and divides by 100.
         */
        String BACKGROUND_OPACITY = "opacity";
        String WIDTH = "width";
        String HEIGHT = "height";
        String SIZE_TYPE = "sizeType";
    }
