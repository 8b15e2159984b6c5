/*
 * Robolectric tests of the level-selection screen: each test seeds the "settings" preferences with
 * a campaign level and difficulty, builds the activity, then clicks views and checks list items,
 * button backgrounds, GamePreference values and the next started activity.
 */
package com.calsatia.suoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class SettingActivityTest extends AppTest {

	/**
	 * commit() writes synchronously, so onCreate reads these values; setup() drives the activity
	 * to resumed.
	 */
	private static SettingActivity open(int campaignLevel, int difficulty) {
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putInt("campaignLevel", campaignLevel).putInt("levelDifficulty", difficulty).commit();
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static int background(Activity activity, int id) {
		// Backgrounds are compared by the drawable resource id they were created from.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void unlockedLevelIsPlayedAtTheChosenDifficulty() {
		SettingActivity levels = open(3, 2);
		ListView list = levels.findViewById(R.id.listView);
		// Header, levels 1 to 50, footer.
		assertEquals(52, list.getAdapter().getCount());
		// Position 0 is the header, so position 3 is level 3, reached at campaignLevel 3, and
		// position 4 is level 4, one past it.
		assertEquals(R.drawable.menu_ba, ((Map<?, ?>) list.getAdapter().getItem(3)).get("ItemImage"));
		assertEquals(R.drawable.menu_ab, ((Map<?, ?>) list.getAdapter().getItem(4)).get("ItemImage"));

		// Easy becomes difficulty 1 with its b drawable, and medium, stored as 2, drops back to a.
		levels.findViewById(R.id.level_easy).performClick();
		assertEquals(1, GamePreference.getLevelDifficulty());
		assertEquals(R.drawable.easy_b, background(levels, R.id.level_easy));
		assertEquals(R.drawable.medium_a, background(levels, R.id.level_medium));

		// The header toggles the difficulty row: first click hides it, second shows it.
		levels.findViewById(R.id.setting_head).performClick();
		assertEquals(View.GONE, levels.findViewById(R.id.level_layout).getVisibility());
		levels.findViewById(R.id.setting_head).performClick();
		assertEquals(View.VISIBLE, levels.findViewById(R.id.level_layout).getVisibility());

		list.performItemClick(null, 3, 0);
		assertEquals(3, GamePreference.getSelectLevel());
		assertEquals(GameActivity.class.getName(),
				shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
		assertTrue(levels.isFinishing());
	}

	@Test
	public void lockedLevelsAndBackLeadNowhereButTheMenu() {
		SettingActivity levels = open(3, 2);
		((ListView) levels.findViewById(R.id.listView)).performItemClick(null, 4, 0);
		// A locked level starts nothing and leaves the selected level at 1.
		assertNull(shadowOf(levels).getNextStartedActivity());
		assertEquals(1, GamePreference.getSelectLevel());

		pressBack(levels);
		assertEquals(BlockActivity.class.getName(),
				shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unknownStoredDifficultyIsShownAndSavedAsHard() {
		// Stored difficulty 7 is outside 1 to 3 and is shown as hard.
		SettingActivity levels = open(1, 7);
		assertEquals(R.drawable.hard_b, background(levels, R.id.level_hard));
		assertEquals(3, GamePreference.getLevelDifficulty());
		// Reloading preferences proves 3 was saved, not just held in memory.
		GamePreference.init(levels);
		assertEquals(3, GamePreference.getLevelDifficulty());
	}
}
