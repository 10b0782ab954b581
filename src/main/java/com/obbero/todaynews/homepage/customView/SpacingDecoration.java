/*
 * Item decoration that gives each RecyclerView item offsets from its adapter position and the span
 * count of a grid or staggered grid layout manager; any other layout manager counts as one column.
 * Each column's left and right shares are chosen so that neighbouring items together make exactly
 * one full gap.
 */
package com.obbero.todaynews.homepage.customView;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 列表/网格的间距. Spacing in pixels between columns and between rows; includeEdge also puts it
 * on the outer edges. With hasHeader the first adapter item (a header view) gets none and the
 * items after it count from 0.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;
    private final boolean hasHeader;

    public SpacingDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this(horizontalSpacing, verticalSpacing, includeEdge, false);
    }

    public SpacingDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge, boolean hasHeader) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The header case is handled next; a view with no adapter position also gets a negative
        // value here and is skipped.
        int position = parent.getChildAdapterPosition(view);
        if (hasHeader) {
            position--;
        }
        // The header item, now at -1, keeps zero offsets.
        if (position < 0) {
            return;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) lm).getSpanCount();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spacing 30 and 3 columns: column 0 gets left 30 and right 10, column 1
            // gets 20 and 20, and column 2 gets 10 and 30, so each inner gap is 10+20=30 and the
            // outer edges are 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            // Only the first row gets a top gap; every later row is separated by the bottom gap of
            // the row above.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // Example with spacing 30 and 3 columns: column 0 gets 0 and 20, column 1 gets 10 and
            // 10, and column 2 gets 20 and 0, so the outer edges stay flush.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // Rows after the first take the vertical gap on top, so there is none above the first
            // row or below the last.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
