/*
 * Widget provider that asks BackgroundManager to start WidgetService and an alarm while clock
 * widgets exist, and to stop them when the last one is removed. Both onUpdate and onEnabled start
 * the service only if it is not already running and then start the alarm; onEnabled also clears
 * WidgetService.serviceoff, which onDisabled sets before it cancels the notification and stops
 * both.
 */
package com.misabex.digitalclocklivewallpaper;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;

/**
 * Implementation of App Widget functionality.
 */
public class ClockWidget extends AppWidgetProvider {



    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        // The running check avoids a second start on every periodic update, while the alarm is
        // started on every update regardless.
        if (!BackgroundManager.getInstance().init(context).isServiceRunning(WidgetService.class)) {
            BackgroundManager.getInstance().init(context).startService(WidgetService.class);
        }
        BackgroundManager.getInstance().init(context).startAlarmManager();

        super.onUpdate(context,appWidgetManager,appWidgetIds);

    }


    @Override
    public void onEnabled(Context context) {
        Log.e("Enable", "service");


        if (!BackgroundManager.getInstance().init(context).isServiceRunning(WidgetService.class)) {
            BackgroundManager.getInstance().init(context).startService(WidgetService.class);
        }
        BackgroundManager.getInstance().init(context).startAlarmManager();
        WidgetService.serviceoff = false;
        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.e("delete","service");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {


        // onDisabled runs when the last widget is removed; the flag is raised before the
        // notification is cancelled and the service and alarm are stopped.
        WidgetService.serviceoff = true;

            Log.e("disable", "service");
            NotificationManager mNotifyMgr = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.cancel(1661);


        if (BackgroundManager.getInstance().init(context).isServiceRunning(WidgetService.class)) {
            BackgroundManager.getInstance().init(context).stopService(WidgetService.class);
        }
        BackgroundManager.getInstance().init(context).stopAlarmManager();


        super.onDisabled(context);
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
    }
}
