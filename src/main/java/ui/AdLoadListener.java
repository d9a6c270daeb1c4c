/*
 * Called by the ads library when a load request ends. A loaded placement is shown at once over the
 * gallery, with no show listener; a failed load is ignored and the gallery stays as it is.
 */
package ui;

import com.misabex.digitalclocklivewallpaper.PreviewActivity;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

/** Shows the gallery's interstitial as soon as it has loaded. */
public final class AdLoadListener implements IUnityAdsLoadListener {
    private final PreviewActivity activity;

    public AdLoadListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        UnityAds.show(activity, placementId);
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
    }
}
