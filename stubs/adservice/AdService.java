/*
 * Stand-in for an ad network's SDK. Ad services are not rebuilt here: this stand-in serves no
 * ad, so every banner request is answered with none and no interstitial is ever ready.
 */
package adservice;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class AdService {
    private AdService() {
    }

    /** The banner view for a slot, or null when none is served. */
    public static View requestBanner(Context context, String slot) {
        return null;
    }

    /** Asks for the next interstitial. */
    public static void loadInterstitial() {
    }

    /** Whether an interstitial is ready to show. */
    public static boolean isInterstitialReady() {
        return false;
    }

    /** Shows the ready interstitial over the activity; false when there is none. */
    public static boolean showInterstitial(Activity activity) {
        return false;
    }
}
