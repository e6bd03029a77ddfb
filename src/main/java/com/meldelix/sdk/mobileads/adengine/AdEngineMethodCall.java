/*
 * Builds the request parameters shared by every Ad Engine call. getParameters wraps a context
 * object, a misc object holding the client id and a fixed JSON output format, and adds the URL
 * override and debug flag only when they are set. getContext fills the context from client
 * storage, the advertising id or the Android id, and the connection, device, display, locale and
 * telephony helpers, then applies the caller's overrides last. The plugin name is static and read
 * at construction, so setPluginName affects only calls built afterwards. After a call, postExecute
 * writes the result's client storage updates back to shared storage, so later contexts carry them.
 */
package com.meldelix.sdk.mobileads.adengine;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.meldelix.sdk.mobileads.googleplayservices.GooglePlayServicesProxy;
import com.meldelix.sdk.mobileads.json.JSONObjectBuilder;
import com.meldelix.sdk.mobileads.service.ApiCall;
import com.meldelix.sdk.mobileads.util.MemoryUtils;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the base class for all AdEngine method calls.  It implements the
 * shared AdEngine parameters which appear in the context object.
 * 
 */
public abstract class AdEngineMethodCall<Result extends AdEngineResult> extends ApiCall<Result> {
   
    static final String SCREEN_LAYOUT_ERROR_MESSAGE = "Exception getting screenLayout size";
    static final String LOG_TAG = AdEngineMethodCall.class.getSimpleName();
    /**
     * Holds the application context of whatever context is passed in, so the call does not keep an
     * Activity.
     */
    final protected Context mApplicationContext;
    
    private final int mClientId;
    /**
     * Context keys set by the caller, held until getContext copies them after the collected
     * defaults.
     */
    private final JSONObjectBuilder mContextOverrides;
    
    static String DEFAULT_PLUGIN = "adEngine";
    
    /**
     * Shared by all instances; setPluginName changes it for every call constructed afterwards.
     */
    private static String PLUGIN = DEFAULT_PLUGIN;
    private String mAdEngineURLOverride = null;
    private boolean mDebugMode = false;
    
    /**
     * Sets the plugin name used by Ad Engine method calls created afterwards.
     * A null name is ignored.
     */
    public static void setPluginName(String pluginName){
        if (pluginName != null) {
            AdEngineMethodCall.PLUGIN = pluginName;
        }
    }
    
    public AdEngineMethodCall(Context context, String action, int clientId) {
        // PLUGIN is read only here, so a later setPluginName does not change this call.
        super(AdEngineMethodCall.PLUGIN, action);
        this.mApplicationContext = context.getApplicationContext();
        this.mClientId = clientId;
        this.mContextOverrides = new JSONObjectBuilder();
    }
    
    public int getClientId() {
        return mClientId;
    }

    /**
     * @return Returns the mAdEngineURLOverride.
     */
    public String getAdEngineURLOverride() {
        return mAdEngineURLOverride;
    }

    /**
     * @param adEngineURLOverride The mAdEngineURLOverride to set.
     */
    public void setAdEngineURLOverride(String adEngineURLOverride) {
        this.mAdEngineURLOverride = adEngineURLOverride;
    }

    public void setContextParameter(String key, int value) {
        mContextOverrides.put(key, value);
    }

    public void setContextParameter(String key, List<String> value) {
        // The list is wrapped as a JSON array before it is stored.
        mContextOverrides.put(key, new JSONArray(value));
    }

    public void setContextParameter(String key, JSONArray value) {
        mContextOverrides.put(key, value);
    }

    public void setContextParameter(String key, String value) {
        mContextOverrides.put(key, value);
    }

    public void setContextParameter(String key, JSONObject value) {
        mContextOverrides.put(key, value);
    }

    /**
     * Copies the keys of the given object into the overrides through the builder.
     */
    public void copyContextParameters(JSONObject context) {
        mContextOverrides.copyFrom(context);
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.mDebugMode = debugMode;
    }

    @Override
    public JSONObject getParameters() throws JSONException {
        JSONObject context = getContext();
        JSONObject misc = getMisc();
        JSONObject parameters = new JSONObject();
        parameters.put("context", context);
        parameters.put("misc", misc);
        parameters.put("outputFormat", "json");
        // A null or empty override is left out entirely.
        if(!TextUtils.isEmpty(mAdEngineURLOverride)){
            parameters.put("adEngineUrlOverride", mAdEngineURLOverride);
        }
        // Only a true flag is sent; when it is false the key is absent.
        if(mDebugMode != false){
            parameters.put("debugMode", mDebugMode);
        }
        return parameters;
    }

