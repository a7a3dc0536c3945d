/*
 * Names the banner slots, and AdHelper passes a slot's name to the ad service.
 */
package com.mivorio.dev623844.app687105;

final class AdConfig {
    /** The places that show a banner. */
    enum BannerSlot {
        CONTENT
    }

    private AdConfig() {
    }
}
