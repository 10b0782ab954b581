/*
 * Binds recommended-user rows showing a round avatar, a nickname, a signature and a follow button.
 * Taps on the button and the avatar are forwarded to the host through the adapter's child-click
 * listener. The button is restyled on each bind from the bean's follow flag, so any follow or
 * unfollow shows only after the item changes and the row is bound again.
 */
package com.obbero.todaynews.minepage.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.UIUtils;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MineRecommandAttentionBean;

/**
 * @packageName: com.obbero.todaynews.minepage.view.adapter
 * @description: 推荐关注适配器
 */

public class RecommendAdapter extends BaseQuickAdapter<MineRecommandAttentionBean, BaseViewHolder> {

    public RecommendAdapter(int layoutResId, @Nullable List<MineRecommandAttentionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineRecommandAttentionBean item) {

        // Follow toggling and opening the user's page are left to the host's child-click handler,
        // which can tell them apart by view id.
        helper.addOnClickListener(R.id.payattentionto);
        helper.addOnClickListener(R.id.attentionto_portrait);


        helper.setText(R.id.attentionto_nickname, item.getNickName());

        helper.setText(R.id.attentionto_signature, item.getSignature());

        // The head path is turned into a file URL and loaded as a circle.
        GlideUtils.loadCircle(mContext, UIUtils.getFileUrl(item.getHeadImg()), helper.getView(R.id.attentionto_portrait));

        // Only a follow flag of 1 counts as followed, giving the cancel text in grey on the
        // guanzhu4 background; any other value shows the follow text in red.
        if (item.getIsFollow() == 1) {
            helper.setBackgroundRes(R.id.payattentionto, R.drawable.guanzhu4);
            helper.setText(R.id.payattentionto, mContext.getResources().getString(R.string.cancel_attention));
            helper.setTextColor(R.id.payattentionto, ContextCompat.getColor(mContext, R.color.color_999999));
        } else {
            helper.setBackgroundRes(R.id.payattentionto, R.drawable.shape_attention_normal);
            helper.setText(R.id.payattentionto, mContext.getResources().getString(R.string.focus));
            helper.setTextColor(R.id.payattentionto, ContextCompat.getColor(mContext, R.color.color_ff5050));
        }
    }
}
