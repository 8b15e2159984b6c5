/*
 * Checks that music plays while a screen is in front, stops when the screen pauses, and stays off
 * across screens and restarts once muted. A create listener collects every MediaPlayer made, and
 * playing() counts those in the STARTED state, so released players no longer count.
 */
package com.calsatia.suoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.calsatia.sound.AudioController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

public class AudioControllerTest extends AppTest {

	private final List<MediaPlayer> players = new ArrayList<>();

	/** How many music players are playing now. */
	private int playing() {
		int n = 0;
		for (MediaPlayer player : players)
			if (shadowOf(player).getState() == State.STARTED)
				n++;
		return n;
	}

	@Test
	public void musicPlaysWhileAScreenIsInFrontUnlessMuted() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<SettingActivity> levels = Robolectric.buildActivity(SettingActivity.class).setup();
		// Setup runs the screen through resume, which starts one looping player.
		assertEquals(1, playing());
		assertTrue(players.get(0).isLooping());
		levels.pause();
		assertEquals(0, playing());

		levels.resume();
		assertEquals(1, playing());
		levels.get().findViewById(R.id.sound_on).performClick();
		assertEquals(0, playing());

		// Muted on every screen, and after the app starts again.
		setField(AudioController.class, null, "instance", null);
		// A new controller reads the flag from preferences, so muting must have been stored, not
		// only held in memory.
		Robolectric.buildActivity(ScoreActivity.class).setup().pause();
		levels.pause().resume();
		assertEquals(0, playing());

		levels.get().findViewById(R.id.sound_on).performClick();
		assertEquals(1, playing());
	}
}
