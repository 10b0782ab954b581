/*
 * Static helpers that finish a pull-to-refresh or a load-more on a BaseQuickAdapter list, and
 * reset the SwipeRefreshLayout so the two actions can be used again.
 */
package com.obbero.todaynews.util;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 加载更多和刷新的公共方法类
 */

public class LoadDataUtil {



    public static <T> void refreshComplete(BaseQuickAdapter adapter, List<T> list, SwipeRefreshLayout swipeRefreshLayout) {
        // Replaces the whole adapter list with the first page.
        adapter.setNewData(list);
        // Turns load-more off when this page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        // The spinner is reset only if a refresh is actually showing; a null layout is skipped.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);  //刷新完成后隐藏进度条
            swipeRefreshLayout.setEnabled(true);   //重新启用下拉刷新
        }

    }

    public static <T> void loadmoreComplete(BaseQuickAdapter adapter, List<T> list, SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(true);
        // list must be non-null. An empty page means the end is reached; passing false keeps the
        // "no more data" footer visible.
        if (list.size() == 0) {  //没有更多数据
            adapter.loadMoreEnd(false);
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
        }
    }


}
