/*
 * Fills merchant list rows through BaseQuickAdapter, setting the image, title, content and price,
 * plus the collection icon's selected state and click hook.
 */
package com.obbero.todaynews.minepage.fragment.adapter;

import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.UIUtils;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.circle.CircleModel;

public class BusinessAdapter extends BaseQuickAdapter<CircleModel.MerchantBean, BaseViewHolder> {

    public BusinessAdapter(int layoutResId, @Nullable List<CircleModel.MerchantBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleModel.MerchantBean item) {
        // Registering the child view lets taps on the icon reach the adapter's item-child click
        // listener rather than the row click.
        helper.addOnClickListener(R.id.iv_collection);
        GlideUtils.load(mContext, UIUtils.getFileUrl(item.getImgurl()), helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_type, item.getContent()).setText(R.id.tv_price, item.getMoneycon());
        // Only an isCollection value of exactly 1 marks the icon selected; 0 or any other value
        // leaves it unselected.
        helper.getView(R.id.iv_collection).setSelected(item.getIsCollection() == 1);
        LinearLayout linearLayout = helper.getView(R.id.LL_image);
    }


}
