/*
 * Plays level one through GameActivity on a 480 x 800 surface from DrawingSurface until the game
 * ends, then checks the back dialog and a second end of the game. The game moves on only when the
 * simulated clock advances and the main looper runs, and its result is read back from the score
 * provider.
 */
package com.calsatia.suoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@Config(shadows = DrawingSurface.class)
public class GameActivityTest extends AppTest {

	private GameActivity openLevelOne() {
		SettingActivity levels = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = levels.findViewById(R.id.listView);
		// Clicks the level list row at position 1, and builds the game from the intent that click
		// starts.
		list.performItemClick(null, 1, 0);
		Intent game = shadowOf(levels).getNextStartedActivity();
		return Robolectric.buildActivity(GameActivity.class, game).setup().get();
	}

	private static void touch(GameView view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	@Test
	public void levelIsPlayedUntilTheLastLifeEndsTheGame() throws Exception {
		GameActivity game = openLevelOne();
		GameView view = game.findViewById(R.id.gameView);
		// The surface callbacks are driven by hand, giving the view a 480 x 800 size as a phone
		// would.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, 480, 800);

		// Each pass drags the mallet to the left edge and releases, which launches the puck
		// whenever it rests on the mallet, then lets 20 ms of game time pass.
		for (int i = 0; i < 20000 && !game.isFinishing(); i++) {
			touch(view, MotionEvent.ACTION_DOWN, 240, 750);
			touch(view, MotionEvent.ACTION_MOVE, 10, 750);
			touch(view, MotionEvent.ACTION_UP, 10, 750);
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			Thread.sleep(1);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(game.isFinishing());
		assertEquals(SettingActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// Robolectric starts each test with an empty database, so the first row is this game's.
		Cursor scores = game.getContentResolver().query(ScoreColumns.CONTENT_URI, null, null, null, null);
		assertTrue(scores.moveToFirst());
		assertEquals(1, scores.getInt(scores.getColumnIndexOrThrow(ScoreColumns.START_LEVEL)));
		assertEquals("medium", scores.getString(scores.getColumnIndexOrThrow(ScoreColumns.SPEED)));
		assertTrue(scores.getInt(scores.getColumnIndexOrThrow(ScoreColumns.SCORE)) > 0);
		scores.close();
	}

	@Test
	public void backAsksBeforeEndingTheGame() {
		GameActivity game = openLevelOne();
		pressBack(game);
		// Confirms the exit dialog with its positive button, then runs the work it posts to the
		// main looper.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(game.isFinishing());
		assertEquals(SettingActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void endingTheGameAgainReturnsOnceTheLoopHasStopped() throws Exception {
		GameActivity game = openLevelOne();
		game.gameOver();
		// The game ends a second time, as when the loop's game over and the exit dialog both land.
		Thread again = new Thread(game::finish);
		again.start();
		// Waits up to 5 s; a finish call that blocks longer leaves the thread alive and fails the
		// test.
		again.join(5000);
		assertFalse(again.isAlive());
	}
}
