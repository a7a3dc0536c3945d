/*
 * Robolectric tests of the grid screen. They check that four thumbnails load through
 * ThumbnailLoader and ThumbnailCache and that a tap starts the content screen at the tapped index.
 * They also check that a cached thumbnail binds at once and that a loader writes only to a view
 * still tagged with its path. The field initializers run for each test instance, so every test
 * starts on a new activity.
 */
package com.mivorio.dev623844.app687105;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    private final Gallery211018 activity = Robolectric.setupActivity(Gallery211018.class);
    private final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

    private ImageView thumbnail(int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void thumbnailsLoadAndShow() throws Exception {
        // All four cells are laid out when setup returns.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView view = thumbnail(i);
            AppTestSupport.idleUntil(() -> view.getDrawable() != null);
            // A null tag after the load shows that onPostExecute cleared it.
            assertEquals(120, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
            assertNull(view.getTag());
        }
        // Red, the second index image.
        assertEquals(0xFFB71C1C, ((BitmapDrawable) thumbnail(1).getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void tapOpensThePhotoAtItsPosition() {
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery211018_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position reaches the content screen as the index_position extra; -1 would
        // mean it is missing.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void cachedThumbnailShowsAtOnce() throws Exception {
        // Waiting for cell 2 first puts its thumbnail in the cache before the new bind.
        AppTestSupport.idleUntil(() -> thumbnail(2).getDrawable() != null);
        RecyclerView.ViewHolder holder = activity.photoGridAdapter.onCreateViewHolder(grid, 0);
        activity.photoGridAdapter.onBindViewHolder(holder, 2);
        ImageView view = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
        // The same instance, not just an equal one, proves the bind came from the cache without a
        // new decode. The null tag shows that no loader is pending.
        assertSame(thumbnail(2).getDrawable(), view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void loaderSetsItsImageOnlyWhileTheTagNamesItsPath() throws Exception {
        String path = AppTestSupport.FOLDER + "index_amber.png";
        ImageView recycled = new ImageView(activity);
        recycled.setTag(AppTestSupport.FOLDER + "index_blue.png");
        ImageView waiting = new ImageView(activity);
        waiting.setTag(path);
        // Both views get a loader for the amber path, and only the view whose tag names that path
        // takes the image.
        for (ImageView view : new ImageView[] {recycled, waiting}) {
            ThumbnailLoader loader = new ThumbnailLoader(view, path);
            loader.executeOnExecutor(ThumbnailLoader.THREAD_POOL_EXECUTOR);
            AppTestSupport.idleUntil(() -> loader.getStatus() == ThumbnailLoader.Status.FINISHED);
        }
        // A recycled view that now waits for another photo keeps that one.
        assertNull(recycled.getDrawable());
        assertEquals(AppTestSupport.FOLDER + "index_blue.png", recycled.getTag());
        assertEquals(120, ((BitmapDrawable) waiting.getDrawable()).getBitmap().getWidth());
        assertNull(waiting.getTag());
        // The decoded thumbnail is cached all the same.
        assertEquals(120, ThumbnailCache.getInstance(activity).get(path, null).getBitmap().getWidth());
    }
}
