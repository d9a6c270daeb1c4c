/*
 * Shows a preview grid of ten digital clock styles that all share one set of saved settings.
 * onCreate sizes each cell from the screen width, builds the ten ClockView instances and a shared
 * stroke Paint, hands them to a ClockAdapter backing the GridView, then runs refreshTask once.
 * refreshClocks rereads the default SharedPreferences and reconfigures every view with the current
 * time and battery level. The back key does not leave the screen; it opens a rating dialog
 * instead. When the activity is destroyed, pending refreshTask runs are removed from handler.
 */
package com.misabex.digitalclocklivewallpaper;

import callbacks.NavListener;
import callbacks.RefreshTask;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RatingBar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.unity3d.ads.UnityAds;

import ui.AdLoadListener;
import ui.ClockAdapter;
import ui.ClockView;
import ui.DialogClickListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;
import java.util.Objects;

public class PreviewActivity extends AppCompatActivity {
    public AlertDialog ratingDialog;
    /**
     * Replaces the default back behaviour: super is never called, so the activity is not finished
     * here and the rating dialog opens each time back is pressed.
     */
    @Override
    public final void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.rate, null);
        builder.setView(view);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        // Animates the bar's "rating" property by name from its current value up to the full five
        // stars over one second.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ratingBar, "rating", ratingBar.getRating(), 5f);
        animator.setDuration(1000);
        animator.start();
        Button rateButton = view.findViewById(R.id.rate);
        // The bar and both buttons share DialogClickListener and are told apart only by the
        // integer code passed: 0 for the bar, 1 for rate, 2 for later.
        ratingBar.setOnClickListener(new DialogClickListener(this,0));
        rateButton.setOnClickListener(new DialogClickListener(this,1));
        Button laterButton = view.findViewById(R.id.later);
        laterButton.setOnClickListener(new DialogClickListener(this,2));
        // Kept in a field rather than a local so the dialog stays reachable after this method
        // returns.
        this.ratingDialog = builder.create();
        try {
            this.ratingDialog.show();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Default value of the "form" preference when none is stored.
     */
    public static final int ZERO = 0;
    /**
     * Half the screen width in pixels, set in onCreate; each clock is centred at half this value
     * on both axes.
     */
    public int viewWidth;
    /**
     * Clock size as a fraction of viewWidth, set to 10/11 in onCreate.
     */
    public float sizeRatio;
    public ClockView clockView1;
    public ClockView clockView2;
    public ClockView clockView3;
    public ClockView clockView4;
    public ClockView clockView5;
    public ClockView clockView6;
    public ClockView clockView7;
    public ClockView clockView8;
    public ClockView clockView9;
    public ClockView clockView10;
    public SharedPreferences prefs;
    public ClockAdapter clockAdapter;
    /**
     * One paint shared by all ten views: anti-aliased, stroke style, 5 px wide.
     */
    public Paint strokePaint;

    /**
     * Created in onCreate; onDestroy removes refreshTask from it.
     */
    public Handler handler;
    public final RefreshTask refreshTask = new RefreshTask(this);
    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast by registering a null receiver and scales
     * level to a percentage, e.g. level 45 of scale 50 gives 45/50*100 = 90; the int cast
     * truncates, so 2 of 3 gives 66.
     */
    public final int getBatteryLevel() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level != -1 && scale != -1) {
            return (int) ((float) level / (float) scale * 100.0f);
        }
        // Fallback when the battery level is unavailable
        return 50;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // adLoadListener is a field initializer, so it already exists here even though it is
        // declared at the end of the class.
        UnityAds.load("Android_Interstitial_1", adLoadListener);
        // The second argument is a mask: this call turns custom-view display on, and the next
        // turns only the title off, leaving other options unchanged.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        View customActionBar = LayoutInflater.from(this).inflate(R.layout.actionbar, null);
        getSupportActionBar().setCustomView(customActionBar);
        GridView gridView = findViewById(R.id.gridview);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Two clocks per row, so each gets half the width; e.g. 1080 px gives viewWidth 540,
        // centre 270,270 and size (int)(540*10/11) = 490.
        viewWidth = metrics.widthPixels / 2;
        sizeRatio = (10f / 11f);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);

        // refreshClocks dereferences all ten views, prefs, viewWidth and strokePaint, so these
        // must be assigned before it can be called.
        clockView1 = new ClockView(this);
        clockView2 = new ClockView(this);
        clockView3 = new ClockView(this);
        clockView4 = new ClockView(this);
        clockView5 = new ClockView(this);
        clockView6 = new ClockView(this);
        clockView7 = new ClockView(this);
        clockView8 = new ClockView(this);
        clockView9 = new ClockView(this);
        clockView10 = new ClockView(this);

        View[] clockViews = {
                clockView1, clockView2, clockView3,
                clockView4, clockView5, clockView6,
                clockView7, clockView8, clockView9,
                clockView10
        };
        clockAdapter = new ClockAdapter(getApplicationContext(), clockViews);
        gridView.setAdapter(clockAdapter);
        clockAdapter.notifyDataSetChanged();
        handler = new Handler();

        // Runs the task once directly on the UI thread, after handler exists, rather than posting
        // it.
        refreshTask.run();
        BottomNavigationView bottomNavigationView = findViewById(R.id.nav_view);
        bottomNavigationView.setOnNavigationItemSelectedListener(new NavListener(this));
    }
    @Override
    protected void onDestroy() {
        // Drops any refreshTask runs still queued on handler so none fires against a destroyed
        // activity.
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }
    /**
     * Rereads every setting on each call, so changes saved elsewhere show on the next refresh;
     * missing keys fall back to date, day, seconds and battery on, shadow and 24-hour off, and a
     * white clock.
     */
    public final void refreshClocks() {
        // Every clock gets the same settings and differs only in the font key passed.
        boolean date = prefs.getBoolean("date", true);

        boolean day = prefs.getBoolean("day", true);

        boolean sec = prefs.getBoolean("sec", true);
        boolean bat = prefs.getBoolean("bat", true);
        boolean shadow = prefs.getBoolean("shadow", false);
        boolean time24Hour = prefs.getBoolean("24h", false);

        int clockColor = prefs.getInt("clockcolor", Color.WHITE);

        int bgColor = prefs.getInt("bgcolor", 0xFF1F1F1F);

        int form = prefs.getInt("form", ZERO);

        // Each config call gets a fresh Date and a fresh battery read, so the ten views can show
        // different seconds if a second boundary passes during this method.
        clockView1.config(viewWidth / 2.0f, viewWidth / 2.0f, (int) (viewWidth * sizeRatio), new Date(),
                date, day, clockColor, bgColor, time24Hour, shadow, getBatteryLevel(),
                sec, bat, form, "1", strokePaint);
        clockView1.setBackgroundColor(bgColor);
        // invalidate only schedules a redraw of this view; the notifyDataSetChanged at the end
        // makes the grid rebind its cells.
        clockView1.invalidate();
        clockView2.config(viewWidth / 2.0f, viewWidth / 2.0f, (int) (viewWidth * sizeRatio), new Date(),
                date, day, clockColor, bgColor, time24Hour, shadow, getBatteryLevel(),
                sec, bat, form, "2", strokePaint);
        clockView2.setBackgroundColor(bgColor);
        clockView2.invalidate();

        clockView3.config(viewWidth / 2.0f, viewWidth / 2.0f, (int) (viewWidth * sizeRatio), new Date(),
                date, day, clockColor, bgColor, time24Hour, shadow, getBatteryLevel(),
                sec, bat, form, "3", strokePaint);
        clockView3.setBackgroundColor(bgColor);
        clockView3.invalidate();

        clockView4.config(viewWidth / 2.0f, viewWidth / 2.0f, (int) (viewWidth * sizeRatio), new Date(),
                date, day, clockColor, bgColor, time24Hour, shadow, getBatteryLevel(),
                sec, bat, form, "4", strokePaint);
        clockView4.setBackgroundColor(bgColor);
        clockView4.invalidate();

        clockView5.config(viewWidth / 2.0f, viewWidth / 2.0f, (int) (viewWidth * sizeRatio), new Date(),
                date, day, clockColor, bgColor, time24Hour, shadow, getBatteryLevel(),
                sec, bat, form, "5", strokePaint);
        clockView5.setBackgroundColor(bgColor);
        clockView5.invalidate();
        clockView6.config(viewWidth / 2.0f, viewWidth / 2.0f, (int) (viewWidth * sizeRatio), new Date(),
                date, day, clockColor, bgColor, time24Hour, shadow, getBatteryLevel(),
                sec, bat, form, "6", strokePaint);
        clockView6.setBackgroundColor(bgColor);
        clockView6.invalidate();

        clockView7.config(viewWidth / 2.0f, viewWidth / 2.0f, (int) (viewWidth * sizeRatio), new Date(),
                date, day, clockColor, bgColor, time24Hour, shadow, getBatteryLevel(),
                sec, bat, form, "7", strokePaint);
        clockView7.setBackgroundColor(bgColor);
        clockView7.invalidate();

        clockView8.config(viewWidth / 2.0f, viewWidth / 2.0f, (int) (viewWidth * sizeRatio), new Date(),
                date, day, clockColor, bgColor, time24Hour, shadow, getBatteryLevel(),
                sec, bat, form, "8", strokePaint);
        clockView8.setBackgroundColor(bgColor);
        clockView8.invalidate();

        clockView9.config(viewWidth / 2.0f, viewWidth / 2.0f, (int) (viewWidth * sizeRatio), new Date(),
                date, day, clockColor, bgColor, time24Hour, shadow, getBatteryLevel(),
                sec, bat, form, "9", strokePaint);
        clockView9.setBackgroundColor(bgColor);
        clockView9.invalidate();
        clockView10.config(viewWidth / 2.0f, viewWidth / 2.0f, (int) (viewWidth * sizeRatio), new Date(),
                date, day, clockColor, bgColor, time24Hour, shadow, getBatteryLevel(),
                sec, bat, form, "10", strokePaint);
        clockView10.setBackgroundColor(bgColor);
        clockView10.invalidate();

        clockAdapter.notifyDataSetChanged();
    }
    public final AdLoadListener adLoadListener = new AdLoadListener(this);
    public Boolean dialogShown = false;
}
