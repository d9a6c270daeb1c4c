package tasks;

import android.content.Intent;

import com.misabex.digitalclocklivewallpaper.PreviewActivity;
import com.misabex.digitalclocklivewallpaper.Splash;
import com.unity3d.ads.UnityAds;

/**
 * Runs when the splash delay ends: shows the interstitial if it has loaded, otherwise opens the
 * clock style gallery at once.
 */
public final class SplashRunnable implements Runnable {
    private final Splash splash;

    public SplashRunnable(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        if (splash.adReady) {
            UnityAds.show(splash, "Android_Interstitial_1", splash.startListener);
        } else {
            splash.startActivity(new Intent(splash, PreviewActivity.class));
            splash.finish();
        }
    }
}
