/*
 * Enum with a single constant, EmptyGame. It holds one WFGame built when the enum is first loaded.
 * The game pits the current user against a fixed opponent id and name, is in the MOVE_USER display
 * state, and uses the game JSON from gameJson. Because getUserId is called on the current user
 * during loading, a current user must exist at that point. The game, including its nanoTime value,
 * is created once and shared by every caller of getGame.
 */
package com.meldelix.scramble.test;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFGame;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;
import com.meldelix.scramble.datamodel.WFGame$WFGameDisplayState;

import java.util.Date;

public enum DebugGame
{
	EmptyGame(new WFGame(
			1,
			1000L,
			new Date(),
			new Date(),
			ScrambleServices.getUserManager().getCurrentUserSafe().getUserId(), // This user's Id
			1337L, // The other user's Id
			"Marcus Aurelius", // The other user's name
			WFGame$WFGameDisplayState.MOVE_USER, // Display state
			0,
			false,
			null,
			0,
			false,
			System.nanoTime(),
			false,
			gameJson(), // Game Json
			null,
			0,
            WFGame$WFGameCreationType.UserName.name(), //creation type
            7
	));

	private final WFGame mGame;

	DebugGame(WFGame game)
	{
		mGame = game;
	}

	public WFGame getGame()
	{
		return mGame;
	}

	/**
	 * Three rounds of 4x4 boards, each with a sixteen-character letter string and bonus string,
	 * two players, six turns and 120 units of total and remaining time.
	 */
	private static String gameJson()
	{
	    return "{\"numRounds\":3,\"totalGameTime\":120,\"numPlayers\":2,\"remainingGameTime\":120," +
	        "\"bSize\":4,\"playerRoundBoard\":{\"R_0\":{\"bLetters\":\"TOSSMEOHANRUSTIT\"," +
	        "\"bBonus\":\"0000000000000000\"},\"R_1\":{\"bLetters\":\"PAMNSANESTROMUED\"," +
	        "\"bBonus\":\"0010030000030000\"},\"R_2\":{\"bLetters\":\"HOEBWLRTSAILHTSA\"," +
	        "\"bBonus\":\"0044000000042000\"}},\"numTurns\":6,\"gameType\":1," +
	        "\"nudged\":1433725674}";
	}
}
