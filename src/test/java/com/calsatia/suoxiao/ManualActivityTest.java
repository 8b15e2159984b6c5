/*
 * Checks that the rules screen shows its rules with an entry animation, and that back reopens the
 * menu and closes the rules.
 */
package com.calsatia.suoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

public class ManualActivityTest extends AppTest {

	@Test
	public void rulesSlideInAndBackReturnsToTheMenu() {
		ActivityController<ManualActivity> controller = Robolectric.buildActivity(ManualActivity.class)
				.create().start().resume();
		ManualActivity manual = controller.get();
		View rules = manual.findViewById(R.id.how_to_play);
		assertNotNull(rules.getAnimation());
		ArrayList<View> found = new ArrayList<>();
		// Exactly one view shows the unbreakable-brick text, and it must be a TextView.
		rules.findViewsWithText(found, manual.getString(R.string.unbreakable_block), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		assertTrue(found.get(0) instanceof TextView);

		// The screen is made visible before the back key is sent.
		controller.visible();
		pressBack(manual);
		assertEquals(BlockActivity.class.getName(),
				shadowOf(manual).getNextStartedActivity().getComponent().getClassName());
		assertTrue(manual.isFinishing());
	}
}
