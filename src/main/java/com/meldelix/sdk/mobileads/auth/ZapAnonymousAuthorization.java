/*
 * Obtains an anonymous session with a blocking HTTP call: it posts the app id and the device's
 * Android id as JSON, checks the answer and turns the token and lifetime into an AnonymousSession.
 * Instances are cached per app id in a static map guarded by the class lock.
 */
package com.meldelix.sdk.mobileads.auth;

import android.content.Context;
import android.provider.Settings;

import com.meldelix.sdk.mobileads.network.SimpleHttpRequest;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;
import com.meldelix.sdk.mobileads.service.ApiCall;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Anonymous authorisation of an app against the ads API: POST {server}/auth/anonymous with the
 * app id and the device's id gives {"data": {"token", "expiresIn" (seconds)}}.
 */
public class ZapAnonymousAuthorization implements AnonymousAuthorizationProvider {
    /**
     * Entries are never removed, so each app id keeps its instance for the life of the process.
     */
    private static final Map<String, ZapAnonymousAuthorization> sInstances =
            new HashMap<String, ZapAnonymousAuthorization>();

    private final String mAppId;

    private ZapAnonymousAuthorization(String appId) {
        mAppId = appId;
    }

    /**
     * One instance per app id.
     */
    public static synchronized ZapAnonymousAuthorization getSharedInstance(String appId) {
        ZapAnonymousAuthorization instance = sInstances.get(appId);
        if (instance == null) {
            instance = new ZapAnonymousAuthorization(appId);
            sInstances.put(appId, instance);
        }
        return instance;
    }

    public String getAppId() {
        return mAppId;
    }

    @Override
    public AnonymousSession authorize(Context context) throws Exception {
        JSONObject body = new JSONObject();
        body.put("appId", mAppId);
        body.put("deviceId", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        SimpleHttpResponse response = SimpleHttpRequest.postJson(ApiCall.getServerUrl() + "/auth/anonymous",
                body.toString(), null, 0);
        // A failed response or a null body becomes an exception carrying the HTTP error message.
        if (!response.isSuccess() || response.getBody() == null) {
            throw new Exception("anonymous auth failed: " + response.getErrorMessage());
        }
        JSONObject data = new JSONObject(response.getBody()).optJSONObject("data");
        // A missing or empty token is rejected before a session is built.
        if (data == null || data.optString("token", "").length() == 0) {
            throw new Exception("anonymous auth returned no token");
        }
        // Lifetime in seconds, 3600 when absent; for example, an expiresIn of 600 gives an expiry
        // 600000 ms from now.
        long expiresIn = data.optLong("expiresIn", 3600);
        return new AnonymousSession(data.getString("token"), System.currentTimeMillis() + expiresIn * 1000L);
    }
}
