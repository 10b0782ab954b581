package com.obbero.todaynews.question.model.Utils;

import android.view.View;

import com.base.ViewHolder;

/**
 * Callback for a click on a child view inside a list item, as opposed to a click on the whole
 * item.
 */
public interface ItemInsideClickInterface {
    /**
     * item 内部的view 点击回调监听
     * @param view 被点击的view
     * @param viewHolder viewHolder
     * @param position 当前item的位置
     */
    void ItemInsideClick(View view , ViewHolder viewHolder, int position);
}
