/*
 * Tests setting a photo as wallpaper from the grid and the pager. With WRITE_EXTERNAL_STORAGE
 * granted, the asset is copied into Pictures/Gradient Wallpapers under the next free name and
 * offered through an ACTION_ATTACH_DATA chooser. Without the permission, request code 2 is used,
 * either at once or after a rationale dialog's positive button. Before each test a fake MediaStore
 * provider is registered to answer the app's path lookups and inserts. One test swaps in a shadow
 * WallpaperManager that captures the bitmap when no chooser activity resolves.
 */
package com.mivorio.dev623844.app687105;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The target folder the copied wallpapers are read back from and checked for emptiness.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Gradient Wallpapers");

    /** MediaStore as it is for an app that targets SDK 28: rows may be inserted by their _data path. */
    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * Inserted _data paths in insertion order; a path's row id is its index plus one.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only selectionArgs[0] is used, so it must hold at least one element; an unknown path
            // yields an empty cursor rather than null.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the list size after adding, so the first insert returns id 1, matching
            // query's index plus one. A duplicate path is stored again but query still finds the
            // first id through indexOf.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Robolectric 4.18.1's own WallpaperManager shadow can't load on SDK 35, so this one keeps what setStream receives. */
    @Implements(WallpaperManager.class)
    public static final class RecordingWallpaperManager {
        /**
         * Static so the test can read the last decoded bitmap without reaching a shadow instance.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // Decodes whatever stream the app passes and returns 1 as the wallpaper id.
            wallpaper = BitmapFactory.decodeStream(data);
            return 1;
        }
    }

    @Before
    public void setUp() {
        // Registered under MediaStore.AUTHORITY, so the app's MediaStore calls reach
        // LegacyMediaStore instead of Robolectric's default.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private static View gridEntry(Gallery211018 activity, int position) {
        // getChildAt indexes visible children, which match adapter positions only while the grid
        // is unscrolled.
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static void assertAttachChooser(Intent chooser) {
        // The chooser wraps the real intent in EXTRA_INTENT, so the action and content: scheme are
        // checked on that inner intent.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
    }

    @Test
    public void grantedCopiesTheAssetUnderTheNextFreeNameAndOffersIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Gallery211018 grid = Robolectric.setupActivity(Gallery211018.class);
        Gallery211018_Content pager = PhotoPagerTest.open(3).get();
        AppTestSupport.chooseFromContextMenu(gridEntry(grid, 0), R.string.photo_context_menu_wallpaper);
        AppTestSupport.chooseFromContextMenu(gridEntry(grid, 1), R.string.photo_context_menu_wallpaper);
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        AppTestSupport.chooseFromContextMenu(PhotoPagerTest.page(pager, 3).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        String[] expected = {"blue.png", "red.png", "amber.png", "amber.png"};
        String[] names = {"wallpaper.png", "wallpaper1.png", "wallpaper2.png", "wallpaper3.png"};
        for (int i = 0; i < names.length; i++) {
            assertArrayEquals(AppTestSupport.asset(grid, expected[i]), AppTestSupport.readAll(new FileInputStream(new File(folder, names[i]))));
        }
        // getNextStartedActivity returns the earliest started intent, so only the first chooser
        // from each activity is checked here.
        assertAttachChooser(shadowOf(grid).getNextStartedActivity());
        assertAttachChooser(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionIsAskedForWithCode2AndSetsNothing() {
        // No permission is granted in this test, so the menu click must request it instead of
        // copying.
        Gallery211018_Content pager = PhotoPagerTest.open(0).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        pager.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        // The folder may not exist at all, so both existence and emptiness count as nothing saved.
        assertFalse(folder.exists() && folder.list().length > 0);
        shadowOf(pager).getNextStartedActivity(); // the permission request itself
        // After the permission request is consumed, nothing else may have been started by the
        // denial.
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void rationaleDialogsPositiveButtonAsksAgainWithCode2() {
        // Rationale set to true makes the app show an explanation dialog before requesting the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery211018 grid = Robolectric.setupActivity(Gallery211018.class);
        AppTestSupport.chooseFromContextMenu(gridEntry(grid, 2), R.string.photo_context_menu_wallpaper);
        clickPositive(grid);
        Gallery211018_Content pager = PhotoPagerTest.open(2).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        clickPositive(pager);
        // The grant carries on with the photo chosen.
        grid.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Only the grid's pending request is answered, so exactly one file exists afterwards and
        // it takes the first free name.
        assertArrayEquals(new String[] {"wallpaper.png"}, folder.list());
    }

    private static void clickPositive(android.app.Activity activity) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click handler's work is posted, so the main looper is idled before checking the new
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void withNoChooserTheWallpaperIsSetDirectlyAndToastedOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // With checkActivities on, startActivity throws when no activity resolves the chooser,
        // which pushes the app onto the direct WallpaperManager path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery211018_Content pager = PhotoPagerTest.open(1).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        // Pixel (1,1) of the bitmap the shadow recorded is compared with the colour expected for
        // page 1's photo.
        assertEquals(0xFFB71C1C, RecordingWallpaperManager.wallpaper.getPixel(1, 1));
        pager.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        pager.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers both broadcasts, and the app must show its success toast only once for
        // two of them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(pager.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
