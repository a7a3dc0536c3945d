/*
 * Checks sharing under Robolectric from three places: a long-press menu in the photo grid, the
 * pager's options menu, and a photo's own context menu in the pager. Each must start an activity
 * whose shared stream is AppTestSupport.PROVIDER plus FOLDER plus that photo's file name. The
 * content provider behind those URIs must return the asset's exact bytes with a PNG type and
 * reject an unknown name. Each test builds its own activity, so nothing carries over between them.
 */
package com.mivorio.dev623844.app687105;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void gridContextMenuSharesTheLongPressedPhoto() {
        Gallery211018 activity = Robolectric.setupActivity(Gallery211018.class);
        // Child 1 of the grid must be red.png, so this also pins the order of grid entries.
        AppTestSupport.chooseFromContextMenu(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1), R.string.photo_context_menu_share);
        assertEquals(AppTestSupport.PROVIDER + AppTestSupport.FOLDER + "red.png", AppTestSupport.sharedStream(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void pagerOptionsAndContextMenusShareTheCurrentPhoto() {
        Gallery211018_Content activity = PhotoPagerTest.open(3).get();
        // The pager opened at position 3 shows amber.png, and the options menu must share
        // whichever page is current.
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(AppTestSupport.PROVIDER + AppTestSupport.FOLDER + "amber.png", AppTestSupport.sharedStream(shadowOf(activity).getNextStartedActivity()));

        // Passing false switches pages without animation, so page 0 (blue.png) is current at once
        // for the context menu below.
        activity.viewPager.setCurrentItem(0, false);
        AppTestSupport.chooseFromContextMenu(PhotoPagerTest.page(activity, 0).findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertEquals(AppTestSupport.PROVIDER + AppTestSupport.FOLDER + "blue.png", AppTestSupport.sharedStream(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void providerServesTheAssetsBytesAndFailsAnUnknownOne() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(AppTestSupport.PROVIDER + AppTestSupport.FOLDER + "green.png");
        // The bytes read through the resolver must match the raw asset byte for byte, not just in
        // length.
        assertArrayEquals(AppTestSupport.asset(RuntimeEnvironment.getApplication(), "green.png"), AppTestSupport.readAll(resolver.openInputStream(uri)));
        assertEquals("image/png", resolver.getType(uri));
        try {
            resolver.openInputStream(Uri.parse(AppTestSupport.PROVIDER + AppTestSupport.FOLDER + "missing.png"));
            // Reached only if the unknown name was served, which fails the test; the expected
            // FileNotFoundException skips this line.
            fail();
        } catch (FileNotFoundException expected) {
        }
    }
}
