/*
 * Robolectric tests of the widget's life cycle. Enabling starts WidgetService and schedules the
 * restart alarm. A created widget receives a clock bitmap and a tap that opens the full-screen
 * preview. Repeated starts followed by destroy leave no timer thread running, and disabling stops
 * the service, cancels the alarm and removes the notification. The ProviderUpdates shadow applies
 * to the whole class, and each test first seeds the sticky battery broadcast that the clocks read.
 */
package com.misabex.digitalclocklivewallpaper;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClockWidgetTest.ProviderUpdates.class)
public class ClockWidgetTest {
    /** Robolectric leaves out the system's part of a provider-wide update: each of its widgets gets the views. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the per-id overload that the shadow records, so getViewFor returns the
            // views that a provider-wide update sent.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager records scheduled alarms, so tests can read them back.
     */
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void battery() {
        Launch.battery(80, 100);
    }

    private static String startedService(Intent intent) {
        // Started services and alarm intents both name an explicit component, so the class name
        // shows which service they target.
        return intent.getComponent().getClassName();
    }

    @Test
    public void enablingStartsTheServiceAndTheAlarmThatRestartsIt() {
        new ClockWidget().onEnabled(app);
        assertEquals(WidgetService.class.getName(), startedService(shadowOf(app).getNextStartedService()));
        // Unwrapping the alarm's PendingIntent to its saved intent shows that the alarm also
        // targets WidgetService.
        assertEquals(WidgetService.class.getName(), startedService(
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent()));
    }

    @Test
    public void aTickOfTheServicePutsAClockAndATapIntoTheWidget() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Creating the widget makes the provider start WidgetService, as the next line checks.
        // Robolectric only records that start, so the service is then driven by hand.
        int widget = shadowOf(widgets).createWidget(ClockWidget.class, R.layout.preview);
        assertEquals(WidgetService.class.getName(), startedService(shadowOf(app).getNextStartedService()));
        ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class).create().startCommand(0, 1);
        try {
            ImageView clock = null;
            // Polls every 50 ms for up to ten seconds, because the widget is updated from a timer
            // thread, not the thread the test runs on.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                clock = shadowOf(widgets).getViewFor(widget).findViewById(R.id.rl);
                // The timer thread sets the bitmap first and the tap after it, so wait for both.
                if (clock.getDrawable() instanceof BitmapDrawable && clock.hasOnClickListeners()) {
                    break;
                }
            }
            // Checked again after the loop, so a timeout fails here instead of passing silently.
            assertTrue(clock.getDrawable() instanceof BitmapDrawable && clock.hasOnClickListeners());
            clock.performClick();
            assertEquals(ClockpreviewActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Destroying in finally ends the service even when an assertion failed, so its timer
            // does not run on into later tests.
            service.destroy();
        }
    }

    @Test
    public void aSecondStartLeavesOneTimerAndDestroyEndsIt() throws Exception {
        // A snapshot of the live threads, so that only threads created after it are checked below.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Two start commands, with ids 1 and 2, followed by destroy.
        Robolectric.buildService(WidgetService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its thread "Timer-" followed by a number, which is how the new
            // timer threads are found. Each gets five seconds to end before it must be dead.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                thread.join(5000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void disablingStopsTheServiceTheAlarmAndTheNotification() {
        ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class).create();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating the service alone posts notification 1661, which disabling must then remove.
        assertNotNull(shadowOf(notifications).getNotification(1661));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, WidgetService.class);
        // Lists WidgetService as running, so a check through getRunningServices, such as
        // BackgroundManager.isServiceRunning, finds it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // Enabling first gives disabling an alarm to cancel.
        new ClockWidget().onEnabled(app);

        new ClockWidget().onDisabled(app);
        assertEquals(WidgetService.class.getName(), startedService(shadowOf(app).getNextStoppedService()));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertNull(shadowOf(notifications).getNotification(1661));
        // The controller still holds the service, so it is destroyed here rather than outliving
        // the test.
        service.destroy();
    }
}
