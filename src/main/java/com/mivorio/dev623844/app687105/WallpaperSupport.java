/*
 * Tells the app how to set a wallpaper: directly, through a chooser, or by opening the system
 * picker. Both preferences are fixed at false, so only isUnavailable depends on the device.
 */
package com.mivorio.dev623844.app687105;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * What the platform offers for setting a wallpaper.
 */
final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /** WallpaperManager exists from API 5 on. */
    static boolean isUnavailable() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /** Whether the "set as" chooser is wanted even where the wallpaper could be set directly. */
    static boolean prefersChooser() {
        return false;
    }

    /** Whether runFallback is to replace setting the wallpaper directly. */
    static boolean hasFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    static void runFallback(Activity activity) {
        // ACTION_SET_WALLPAPER hands the choice of picker to the system.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
