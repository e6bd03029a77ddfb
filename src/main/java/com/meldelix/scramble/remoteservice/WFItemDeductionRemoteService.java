package com.meldelix.scramble.remoteservice;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.scramble.RemoteServiceCallback;

/**
 * Takes one unit of an item the user used in a game off the server's inventory.
 * PreconditionFailed when the user holds none.
 */
public class WFItemDeductionRemoteService
{
    private static final WFItemDeductionRemoteService sInstance = new WFItemDeductionRemoteService();

    public static WFItemDeductionRemoteService getInstance() {
        return sInstance;
    }

    public int deductItem(Context context, String productId, long gameId, RemoteServiceCallback<?> callback, ThreadMode threadMode) {
        JsonObject body = new JsonObject();
        body.addProperty("key", productId);
        body.addProperty("game_id", gameId);
        return WFRemoteServiceManager.getInstance().request(context, "POST", "inventory/deduct", body, null, callback, threadMode);
    }
}
