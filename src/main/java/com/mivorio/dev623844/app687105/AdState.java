/*
 * Int codes that getAdState returns. They tell InterstitialHelperBase when the action given to
 * showAdThen runs relative to the ad's outcome, and AdsTest checks each rule.
 */
package com.mivorio.dev623844.app687105;

/**
 * When InterstitialHelperBase runs its pending action.
 */
final class AdState {
    /** Before the ad is even tried. */
    static final int RUN_IMMEDIATELY = 0;
    /** Once the ad has been shown; a failed ad leaves the action pending. */
    static final int RUN_WHEN_SHOWN = 1;
    /** Once the ad has been shown or has failed. */
    static final int RUN_WHEN_DONE = 2;
    /** Right after the show call, without waiting for the ad. */
    static final int RUN_AFTER_SHOW_CALL = 3;

    private AdState() {
    }
}
