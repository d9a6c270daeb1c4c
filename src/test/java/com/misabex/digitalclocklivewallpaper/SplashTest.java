/*
 * Robolectric tests for the splash screen and its text animation. Whether the ad load succeeds or
 * is reported as failed, the gallery must open 3.5 seconds after setup and not earlier, and the
 * splash must finish. Typewriter must show one more character per 500 ms tick and then stay at the
 * full text.
 */
package com.misabex.digitalclocklivewallpaper;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void battery() {
        Launch.battery(80, 100);
    }

    /**
     * 3400 ms with nothing started, then 100 ms more with the gallery started, pins the delay to
     * more than 3400 and at most 3500 ms after setup.
     */
    private static void assertOpensGalleryAfterDelay(Splash splash) {
        ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loadedInterstitialIsShownThenTheGalleryOpens() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The load callback has already reported success by the end of setup.
        assertTrue(splash.adReady);
        assertOpensGalleryAfterDelay(splash);
    }

    @Test
    public void withoutAnAdTheGalleryOpensDirectly() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        // Calls the activity's own load listener with a failure, with a null error; adReady must
        // flip and the timing must stay the same.
        splash.interstitialListener.onUnityAdsFailedToLoad("Android_Interstitial_1", null, "no fill");
        assertFalse(splash.adReady);
        assertOpensGalleryAfterDelay(splash);
    }

    @Test
    public void typewriterShowsOneMoreCharacterPerDelayUntilTheWholeText() {
        // Built without an activity or attribute set; a null AttributeSet is accepted by the view
        // constructor.
        Typewriter typewriter = new Typewriter(RuntimeEnvironment.getApplication(), null);
        typewriter.animateText("abc");
        // The fifth tick would fail if the loop went past the end of the text.
        String[] shown = {"", "a", "ab", "abc", "abc"};
        // Each tick advances 500 ms: the text is empty after the first, then gains one character
        // per tick.
        for (String expected : shown) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertEquals(expected, typewriter.getText().toString());
        }
    }
}
