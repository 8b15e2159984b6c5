/*
 * Home-screen widget whose button launches BlockActivity as the app's main entry.
 */
package com.calsatia.suoxiao;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class LuncherWidget extends AppWidgetProvider {
	
	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        // One view set is built and pushed to every widget id, since all widgets behave the same.
        RemoteViews views = buildUpdate(context, -1);

        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
	
	/**
	 * The id is only forwarded; the launch intent ignores it.
	 */
	static RemoteViews buildUpdate(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget);
        views.setOnClickPendingIntent(R.id.btn,
                getLaunchPendingIntent(context, appWidgetId));
        return views;
    }
	
	private static PendingIntent getLaunchPendingIntent(Context context, int appWidgetId) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setClass(context, BlockActivity.class);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 and the same intent make every widget share one PendingIntent;
        // FLAG_CANCEL_CURRENT cancels the previous one and creates a new one on each update.
        return PendingIntent.getActivity(context, 0 /* no requestCode */,
                launchIntent, PendingIntent.FLAG_CANCEL_CURRENT /* flags */);
    }
	
}
