/*
 * Binds each followed user's row: nickname, signature, a circular avatar, and a follow button
 * whose background, label and colour depend on whether the follow is mutual. The button and the
 * avatar are registered as child clicks, so taps on them reach the adapter's item-child click
 * listener rather than the plain row click.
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

public class AttentionAdapter extends BaseQuickAdapter<MineAttentionBean, BaseViewHolder> {
    public AttentionAdapter(int layoutResId, @Nullable List<MineAttentionBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MineAttentionBean item) {
        helper.addOnClickListener(R.id.payattention);
        helper.addOnClickListener(R.id.attention_portrait);
        helper.setText(R.id.attention_nickname, item.getNickName());
        helper.setText(R.id.attention_signature, item.getSignature());
        GlideUtils.loadCircle(mContext, UIUtils.getFileUrl(item.getHeadImg()), helper.getView(R.id.attention_portrait));
        // A value of 1 shows the cancel label in grey on the guanzhu4 background, and any other
        // value shows the follow label in red on the normal shape; both branches set all three
        // properties so recycled rows keep no leftover state.
        if (item.getIsMutual() == 1) {
            helper.setBackgroundRes(R.id.payattention, R.drawable.guanzhu4);
            helper.setText(R.id.payattention, mContext.getResources().getString(R.string.cancel_attention));
            helper.setTextColor(R.id.payattention, ContextCompat.getColor(mContext, R.color.color_999999));
        } else {
            helper.setBackgroundRes(R.id.payattention, R.drawable.shape_attention_normal);
            helper.setText(R.id.payattention, mContext.getResources().getString(R.string.focus));
            helper.setTextColor(R.id.payattention, ContextCompat.getColor(mContext, R.color.color_ff5050));
        }

    }
}
