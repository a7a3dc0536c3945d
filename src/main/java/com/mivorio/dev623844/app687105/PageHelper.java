/*
 * Wraps a context so pages can load an asset photo through Glide. The asset path is appended to
 * the platform's asset Uri root, and Glide reads the photo from there into the view.
 */
package com.mivorio.dev623844.app687105;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * What the pager's pages are given to show their photo: Glide loads it from the assets.
 */
final class PageHelper {
    private final Context context;

    private PageHelper(Context context) {
        this.context = context;
    }

    static PageHelper from(Context context) {
        return new PageHelper(context);
    }

    void loadPhoto(String assetPath, ImageView imageView) {
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).into(imageView);
    }
}
