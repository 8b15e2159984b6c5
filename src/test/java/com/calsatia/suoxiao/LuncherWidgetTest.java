/*
 * Places two launcher widgets and checks that tapping the button in each starts the main menu with
 * the main action.
 */
package com.calsatia.suoxiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class LuncherWidgetTest extends AppTest {

	@Test
	public void placedWidgetsOpenTheMenu() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int[] ids = widgets.createWidgets(LuncherWidget.class, R.layout.widget, 2);
		// Each widget is checked on its own, so both must carry a working click.
		for (int id : ids) {
			widgets.getViewFor(id).findViewById(R.id.btn).performClick();
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(BlockActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(Intent.ACTION_MAIN, started.getAction());
		}
	}
}
