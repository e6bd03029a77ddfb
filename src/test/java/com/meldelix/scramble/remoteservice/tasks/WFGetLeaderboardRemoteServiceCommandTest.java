/*
 * Runs WFGetLeaderboardRemoteServiceCommand against the game server and checks that the
 * WFLeaderboardResult it yields lists users and scores best first. The test empties the server and
 * signs this device up so the command has a session. Two other players then post scores over HTTP,
 * and the test fetches the global board and a friends board limited to given ids. fetch runs the
 * command on the current thread, so the callback has stored the result before fetch returns it.
 */
package com.meldelix.scramble.remoteservice.tasks;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.datamodel.WFLeaderboardResult;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.standin.GameServerStandIn;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "Leaderboard request": the command asks the server for a board and WFLeaderboardCenter reads
 * the answer into a WFLeaderboardResult, in rank order.
 */
@RunWith(RobolectricTestRunner.class)
public class WFGetLeaderboardRemoteServiceCommandTest
{
    /**
     * Written by the callback inside fetch. A fresh test instance starts with null.
     */
    private WFLeaderboardResult mResult;

    @BeforeClass
    public static void startServer() {
        GameServerStandIn.start();
    }

    /**
     * ids is null for the global board and holds the user ids for the friends board; limit caps
     * the rows. Returns whatever onComplete stored; an error answer throws from onError before
     * this returns.
     */
    private WFLeaderboardResult fetch(WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType type, List<Long> ids, int limit) {
        Application app = RuntimeEnvironment.getApplication();
        // The board name "weekly" must match the name the players post their scores under below.
        new WFGetLeaderboardRemoteServiceCommand(app, "weekly", type, ids, limit, System.currentTimeMillis(),
                new RemoteServiceCallback<WFLeaderboardResult>() {
                    @Override
                    public void onComplete(int requestId, WFLeaderboardResult result) {
                        mResult = result;
                    }

                    @Override
                    public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
                        throw new AssertionError(errorCode + " " + errorMessage);
                    }

                    // Carries version and reset flags, which this test does not check.
                    @Override
                    public void onPostExecute(int requestId, int minClientVersion, int serverVersion, boolean dbReset,
                            boolean gameDbReset, WFLeaderboardResult result) {
                    }
                }).execute(ThreadMode.CurrentThread);
        return mResult;
    }

    @Test
    public void theBoardComesInRankOrder() throws Exception {
        // Empties the server, so only the scores posted below take part in the board.
        GameServerStandIn.reset();
        OtherPlayer.signUpHere("me");
        OtherPlayer ann = new OtherPlayer("ann");
        OtherPlayer bob = new OtherPlayer("bob");
        ann.post("leaderboards/scores", "{\"name\":\"weekly\",\"score\":120}");
        bob.post("leaderboards/scores", "{\"name\":\"weekly\",\"score\":300}");
        // Bob's second, lower score. The expected board holds one row per user, with bob at 300
        // and ann at 120, so this 90 must not show as a row.
        bob.post("leaderboards/scores", "{\"name\":\"weekly\",\"score\":90}");

        WFLeaderboardResult top = fetch(WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType.Global, null, 10);
        assertEquals("weekly", top.mLeaderboardName);
        // Order is rank order: bob's 300 above ann's 120. "me" signed up but posted no score, so
        // it has no row.
        assertEquals(Arrays.asList(bob.mUserId, ann.mUserId), top.mUserIds);
        assertEquals(Arrays.asList(300L, 120L), top.mScores);

        WFLeaderboardResult friends = fetch(WFGetLeaderboardRemoteServiceCommand$LeaderboardResourceType.Friends,
                Collections.singletonList(ann.mUserId), 10);
        // Asking for the friends board with only ann's id must return her row alone, even though
        // bob has the higher score.
        assertEquals(Collections.singletonList(ann.mUserId), friends.mUserIds);
    }
}
