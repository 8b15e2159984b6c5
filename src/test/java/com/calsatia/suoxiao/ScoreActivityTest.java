/*
 * Ends games through GameActivity and checks the score screen's list: each kept game's levels,
 * difficulty word and score, highest first. Games are saved through gameOver, so the rows come
 * from the same path used at the end of play.
 */
package com.calsatia.suoxiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScoreActivityTest extends AppTest {

	/** Ends a game with these results, as the board hands them to GameActivity. */
	private static void endGame(int score, int startLevel, int finishLevel, int difficulty) {
		// Built with no intent; the results are written straight into its GameData before gameOver
		// saves them.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		GameData data = (GameData) getField(game, "mGameData");
		data.gameScore = score;
		data.startLevel = startLevel;
		data.finishLevel = finishLevel;
		data.levelDifficulty = difficulty;
		game.gameOver();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void finishedGameIsListedOnTheScoreScreen() {
		// Score 1230, from level 2 to 4 at difficulty 2, which is shown as medium.
		endGame(1230, 2, 4, 2);
		ScoreActivity scores = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		ListView list = scores.findViewById(R.id.high_score);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2", text(row, R.id.start_level));
		assertEquals("4", text(row, R.id.finish_level));
		assertEquals("medium", text(row, R.id.level_difficulty));
		assertEquals("1230", text(row, R.id.level_score));

		pressBack(scores);
		assertEquals(BlockActivity.class.getName(),
				shadowOf(scores).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scoresAreKeptAboveZeroWithTheDifficultyAsAWordHighestFirst() {
		endGame(300, 1, 1, 1);
		// A game scoring 0 is not listed.
		endGame(0, 1, 1, 2);
		endGame(900, 1, 2, 2);
		endGame(600, 1, 3, 3);
		ListAdapter adapter = ((ListView) Robolectric.buildActivity(ScoreActivity.class).setup().get()
				.findViewById(R.id.high_score)).getAdapter();
		// Difficulties 1, 2 and 3 read slow, medium and hard, and scores saved as 300, 900 and 600
		// come back as 900, 600, 300.
		String[][] expected = { { "900", "medium" }, { "600", "hard" }, { "300", "slow" } };
		assertEquals(expected.length, adapter.getCount());
		for (int i = 0; i < expected.length; i++) {
			View row = adapter.getView(i, null, null);
			assertEquals(expected[i][0], text(row, R.id.level_score));
			assertEquals(expected[i][1], text(row, R.id.level_difficulty));
		}
	}
}
