package com.mivorio.dev623844.app687105;

import android.content.Intent;
import android.graphics.Bitmap;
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
        AppTestSupport.idleUntil(() -> thumbnail(3).getDrawable() != null);
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            Bitmap bitmap = ((BitmapDrawable) thumbnail(i).getDrawable()).getBitmap();
            assertEquals(120, bitmap.getWidth());
            assertNull(thumbnail(i).getTag());
        }
        // Red, the second index image.
        assertEquals(0xFFB71C1C, ((BitmapDrawable) thumbnail(1).getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void tapOpensThePhotoAtItsPosition() {
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery211018_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void cachedThumbnailShowsAtOnce() throws Exception {
        AppTestSupport.idleUntil(() -> thumbnail(2).getDrawable() != null);
        RecyclerView.ViewHolder holder = activity.photoGridAdapter.onCreateViewHolder(grid, 0);
        activity.photoGridAdapter.onBindViewHolder(holder, 2);
        ImageView view = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
        assertSame(thumbnail(2).getDrawable(), view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void recycledViewKeepsItsOwnImage() throws Exception {
        String path = AppTestSupport.FOLDER + "index_amber.png";
        ImageView view = new ImageView(activity);
        view.setTag(AppTestSupport.FOLDER + "index_blue.png");
        ThumbnailLoader loader = new ThumbnailLoader(view, path);
        loader.executeOnExecutor(ThumbnailLoader.THREAD_POOL_EXECUTOR);
        AppTestSupport.idleUntil(() -> loader.getStatus() == ThumbnailLoader.Status.FINISHED);
        assertNull(view.getDrawable());
        assertEquals(AppTestSupport.FOLDER + "index_blue.png", view.getTag());
        // The decoded thumbnail was cached all the same.
        assertEquals(120, ThumbnailCache.getInstance(activity).get(path, null).getBitmap().getWidth());
    }
}
