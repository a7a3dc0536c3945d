/*
 * Helpers shared by the Robolectric tests. idleUntil polls a condition while draining the main
 * looper, where the loaders deliver their results. The menu, share and asset helpers read back
 * what the app did.
 */
package com.mivorio.dev623844.app687105;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What several tests share: waiting for the app's background work, menus, the assets. */
final class AppTestSupport {
    /**
     * The asset folder that holds the gallery images; the thumbnail tests build their paths on it.
     */
    static final String FOLDER = "Gallery211018/gallery_687105_623844_211018/";
    /**
     * The content Uri root for FileAssetProvider's authority.
     */
    static final String PROVIDER = "content://com.mivorio.dev623844.app687105.provider.FileAssetProvider/";

    private AppTestSupport() {
    }

    /** Runs the main looper until the condition holds (the thumbnails' and Glide's loads end there). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds of wall time with a failed assertion instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the posted onPostExecute and Glide callbacks, and the short sleep lets
            // background threads move between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Long-presses the view, as a person opens its context menu, and picks the item so named. */
    static void chooseFromContextMenu(View view, int title) {
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The cast holds because Robolectric shows a context menu as an AlertDialog, so the latest
        // dialog is the menu just opened.
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Adapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by their shown title, so the string resource passed in must be the
            // one the menu item uses.
            if (((MenuItem) items.getItem(i)).getTitle().toString().equals(view.getContext().getString(title))) {
                shadowOf(menu).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    /** The stream Uri of a started share chooser. */
    static String sharedStream(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Returns null unless the chooser wraps an ACTION_SEND of image/jpeg, so a test can check
        // the whole share with one comparison.
        return Intent.ACTION_SEND.equals(send.getAction()) && "image/jpeg".equals(send.getType())
                ? send.getParcelableExtra(Intent.EXTRA_STREAM).toString() : null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns -1, copying only the n bytes that each call filled.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(Context context, String name) throws IOException {
        return readAll(context.getAssets().open(FOLDER + name));
    }
}
