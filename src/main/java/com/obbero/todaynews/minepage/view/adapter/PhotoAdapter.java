/*
 * Binds photo-picker tiles. A tile with no path shows the bean's icon resource and no delete icon,
 * while a tile with a path loads that image and shows a delete icon whose taps go to the host's
 * child-click listener.
 */
package com.obbero.todaynews.minepage.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.minepage.model.PhotoBean;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {


    public PhotoAdapter(int layoutResId, @Nullable List<PhotoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PhotoBean item) {
        // The listener is registered even on tiles whose delete icon is hidden.
        helper.addOnClickListener(R.id.iv_delete);
        // An empty path marks a tile that shows the bean's own icon instead of a loaded image.
        if (StringUtils.isEmpty(item.getPath())) {
            helper.setImageResource(R.id.iv_photo, item.getIcon());
            helper.setVisible(R.id.iv_delete,false);
        } else {
            GlideUtils.load(mContext, item.getPath(), helper.getView(R.id.iv_photo));
            helper.setVisible(R.id.iv_delete,true);
        }
    }
}
