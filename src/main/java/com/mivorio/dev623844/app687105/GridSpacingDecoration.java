/*
 * Gives every grid cell the same inset on all four sides, worked out once from a dp value.
 */
package com.mivorio.dev623844.app687105;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given spacing between the grid's cells: half of it on each side of every cell.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    GridSpacingDecoration(Context context, float spacingDp) {
        // The value is converted to pixels for this screen and then halved, so two neighbouring
        // cells together make the full gap. For example, 8 dp at density 2 is 16 px, which gives 8
        // px per side; the outer edges get only the half.
        halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
