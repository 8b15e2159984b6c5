/*
 * Drives one GameBoard directly, reading its private state by reflection, to check level parsing,
 * brick scores, gifts, pausing, lives and moving between levels. Time passes only through step,
 * which moves the simulated clock and runs one update. Tests place the puck and set its velocity
 * by hand, so each hit lands on one known brick.
 */
package com.calsatia.suoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The rules of a level, on a 480 x 800 field at scale 1 (32 x 16 bricks, the grid from y = 100).
 */
public class GameBoardTest extends AppTest {

	/** Score of a brick by its colour, 1 to 8. */
	private static final int[] COLOUR_SCORE = { 0, 120, 60, 110, 90, 80, 100, 50, 70 };

	private Context app;
	private GameData data;
	private GameBoard board;
	private Puck puck;

	@Before
	public void openLevelOne() {
		app = RuntimeEnvironment.getApplication();
		GamePreference.init(app);
		GameActivity.mLevelManager = new LevelManager(app);
		Textures.load(app, 1f);
		data = new GameData();
		board = newBoard(1);
		puck = (Puck) getField(board, "puck");
	}

	private GameBoard newBoard(int level) {
		// The level is picked through the preference before the board is made, so the board opens
		// that level.
		GamePreference.setSelectLevel(level);
		GameBoard b = new GameBoard(480, 800, 1f, data, app);
		b.onReady();
		return b;
	}

	private boolean step(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		return board.updateGameStatus();
	}

