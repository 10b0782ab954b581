/*
 * Scroll container that tells a registered listener, once per arrival, when the view reaches the
 * bottom of its first child or returns to the top. onScrollChanged works out both positions on
 * each scroll step and compares them with the previous step, stored in two flags, so a listener
 * call fires only on the step that crosses into an edge.
 */
package com.obbero.todaynews.homepage.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 详情页的滚动容器（正文网页加评论）. Reports once each time the scroll reaches the bottom or the top.
 */
public class DetailScrollView extends ScrollView {

    /**
     * Optional; while it is null, scrolling is not tracked at all.
     */
    private ISmartScrollChangedListener mListener;
    private boolean mAtBottom;
    /**
     * Starts true because the view opens at the top, so no top report comes before the user has
     * left it.
     */
    private boolean mAtTop = true;

    public DetailScrollView(Context context) {
        super(context);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Returns before the flags update, so positions passed during this time are not
        // remembered.
        if (mListener == null || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        int contentHeight = child.getMeasuredHeight();
        // Example: offset 1200 plus view height 800 against content 2000 gives 2000 >= 2000, so
        // this counts as the bottom.
        boolean atBottom = t + getHeight() >= contentHeight;
        boolean atTop = t <= 0;
        if (atBottom && !mAtBottom) {
            mListener.onScrolledToBottom(contentHeight);
        }
        if (atTop && !mAtTop) {
            mListener.onScrolledToTop();
        }
        // Saved after both checks, so the next step compares against this one; staying at an edge
        // reports nothing more.
        mAtBottom = atBottom;
        mAtTop = atTop;
    }

    public interface ISmartScrollChangedListener {
        /** 滑动到底部 */
        void onScrolledToBottom(int measuredHeight);

        /** 滑动到顶部 */
        void onScrolledToTop();
    }
}
