/*
 * Splits the horizontal gap between neighbouring cells so each gap equals space and the outer
 * edges get none, and adds space above every row except the first.
 */
package com.pelvoro.jeevanacharyaclient.Gallery;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same gap between grid cells, and none on the outer edges.
 */
public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int columns;

    public GridSpacesItemDecoration(int space, int columns) {
        this.space = space;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;
        // With space 12 and 3 columns, the left/right offsets are 0/8, 4/4 and 8/0. Each pair of
        // neighbours therefore adds up to 12, for example 8 + 4.
        outRect.left = column * space / columns;
        outRect.right = space - (column + 1) * space / columns;
        // The first row gets no top offset, so space appears only between rows.
        if (position >= columns) {
            outRect.top = space;
        }
    }
}
