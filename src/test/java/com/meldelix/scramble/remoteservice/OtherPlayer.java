package com.meldelix.scramble.remoteservice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.datamodel.WFUser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * A second player on another device: signs up (or in) at the game server stand-in and sends its requests
 * over HTTP as that device would. Also signs this device's user up and waits for the app's
 * background work.
 */
public class OtherPlayer
{
    public final long mUserId;
    private final String mToken;

    public OtherPlayer(String username) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("email", username + "@example.com");
        body.addProperty("password", "pw");
        JsonObject answer = request(null, -1L, "POST", "users", body);
        if (!answer.has("user")) {
            // a player the server holds already signs in
            body.addProperty("login", username);
            answer = request(null, -1L, "POST", "sessions", body);
        }
        mUserId = answer.getAsJsonObject("user").get("id").getAsLong();
        mToken = answer.get("token").getAsString();
    }

    public JsonObject post(String path, String json) throws Exception {
        return request(mToken, mUserId, "POST", path, JsonParser.parseString(json).getAsJsonObject());
    }

    private static JsonObject request(String token, long userId, String method, String path, JsonObject body) throws Exception {
        String base = WFRemoteServiceManager.getInstance().getServerUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("X-Auth-Token", token);
            connection.setRequestProperty("X-User-Id", String.valueOf(userId));
        }
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
    }

    /** Signs this device's user up through the user centre, as the app's sign-up screen does. */
    public static WFUser signUpHere(String username) throws Exception {
        final WFUser[] user = new WFUser[1];
        ScrambleServices.getUserCenter().registerWithEmail(username + "@example.com", username, "pw", new WFCallback<WFUser>() {
            @Override
            public void onComplete(WFUser result) {
                user[0] = result;
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
                throw new AssertionError(errorCode + " " + errorMessage);
            }
        });
        waitFor(() -> user[0] != null);
        return user[0];
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
    }

    /** A callback that keeps its result in result[0] and fails the test on an error. */
    public static <T> WFCallback<T> callback(final T[] result) {
        return new WFCallback<T>() {
            @Override
            public void onComplete(T value) {
                result[0] = value;
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
                throw new AssertionError(errorCode + " " + errorMessage);
            }
        };
    }
}
