/*
 * Binds InterstitialHelperBase's hooks to the ad service's static interstitial calls. The activity
 * to show over is set before each show. tryShowAd succeeds only while that activity still exists,
 * an ad is ready and the service reports the show as done.
 */
package com.mivorio.dev623844.app687105;

import android.app.Activity;

import java.lang.ref.WeakReference;

import adservice.AdService;

/**
 * The app's interstitial, shown through the ad service over the activity that starts the next
 * screen.
 */
final class AdServiceInterstitial extends InterstitialHelperBase {
    /**
     * Held weakly so a finished activity can be collected. It starts empty, so tryShowAd returns
     * false until setActivity is called.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    protected boolean isAdAvailable() {
        return AdService.isInterstitialReady();
    }

    @Override
    protected int getAdState() {
        return AdState.RUN_WHEN_DONE;
    }

    @Override
    protected boolean isAdLoaded() {
        return AdService.isInterstitialReady();
    }

    @Override
    protected void loadAd() {
        AdService.loadInterstitial();
    }

    @Override
    protected boolean showAd(Activity activity) {
        return AdService.showInterstitial(activity);
    }

    @Override
    protected boolean tryShowAd() {
        Activity current = activity.get();
        return current != null && isAdLoaded() && showAd(current);
    }
}
