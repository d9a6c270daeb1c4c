/*
 * A process-wide singleton that wraps the service checks, service start and stop, and
 * AlarmManager. init must run before any other method, because each one reads the stored context.
 * Keeping the application context rather than the caller's avoids holding on to an activity.
 * startAlarmManager and stopAlarmManager both get their PendingIntent from alarmIntent, and that
 * match is what lets cancel remove the alarm that setRepeating set.
 */
package com.misabex.digitalclocklivewallpaper;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * Starts and stops the widget's service, and keeps a repeating alarm that starts WidgetService
 * again, so the widget keeps ticking after the system has ended the service.
 */
public class BackgroundManager {
    private static final BackgroundManager INSTANCE = new BackgroundManager();

    private Context context;

    public static BackgroundManager getInstance() {
        return INSTANCE;
    }

    public BackgroundManager init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * Compares fully qualified class names against each running service the system lists, so a
     * class with the same simple name in another package does not match.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** From Android 8 on, the service is started in the foreground: it calls startForeground. */
    public void startService(Class<?> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void stopService(Class<?> serviceClass) {
        context.stopService(new Intent(context, serviceClass));
    }

    public void startAlarmManager() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device. The first start comes fifteen minutes from
        // now and then repeats every fifteen minutes.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmIntent());
    }

    public void stopAlarmManager() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent());
    }

    private PendingIntent alarmIntent() {
        Intent intent = new Intent(context, WidgetService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call,
            // so a second start updates the alarm rather than adding one. The foreground kind
            // follows the same Android 8 rule as startService.
            return PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
