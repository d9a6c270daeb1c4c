package ui;

import com.misabex.digitalclocklivewallpaper.Splash;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

/** Marks the splash's interstitial as ready once it has loaded, and as not ready if it failed. */
public final class InterstitialListener implements IUnityAdsLoadListener {
    private final Splash splash;

    public InterstitialListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        splash.adReady = true;
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        splash.adReady = false;
    }
}
