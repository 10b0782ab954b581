/*
 * Lays out up to nine image children in a grid of square cells and passes each tap, with its index
 * and the full model list, to a Delegate. setData reuses the existing ImageViews, adds more only
 * when needed and hides any extras, then requests layout. onMeasure and onLayout share one cell
 * size: a third of the inner width after two gaps, or double that plus one gap when there is a
 * single image.
 */
package com.obbero.todaynews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：up to 9 thumbnails, three to a row (two to a row for four, one larger for one).
 * The models are stored paths; they are shown through UIUtils.getFileUrl and handed to the
 * delegate as they are.
 */
public class BGANinePhotoLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private List<String> mModels = new ArrayList<>();
    private Delegate mDelegate;
    private final int mGap;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp gap between cells, converted to pixels once at construction.
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setData(List<String> models) {
        mModels = models == null ? new ArrayList<String>() : models;
        int count = Math.min(mModels.size(), MAX_COUNT);
        // Children are only ever hidden, never removed, so a later call with fewer models keeps
        // the surplus views for reuse.
        while (getChildCount() < count) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The index is fixed when the view is created, but the listener reads mModels at click
            // time. After setData, the same view reports the new model at its slot, and the size
            // check guards against a list shorter than the index.
            final int index = getChildCount();
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null && index < mModels.size()) {
                        mDelegate.onClickNinePhotoItem(BGANinePhotoLayout.this, v, index, mModels.get(index), mModels);
                    }
                }
            });
            addView(iv);
        }
        for (int i = 0; i < getChildCount(); i++) {
            ImageView iv = (ImageView) getChildAt(i);
            if (i < count) {
                iv.setVisibility(VISIBLE);
                GlideUtils.load(getContext(), UIUtils.getFileUrl(mModels.get(i)), iv);
            } else {
                iv.setVisibility(GONE);
            }
        }
        requestLayout();
    }

    private int shownCount() {
        return Math.min(mModels.size(), MAX_COUNT);
    }

    private int columns() {
        int count = shownCount();
        // Four images make a 2x2 grid. Any other count above one uses three columns; for example,
        // 5 gives rows of 3 and 2.
        return count == 1 ? 1 : (count == 4 ? 2 : 3);
    }

    private int cellSize(int width) {
        // Example: width 1080, no padding, gap 12 gives (1080 - 24) / 3 = 352. A single image gets
        // 352 * 2 + 12 = 716.
        int cell = (width - getPaddingLeft() - getPaddingRight() - 2 * mGap) / 3;
        return shownCount() == 1 ? cell * 2 + mGap : cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width, the screen width is used so the cells still get a size.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int count = shownCount();
        int cell = Math.max(cellSize(width), 0);
        // Ceiling division: 5 images in 3 columns gives (5 + 2) / 3 = 2 rows.
        int rows = (count + columns() - 1) / columns();
        int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        // No models gives a height of 0; padding counts only when at least one row exists.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.max(cellSize(r - l), 0);
        int columns = columns();
        for (int i = 0; i < shownCount(); i++) {
            // Row-major placement: index 4 with 3 columns lands at column 1, row 1.
            int left = getPaddingLeft() + (i % columns) * (cell + mGap);
            int top = getPaddingTop() + (i / columns) * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }
}
