/*
 * Checks the live wallpaper engine against saved preferences. The test seeds the battery and the
 * preferences, creates the engine, gives it a 400 by 800 surface and draws frames by calling its
 * private draw method through reflection. The first frame checks the background fill and that the
 * one coloured text uses the clock colour. After pos changes, a second frame from the same engine
 * shows the clock moved, so the engine rereads preferences between frames.
 */
package com.misabex.digitalclocklivewallpaper;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClockWallpaperServiceTest {
    /** Robolectric gives the engine no surface to lock, so the test hands its frame method a canvas. */
    private static TextCanvas frame(WallpaperService.Engine engine) throws Exception {
        // getDeclaredMethod finds only methods declared on the engine's own class, so renaming
        // draw or moving it to a superclass breaks this lookup.
        Method draw = engine.getClass().getDeclaredMethod("draw", Canvas.class);
        draw.setAccessible(true);
        TextCanvas canvas = new TextCanvas();
        draw.invoke(engine, canvas);
        return canvas;
    }

    @Test
    public void engineDrawsTheSavedColoursWherePosPutsItAndFollowsAChange() throws Exception {
        Launch.battery(80, 100);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("date", false).putBoolean("day", false).putBoolean("sec", false)
                .putBoolean("bat", false).putBoolean("24h", true).putString("pos", "1")
                .putInt("clockcolor", 0xFFFDD835).putInt("bgcolor", 0xFF1E88E5).commit();
        WallpaperService.Engine engine = Robolectric.setupService(ClockWallpaperService.class).onCreateEngine();
        // The 400 width and 800 height set the offsets compared at the end.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 400, 800);

        TextCanvas top = frame(engine);
        assertEquals(0xFF1E88E5, top.fill);
        assertEquals(1, top.color.size());
        assertEquals(0xFFFDD835, (int) top.color.values().iterator().next());

        prefs.edit().putString("pos", "3").commit();
        TextCanvas bottom = frame(engine);
        // "1" centres the clock 200 below the top of an 800-high surface, "3" 200 above its bottom.
        assertEquals(400, bottom.baseline.values().iterator().next() - top.baseline.values().iterator().next(), 0.5f);
    }
}
