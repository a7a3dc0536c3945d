/*
 * Shows a swipeable pager of bundled gallery photos, one fragment per entry in the photo-file
 * string array, and lets the user toggle captions, share the current photo or set it as wallpaper.
 * The adapter builds fragments from parallel file, title and caption arrays and keeps weak
 * references to them so that a caption toggle can reach every live page. A wallpaper request first
 * passes a storage-permission check. It then either streams the asset straight into
 * WallpaperManager, or copies it to public Pictures storage, registers it in MediaStore and offers
 * an attach-data chooser. The shared captionsShown flag is saved and restored across recreation,
 * and a receiver registered in onCreate and removed in onDestroy shows a toast when a direct
 * wallpaper change succeeds.
 */
package com.mivorio.dev623844.app687105;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery211018_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int pendingIndex = -1;

    private boolean restorePosition = true;      // If set, restore the page position on creation
    /**
     * Wallpaper menu entries and actions are offered only when WallpaperSupport does not report
     * wallpaper as unavailable.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isUnavailable();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED; it is registered in onCreate and unregistered in
     * onDestroy, so those two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
     * receiver, so only those changes produce the success toast; the chooser route never sets it.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility shared by every page; onCreate and onRestoreInstanceState overwrite this
     * initial value, and onSaveInstanceState stores it under "CaptionState".
     */
    private boolean captionsShown = captionsAvailable;

    /**
     * Created in onCreate before the adapter is attached, because getItem hands it to each new
     * fragment.
     */
    private PageHelper pageHelper = null;

    private Uri createWallpaperFile(int photoIndex, boolean isSetAsWallpaper) {
        Uri wallpaperUri = null;
        File wallpaperFile = null;

        File wallpaperDirectory;
        String filePrefix;
        String fileSuffix;

        String assetPath = getPhotoAssetPath(photoIndex);

        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                int dotPosition = fileName.lastIndexOf(".");
                fileSuffix = fileName.substring(dotPosition);
                if (isSetAsWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        filePrefix = "wallpaper";
                        dotPosition = fileName.lastIndexOf(".");
                        fileSuffix = fileName.substring(dotPosition);
                    } else {
                        filePrefix = "wallpaper";
                        fileSuffix = ".jpg";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        filePrefix = fileName;
                    } else {
                        filePrefix = "image";
                        fileSuffix = ".jpg";
                    }
                }

                // getExternalStoragePublicDirectory exists from API 8, so older devices build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gradient Wallpapers");
                } else {
                    wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gradient Wallpapers");
                }

                // Create the directory if it doesn't exist
                if (!wallpaperDirectory.exists()) {
                    // The result is not checked; if the directory can't be made, opening the
                    // output file throws and the copy fails with a toast.
                    wallpaperDirectory.mkdirs();
                }

                String directoryPath = wallpaperDirectory.getAbsolutePath();
                if (directoryPath != null) {
                    String fileUriString = uniqueFileUri(directoryPath, filePrefix, fileSuffix);

                    if (fileUriString != null) {

                        wallpaperUri = Uri.parse(fileUriString);
                        if (wallpaperUri != null) {
                            wallpaperFile = new File(wallpaperUri.getPath());
                        }
                    }

                    if (wallpaperFile != null) {
                        try {
                            // openFd works only for assets stored uncompressed in the APK; for a
                            // compressed asset it throws, and the catch below cleans up.
                            copyAssetToFile(getResources().getAssets().openFd(assetPath), wallpaperFile);
                            // The scan broadcast lets MediaStore index the copy, which
                            // setAsWallpaper looks up by path. sendBroadcast returns at once, so
                            // the row may not exist yet when that lookup runs.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A missing or partial copy is neither registered nor offered.
                            wallpaperFile.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        return wallpaperUri;
    }

    /**
     * Appends an increasing counter to the base name until no file of that name exists in path.
     * For example, with wallpaper.jpg and wallpaper1.jpg present, baseName "wallpaper" and ext
     * ".jpg" give a URI ending in /wallpaper2.jpg. The free name is not reserved, and the result
     * is never null.
     */
    private static String uniqueFileUri(String path, String baseName, String ext) {
        String name = baseName + ext;
        File f = new File(path, name);
        int i = 0;

        while (f.exists()) {
            i++;
            name = baseName + i + ext;
            f = new File(path, name);
        }

        return "file://" + path + File.separator + name;
    }

    /**
     * The range check lets callers pass position + 1 past the last page without effect.
     * instantiateItem returns the fragment the adapter already holds for that index or creates
     * one, and it also refreshes the weak reference in pageFragments.
     */
    private void setFragmentCaptions(int index, boolean visible, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);

            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. Failures are logged
     * and rethrown so createWallpaperFile can delete the partial file; the streams are closed in
     * finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File file) throws IOException {
        byte[] buffer = new byte[8192];
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            while (true) {
                int count = in.read(buffer);
                if (count == -1) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds a chooser around an ACTION_SEND intent of type image/jpeg whose EXTRA_STREAM is a
     * content URI formed from the app's FileAssetProvider authority plus the asset path. It
     * returns null when sharing is off or the position has no asset.
     */
    private Intent createShareIntent(int position) {
        String assetPath;
        Intent intent = null;

        if (shareEnabled) {
            intent = null;
            if (shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
            }
        }

        if (intent != null) {
            assetPath = getPhotoAssetPath(position);

            if (assetPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app687105.provider.FileAssetProvider/" + assetPath));
            } else {
                intent = null;
            }
        }
        if (intent != null) {
            return Intent.createChooser(intent, getString(R.string.share_using));
        }

        return null;
    }

    /**
     * Fires on every wallpaper change, including changes made by other apps. It shows the success
     * toast only while a direct set from this activity is pending, then clears the flag so one
     * request yields one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Maps a page index to an asset path by joining the gallery asset folder with that entry of
     * the photo-file array. If entry 2 is "c.jpg", index 2 gives
     * Gallery211018/gallery_687105_623844_211018/c.jpg. An index outside the array, or a blank
     * entry, gives an empty string, which callers treat as no photo.
     */
    private String getPhotoAssetPath(int photoIndex) {
        String assetsFolder = "Gallery211018/";
        assetsFolder = assetsFolder + "gallery_687105_623844_211018";

        String[] photoNames = getResources().getStringArray(R.array.Gallery211018_photo_files);
        if (photoIndex >= 0 && photoIndex < photoNames.length && !photoNames[photoIndex].isEmpty()) {
            return assetsFolder + "/" + photoNames[photoIndex];
        }

        return "";
    }

    /**
     * Sets the photo at position as wallpaper by one of two routes. Below API 9, unless
     * WallpaperSupport prefers a chooser, the asset is streamed straight into WallpaperManager.
     * Otherwise it is copied to public storage, matched to or inserted into MediaStore by file
     * path, and offered through an ACTION_ATTACH_DATA chooser so the user picks the app that sets
     * it.
     */
    private void setAsWallpaper(int position) {

        String assetPath;

        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
                assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // The flag is set first because setStream triggers the wallpaper-changed
                        // broadcast, which the receiver answers with the success toast; a failure
                        // resets it so no stale toast appears later.
                        wallpaperPending = true;
                        InputStream iStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(iStream);
                        } finally {
                            iStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                File wallpaperFile = null;
                ContentValues values = null;
                if (wallpaperEnabled) {

                    assetPath = getPhotoAssetPath(position);
                    if (assetPath != "") {
                        Uri wallpaperUri = createWallpaperFile(position, wallpaperEnabled);

                        wallpaperFile = new File(wallpaperUri.getPath());
                        String dataFilePath = wallpaperFile.getAbsolutePath();

                        Uri imageContentUri = null;
                        // Looks up an existing MediaStore row for the copied file's path. If the
                        // scan has not added one yet and the file exists, a row is inserted
                        // directly so the chooser can still get a content URI.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{dataFilePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (wallpaperFile.exists()) {
                            values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, dataFilePath);
                            imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageContentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageContentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Grants the chosen app access to the MediaStore content URI it
                            // receives.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                //Try to call action chooser
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                //No activity handles the chooser: use the alternative or set the wallpaper directly
                                if (WallpaperSupport.hasFallback()) {
                                    WallpaperSupport.runFallback(this);
                                } else {
                                    try {
                                        // Uses the same direct stream route as below API 9 when no
                                        // app handles the chooser.
                                        if (assetPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream iStream = getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(iStream);
                                                } finally {
                                                    iStream.close();
                                                }
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e3) {

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writing the wallpaper copy to public storage needs WRITE_EXTERNAL_STORAGE, so every
     * wallpaper request passes through here. If the permission is granted, the current page is set
     * at once. Otherwise the permission is requested, after an explanatory dialog when the system
     * asks for a rationale, and onRequestPermissionsResult continues under request code 2. Both
     * dialog buttons share one listener, and only OK sends the request.
     */
    private void checkStoragePermission() {
        int writePermission;
        // Both request paths use code 2, which onRequestPermissionsResult matches.
        permissionRequestCode = 2;
        writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        switch (button) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery211018_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                            default:
                                break;
                        }
                    }
                };
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setMessage(message)
                        .setPositiveButton(android.R.string.ok, okListener)
                        .setNegativeButton(android.R.string.cancel, okListener)
                        .create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(viewPager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds one PhotoViewerFragment per photo entry. pageFragments keeps weak references keyed by
     * position so the caption toggle can reach live pages without holding fragments the state
     * adapter has released.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {

                // Get the list of names, titles and captions
                String[] photoFiles = resources.getStringArray(R.array.Gallery211018_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery211018_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery211018_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    String fullAssetName = "Gallery211018/gallery_687105_623844_211018/" + photoFiles[position];
                    return PhotoViewerFragment.newInstance(fullAssetName, photoTitles[position], photoCaptions[position], captionsShown, pageHelper);
                }
            }

            return null;
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo-file array, read from resources on every
            // call.
            return getResources().getStringArray(R.array.Gallery211018_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object o = super.instantiateItem(container, position);

            if (o != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) o;

                // Clears any older reference for this position before storing the new one, so the
                // map holds at most one fragment per page.
                WeakReference<Fragment> pageRef = pageFragments.get(position);
                if (pageRef != null) {
                    pageRef.clear();
                }
                pageFragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return o;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The map entry is kept but cleared, so later lookups get null from get() and the
            // caption loop skips that page.
            WeakReference<Fragment> pageRef = pageFragments.get(position);
            if (pageRef != null) {
                pageRef.clear();
            }
        }
    }

    // OnPageChangeListener implementation
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptions(position, captionsShown, false);
        setFragmentCaptions(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.activeView = null;
        setFragmentCaptions(position, captionsShown, false);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        AdHelper.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.BannerSlot.CONTENT);
    }

    private static MivorioActivity.ChecksHelper checksHelper = new MivorioActivity.ChecksHelper();


    // MivorioActivity implementation
    @Override
    protected final boolean runActivityChecks() {
        return checksHelper.check(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery211018_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps each of the two unpinned detail themes for its pinned variant; any other theme from
     * the superclass passes through unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int theme = super.getThemeStyle();

        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        } else {
            return theme;
        }
    }

    // Activity implementation
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            captionsShown = savedState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        FragmentManager fm;
        int pagePosition;
        Bundle extras;

        super.onCreate(savedInstanceState);
        initActivity();

        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsAvailable;
        }

        pageHelper = PageHelper.from(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        fm = getSupportFragmentManager();
        pagerAdapter = new PhotoPagerAdapter(fm);
        viewPager = (PhotoViewPager) findViewById(R.id.pager);

        int paddingInDp = 16;
        // Converts 16 dp to pixels for the current density to set the gap between pages; at
        // density 2.0 that is 32 px.
        int paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingInDp, getResources().getDisplayMetrics());
        viewPager.setPageMargin(paddingInPx);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Restore the page position, if required
        if (restorePosition) {
            pagePosition = -1;
            extras = getIntent().getExtras();
            if (extras != null) {
                pagePosition = extras.getInt("index_position", -1);
            }

            if (pagePosition != -1) {
                viewPager.setCurrentItem(pagePosition, false);
            }
        }

        AdHelper.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.BannerSlot.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent;
        int position = viewPager.getCurrentItem();

        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermission();
                    }
                    return true;

                case 3:
                    if (shareEnabled) {
                        intent = createShareIntent(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                case 2:
                    return true;
                default:
                    break;
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int position;
        switch (item.getItemId()) {
            // Share
            case R.id.share:
                startActivity(createShareIntent(viewPager.getCurrentItem()));
                return true;

            // Set as wallpaper
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;

            case R.id.captions:
                // Invert visibility
                captionsShown = !captionsShown;

                // Capture the new value and set the caption state
                position = viewPager.getCurrentItem();
                // The visible page animates its change, and the loop below switches the others
                // instantly.
                setFragmentCaptions(position, captionsShown, true);

                // Hide/show captions on all the other fragments
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Only fragments whose weak reference is still live are updated; pages created
                    // later pick up captionsShown in getItem.
                    WeakReference<Fragment> pageReference = pagerAdapter.pageFragments.get(i);
                    PhotoViewerFragment fragment = null;

                    if (pageReference != null) {
                        fragment = (PhotoViewerFragment) pageReference.get();
                    }
                    if (i != position) {
                        if (fragment != null) {
                            fragment.setCaptionsVisible(captionsShown, false);
                        }
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

}
