// Stand-in for the Unity Ads SDK, which no registry here serves: an ad service is not rebuilt.
// It contacts nothing and shows nothing; each call reports success to the listener it is given.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public final class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, INTERNAL_ERROR }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private UnityAds() {
    }

    /** Reports the initialization as complete. */
    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        listener.onInitializationComplete();
    }

    /** Reports the placement as loaded. */
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        listener.onUnityAdsAdLoaded(placementId);
    }

    /** Shows nothing. */
    public static void show(Activity activity, String placementId) {
    }

    /** Shows nothing and reports the ad as watched to the end. */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}
