/*
 * Keeps a home-screen clock widget redrawn once a second from a background service. On Lollipop
 * and later, onCreate posts an ongoing notification and promotes the service to the foreground.
 * Each onStartCommand then starts a Timer whose task reads display preferences, draws an
 * AnalogClock into a square bitmap sized to the screen width, and pushes it to the ClockWidget
 * provider through RemoteViews. The timer field is shared by the scheduler, which replaces it, and
 * onDestroy, which cancels it; the static serviceoff flag decides whether teardown also clears the
 * notification and stops the alarm manager.
 */
package com.misabex.digitalclocklivewallpaper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetService extends Service {
    /**
     * Only read in onDestroy here; when true, teardown also cancels notification 1661 and stops
     * BackgroundManager's alarm manager.
     */
    static boolean serviceoff =false;

    private final IBinder binder = new MyBinder();
    private Timer timer;
    private SharedPreferences prefs;
    private AnalogClock clock;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        statScheduler();

        // START_STICKY asks the system to recreate the service after it is killed, so the timer
        // restarts through onStartCommand.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below Lollipop no notification is posted and the service is never promoted to the
        // foreground.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            Intent nintent = new Intent(this, ClockpreviewActivity.class);
            nintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nintent,PendingIntent.FLAG_UPDATE_CURRENT);
            android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);


                android.app.Notification.Builder builder= new android.app.Notification.Builder(this);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // Create the NotificationChannel, but only on API 26+ because
                    // the NotificationChannel class is new and not in the support library

                    CharSequence name = "App lock background task ";
                int importance = NotificationManager.IMPORTANCE_LOW;
                // The id "370" must match the setChannelId call below, since on API 26+ a
                // notification needs an existing channel to be shown.
                NotificationChannel mChannel = new NotificationChannel("370", name, importance);
                mChannel.setShowBadge(false);
                mNotificationManager.createNotificationChannel(mChannel);
                builder.setChannelId("370");
            }
            builder.setSmallIcon(R.drawable.noti);
            builder.setContentTitle(getString(R.string.app_name)).setAutoCancel(false).setOngoing(true).setDefaults(Notification.DEFAULT_ALL).setContentIntent(pendingIntent);
            mNotificationManager.notify(1661, builder.build());
            // Uses the same id 1661 as the notify call above and the cancel in onDestroy, so the
            // foreground notification replaces the posted one instead of adding a second.
            startForeground(1661, builder.build());


        }
    }

    @Override
    public void onDestroy() {
        if (timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (serviceoff) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(1661);
            stopSelf();
            BackgroundManager.getInstance().init(this).stopAlarmManager();
        }

        super.onDestroy();
    }

    public class MyBinder extends Binder {
        WidgetService getService(){
            return WidgetService.this;
        }
    }

    private void statScheduler(){

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Cancelling first stops repeated start commands from leaving several timers updating the
        // widget in parallel.
        if (timer != null) timer.cancel();
        timer = new Timer();
        clock = new AnalogClock(this);

        // Zero delay draws immediately, then repeats every 1000 ms; fixed-rate timing catches up
        // on runs missed while the thread lagged.
        timer.scheduleAtFixedRate(new UpdateClockWidget(),0,1000);

    }
    class UpdateClockWidget extends TimerTask{

        @Override
        public void run() {

            RemoteViews views = new RemoteViews(getPackageName(), R.layout.preview);

            boolean date = prefs.getBoolean("date",true);
            boolean day = prefs.getBoolean("day",true);
            boolean sec = prefs.getBoolean("sec",true);
            boolean bat = prefs.getBoolean("bat",true);
            boolean ck = prefs.getBoolean("shadow",false);
            boolean ck24 = prefs.getBoolean("24h",false);
            int frac = prefs.getInt("size",9);
            int clcolor = prefs.getInt("clockcolor",0xffffffff);
            String font = prefs.getString("font", "1");
            int color = prefs.getInt("bgcolor",0xff000000);

            int form = prefs.getInt("form",0);

            // A fresh view is built on every tick, replacing the one made in statScheduler.
            clock = new AnalogClock(WidgetService.this);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService (Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displaymetrics);

            int width = displaymetrics.widthPixels;

            // Size scales with the size preference: the default 9 gives width * 10/11, so 1080 px
            // becomes 981; a value of 0 gives width/11, or 98.
            int clocksize = (int)(width * ((float)(frac + 1)/11));
            clock.config(width/2,width/2,
                    clocksize,new Date(),date,day,clcolor,
                    color,ck24,ck,
                    getBatteryLevel(),sec,bat,form,font);

            // The view is never attached to a window, so measure and layout must run before draw
            // or it has no size to paint into.
            clock.measure(width,width);
            clock.layout(0,0,width,width);

            Bitmap clockbit = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            clockbit = clockbit.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(clockbit);
            clock.draw(canvas);
            views.setImageViewBitmap(R.id.rl,clockbit);

            ComponentName myWidget = new ComponentName(WidgetService.this, ClockWidget.class);
            Intent intent = new Intent(getApplicationContext(), ClockpreviewActivity.class);
            views.setOnClickPendingIntent(R.id.rl, PendingIntent.getActivity(getApplicationContext(), 0, intent, 0));

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetService.this);
            try{
                // Updating by ComponentName refreshes every placed instance of the widget;
                // exceptions are swallowed because an uncaught one would end the Timer thread and
                // stop all later ticks.
                appWidgetManager.updateAppWidget(myWidget, views);
            }catch (Exception e){}

        }
    }

    private int getBatteryLevel(){

        // A null receiver just returns the sticky battery broadcast without registering anything.
        Intent batteryIntent = WidgetService.this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Fall back to 50 when the battery extras are missing.
        if(level == -1 || scale == -1) {
            return 50;
        }

        // Converts to a percentage, for example level 3 on scale 4 gives 75, and level 45 on scale
        // 100 gives 45.
        return (int)(((float)level / (float)scale) * 100.0f);

    }


}
