/*
 * Binds one row per user in the list this adapter shows: nickname, signature, a circular avatar,
 * and a follow button styled by the mutual-follow flag. It uses its own view IDs for these, and
 * registers the button and the avatar as child clicks so the host's item-child click listener
 * receives taps on them.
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

import todaynews.iseeyou.com.retrofitlib.model.minebean.MineAttentionBean;

public class AttentionToAdapter extends BaseQuickAdapter<MineAttentionBean, BaseViewHolder> {
    public AttentionToAdapter(int layoutResId, @Nullable List<MineAttentionBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MineAttentionBean item) {
        helper.addOnClickListener(R.id.payattentionto);
        helper.addOnClickListener(R.id.attentionto_portrait);
        helper.setText(R.id.attentionto_nickname, item.getNickName());
        helper.setText(R.id.attentionto_signature, item.getSignature());
        GlideUtils.loadCircle(mContext, UIUtils.getFileUrl(item.getHeadImg()), helper.getView(R.id.attentionto_portrait));
        // isMutual equal to 1 gives the grey cancel label on guanzhu4, and every other value gives
        // the red follow label on the normal shape; setting background, text and colour in both
        // branches clears state left by a recycled row.
        if (item.getIsMutual() == 1) {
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
