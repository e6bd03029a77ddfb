package com.meldelix.scramble.remoteservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.scramble.datamodel.WFChatMessage;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;
import com.meldelix.scramble.datamodel.WFInventoryItem;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.datamodel.WFRemoteServiceSyncResult;
import com.meldelix.scramble.datamodel.WFUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the game server's answers into the datamodel (whose fromJson readers take the single
 * objects). The game fields opponent_* and display_state are as the asking user sees the game.
 */
public final class WFRemoteServiceParser
{
    private WFRemoteServiceParser() {
    }

    static String getString(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static long getLong(JsonObject json, String key, long fallback) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsLong();
    }

    private static List<JsonObject> getObjects(JsonObject json, String key) {
        List<JsonObject> objects = new ArrayList<JsonObject>();
        JsonElement value = json.get(key);
        if (value != null && value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                objects.add(element.getAsJsonObject());
            }
        }
        return objects;
    }

    public static WFUser parseUser(JsonObject json) {
        return WFUser.fromJson(json);
    }

    /** A game with the state the server gives it for the asking user (else as WFGame.fromJson sets it). */
    public static WFGame parseGame(JsonObject json) {
        WFGame game = WFGame.fromJson(json);
        String displayState = getString(json, "display_state");
        if (displayState != null) {
            game.setDisplayState(WFGame$WFGameDisplayState.fromName(displayState));
        }
        return game;
    }

    public static List<WFInventoryItem> parseInventory(JsonObject json) {
        List<WFInventoryItem> items = new ArrayList<WFInventoryItem>();
        for (JsonObject item : getObjects(json, "inventory")) {
            items.add(WFInventoryItem.fromJson(item));
        }
        return items;
    }

    /**
     * A sync, a move fetch or a games fetch: whatever of games, moves, chat messages, the current
     * user, the tournament player count and the experiment variants the answer holds.
     */
    public static WFRemoteServiceSyncResult parseSyncResult(JsonObject json) {
        WFRemoteServiceSyncResult result = new WFRemoteServiceSyncResult();
        for (JsonObject game : getObjects(json, "games")) {
            result.mGames.add(parseGame(game));
        }
        for (JsonObject move : getObjects(json, "moves")) {
            result.mMoves.add(WFMove.fromJson(move));
        }
        for (JsonObject chatMessage : getObjects(json, "chat_messages")) {
            result.mChatMessages.add(WFChatMessage.fromJson(chatMessage));
        }
        JsonElement user = json.get("current_user");
        if (user != null && user.isJsonObject()) {
            result.mCurrentUser = parseUser(user.getAsJsonObject());
        }
        result.mCurrentTournamentPlayers = getLong(json, "tournament_players", -1L);
        JsonElement variants = json.get("experiment_variants");
        if (variants != null && variants.isJsonObject()) {
            Map<String, String> map = new HashMap<String, String>();
            for (Map.Entry<String, JsonElement> entry : variants.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), entry.getValue().getAsString());
            }
            result.mExperimentVariants = map;
        }
        return result;
    }

}
