/*
 * Keeps one interstitial for the whole app, made lazily, and fills banner layouts. The first call
 * to getInterstitial makes the interstitial and starts loading it. onInterstitialFinished loads
 * again after each show, so the next showAdThen finds an ad already loading or ready.
 */
package com.mivorio.dev623844.app687105;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import adservice.AdService;

/**
 * The app's banners and its one interstitial.
 */
final class AdHelper {
    private static AdServiceInterstitial interstitial;

    private AdHelper() {
    }

    static AdServiceInterstitial getInterstitial() {
        if (interstitial == null) {
            interstitial = new AdServiceInterstitial();
            interstitial.loadAd();
        }
        return interstitial;
    }

    /**
     * Puts the slot's banner into the ad layout; with none served, the layout is left empty and
     * hidden.
     */
    static void showBanner(Activity activity, LinearLayout adLayout, AdConfig.BannerSlot slot) {
        // Clearing first means a repeated call for the same layout never stacks a second banner.
        adLayout.removeAllViews();
        View banner = AdService.requestBanner(activity, slot.name());
        if (banner != null) {
            adLayout.addView(banner);
        }
        adLayout.setVisibility(banner != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for the next interstitial once a show is over.
     */
    static void onInterstitialFinished() {
        getInterstitial().loadAd();
    }
}
