package com.leanplum;

import android.content.Context;
import android.util.Log;

import com.leanplum.callbacks.ActionCallback;
import com.leanplum.callbacks.VariablesChangedCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Leanplum live-ops SDK (the served versions need androidx and lack the GCM
 * setters). There is no Leanplum server here: the session, user and tracked events are kept in
 * memory and logged, content counts as up to date at once, and a message that fires a custom
 * action is delivered through {@link #triggerAction(String, Map)}, which runs the callback the app
 * defined with the defaults it gave, overridden by the message's values.
 */
public class Leanplum {

    private static final String TAG = "Leanplum";

    public static final int ACTION_KIND_MESSAGE = 1;
    public static final int ACTION_KIND_ACTION = 2;

    private static final Map<String, ActionDefinition> sActions = new HashMap<String, ActionDefinition>();
    private static Context sContext;
    private static LeanplumDeviceIdMode sDeviceIdMode = LeanplumDeviceIdMode.ANDROID_ID;
    private static String sAppId;
    private static String sUserId;
    private static boolean sStarted;

    public static void setApplicationContext(Context context) {
        sContext = context;
    }

    public static void setDeviceIdMode(LeanplumDeviceIdMode mode) {
        sDeviceIdMode = mode;
    }

    public static void setAppIdForProductionMode(String appId, String accessKey) {
        sAppId = appId;
    }

    public static synchronized void defineAction(String name, int kind, ActionArgs args, ActionCallback callback) {
        sActions.put(name, new ActionDefinition(kind, args, callback));
    }

    /**
     * Delivers a message that fires the named action. Returns the callback's answer, or false for an
     * action that was never defined.
     */
    public static boolean triggerAction(String name, Map<String, ?> values) {
        ActionDefinition definition;
        synchronized (Leanplum.class) {
            definition = sActions.get(name);
        }
        if (definition == null) {
            return false;
        }
        return definition.mCallback.onResponse(new ActionContext(name, definition.mArgs, values));
    }

    public static void start(Context context, Map<String, ?> userAttributes) {
        sContext = context;
        sStarted = true;
        Log.i(TAG, "start app " + sAppId + " device id mode " + sDeviceIdMode + " " + userAttributes);
    }

    public static void forceContentUpdate(VariablesChangedCallback callback) {
        if (callback != null) {
            callback.variablesChanged();
        }
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setUserAttributes(String userId, Map<String, ?> attributes) {
        sUserId = userId;
        Log.i(TAG, "user " + userId + " " + attributes);
    }

    public static void track(String event) {
        track(event, null);
    }

    public static void track(String event, Map<String, ?> params) {
        Log.i(TAG, "track " + event + " " + (params == null ? "{}" : params) + " user " + sUserId);
    }

    private static class ActionDefinition {
        final int mKind;
        final ActionArgs mArgs;
        final ActionCallback mCallback;

        ActionDefinition(int kind, ActionArgs args, ActionCallback callback) {
            mKind = kind;
            mArgs = args;
            mCallback = callback;
        }
    }
}
