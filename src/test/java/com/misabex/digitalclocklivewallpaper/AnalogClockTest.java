/*
 * Robolectric tests that configure an AnalogClock directly, draw it onto a TextCanvas and check
 * which strings it drew and at what alpha. The draw helper fixes the size, colours, battery 75 and
 * font "1". It switches date, weekday, seconds and battery together through one extras flag, so
 * each test varies only the time, the hour mode and the date form.
 */
package com.misabex.digitalclocklivewallpaper;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalogClockTest {
    /**
     * 15:07:09 should read as 03:07 on a twelve-hour clock; the 00:05 time below is the midnight
     * case for the 24-hour test.
     */
    private static final Date AFTERNOON = new GregorianCalendar(2026, Calendar.MARCH, 4, 15, 7, 9).getTime();
    private static final Date MIDNIGHT = new GregorianCalendar(2026, Calendar.MARCH, 4, 0, 5, 0).getTime();

    private TextCanvas draw(Date time, boolean twentyFourHour, boolean extras, int form) {
        AnalogClock clock = new AnalogClock(RuntimeEnvironment.getApplication());
        clock.config(500, 500, 900, time, extras, extras, Color.WHITE, Color.BLACK, twentyFourHour, false, 75,
                extras, extras, form, "1");
        TextCanvas canvas = new TextCanvas();
        clock.draw(canvas);
        return canvas;
    }

    @Test
    public void twelveHourClockShowsHourOfTwelveWithMarkerSecondsAndBattery() {
        TextCanvas canvas = draw(AFTERNOON, false, true, 0);
        assertTrue(canvas.baseline.containsKey("03:07"));
        assertTrue(canvas.baseline.containsKey(new SimpleDateFormat("a").format(AFTERNOON)));
        // Seconds are drawn as their own string, with a leading colon.
        assertTrue(canvas.baseline.containsKey(":09"));
        assertTrue(canvas.baseline.containsKey("75%"));
    }

    @Test
    public void twentyFourHourClockShowsMidnightAs24AndNoMarker() {
        TextCanvas canvas = draw(MIDNIGHT, true, false, 0);
        // A 24-hour clock writes hour 0 as 24. With extras off, the time is the only string drawn,
        // so no AM/PM marker was drawn either.
        assertEquals(Arrays.asList("24:05"), Arrays.asList(canvas.baseline.keySet().toArray()));
    }

    @Test
    public void dateLineUsesThePatternThatFormChooses() {
        Date today = new Date();
        // The date line follows the current date rather than the configured time, so the expected
        // text is formatted from new Date(). Form 4 gives yyyy-MM-dd and form 11 gives dd:yyyy:MM.
        assertTrue(draw(AFTERNOON, false, true, 4).baseline.containsKey(new SimpleDateFormat("yyyy-MM-dd").format(today)));
        assertTrue(draw(AFTERNOON, false, true, 11).baseline.containsKey(new SimpleDateFormat("dd:yyyy:MM").format(today)));
    }

    @Test
    public void weekdayStripHighlightsTodayOnly() {
        TextCanvas canvas = draw(AFTERNOON, false, true, 0);
        String today = new SimpleDateFormat("EEE", java.util.Locale.US).format(new Date()).toUpperCase();
        for (String day : new String[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"}) {
            // Today's weekday is drawn at alpha 255 and every other day at 50. The US locale makes
            // the abbreviations match these upper-case English names.
            assertEquals(day, day.equals(today) ? 255 : 50, (int) canvas.alpha.get(day));
        }
    }

    @Test
    public void hiddenPartsAreNotDrawn() {
        TextCanvas canvas = draw(AFTERNOON, false, false, 0);
        // With extras off only two strings remain: the time and, in twelve-hour mode, the AM/PM
        // marker.
        assertEquals(2, canvas.baseline.size());
        assertFalse(canvas.baseline.containsKey("75%"));
    }
}
