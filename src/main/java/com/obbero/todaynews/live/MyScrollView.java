/*
 * A ScrollView holding a header (id header) and a ViewPager (id vp_content) that decides when to
 * take drag gestures away from them. onFinishInflate finds both children and sizes the ViewPager
 * from the screen height. onScrollChanged records the vertical offset in scrollY and forwards it
 * to an optional OnScrollListener. onInterceptTouchEvent compares that offset with the header
 * height minus 45dp to choose between scrolling itself and leaving the move to its children.
 */
package com.obbero.todaynews.live;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.cytetec.library.utils.DensityUtils;
import com.github.cytetec.library.utils.ScreenUtils;
import com.obbero.todaynews.R;

public class MyScrollView extends ScrollView {
    private static final String TAG = "MyScrollView";
    /**
     * Last top offset from onScrollChanged, read by onInterceptTouchEvent; it stays 0 until the
     * first scroll.
     */
    private int scrollY = 0;
    private int headerHeight = 0;
    private LinearLayout header;
    private LinearLayout.LayoutParams lp;
    private int startX = 0;
    private int startY = 0;
    private OnScrollListener mOnScrollListener;
    private ViewPager vpContent;

    public MyScrollView(Context context) {
        super(context);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(t);
        }
        scrollY = t;

        // Offset at which all of the header except its bottom 45dp has scrolled away; e.g. a 300px
        // header at density 3 gives 300 - 135 = 165.
        int needHeight = header.getHeight() - DensityUtils.dip2px(getContext(), 45);

        if (scrollY <= needHeight) {
            float alpha = (float) (1 - (needHeight - scrollY) * 1.0 / needHeight);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Once the content cannot scroll further down, moves are never intercepted, so the
                // ViewPager's pages receive them.
                if (!canScrollVertically(1)) {
                    return false;
                } else if (Math.abs(ev.getRawX() - startX) <= 5) {
                    return false;
                } else {
                    if (ev.getRawY() - startY > 0) {
                        // A downward drag while parked exactly at the threshold is taken by the
                        // ScrollView, which then scrolls back toward the header.
                        if (scrollY == header.getHeight() - DensityUtils.dip2px(getContext(), 45)) {
                            return true;
                        }
                    }
                    // Below the threshold, a mostly vertical drag with some sideways movement is
                    // intercepted; e.g. dx 8, dy 30 and scrollY 100 < 165 return true.
                    if (Math.abs(ev.getRawX() - startX) < Math.abs(ev.getRawY() - startY) && Math.abs(ev.getRawX() - startX) != 0 && scrollY >= 0 && scrollY < header.getHeight() - DensityUtils.dip2px(getContext(), 45)) {
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // Returning here skips the reset below, so startX and startY keep their values
                // until the next ACTION_DOWN overwrites them.
                if (Math.abs(ev.getRawX() - startX) <= 5) {
                    return false;
                }
                startX = 0;
                startY = 0;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.header);
        vpContent = findViewById(R.id.vp_content);
        headerHeight = header.getHeight();
        // The cast requires the header's parent to be a LinearLayout, or inflation fails with
        // ClassCastException.
        lp = (LinearLayout.LayoutParams) header.getLayoutParams();

        initViewPagerSetting();
    }


    public interface OnScrollListener {
        void onScrollChanged(int scrollY);
    }

    public void setOnScrollListener(OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

    private void initViewPagerSetting() {
        ViewGroup.LayoutParams lp = vpContent.getLayoutParams();
        // Screen height minus (48+43)dp and the status bar; e.g. a 1920px screen at density 3 with
        // a 72px status bar gives 1920 - 273 - 72 = 1575.
        lp.height = ScreenUtils.getScreenHeight(getContext()) - DensityUtils.dip2px(getContext(), (48 + 43)) - ScreenUtils.getStatusBarHeight(getContext());
        vpContent.setLayoutParams(lp);
        vpContent.clearFocus();

    }

}
