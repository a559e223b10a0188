/*
 * Gives every grid cell an inset of half grid_spacing on all four sides, so neighbouring cells end
 * a full grid_spacing apart.
 */
package com.mivorio.dev648448.app735919;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves grid_spacing between neighbouring grid cells.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridItemDecoration(Context context) {
        // Integer division: an odd spacing of 9 px gives 4 px per side, so neighbours are 8 px
        // apart.
        halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
