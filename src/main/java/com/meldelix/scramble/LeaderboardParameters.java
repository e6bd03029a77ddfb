package com.meldelix.scramble;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.scramble.remoteservice.tasks.WFGetLeaderboardRemoteServiceCommand;

import java.util.List;

/**
 * The leaderboard request: POST leaderboards/{type} with the board's name, the users asked for
 * (Friends), the most rows wanted and the time the board is read at.
 */
public class LeaderboardParameters extends RequestParameters
{
    public LeaderboardParameters(WFGetLeaderboardRemoteServiceCommand command) {
        super("POST", "leaderboards/" + WFGetLeaderboardRemoteServiceCommand.getResourceType(command).mKey, buildBody(command));
    }

    private static JsonObject buildBody(WFGetLeaderboardRemoteServiceCommand command) {
        JsonObject body = new JsonObject();
        body.addProperty("name", WFGetLeaderboardRemoteServiceCommand.getLeaderboardName(command));
        body.addProperty("limit", WFGetLeaderboardRemoteServiceCommand.getLimit(command));
        body.addProperty("timestamp", WFGetLeaderboardRemoteServiceCommand.getTimestamp(command));
        List<Long> userIds = WFGetLeaderboardRemoteServiceCommand.getUserIds(command);
        if (userIds != null) {
            JsonArray ids = new JsonArray();
            for (Long userId : userIds) {
                ids.add(userId);
            }
            body.add("user_ids", ids);
        }
        return body;
    }
}
