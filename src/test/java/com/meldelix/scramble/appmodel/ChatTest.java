/*
 * Tests a game's chat against GameServerStandIn. newGame signs up a uniquely named user, creates
 * an OtherPlayer as the opponent and starts a game against that player, then waits for the
 * callback. openChat builds ChatActivity for the game from intent extras, and type fills the
 * message box and clicks send. opponentReceived asks the server, as the opponent, for every chat
 * message and looks for a text. Server work is asynchronous, so each check polls with waitFor.
 */
package com.meldelix.scramble.appmodel;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.meldelix.scramble.R;
import com.meldelix.scramble.appmodel.sync.WFSyncService;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFChatMessage;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.scramble.ui.chat.ChatActivity;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 13: chat with the opponent of a game, through the chat screen and the game server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Set by newGame, which each test calls first; the helpers below read it.
     */
    private OtherPlayer mOpponent;

    private WFGame newGame() throws Exception {
        GameServerStandIn.start();
        // A random eight-character suffix keeps names unique on a server shared by the whole run.
        // The opponent's name is the same name with "o" in front.
        String name = "c" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        mOpponent = new OtherPlayer("o" + name);
        // A one-element array lets the anonymous callback hand its game to the test thread, which
        // polls until the slot is filled.
        final WFGame[] created = new WFGame[1];
        ScrambleServices.getGameCenter().createGameAgainstUser(mOpponent.mUserId, new WFCallback<WFGame>() {
            @Override
            public void onComplete(WFGame game) {
                created[0] = game;
            }

            @Override
            public void onError(WFAppModelErrorCode errorCode, String errorMessage) {
                throw new AssertionError(errorCode + " " + errorMessage);
            }
        }, WFGame$WFGameCreationType.UserName);
        waitFor(() -> created[0] != null);
        return created[0];
    }

    private ActivityController<ChatActivity> openChat(WFGame game) {
        Intent intent = new Intent();
        intent.putExtra("launched_chat_with_gameid", game.getGameId());
        intent.putExtra("launched_chat_with_opponent_name", "opponent");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    private void type(ChatActivity chat, String text) {
        ((EditText)chat.findViewById(R.id.chat_message)).setText(text);
        chat.findViewById(R.id.send_btn).performClick();
    }

    /**
     * Asking for games, moves and chat messages after 0 returns every chat message of the
     * opponent's games, so a match in any of them gives true.
     */
    private boolean opponentReceived(String text) throws Exception {
        for (JsonElement message : mOpponent.post("sync",
                "{\"games_since\":0,\"moves_after\":0,\"chat_messages_after\":0}").getAsJsonArray("chat_messages")) {
            if (text.equals(message.getAsJsonObject().get("message").getAsString()))
                return true;
        }
        return false;
    }

    @Test
    public void aTextAndAnEmotipokeGoBothWaysCountedUnreadUntilReadAndAtMost100Kept() throws Exception {
        WFGame game = newGame();
        final long gameId = game.getGameId();
        ActivityController<ChatActivity> controller = openChat(game);
        ChatActivity chat = controller.get();
        // With "hi " typed and the cursor at 3, clicking the grid's first item inserts its code at
        // the cursor, so the text sent is "hi (wink)".
        chat.findViewById(R.id.emotipokes_button).performClick();
        GridView emotipokes = (GridView)chat.findViewById(R.id.emotipokes_gridview);
        ((EditText)chat.findViewById(R.id.chat_message)).setText("hi ");
        ((EditText)chat.findViewById(R.id.chat_message)).setSelection(3);
        emotipokes.getAdapter().getView(0, null, emotipokes).performClick();
        chat.findViewById(R.id.send_btn).performClick();
        waitFor(() -> opponentReceived("hi (wink)"));
        // the server's id comes back to the stored message
        waitFor(() -> ScrambleServices.getChatManager().getLastChatMessage(gameId).getChatMessageId() > 0);
        // The screen is closed before the answers arrive, so nothing marks them read until the
        // chat is opened again.
        controller.pause().stop().destroy();

        // the opponent answers 101 times: after a sync the game list counts them unread
        for (int i = 0; i < 101; i++) {
            // 101 answers are sent, numbered 0 to 100, which is one more than the 100 kept.
            mOpponent.post("games/" + gameId + "/chat", "{\"message\":\"answer " + i + "\",\"code\":0}");
        }
        // (a sync already running when the messages came is not repeated)
        waitFor(() -> !ScrambleServices.getGameCenter().isRefreshStateInProgress());
        ScrambleServices.getGameCenter().refreshState(WFSyncService.SyncServicePollType.Standard, 0);
        waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId).getNumberOfUnreadChatMessages() == 101);

        // the chat screen shows them (the sync brought their sender too), marks them read and keeps the last 100
        waitFor(() -> ScrambleServices.getUserCenter().getUser(mOpponent.mUserId) != null);
        final ListView shown = (ListView)openChat(game).get().findViewById(R.id.list_view);
        // 100 messages under their date
        waitFor(() -> shown.getAdapter().getCount() == 101);
        waitFor(() -> ScrambleServices.getGameCenter().getGame(gameId).getNumberOfUnreadChatMessages() == 0);
        assertEquals(0, ScrambleServices.getChatManager().getNumberOfUnreadChatMessages(gameId));
        // Only 100 messages are stored, and the last is "answer 100", so the oldest one, "answer
        // 0", was dropped.
        assertEquals(100, ScrambleServices.getChatManager().findChatMessages(gameId).size());
        assertEquals("answer 100", ScrambleServices.getChatManager().getLastChatMessage(gameId).getMessage());
    }

    @Test
    public void chatClosesAnHourAfterGameOverAndOffersARematch() throws Exception {
        WFGame game = newGame();
        // Resigning ends the game. Moving its last move two hours back and storing it again with
        // createGame puts it past the hour after game over. The chat then hides its footer and
        // shows the rematch button.
        ScrambleGameCenter centre = ScrambleServices.getGameCenter();
        GameManager manager = centre.constructGameManager(game, true, -1);
        centre.submitResignMove(manager);
        final long gameId = game.getGameId();
        waitFor(() -> centre.getGame(gameId).isGameOver());
        WFGame over = centre.getGame(gameId);
        over.setTimeOfLastMove(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        centre.createGame(over);

        ChatActivity chat = openChat(over).get();
        assertEquals(View.GONE, chat.findViewById(R.id.chat_footer).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rematch_btn).getVisibility());
    }

    @Test
    public void aMessageWrittenOfflineIsSentLater() throws Exception {
        WFGame game = newGame();
        ChatActivity chat = openChat(game).get();
        // Port 1 makes the send fail. The finally block restores the old port so later steps and
        // tests reach the server again.
        String port = System.getProperty("scramble.server.port", "8765");
        System.setProperty("scramble.server.port", "1");
        try {
            type(chat, "offline hello");
            // -2: the send failed and the message waits
            waitFor(() -> ScrambleServices.getChatManager().getLastChatMessage(game.getGameId()) != null
                    && ScrambleServices.getChatManager().getLastChatMessage(game.getGameId()).getChatMessageId() == -2L);
        } finally {
            System.setProperty("scramble.server.port", port);
        }
        // Even with the port restored the message stays unsent until checkAndSubmitPendingMessages
        // runs. That call is repeated on each poll until the opponent sees the message, and the
        // stored id then turns positive.
        assertTrue(!opponentReceived("offline hello"));
        waitFor(() -> {
            ScrambleServices.getChatManager().checkAndSubmitPendingMessages();
            return opponentReceived("offline hello");
        });
        waitFor(() -> ScrambleServices.getChatManager().getLastChatMessage(game.getGameId()).getChatMessageId() > 0);
    }
}
