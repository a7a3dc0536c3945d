/*
 * Robolectric tests of the content screen. They cover opening at a position, the page's title,
 * caption and Glide-loaded photo, and the captions item hiding captions on every page and across
 * recreation. They also compare the content screen's theme styles with the grid screen's. AdsTest
 * reuses open.
 */
package com.mivorio.dev623844.app687105;

import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPagerTest {
    /**
     * setup runs the activity through create, start and resume, so the pager and its first pages
     * exist when this returns.
     */
    static ActivityController<Gallery211018_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery211018_Content.class).putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery211018_Content.class, intent).setup();
    }

    static View page(Gallery211018_Content activity, int position) {
        return ((PhotoViewerFragment) activity.pagerAdapter.pageFragments.get(position).get()).getView();
    }

    @Test
    public void opensOnTheTappedPhotoWithItsTitleAndCaption() throws Exception {
        Gallery211018_Content activity = open(2).get();
        // The intent's index_position decides which page shows first.
        assertEquals(2, activity.viewPager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Forest", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A quiet green", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Glide decodes off the main thread and delivers on it, so the test idles until the
        // drawable arrives.
        AppTestSupport.idleUntil(() -> photo.getDrawable() != null);
        Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        // The pixel check confirms the page loaded its own asset.
        assertEquals(0xFF1B5E20, bitmap.getPixel(1, 1));
        // GlideConfiguration asks for ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    @Test
    public void captionsItemHidesEveryPagesCaptionsAcrossRecreation() {
        ActivityController<Gallery211018_Content> controller = open(1);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Opened at 1, the pager has already made pages 0 to 2: the current page and one neighbour
        // on each side.
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.INVISIBLE, page(controller.get(), position).findViewById(R.id.title).getVisibility());
            assertEquals(View.INVISIBLE, page(controller.get(), position).findViewById(R.id.caption).getVisibility());
        }
        // recreate destroys and rebuilds the activity, so the hidden state has to return through
        // saved state.
        Gallery211018_Content recreated = controller.recreate().get();
        assertEquals(View.INVISIBLE, page(recreated, 1).findViewById(R.id.caption).getVisibility());
        // Pages made after recreation start hidden too.
        recreated.viewPager.setCurrentItem(3, false);
        assertEquals(View.INVISIBLE, page(recreated, 3).findViewById(R.id.title).getVisibility());
        // The item toggles, so a second click shows the captions again.
        shadowOf(recreated).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(recreated, 3).findViewById(R.id.title).getVisibility());
    }

    @Test
    public void contentScreenPinsTheUnpinnedStyles() {
        // Each row is one saved theme index, giving the grid screen's style and then the content
        // screen's. Unpinned styles become pinned on the content screen, and a style that is
        // already pinned stays as it is.
        int[][] styles = {
                {R.style.DetailOverrides_UnpinnedNoImage, R.style.DetailOverrides_PinnedNoImage},
                {R.style.DetailOverrides_UnpinnedWithBackgroundImage, R.style.DetailOverrides_PinnedWithBackgroundImage},
                {R.style.DetailOverrides_PinnedNoImage, R.style.DetailOverrides_PinnedNoImage}};
        for (int index = 0; index < styles.length; index++) {
            // commit writes at once, so the activities set up next read the new index.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(ThemeUtils.THEME_INDEX_KEY, index).commit();
            assertEquals(styles[index][0], Robolectric.setupActivity(Gallery211018.class).getThemeStyle());
            assertEquals(styles[index][1], open(0).get().getThemeStyle());
        }
    }
}