	private void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		board.onTouchEvent(event);
		event.recycle();
	}

	private void release(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void launch() {
		release(240, 750);
		step(1);
	}

	private int[][] map() {
		return (int[][]) getField(board, "map");
	}

	private int score() {
		return (Integer) getField(board, "gameScore");
	}

	/** Sends the puck up into brick (r, c) from just below it. */
	private void hit(int r, int c) {
		Point brick = ((Point[][]) getField(board, "mBrick"))[r][c];
		// Puts the puck 16 px right of the brick's left edge and 10 px below its bottom edge,
		// heading up at 0.28 px and right at 0.09 px per ms.
		puck.position.set(brick.x + 16, brick.y1 + 10);
		puck.velocity.set(0.09f, -0.28f);
		step(1);
	}

	/** Hits every brick of the level from the bottom row up, two-hit bricks twice. */
	private void clearLevel() {
		int[][] map = map();
		// Going from the bottom row up means no brick is left below the one being hit.
		for (int r = map.length - 1; r >= 0; r--)
			for (int c = 0; c < map[r].length; c++)
				while (map[r][c] != 0 && map[r][c] != 10)
					hit(r, c);
	}

	@Test
	public void everyLevelIsParsedAndItsBreakableBricksCounted() {
		for (int level = 1; level <= 50; level++) {
			board = newBoard(level);
			String[] cells = GameActivity.mLevelManager.loadData(level).trim().split(" +");
			assertEquals(18 * 13, cells.length);
			int[][] map = map();
			int breakable = 0, gifts = 0;
			for (int i = 0; i < cells.length; i++) {
				int cell = Integer.parseInt(cells[i]);
				// Cell i sits at row i / 13, column i % 13; for example, cell 27 is row 2, column
				// 1.
				assertEquals(cell, map[i / 13][i % 13]);
				if (cell % 10 != 0)
					breakable++;
				if (cell > 10 && cell < 19)
					gifts++;
			}
			assertTrue(breakable > 0);
			assertTrue(gifts <= 12);
			assertEquals(breakable, getField(board, "brickNumber"));
		}
		assertNull(GameActivity.mLevelManager.loadData(51));
	}

	@Test
	public void bricksScoreByColourAndTwoHitBricksCrackFirst() {
		launch();
		int[][] map = map();
		for (int r = map.length - 1; r >= 0; r--) {
			for (int c = 0; c < map[r].length; c++) {
				int cell = map[r][c];
				if (cell == 0)
					continue;
				int before = score();
				int bricks = (Integer) getField(board, "brickNumber");
				hit(r, c);
				// A 19 takes two hits: the first turns it into 9 and neither scores nor counts,
				// and the second gives 200.
				if (cell == 19) {
					assertEquals(9, map[r][c]);
					assertEquals(before, score());
					assertEquals(bricks, getField(board, "brickNumber"));
					hit(r, c);
					assertEquals(before + 200, score());
				} else {
					// Other cells score by colour, their last digit: 13 gives COLOUR_SCORE[3] =
					// 110.
					assertEquals(before + COLOUR_SCORE[cell % 10], score());
				}
				assertEquals(0, map[r][c]);
				assertEquals(bricks - 1, getField(board, "brickNumber"));
			}
		}
	}

	@Test
	public void caughtGiftChangesTheMalletOrThePuck() {
		launch();
		int[][] map = map();
		int r = map.length - 1, c = 0;
		// Scans right along each row, from the bottom row up, to the first gift brick (11 to 18).
		while (map[r][c] <= 10 || map[r][c] >= 19) {
			if (++c == map[r].length) {
				c = 0;
				r--;
			}
		}
		hit(r, c);
		puck.velocity.set(0, 0);
		EnergeView gift = ((EnergeView[]) getField(board, "mEnerge"))[0];
		touch(MotionEvent.ACTION_DOWN, 240, 750);
		touch(MotionEvent.ACTION_MOVE, gift.x + 16, 750);
		Mallet player = (Mallet) getField(board, "player");
		// Runs up to 300 steps of 20 ms, 6 s in all, until the mallet or the puck takes another
		// image.
		for (int i = 0; i < 300 && player.bmpWrapper == Textures.game_av_a && puck.bmpWrapper == Textures.game_ball_a; i++)
			step(20);
		assertTrue(player.bmpWrapper != Textures.game_av_a || puck.bmpWrapper == Textures.game_ball_b);
	}

	@Test
	public void trackballMovesTheMalletAndTheRestingPuckByItsMotion() {
		for (float x : new float[] { 100, 110 }) {
			MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 0, 0);
			board.onTrackballEvent(event);
			event.recycle();
		}
		// Two trackball moves 10 px apart; the mallet, and the puck still resting on it, both end
		// at x 250.
		assertEquals(250, ((Mallet) getField(board, "player")).position.x, 0f);
		assertEquals(250, puck.position.x, 0f);
	}

	@Test
	public void aLevelWithMoreGiftBricksThanGiftSlotsCanBeCleared() {
		GameActivity.mLevelManager = new LevelManager(app) {
			@Override
			public String loadData(int level) {
				// 17 empty rows, then a bottom row of 13 gift bricks, one more than the 12 a real
				// level may hold.
				return "0 ".repeat(17 * 13) + "11 ".repeat(13);
			}
		};
		board = newBoard(1);
		puck = (Puck) getField(board, "puck");
		launch();
		for (int c = 0; c < 13; c++) {
			hit(17, c);
			// Rests the puck below the row while the gift falls out of play.
			puck.velocity.set(0, 0);
			for (int i = 0; i < 150; i++)
				step(1);
		}
		assertEquals(0, map()[17][12]);
		assertEquals(GameBoard.STATUS_GAMEGOAL, getField(board, "gameStatus"));
	}

	@Test
	public void pauseAreaStopsThePuckUntilTappedAgain() {
		launch();
		step(10);
		float y = puck.position.y;
		// A release at (440, 30), near the top right, toggles pause.
		release(440, 30);
		step(20);
		assertEquals(y, puck.position.y, 0f);
		release(440, 30);
		step(20);
		// The step right after unpausing still leaves the puck where it was; only the next one
		// moves it up.
		assertEquals(y, puck.position.y, 0f);
		step(20);
		assertTrue(puck.position.y < y);
	}

	@Test
	public void eachLostPuckCostsALifeAndTheThirdEndsTheGame() {
		for (int life = 3; life > 0; life--) {
			launch();
			puck.position.set(240, 801);
			assertTrue(step(1));
			if (life > 1) {
				// Back on the mallet, waiting for the next launch.
				float y = puck.position.y;
				assertTrue(step(20));
				assertEquals(y, puck.position.y, 0f);
			}
		}
		// After the third loss the game still runs through 1500 ms, and the next step ends it.
		assertTrue(step(1500));
		assertFalse(step(1));
		assertEquals(0, data.gameScore);
		assertEquals(1, data.startLevel);
		assertEquals(1, data.finishLevel);
		assertEquals(2, data.levelDifficulty);
	}

	@Test
	public void clearingALevelLoadsTheNextAndUnlocksIt() {
		launch();
		clearLevel();
		// The campaign level is still 1 after 2999 ms; the 3000th ms loads level 2 and saves the
		// unlock.
		assertTrue(step(2999));
		assertEquals(1, GamePreference.getCampaignLevel());
		assertTrue(step(1));
		assertEquals(2, GamePreference.getCampaignLevel());
		GamePreference.init(app);
		assertEquals(2, GamePreference.getCampaignLevel());
		assertEquals(2, getField(board, "levelNow"));
	}

	@Test
	public void clearingTheLastLevelEndsTheGameOnEveryLaterPass() {
		board = newBoard(50);
		puck = (Puck) getField(board, "puck");
		launch();
		clearLevel();
		// After the last level there is no next level to load, so the step reports the game over
		// and the campaign reads 51.
		assertFalse(step(3000));
		assertFalse(step(1));
		assertEquals(51, GamePreference.getCampaignLevel());
		assertEquals(51, getField(board, "levelNow"));
	}
}
