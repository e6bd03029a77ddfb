/*
 * Builds the JSON body and path of each game call and hands them to
 * WFRemoteServiceManager.request, which runs the call in the given ThreadMode and passes the
 * parsed answer to the callback. Each method returns the request id from that call. Two shared
 * parsers turn answers into a sync result or a single game; submitMove builds its own parser for
 * the move.
 */
package com.meldelix.scramble.remoteservice;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.datamodel.WFRemoteServiceSyncResult;

import java.util.Date;

/**
 * The games on the server: sync, create, moves and nudges, for the signed-in user.
 */
public class WFGameRemoteService
{
    private static final WFGameRemoteService sInstance = new WFGameRemoteService();

    /**
     * Shared by sync and fetchMoves, so both answers must have the sync result shape.
     */
    private static final WFRemoteServiceManager.ResultParser SYNC_PARSER = new WFRemoteServiceManager.ResultParser() {
        @Override
        public Object parse(JsonObject json) {
            return WFRemoteServiceParser.parseSyncResult(json);
        }
    };

    private static final WFRemoteServiceManager.ResultParser GAME_PARSER = new WFRemoteServiceManager.ResultParser() {
        @Override
        public Object parse(JsonObject json) {
            // Reads only the answer's "game" object; createGame and nudgeGame use it.
            return WFRemoteServiceParser.parseGame(json.getAsJsonObject("game"));
        }
    };

    public static WFGameRemoteService getInstance() {
        return sInstance;
    }

    private static WFRemoteServiceManager manager() {
        return WFRemoteServiceManager.getInstance();
    }

    /**
     * Everything new since the cursors: games created since lastSyncGameDate or changed since,
     * moves and chat messages after the given ids, and the current user.
     */
    public int sync(Context context, Date lastSyncGameDate, long lastSyncChatMessageId, long lastSyncMoveId,
            RemoteServiceCallback<WFRemoteServiceSyncResult> callback, ThreadMode threadMode) {
        JsonObject body = new JsonObject();
        // A null date sends 0, asking for every game since the epoch, as on a first sync.
        body.addProperty("games_since", lastSyncGameDate == null ? 0L : lastSyncGameDate.getTime());
        body.addProperty("chat_messages_after", lastSyncChatMessageId);
        body.addProperty("moves_after", lastSyncMoveId);
        return manager().request(context, "POST", "sync", body, SYNC_PARSER, callback, threadMode);
    }

    /** The game and its moves after afterMoveId. */
    public int fetchMoves(Context context, long gameId, long afterMoveId, RemoteServiceCallback<WFRemoteServiceSyncResult> callback,
            ThreadMode threadMode) {
        // The cursor goes in the query string, and the GET sends no body.
        return manager().request(context, "GET", "games/" + gameId + "/moves?after=" + afterMoveId, null, SYNC_PARSER, callback, threadMode);
    }

    /** A game against a random opponent: joins a waiting one or waits for one (matchmaking). */
    public int createGame(Context context, String gameData, WFGame$WFGameCreationType creationType,
            RemoteServiceCallback<WFGame> callback, ThreadMode threadMode) {
        // -1 is the no-opponent marker; the overload below turns it into a body without
        // opponent_id.
        return createGame(context, -1L, gameData, creationType, callback, threadMode);
    }

    public int createGame(Context context, long opponentId, String gameData, WFGame$WFGameCreationType creationType,
            RemoteServiceCallback<WFGame> callback, ThreadMode threadMode) {
        JsonObject body = new JsonObject();
        // Any id from 0 up is sent; only negative ids mean no opponent.
        if (opponentId >= 0L) {
            body.addProperty("opponent_id", opponentId);
        }
        body.addProperty("game_data", gameData);
        // A null creation type is still sent, as a JSON null.
        body.addProperty("creation_type", creationType == null ? null : creationType.name());
        return manager().request(context, "POST", "games", body, GAME_PARSER, callback, threadMode);
    }

    /** The move as the server keeps it (with its id); InvalidMove when it isn't the game's next. */
    public int submitMove(Context context, long gameId, WFMove move, RemoteServiceCallback<WFMove> callback, ThreadMode threadMode) {
        // The move's own JSON is the body; the parser reads the stored move back from "move".
        return manager().request(context, "POST", "games/" + gameId + "/moves", move.toJson(),
                new WFRemoteServiceManager.ResultParser() {
                    @Override
                    public Object parse(JsonObject json) {
                        return WFMove.fromJson(json.getAsJsonObject("move"));
                    }
                }, callback, threadMode);
    }

    public int nudgeGame(Context context, long gameId, RemoteServiceCallback<WFGame> callback, ThreadMode threadMode) {
        // An empty object rather than null, so a "{}" body is written; a null body would send
        // nothing.
        return manager().request(context, "POST", "games/" + gameId + "/nudge", new JsonObject(), GAME_PARSER, callback, threadMode);
    }
}
