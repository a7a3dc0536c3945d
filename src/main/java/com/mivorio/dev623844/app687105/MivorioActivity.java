/*
 * Base for the app's screens. Subclasses supply the layout, the title, the detail flag and the
 * checks, and initActivity applies them in a fixed order. getThemeStyle maps the saved index
 * through THEME_STYLES, and a screen may override it.
 */
package com.mivorio.dev623844.app687105;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of both screens. initActivity applies the theme, the layout and the title, shows
 * up-navigation on a detail activity and refreshes the ads when the screen's checks allow.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /** The styles that ThemeUtils' theme index selects, in index order. */
    private static final int[] THEME_STYLES = {
            R.style.DetailOverrides_UnpinnedNoImage,
            R.style.DetailOverrides_UnpinnedWithBackgroundImage,
            R.style.DetailOverrides_PinnedNoImage,
            R.style.DetailOverrides_PinnedWithBackgroundImage
    };

    protected abstract boolean isDetailActivity();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean runActivityChecks();

    protected abstract void setContentLayout();

    public void refreshAds() {
    }

    /**
     * An index outside 0 to 3 throws ArrayIndexOutOfBoundsException. PhotoPagerTest expects the
     * content screen to return pinned styles where this method gives unpinned ones.
     */
    protected int getThemeStyle() {
        return THEME_STYLES[ThemeUtils.getThemeIndex(this)];
    }

    protected final void initActivity() {
        // setTheme must come before setContentLayout, because views inflated earlier keep the
        // previous theme.
        setTheme(getThemeStyle());
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity());
        }
        // The base refreshAds does nothing, so only a screen that overrides it gets an ad refresh
        // here.
        if (runActivityChecks()) {
            refreshAds();
        }
    }

    /**
     * Decides from a screen's ad setting whether it shows ads; "none" means no ads.
     */
    public static class ChecksHelper {
        public boolean check(Activity activity, String adSetting) {
            // equals is called on the constant, so a null setting counts as showing ads.
            return !"none".equals(adSetting);
        }
    }
}
