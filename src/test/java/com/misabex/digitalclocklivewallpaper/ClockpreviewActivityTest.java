/*
 * Robolectric tests of the full-screen clock preview. Each test seeds the sticky battery
 * broadcast, opens the activity through a full setup and reads back one behaviour. These are the
 * clock's vertical place for each pos, a background colour picked up on the next once-a-second
 * redraw, an empty main looper after destroy, the intents from the settings and live-wallpaper
 * buttons, and the rating dialog shown on back.
 */
package com.misabex.digitalclocklivewallpaper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Display;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClockpreviewActivityTest {
    private SharedPreferences prefs;

    @Before
    public void battery() {
        Launch.battery(80, 100);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ClockpreviewActivity open() {
        // setup runs create, start, resume and visible, so the views are laid out before any
        // check.
        return Robolectric.buildActivity(ClockpreviewActivity.class).setup().get();
    }

    /** The baseline of the time, the only text drawn with the date, weekdays, seconds and battery off. */
    private static float timeBaseline(ClockpreviewActivity preview) {
        RelativeLayout screen = preview.findViewById(R.id.rls);
        TextCanvas canvas = new TextCanvas();
        // The clock is taken as the layout's last child, so it has to stay the view added last to
        // rls.
        screen.getChildAt(screen.getChildCount() - 1).draw(canvas);
        assertEquals(1, canvas.baseline.size());
        return canvas.baseline.values().iterator().next();
    }

    @Test
    public void clockSitsWherePosPutsIt() {
        prefs.edit().putBoolean("date", false).putBoolean("day", false).putBoolean("sec", false)
                .putBoolean("bat", false).putBoolean("24h", true).putString("pos", "1").commit();
        ClockpreviewActivity top = open();
        // A second activity is built so that both positions can be measured side by side.
        prefs.edit().putString("pos", "3").commit();
        ClockpreviewActivity bottom = open();
        // The display's width and height set the expected gap; for example, on a 320 by 480
        // display the baselines would differ by 160.
        Display display = top.getWindowManager().getDefaultDisplay();
        // "1" centres it half a width below the top, "3" half a width above the bottom.
        assertEquals(display.getHeight() - display.getWidth(), timeBaseline(bottom) - timeBaseline(top), 0.5f);
    }

    @Test
    public void changedSettingShowsOnTheNextSecond() {
        ClockpreviewActivity preview = open();
        RelativeLayout screen = preview.findViewById(R.id.rls);
        // 0xFF292929 is the bgcolor default that SettingsActivity also falls back to.
        assertEquals(0xFF292929, ((ColorDrawable) screen.getBackground()).getColor());
        prefs.edit().putInt("bgcolor", 0xFF43A047).commit();
        // Advancing the main looper by one second runs the pending refresh, which picks up the new
        // colour.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0xFF43A047, ((ColorDrawable) screen.getBackground()).getColor());
    }

    @Test
    public void leavingThePreviewEndsItsOnceASecondRedraw() {
        ActivityController<ClockpreviewActivity> preview = Robolectric.buildActivity(ClockpreviewActivity.class).setup();
        // Pause, stop and destroy in order mirror leaving the screen. A further second of looper
        // time gives a refresh the chance to repost itself.
        preview.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Duration.ZERO means nothing is left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void buttonsOpenTheSettingsAndTheLiveWallpaperPreview() {
        ClockpreviewActivity preview = open();
        preview.findViewById(R.id.setting).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        preview.findViewById(R.id.setliv).performClick();
        // Each click's intent is read in turn from the activity's queue of started activities.
        Intent wallpaper = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
        // The extra names this app's wallpaper service, so the system's picker opens directly on
        // it.
        assertEquals(new ComponentName(preview, ClockWallpaperService.class),
                wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void backShowsTheDialogWhoseRateOpensTheStoreAndExitCloses() {
        ClockpreviewActivity preview = open();
        preview.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(preview.isFinishing());
        dialog.findViewById(R.id.rate).performClick();
        // The store link is built from the package name.
        assertEquals("market://details?id=com.misabex.digitalclocklivewallpaper",
                shadowOf(preview).getNextStartedActivity().getDataString());
        // Exit both dismisses the dialog and finishes the preview.
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(preview.isFinishing());
    }
}
