/*
 * Binds each collected business item to a row with its image, title, content text and price, and a
 * collection icon registered as a child click so the host's item-child click listener handles taps
 * on it.
 */
package com.obbero.todaynews.minepage.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.UIUtils;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MineCollectionBean;

public class CollectionBusinessAdapter extends BaseQuickAdapter<MineCollectionBean, BaseViewHolder> {
    public CollectionBusinessAdapter(int layoutResId, @Nullable List<MineCollectionBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MineCollectionBean item) {
        // The icon's selected state is true exactly when collectionId equals 0 and false for any
        // other value, so the drawable's selected variant marks rows with a zero id.
        helper.getView(R.id.iv_collection).setSelected(item.getCollectionId() == 0);
        helper.addOnClickListener(R.id.iv_collection);
        GlideUtils.load(mContext, UIUtils.getFileUrl(item.getImgurl()), helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_type, item.getContent());
        helper.setText(R.id.tv_price, item.getMoneycon());
    }
}
