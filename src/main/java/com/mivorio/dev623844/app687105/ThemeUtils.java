/*
 * Reads the saved theme index from the default shared preferences. The key is package-visible, and
 * PhotoPagerTest writes it directly.
 */
package com.mivorio.dev623844.app687105;

import android.content.Context;
import android.preference.PreferenceManager;

final class ThemeUtils {
    static final String THEME_INDEX_KEY = "theme_index";

    private ThemeUtils() {
    }

    /**
     * The saved theme index, 0 when none is saved.
     */
    static int getThemeIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(THEME_INDEX_KEY, 0);
    }
}
