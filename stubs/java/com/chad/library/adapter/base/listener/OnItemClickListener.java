// Stand-in for the BaseRecyclerViewAdapterHelper 2.x API (com.chad.library.adapter.base.listener.OnItemClickListener):
// a RecyclerView.OnItemTouchListener that turns a tap on a data row of a BaseQuickAdapter into
// onSimpleItemClick with the row's data index (header rows excluded).
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Unlike the library's OnItemClickListener, which extends its SimpleClickListener and also
 * receives long presses and child-view clicks, this stub reacts only to single taps on a row.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = rv.findChildViewUnder(ev.getX(), ev.getY());
                    if (child == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) return false;
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                    int index = rv.getChildLayoutPosition(child) - adapter.getHeaderLayoutCount();
                    if (index < 0 || index >= adapter.getData().size()) return false;
                    onSimpleItemClick(adapter, child, index);
                    return true;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
