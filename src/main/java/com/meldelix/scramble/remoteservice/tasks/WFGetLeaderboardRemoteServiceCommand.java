/*
 * Describes one leaderboard request to the remote service. The constructor stores the leaderboard
 * name, resource type, user ids, result limit and timestamp. getParameters hands this command to
 * LeaderboardParameters, and the static accessors expose those fields. The JSON reply is turned
 * into a WFLeaderboardResult through parseResponse.
 */
package com.meldelix.scramble.remoteservice.tasks;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.scramble.LeaderboardParameters;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.RemoteServiceCommand;
import com.meldelix.scramble.RequestParameters;
import com.meldelix.scramble.appmodel.WFLeaderboardCenter;
import com.meldelix.scramble.datamodel.WFLeaderboardResult;

import java.util.List;

public class WFGetLeaderboardRemoteServiceCommand extends RemoteServiceCommand
{
	private WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType resourceType;
	private List<Long> userIds;
	private String leaderboardName;
	private int limit;
	private long timestamp;

	// Accessors used when building the request parameters.
	public static int getLimit(WFGetLeaderboardRemoteServiceCommand command)
	{
		return command.limit;
	}

	public static long getTimestamp(WFGetLeaderboardRemoteServiceCommand command)
	{
		return command.timestamp;
	}

	public static WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType getResourceType(WFGetLeaderboardRemoteServiceCommand command)
	{
		return command.resourceType;
	}

	public static String getLeaderboardName(WFGetLeaderboardRemoteServiceCommand command)
	{
		return command.leaderboardName;
	}

	public static List<Long> getUserIds(WFGetLeaderboardRemoteServiceCommand command)
	{
		return command.userIds;
	}
	
	/**
	 * The ids list is kept by reference, so later changes to the caller's list show through
	 * getUserIds.
	 */
	public WFGetLeaderboardRemoteServiceCommand(Context context, String name, WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType type, List<Long> ids, int maxResults, long timestamp, RemoteServiceCallback<WFLeaderboardResult> callback)
	{
		super(context,callback);
		leaderboardName = name;
		resourceType = type;
		userIds = ids;
		limit = maxResults;
		this.timestamp = timestamp;
	}

	@Override
	protected RequestParameters getParameters() {
		// A new parameters object is built on each call from the command's current fields.
		return new LeaderboardParameters(this);
	}
	
	@Override
	protected Object parseJson(JsonObject json) {
		// parseJson only delegates, so overriding parseResponse changes what this command returns.
		return this.parseResponse(json);
	}
	
	protected WFLeaderboardResult parseResponse(JsonObject json)
	{
		// The stored leaderboard name is passed along with the flag true to the shared leaderboard
		// parser.
		return WFLeaderboardCenter.parseLeaderboardResponse(json, leaderboardName, true);
	}
}
