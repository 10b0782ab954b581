package com.obbero.todaynews.homepage.cannelmanger;

import android.support.v7.widget.RecyclerView;

/**
 * Callbacks for dragging and swiping list items. Each receives the ViewHolder of the item.
 */
public interface ItemTouchHelperAdapter
{
    /**
     * 当Item移动时调用
     *
     * @param srcHolder
     * @param targetHolder
     */
    void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    /**
     * 当Item消失时调用
     *
     * @param viewHolder
     */
    void onItemDissmiss(RecyclerView.ViewHolder viewHolder);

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
