/*
 * Binds each SmallVideoBean to one fixed row layout: the title and author name go into text views,
 * and the cover and avatar images load through GlideUtils.
 */
package com.obbero.todaynews.video.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.SmallVideoBean;

/**
 * @class description：视频列表页固定子布局显示的效果
 */

public class VideoAdapter extends BaseQuickAdapter<SmallVideoBean, BaseViewHolder> {

    public VideoAdapter(int layoutResId, @Nullable List<SmallVideoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallVideoBean item) {
        // Hidden on every bind, so no row built by this adapter ever shows the delete control.
        helper.setVisible(R.id.iv_delete, false);
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.name, item.getSjname());
        GlideUtils.load(mContext, item.getCoverImg(), helper.getView(R.id.iv_cover));
        GlideUtils.load(mContext, item.getHeadImg(), helper.getView(R.id.avatar));
    }
}
