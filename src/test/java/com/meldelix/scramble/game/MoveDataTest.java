/*
 * Checks that move, boost, board-word and vision-map data survive serialising to a string and
 * parsing back. Moves are built and read back against BasicGameRulesTest's 4x4 board with
 * BasicGameRules, so the scores read back come from that board and those rules.
 */
package com.meldelix.scramble.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meldelix.scramble.datamodel.WFMove;
import com.meldelix.scramble.game.rules.BasicGameRules;
import com.meldelix.scramble.game.rules.BasicGameRulesTest;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Move and boost data: moves, boosts, board words and the vision map serialise and parse back.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveDataTest {

    @Test
    public void moveRoundTrip() throws Exception {
        GameBoard board = BasicGameRulesTest.board();
        BasicGameRules rules = new BasicGameRules();
        ScrambleMove move = new ScrambleMove(ScrambleMoveType.SubmitMove);
        // Path 0,1,2,3,7 spells HOUSE, 35 points with its triple-letter and double-word tiles;
        // path 4,5,6 spells QUIT through the QU tile, 12 points.
        move.addWord(board.getBoardWord(rules, Arrays.asList(0, 1, 2, 3, 7)));
        move.addWord(board.getBoardWord(rules, Arrays.asList(4, 5, 6)));
        move.addUsedBoost(BoostType.MegaFreeze);
        String json = ScrambleMove.serializeToString(move, false);

        // buildFromWFMove rebuilds the move from the JSON text in the WFMove against the same
        // board and rules.
        ScrambleMove back = ScrambleMove.buildFromWFMove(board, new WFMove(1L, 2L, 0, 0, json), rules);
        assertEquals(ScrambleMoveType.SubmitMove, back.getType());
        // The move's score is the sum of its words: 35 for HOUSE plus 12 for QUIT.
        assertEquals(35 + 12, back.getScore());
        // Words are looked up by their upper-case text.
        assertEquals(Arrays.asList(4, 5, 6), back.getWord("QUIT").mPath);
        assertEquals(12, back.getWord("QUIT").mWordScore.getTotalScore());
        // HOUSE outscores QUIT, 35 to 12.
        assertEquals("HOUSE", back.getHighestScoringWord());
        assertEquals(35, back.getHighestScoringWordPoints());
        assertEquals("MegaFreeze", new JSONObject(json).getJSONArray("usedBoosts").getJSONObject(0).getString("type"));
        // A WFMove with null text and 'c' as its fourth argument parses as a resignation.
        assertEquals(ScrambleMoveType.Resign, ScrambleMove.buildFromWFMove(board, new WFMove(1L, 2L, 1, 'c', null), rules).getType());
    }

    @Test
    public void boostsAndVisionMapRoundTrip() {
        // The None boost is dropped when the list is parsed back, so two of the three remain, in
        // their original order.
        List<Boost> boosts = Boost.parseBoosts(Boost.serializeBoosts(Arrays.asList(
                new Boost(BoostType.Freeze, 2), new Boost(BoostType.None, 1), new Boost(BoostType.Vision, 1))));
        assertEquals(2, boosts.size());
        assertEquals(BoostType.Freeze, boosts.get(0).mBoostType);
        assertEquals(2, boosts.get(0).getRemainingUses());
        assertEquals(BoostType.Vision, boosts.get(1).mBoostType);
        // Unlike a boost list, a list of boost types keeps None through its string form.
        assertEquals(Arrays.asList(BoostType.Spin, BoostType.None),
                BoostType.convertToList(BoostType.convertToString(Arrays.asList(BoostType.Spin, BoostType.None))));

        Map<Integer, List<String>> vision = new HashMap<Integer, List<String>>();
        vision.put(2, Arrays.asList("a", "f"));
        assertEquals(vision, Boost.parseVisionMap(Boost.serializeVisionMap(vision)));
        // A key that is not an integer makes parseVisionMap return null rather than a partial map.
        assertNull(Boost.parseVisionMap("{\"x\":[]}"));
    }

    @Test
    public void boardWordListsRoundTrip() {
        // Built in lower case with a null third argument.
        BoardWord quit = new BoardWord("quit", Arrays.asList(4, 5, 6), null);
        List<List<BoardWord>> lists = BoardWord.parseBoardWordsLists(
                BoardWord.serializeBoardWordsListsToString(Collections.singletonList(Collections.singletonList(quit))), null);
        // The parsed word comes back upper-cased.
        assertEquals("QUIT", lists.get(0).get(0).mWord);
        assertEquals(quit.mPath, lists.get(0).get(0).mPath);
    }
}
