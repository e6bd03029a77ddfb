package com.meldelix.scramble.appmodel;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.repack.json.JsonElement;
import com.meldelix.scramble.R;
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

/**
 * Issue 13: chat with the opponent of a game, through the chat screen and the game server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private OtherPlayer mOpponent;

    private WFGame newGame() throws Exception {
        GameServerStandIn.start();
        String name = "c" + UUID.randomUUID().toString().substring(0, 8);
        OtherPlayer.signUpHere(name);
        mOpponent = new OtherPlayer("o" + name);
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

    private ChatActivity openChat(WFGame game) {
        Intent intent = new Intent();
        intent.putExtra("launched_chat_with_gameid", game.getGameId());
        intent.putExtra("launched_chat_with_opponent_name", "opponent");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private void type(ChatActivity chat, String text) {
        ((EditText)chat.findViewById(R.id.chat_message)).setText(text);
        chat.findViewById(R.id.send_btn).performClick();
    }

    private boolean opponentReceived(String text) throws Exception {
        for (JsonElement message : mOpponent.post("sync",
                "{\"games_since\":0,\"moves_after\":0,\"chat_messages_after\":0}").getAsJsonArray("chat_messages")) {
            if (text.equals(message.getAsJsonObject().get("message").getAsString()))
                return true;
        }
        return false;
    }

    @Test
    public void aTextAndAnEmotipokeReachTheOpponent() throws Exception {
        WFGame game = newGame();
        ChatActivity chat = openChat(game);
        type(chat, "hi (wink)");
        waitFor(() -> opponentReceived("hi (wink)"));
        WFChatMessage kept = ScrambleServices.getChatManager().getLastChatMessage(game.getGameId());
        assertEquals("hi (wink)", kept.getMessage());
        assertTrue(kept.getChatMessageId() > 0);
        assertEquals(0, ScrambleServices.getChatManager().getNumberOfUnreadChatMessages(game.getGameId()));
    }

    @Test
    public void chatClosesAnHourAfterGameOverAndOffersARematch() throws Exception {
        WFGame game = newGame();
        ScrambleGameCenter centre = ScrambleServices.getGameCenter();
        GameManager manager = centre.constructGameManager(game, true, -1);
        centre.submitResignMove(manager);
        final long gameId = game.getGameId();
        waitFor(() -> centre.getGame(gameId).isGameOver());
        WFGame over = centre.getGame(gameId);
        over.setTimeOfLastMove(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        centre.createGame(over);

        ChatActivity chat = openChat(over);
        assertEquals(View.GONE, chat.findViewById(R.id.chat_footer).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rematch_btn).getVisibility());
    }

    @Test
    public void aMessageWrittenOfflineIsSentLater() throws Exception {
        WFGame game = newGame();
        ChatActivity chat = openChat(game);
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
        assertTrue(!opponentReceived("offline hello"));
        waitFor(() -> {
            ScrambleServices.getChatManager().checkAndSubmitPendingMessages();
            return opponentReceived("offline hello");
        });
        assertTrue(ScrambleServices.getChatManager().getLastChatMessage(game.getGameId()).getChatMessageId() > 0);
    }
}
