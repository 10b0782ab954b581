package com.obbero.todaynews.send;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格 LayoutManager that measures every row, so a grid inside a ScrollView shows in full
 * (wrap_content height, no scrolling of its own).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
