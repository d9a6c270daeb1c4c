/*
 * Shows a full-screen preview of the clock wallpaper and keeps it current. onCreate reads the
 * default shared preferences into fields, then adds an AnalogClock to the layout, placed and sized
 * from those fields. A Handler runnable re-configures and redraws the clock about once a second
 * using the current fields and battery level. onSharedPreferenceChanged only rewrites fields, so
 * edits made in SettingsActivity appear on the next tick. onDestroy removes the handler callbacks
 * and unregisters the listener; the back key opens a rate/exit dialog instead of leaving.
 */
package com.misabex.digitalclocklivewallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

public class ClockpreviewActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {


    private boolean isFirstAnimation = false;

    private AnalogClock clock;
    private RelativeLayout view;

    /**
     * Each flag mirrors the boolean preference of the same meaning ("shadow", "sec", "date",
     * "day", "bat", "24h"), with the same defaults in onCreate and in the listener.
     */
    private boolean Shadow,sec,displaydate,displayday,bat,twh;
    private String font;
    /**
     * color3 is the "clockcolor" preference, size the "size" step that sets the scale, and form
     * the "form" preference handed on to the clock.
     */
    private int color3,size,form;
    private int color5;
    private String postion;
    /**
     * Display pixel size is read once, in onCreate; every later tick reuses these values.
     */
    private int width,height;
    private AlertDialog dialog;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clockpreview);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The activity itself is the listener, so changes saved while SettingsActivity is open
        // update the fields here until onDestroy unregisters it.
        sharedPrefs.registerOnSharedPreferenceChangeListener(this);

        displaydate = sharedPrefs.getBoolean("date", true);
        displayday = sharedPrefs.getBoolean("day", true);
        sec= sharedPrefs.getBoolean("sec", true);
        bat= sharedPrefs.getBoolean("bat", true);
        Shadow = sharedPrefs.getBoolean("shadow", false);
        twh = sharedPrefs.getBoolean("24h", false);
        size=sharedPrefs.getInt("size", 9);
        postion=sharedPrefs.getString("pos","2");
        color3=sharedPrefs.getInt("clockcolor", Color.WHITE);
        color5 = sharedPrefs.getInt("bgcolor", 0xff292929);
        form=sharedPrefs.getInt("form",0);
        font=sharedPrefs.getString("font", "1");
        view = findViewById(R.id.rls);
        view.setBackgroundColor(color5);

        WindowManager wm = getWindowManager();
         width = wm.getDefaultDisplay().getWidth();

         height = wm.getDefaultDisplay().getHeight();



        clock = new AnalogClock(getApplicationContext());

        // Scale is (size+1)/11: the default 9 gives 10/11, so a 1080-pixel-wide display gets a
        // clock width of (int)(1080*10/11) = 981; size 10 gives the full width.
        float scale= (float)(size+1)/11;
        int center;
        // Vertical center for a 1080x1920 display: "1" gives 540, so a width-wide clock touches
        // the top; "3" gives 1920-540 = 1380, touching the bottom; any other value, including the
        // default "2", gives 960.
        if (postion.equals("1")) {center=width / 2;

        }
        else if (postion.equals("3"))
            center=height - width / 2;
        else
            center=height / 2;
        // Horizontal center is always mid-width; the clock also receives the current time, the
        // display flags, both colors and the battery percentage.
        clock.config(width / 2, center,  (int)(width * scale), new Date(),displaydate,displayday,color3,color5,twh,Shadow,getBatteryLevel(),sec,bat,form,font);


        view.addView(clock);

        clock.invalidate();




        handler = new Handler();
        // Posted as a plain Runnable on the handler; the thread itself is never started
        handler.postDelayed(new Thread(){
            public void run() {
                super.run();
                if (getApplicationContext()!= null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setBackgroundColor(color5);

                            // Position and scale are recomputed on every tick from the fields, so
                            // a changed "size" or "pos" preference moves the clock within about a
                            // second.
                            float scale= (float)(size+1)/11;
                            int center;
                            if (postion.equals("1")) {center=width / 2;

                            }
                            else if (postion.equals("3"))
                                center=height - width / 2;
                            else
                                center=height / 2;
                            // A fresh Date on each tick is what advances the displayed time.
                            clock.config(width / 2, center,  (int)(width * scale), new Date(),displaydate,displayday,color3,color5,twh,Shadow,getBatteryLevel(),sec,bat,form,font);
                            clock.invalidate();

                        }
                    });
                }
                // Re-posting itself makes the redraw repeat every 1000 ms, starting 1000 ms after
                // onCreate, until onDestroy removes it.
                handler.postDelayed(this, 1000);
            }
        }, 1000);

        Button button = findViewById(R.id.setting);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isFirstAnimation){
                    try{
                        isFirstAnimation = false;

                    }catch(Exception e){
                        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        e.printStackTrace();
                    }
                }else{
                    // Settings opens with the fade animation pair; settings changes reach this
                    // screen through the preference listener.
                    startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }
            }
        });

        Button setButton = findViewById(R.id.setliv);

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An exception from starting either intent is caught and ignored, so the press
                // then has no visible effect.
                try{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    /* if API >= 16 we can open the preview of live wallpapers
					 * directly */
                        Intent intent = new Intent(
                                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        // The extra names this app's ClockWallpaperService, so the system opens
                        // its preview directly rather than the full list.
                        intent.putExtra(
                                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(getApplicationContext(),
                                        ClockWallpaperService.class));
                        startActivity(intent);
                    } else {
                    /* if API < 16 we have to call the live wallpaper overview */
                        Intent intent = new Intent();
                        intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                        startActivityForResult(intent, 1);
                    }
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }catch(Exception e){
                }
            }
        });



    }
    @Override
    protected void onDestroy() {
        // Without removing the callbacks, the self-reposting runnable would keep scheduling itself
        // and touching this activity's views after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
    /**
     * super.onBackPressed is never called, so back only shows the dialog; the activity ends only
     * through the exit button's finish().
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ClockpreviewActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_rate_us, null);

        dialogBuilder.setView(view);

        Button button = view.findViewById(R.id.rate);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The market: URI targets this app's own package id on the store.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

            }
        });
        Button button1= view.findViewById(R.id.exit);
        button1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // The field holds the dialog built by the latest back press, so that one is
                // dismissed before the activity finishes.
                dialog.dismiss();
                finish();

            }
        });
        dialog = dialogBuilder.create();
        dialog.show();

    }
    /**
     * Called on every tick; a missing level or scale extra yields 50 rather than a negative or
     * divided value.
     */
    private int getBatteryLevel() {
        // Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if(level == -1 || scale == -1) {
            return 50;
        }

        // The percentage is level/scale*100, truncated: level 45 of scale 100 gives 45, level 3 of
        // scale 5 gives 60.
        return (int)(((float)level / (float)scale) * 100.0f);
    }

    /**
     * Each matching key rewrites one field; unknown keys are ignored and nothing is redrawn here,
     * since the next tick applies the change. Comparing with the literal first keeps a null key
     * from throwing.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("shadow".equals(key)) {
            Shadow = sharedPreferences.getBoolean("shadow",false);

        }
        if ("24h".equals(key)) {
            twh = sharedPreferences.getBoolean("24h", false);

        }
        if ("date".equals(key)) {
            displaydate = sharedPreferences.getBoolean("date", true);

        }
        if ("day".equals(key)) {
            displayday = sharedPreferences.getBoolean("day", true);

        }
        if ("sec".equals(key)) {
            sec = sharedPreferences.getBoolean("sec", true);

        }
        if ("bat".equals(key)) {
            bat = sharedPreferences.getBoolean("bat", true);

        }

        if ("clockcolor".equals(key))
            color3 = sharedPreferences.getInt("clockcolor", Color.WHITE);

        // The new background color also reaches the layout on the next tick, which calls
        // setBackgroundColor again.
        if ("bgcolor".equals(key))
            color5 = sharedPreferences.getInt("bgcolor", 0xff292929);


        if ("font".equals(key))
            font = sharedPreferences.getString("font", "1");

        if ("size".equals(key))
            size = sharedPreferences.getInt("size", 9);

        if ("form".equals(key))
            form = sharedPreferences.getInt("form", 0);
        if ("pos".equals(key))
            postion = sharedPreferences.getString("pos", "2");
    }
}
