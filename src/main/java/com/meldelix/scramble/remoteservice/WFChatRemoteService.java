package com.meldelix.scramble.remoteservice;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.scramble.RequestParameters;
import com.meldelix.scramble.ServiceResponse;
import com.meldelix.scramble.datamodel.WFChatMessage;

/**
 * Sends chat messages of a game; the other player gets them with the next sync.
 */
public class WFChatRemoteService
{
    private static final WFChatRemoteService sInstance = new WFChatRemoteService();

    public static WFChatRemoteService getInstance() {
        return sInstance;
    }

    /**
     * Sends a message from userId in gameId and waits: the message as the server keeps it, or null
     * when it was not taken.
     */
    public WFChatMessage sendChatMessage(Context context, String message, int code, long userId, long gameId) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("code", code);
        body.addProperty("user_id", userId);
        ServiceResponse response = WFRemoteServiceManager.getInstance().send(context,
                new RequestParameters("POST", "games/" + gameId + "/chat", body));
        if (response.isError()) {
            return null;
        }
        return WFChatMessage.fromJson(response.getResultObject().getAsJsonObject("chat_message"));
    }
}
