package com.meldelix.scramble.datamodel;

import com.meldelix.scramble.LocalNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What one sync (or move fetch) brings from the server. The lists are never null; the user, the
 * notifications and the experiment variants are null when the answer had none.
 */
public class WFRemoteServiceSyncResult {
    public List<WFGame> mGames = new ArrayList<WFGame>();
    public List<WFMove> mMoves = new ArrayList<WFMove>();
    public List<WFChatMessage> mChatMessages = new ArrayList<WFChatMessage>();
    public WFUser mCurrentUser;
    public List<LocalNotification> mLocalNotifications;
    public long mCurrentTournamentPlayers = -1L;
    public Map<String, String> mExperimentVariants;
}
