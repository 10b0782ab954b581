package com.obbero.todaynews.homepage.cannelmanger;

import android.support.v7.widget.RecyclerView;

/**
 * Callbacks for dragging and swiping list items. Despite the parameter names, each receives a
 * ViewHolder, not a position index.
 */
public interface ItemTouchHelperAdapter
{
    /**
     * 当Item移动时调用
     *
     * @param srcPosition
     * @param targetPosition
     */
    void onItemMove(RecyclerView.ViewHolder srcPosition, RecyclerView.ViewHolder targetPosition);

    /**
     * 当Item消失时调用
     *
     * @param position
     */
    void onItemDissmiss(RecyclerView.ViewHolder position);

    /**
     * 选中Item时调用
     *
     * @param viewHolder
     */
    void onItemSelect( RecyclerView.ViewHolder viewHolder);

    /**
     * 取消选中Item时调用
     *
     * @param viewHolder
     */
    void onItemClear( RecyclerView.ViewHolder viewHolder);
}
