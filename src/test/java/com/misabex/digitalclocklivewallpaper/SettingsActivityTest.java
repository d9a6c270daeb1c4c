/*
 * Robolectric tests for the settings screen against the app's default shared preferences. After
 * opening, the screen must write no key yet, and each control must show its default. Changing
 * controls must then store each key with the type and value the readers use. A change made in a
 * settings screen launched from the preview's settings button must show on that still-open preview
 * after one second of main-looper time.
 */
package com.misabex.digitalclocklivewallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The same default store the activity and its readers use.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Launch.battery(80, 100);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * A spinner reports a selection later, not inside setSelection, so the looper is idled to let
     * the listener write its key before the caller reads it.
     */
    private static void select(SettingsActivity settings, int spinnerId, int position) {
        ((Spinner) settings.findViewById(spinnerId)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachControlShowsTheDefaultAndWritesItsKeyWithTheReadersType() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs any selection callbacks queued by setup, so the empty store below proves that
        // initial selections write nothing.
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(((CheckBox) settings.findViewById(R.id.date)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.shadow)).isChecked());
        // Progress 9 matches the fallback used by getInt("size", 9).
        assertEquals(9, ((SeekBar) settings.findViewById(R.id.size)).getProgress());
        assertEquals(1, ((Spinner) settings.findViewById(R.id.pos)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) settings.findViewById(R.id.bgcolor)).getSelectedItemPosition());

        // Each click toggles its checkbox: shadow goes from unchecked to checked, and date goes
        // from checked to unchecked.
        settings.findViewById(R.id.shadow).performClick();
        settings.findViewById(R.id.date).performClick();
        ((SeekBar) settings.findViewById(R.id.size)).setProgress(4);
        select(settings, R.id.font, 2);
        select(settings, R.id.form, 4);
        select(settings, R.id.pos, 2);
        select(settings, R.id.clockcolor, 3);
        // Each fallback differs from the expected value, so a missing key fails; a key stored with
        // another type would make the typed getter throw ClassCastException.
        assertTrue(prefs.getBoolean("shadow", false));
        assertFalse(prefs.getBoolean("date", true));
        assertEquals(4, prefs.getInt("size", 9));
        // Font position 2 is stored as the string "3", i.e. position plus one; pos follows the
        // same rule, while form stores its position 4 as an int.
        assertEquals("3", prefs.getString("font", "1"));
        assertEquals(4, prefs.getInt("form", 0));
        assertEquals("3", prefs.getString("pos", "2"));
        // The colour spinner stores a colour int, not its position.
        assertEquals(0xFFE53935, prefs.getInt("clockcolor", 0));
    }

    @Test
    public void openPreviewFollowsAChangeMadeHere() {
        // The preview is kept alive, and settings is built from the intent its settings button
        // started, so both run as they would on a device.
        ClockpreviewActivity preview = Robolectric.buildActivity(ClockpreviewActivity.class).setup().get();
        preview.findViewById(R.id.setting).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        select(settings, R.id.bgcolor, 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one second the preview's rls background shows the colour chosen at position 5.
        assertEquals(0xFF1E88E5, ((ColorDrawable) preview.findViewById(R.id.rls).getBackground()).getColor());
    }
}
