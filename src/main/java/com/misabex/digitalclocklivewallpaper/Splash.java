/*
 * Shows a splash layout while Unity Ads starts up, with this activity as the initialization
 * listener. On success an interstitial is loaded and reported to interstitialListener; on failure
 * adReady is left false. Independently of either outcome, a SplashRunnable is posted to run after
 * 3500 ms.
 */
package com.misabex.digitalclocklivewallpaper;

import tasks.SplashRunnable;

import android.os.Bundle;
import android.os.Handler;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import ui.InterstitialListener;
import ui.StartListener;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity  implements IUnityAdsInitializationListener {
    public Boolean adReady = false;
    public final StartListener startListener = new StartListener(this);
    public final InterstitialListener interstitialListener = new InterstitialListener(this);
    @Override
    public final void onInitializationComplete() {
        UnityAds.load("Android_Interstitial_1", interstitialListener);
    }
    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        this.adReady = false;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this);
        // The delay starts at once and does not wait for ad initialization to finish.
        new Handler().postDelayed(new SplashRunnable(this), 3500);
    }
}
