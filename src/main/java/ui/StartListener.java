/*
 * The splash passes this listener to UnityAds.show. Whether the ad ends or fails to show, the same
 * path runs: start the gallery, then finish the splash so that back does not return to it.
 */
package ui;

import android.content.Intent;

import com.misabex.digitalclocklivewallpaper.PreviewActivity;
import com.misabex.digitalclocklivewallpaper.Splash;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/** Leaves the splash for the gallery once the interstitial has ended or could not be shown. */
public final class StartListener implements IUnityAdsShowListener {
    private final Splash splash;

    public StartListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        openGallery();
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        openGallery();
    }

    private void openGallery() {
        splash.startActivity(new Intent(splash, PreviewActivity.class));
        splash.finish();
    }
}
