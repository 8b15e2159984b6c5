/*
 * Checks that the launcher intent opens the main menu, and that each of its three buttons starts
 * the matching screen and closes the menu.
 */
package com.calsatia.suoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BlockActivityTest extends AppTest {

	@Test
	public void launcherOpensTheMenuWhoseButtonsOpenEachScreen() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(BlockActivity.class.getName(), launch.getComponent().getClassName());

		int[] buttons = { R.id.button_play, R.id.button_manual, R.id.button_score };
		// screens[i] is the screen expected for buttons[i]; for example, play opens
		// SettingActivity.
		Class<?>[] screens = { SettingActivity.class, ManualActivity.class, ScoreActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// A fresh menu is built for each button, since clicking finishes the one before.
			Activity menu = Robolectric.buildActivity(BlockActivity.class, launch).setup().get();
			menu.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertTrue(menu.isFinishing());
		}
	}
}
