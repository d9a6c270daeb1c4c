/*
 * Robolectric tests for the clock gallery screen, each starting from a freshly set-up activity
 * built by open(). They check four things: that its grid yields ten views whose rendered pixels
 * all differ; that a stored preference reaches the clock backgrounds only after the main looper
 * advances one second; and that teardown leaves no refresh callback queued. They also check the
 * bottom-navigation targets, the rating dialog shown on back, and the battery percentage. Native
 * graphics mode makes drawing produce real pixels, which the bitmap comparison relies on.
 */
package com.misabex.digitalclocklivewallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    /**
     * Kept besides the activity so a test can drive the lifecycle past setup, as the teardown test
     * does.
     */
    private ActivityController<PreviewActivity> controller;
    private PreviewActivity gallery;

    @Before
    public void open() {
        // Set before the activity is built so a battery reading already exists during its setup;
        // the battery test replaces it later.
        Launch.battery(80, 100);
        controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        gallery = controller.get();
    }

    /**
     * Measures with EXACTLY specs and lays out at viewWidth on both sides first; an unmeasured
     * view has zero size and would draw nothing, so every bitmap would match.
     */
    private Bitmap render(View clock) {
        int side = gallery.viewWidth;
        clock.measure(View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY));
        clock.layout(0, 0, side, side);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void galleryShowsTenClocksEachInItsOwnFont() {
        GridView grid = gallery.findViewById(R.id.gridview);
        assertEquals(10, grid.getAdapter().getCount());
        Bitmap[] drawn = new Bitmap[10];
        for (int i = 0; i < 10; i++) {
            // The adapter's items are the clock views themselves, hence the cast.
            drawn[i] = render((View) grid.getAdapter().getItem(i));
            // Each new bitmap is checked against all earlier ones, which gives 45 pairwise checks
            // for ten clocks; the message numbers clocks from 1.
            for (int j = 0; j < i; j++) {
                assertFalse("clocks " + (j + 1) + " and " + (i + 1) + " look the same", drawn[i].sameAs(drawn[j]));
            }
        }
    }

    @Test
    public void changedSettingShowsAfterTheNextRefresh() {
        // commit() writes synchronously, so the value is stored before the checks below.
        PreferenceManager.getDefaultSharedPreferences(gallery).edit().putInt("bgcolor", 0xFF1E88E5).commit();
        // Pins the colour from before the change, proving the background is not updated on write
        // but by the timed refresh.
        assertEquals(0xFF1F1F1F, ((ColorDrawable) gallery.clockView1.getBackground()).getColor());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0xFF1E88E5, ((ColorDrawable) gallery.clockView1.getBackground()).getColor());
        // The last clock is checked too, so the refresh must reach every clock and not just the
        // first.
        assertEquals(0xFF1E88E5, ((ColorDrawable) gallery.clockView10.getBackground()).getColor());
    }

    @Test
    public void leavingTheGalleryEndsItsOnceASecondRefresh() {
        controller.pause().stop().destroy();
        // After full teardown, the handler must hold no pending refreshTask.
        assertFalse(gallery.handler.hasCallbacks(gallery.refreshTask));
    }

    @Test
    public void navigationOpensThePreviewAndTheSettingsAndStaysForTheGallery() {
        BottomNavigationView navigation = gallery.findViewById(R.id.nav_view);
        // Selecting an item fires the same listener as a tap, and getNextStartedActivity consumes
        // the queued intent, so each check sees only the latest start.
        navigation.setSelectedItemId(R.id.navigation_preview);
        assertEquals(ClockpreviewActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        navigation.setSelectedItemId(R.id.navigation_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        navigation.setSelectedItemId(R.id.navigation_gallery);
        // The gallery's own item starts nothing and leaves the activity running.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void backShowsTheRatingDialogWhoseRateOpensTheStoreAndLaterCloses() {
        // Back does not finish at once; it opens ratingDialog, and finishing only follows the
        // "later" button.
        gallery.onBackPressed();
        assertTrue(gallery.ratingDialog.isShowing());
        assertFalse(gallery.isFinishing());
        gallery.ratingDialog.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries this package's id.
        assertEquals("market://details?id=com.misabex.digitalclocklivewallpaper", store.getDataString());
        gallery.ratingDialog.findViewById(R.id.later).performClick();
        assertFalse(gallery.ratingDialog.isShowing());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void batteryLevelIsLevelOverScaleOr50WithoutTheExtras() {
        // 3 of a scale of 4 is expected as 75, i.e. 3 * 100 / 4.
        Launch.battery(3, 4);
        assertEquals(75, gallery.getBatteryLevel());
        // A sticky broadcast replaces the earlier one of the same action, so the activity now
        // reads an intent without level or scale extras and must fall back to 50.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        assertEquals(50, gallery.getBatteryLevel());
    }
}
