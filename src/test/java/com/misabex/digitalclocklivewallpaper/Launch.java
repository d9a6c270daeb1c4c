/*
 * A single test walks the app's screens in order. It builds each activity from the intent the
 * previous one started, settles the main looper, saves a PNG of the window, then runs past the
 * timed delays and takes the next started activity. The loop ends when no activity was started or
 * after five screens, so a screen that reopens itself cannot loop forever. The battery helper is
 * shared with the other tests, so every clock has a level to draw.
 */
package com.misabex.digitalclocklivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in starting the app (mvn test -Dtest=Launch): starts the launcher activity as a
 * device does, follows each activity that the app starts, and writes a PNG of each screen to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h960dp-xhdpi")
public class Launch {
    @Test
    public void start() throws Exception {
        // Seeded first, because the screens after the splash draw clocks that read the battery.
        battery(80, 100);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int shown = 0; intent != null && shown < 5; shown++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // One second of looper time lets the first frame and any immediate posts run before
            // the screenshot.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            File png = new File(screens, screen.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("Launch: " + screen.getSimpleName() + " shown, " + png);
            // Past the splash's 3500 ms delay.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            // Null when the screen started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** A device holds a sticky battery broadcast; the clocks read it. */
    static void battery(int level, int scale) {
        // Sticky, so a later registerReceiver for ACTION_BATTERY_CHANGED returns it at once; for
        // example, level 80 of scale 100 reads as 80%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    private static void save(View view, File png) throws Exception {
        // Needs a laid-out view, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
