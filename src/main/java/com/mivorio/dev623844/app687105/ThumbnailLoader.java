/*
 * Decodes in doInBackground and updates the view in onPostExecute on the main thread. The cache
 * write happens in the background, before the tag check, so every successful decode is cached.
 */
package com.mivorio.dev623844.app687105;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one thumbnail from the assets off the main thread and caches it. The image is set
 * only while the view's tag still names this path: a recycled view that now waits for another
 * photo keeps that one.
 */
final class ThumbnailLoader extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;

    ThumbnailLoader(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // try-with-resources closes the asset stream whether or not the decode succeeds.
        try (InputStream in = imageView.getContext().getAssets().open(path)) {
            BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(in));
            ThumbnailCache.getInstance(imageView.getContext()).put(path, drawable);
            return drawable;
        } catch (IOException e) {
            Log.e("ThumbnailLoader", "Cannot read " + path, e);
            // A missing asset gives null, which onPostExecute ignores, so the view stays as it
            // was.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // A cleared tag marks the view as filled, so no later loader for this path matches it.
            imageView.setTag(null);
        }
    }
}
