/*
 * Runs a live wallpaper whose engine repaints the clock view about once a second on a Handler. The
 * engine reads its settings from the default SharedPreferences when it is constructed, and then
 * rereads single fields as the listener reports changes, so the next frame picks them up. Each
 * frame locks the surface canvas, fills the background, works out position and size from the
 * surface dimensions, passes the current time and battery level to AnalogClock.config, and draws
 * the clock. Redraws stop while the wallpaper is hidden or its surface is destroyed, and resume
 * when it becomes visible.
 */
package com.misabex.digitalclocklivewallpaper;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Date;

public class ClockWallpaperService extends WallpaperService  {

    @Override
    public Engine onCreateEngine() {
        return new ClockWallpaperEngine();
    }

    /**
     * Holds one AnalogClock for its whole lifetime and reconfigures it on every frame rather than
     * rebuilding it.
     */
    private class ClockWallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final Handler handler = new Handler();

        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };
        private final AnalogClock clock;
        /**
         * Starts true so the first posted draw reschedules itself; it is cleared when the
         * wallpaper is hidden or its surface is destroyed.
         */
        private boolean visible = true;
        private final SharedPreferences prefs;
        private boolean displaydate,displayday, sec,bat,Shadow,twh;
        private int size;
        private String postion;
        private int color3, color5,form;
        private String font;
        /**
         * Width and height stay 0 until onSurfaceChanged reports the surface size.
         */
        private int width;
        private int height;

        public ClockWallpaperEngine() {
            super();
            prefs = PreferenceManager.getDefaultSharedPreferences(ClockWallpaperService.this);
            // Registered here and unregistered in onDestroy.
            prefs.registerOnSharedPreferenceChangeListener(this);
            displaydate = prefs.getBoolean("date", true);
            displayday = prefs.getBoolean("day", true);
            sec=prefs.getBoolean("sec",true);
            bat=prefs.getBoolean("bat",true);
            Shadow=prefs.getBoolean("shadow",false);
            twh=prefs.getBoolean("24h",false);
            // Size feeds the scale (size + 1) / 11 in draw, so the default of 9 gives about 0.91
            // of the width.
            size = prefs.getInt("size", 9);
            postion = prefs.getString("pos","2");
            color3 = prefs.getInt("clockcolor", Color.WHITE);
            color5 = prefs.getInt("bgcolor", Color.parseColor("#292929"));
            form=prefs.getInt("form",0);
            font=prefs.getString("font","1");

            clock = new AnalogClock(getApplicationContext());
            // Starts the repaint loop; draw reposts itself while visible is true.
            handler.post(drawRunner);
        }

        /**
         * Reads the sticky ACTION_BATTERY_CHANGED broadcast without registering a receiver, and
         * turns level over scale into a percentage, so level 45 of scale 100 gives 45; if either
         * extra is missing it reports 50.
         */
        private int getBatteryLevel() {
            Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = batteryIntent.getIntExtra("level", -1);
            int scale = batteryIntent.getIntExtra("scale", -1);

            if(level == -1 || scale == -1) {
                return 50;
            }
            // The cast truncates, so level 2 of scale 3 gives 66.
            return (int) ((((float)level / (float)scale) * 100.0f));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Posting at once redraws as soon as the wallpaper shows, and removing the callback
            // when hidden ends the loop.
            if (visible) {
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onDestroy() {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.width = width;
            this.height = height;
            super.onSurfaceChanged(holder, format, width, height);
        }

        /**
         * Draws only when lockCanvas returns a canvas, and unlocks in finally so the surface is
         * posted and released even if drawing throws.
         */
        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {
                    draw(c);
                }
            } finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
            // Clearing pending runs before posting keeps a single one-second loop, even when draw
            // was also started from onVisibilityChanged.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 1000);
            }
        }
        private void draw(final Canvas c) {

            // For example, width 1080 and size 9 give scale 10/11 and a clock size of 981, which
            // AnalogClock halves to radius 490.
            float scale = (size+1) / 11f;
            int xPos,yPos;
            xPos=width/2;

            // Position "1" puts the centre half a width from the top, "3" puts it half a width
            // from the bottom, and any other value puts it at mid-height.
            if(postion.equals("1"))
                yPos=width/2;
            else if(postion.equals("3"))
                yPos=height-(width/2);
            else
                yPos=height/2;

            c.drawColor(color5);
            try {
                // Time and battery are read fresh every frame; clock.draw runs the view's onDraw
                // straight onto the wallpaper canvas, and any exception is printed, so draw still
                // schedules the next frame.
                clock.config(xPos, yPos, (int) (width * scale), new Date(), displaydate,displayday, color3, color5,twh,Shadow, getBatteryLevel(), sec,bat,form,font);
                clock.draw(c);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Only the changed key is reread, using the same defaults as the constructor; keys not
         * listed are ignored.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            if ("shadow".equals(key)) {
                Shadow = sharedPreferences.getBoolean("shadow", false);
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
            if ("clockcolor".equals(key)) {
                color3 = sharedPreferences.getInt("clockcolor", Color.WHITE);
            }
            if ("bgcolor".equals(key)) {
                color5 = sharedPreferences.getInt("bgcolor", Color.parseColor("#292929"));
            }
            if ("font".equals(key)) {
                font = sharedPreferences.getString("font","1");
            }
            if ("size".equals(key)) {
                size = sharedPreferences.getInt("size", 9);
            }
            if ("form".equals(key)) {
                form = sharedPreferences.getInt("form", 0);
            }
            if ("pos".equals(key)) {
                postion = sharedPreferences.getString("pos", "2");
            }
        }
    }
}
