/*
 * Starts an activity behind the shared interstitial, which gets the start as its pending action.
 */
package com.mivorio.dev623844.app687105;

import android.app.Activity;
import android.content.Intent;

final class ActivityStarter {
    private ActivityStarter() {
    }

    /**
     * Starts the activity once the app's interstitial lets its pending action run.
     */
    static void start(final Activity activity, final Intent intent) {
        AdServiceInterstitial interstitial = AdHelper.getInterstitial();
        // This call must come before showAdThen, because the interstitial shows over whichever
        // activity was set last.
        interstitial.setActivity(activity);
        interstitial.showAdThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