    protected void addConnectionInfo(JSONObject context) throws JSONException {
        ConnectivityManager connectivityManager = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network is reported as DISCONNECTED.
        if (activeNetworkInfo == null) {
            context.put("device.connection", "DISCONNECTED");
        } else {
            switch (activeNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                context.put("device.connection", "MOBILE");
                // Only mobile connections add the subtype id, and they send it as a string.
                context.put("device.connectionSubTypeId", String.valueOf(activeNetworkInfo.getSubtype()));
                break;

            case ConnectivityManager.TYPE_WIFI:
                context.put("device.connection", "WIFI");
                break;

            default:
                // Any other connection type is reported by its upper-cased type name.
                context.put("device.connection", activeNetworkInfo.getTypeName().toUpperCase(Locale.US));
                break;
            }
        }
    }

    protected void addDeviceInfo(JSONObject context) throws JSONException {
        context.put("device.os", "Android");
        context.put("device.osVersion", Build.VERSION.RELEASE);
        context.put("device.manufacturer", Build.MANUFACTURER);
        context.put("device.model", Build.MODEL);
        context.put("device.ramBytes", MemoryUtils.getTotalMemory(mApplicationContext));
    }

    protected void addDisplayMetrics(JSONObject context) throws JSONException {
        Display display = ((WindowManager) mApplicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // For example, a display 1080 pixels wide and 1920 high gives "1080x1920".
        context.put("device.screenResolution", metrics.widthPixels + "x" + metrics.heightPixels);
        context.put("device.screenDensity", Integer.toString(metrics.densityDpi));
        // Stays -1 if reading the configuration throws, so the key is always sent.
        int layoutSize = -1;
        try {
            // Masking keeps only the size bits of screenLayout; a normal-size screen gives
            // SCREENLAYOUT_SIZE_NORMAL, which is 2.
            layoutSize = mApplicationContext.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;
        } catch (Exception e) {
            Log.e(LOG_TAG, SCREEN_LAYOUT_ERROR_MESSAGE, e);
        }
        context.put("device.layoutSize", Integer.toString(layoutSize));
    }

    protected void addLocaleInfo(JSONObject context) throws JSONException {
        context.put("device.locale", Locale.getDefault().toString());
        context.put("geo.countryCode", Locale.getDefault().getCountry());
        // The offset is in minutes at the current instant, so daylight saving counts: UTC+5:30
        // gives 19800000 ms / 60000 = 330, and UTC-8 gives -480.
        context.put("client.utcOffset", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 1000L));
    }

    protected void addTelephonyInfo(JSONObject context) throws JSONException {
        TelephonyManager telephonyManager = (TelephonyManager) mApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        // When no telephony service is returned, the carrier and phone type are left out.
        if (telephonyManager != null) {
            context.put("device.carrier", telephonyManager.getNetworkOperatorName());
            context.put("device.phoneType", telephonyManager.getPhoneType());
        }
    }

    protected JSONObject getContext() throws JSONException {
        JSONObject context = new JSONObject();
        context.put("client.version", "5.7.0");
        context.put("client.type", "MobileNative");
        // Values stored from earlier results are sent back to the engine; postExecute keeps them
        // updated.
        context.put("clientStorage", AdEngineClientStorage.getSharedStorage(mApplicationContext).getValuesAsJSON());
        context.put("client.mraidVersion", "1.0");

        GooglePlayServicesProxy googlePlayServices = GooglePlayServicesProxy.getInstance();
        // A missing Play Services library becomes an IllegalStateException, so the whole parameter
        // build fails instead of sending a context without any id.
        try {
            googlePlayServices.loadAdvertisingInfo(mApplicationContext);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("GooglePlayServices SDK is missing!", e);
        }
        String adId = googlePlayServices.getAdId();
        // The advertising id with its limited-tracking flag, or otherwise the Android id, is sent,
        // never both.
        boolean deviceHasAdvertisingId = adId != null;
        if (deviceHasAdvertisingId) {
            context.put("device.idfa", adId);
            context.put("device.limitedAdTracking", googlePlayServices.getLimitedAdTracking());
        } else {
            context.put("device.androidId", Settings.Secure.getString(mApplicationContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        }

        addConnectionInfo(context);
        addDeviceInfo(context);
        addDisplayMetrics(context);
        addLocaleInfo(context);
        addTelephonyInfo(context);
        
        // Applied after every default key has been put, so caller keys are written last.
        mContextOverrides.copyTo(context);
        
        return context;
    }

    protected JSONObject getMisc() throws JSONException {
        JSONObject misc = new JSONObject();
        // The client id is the only misc value.
        misc.put("clientId", mClientId);
        return misc;
    }
    
    @Override
    protected void postExecute(AdEngineResult result) {
        // Merges the result's storage updates into the shared storage that getContext reads on
        // later calls.
        AdEngineClientStorage.getSharedStorage(mApplicationContext).update(result.getClientStorageUpdates());
    }
}
