/*
 * Binds each QuestionListBean to a list row: title, description and money go into three text
 * views. The photo view shows the first entry of the comma-separated image string, turned into a
 * full address by UIUtils.getFileUrl and loaded with GlideUtils, or is hidden when the string is
 * empty.
 */
package com.obbero.todaynews.question.view.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.questionbean.QuestionListBean;

public class QuestionMainDetailsRCAdapter extends BaseQuickAdapter<QuestionListBean, BaseViewHolder> {

    public QuestionMainDetailsRCAdapter(int layoutResId, @Nullable List<QuestionListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, QuestionListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_type, item.getQdesc());
        helper.setText(R.id.tv_price, item.getMoney());
        String imgUrl = item.getImgUrl();
        if(!StringUtils.isEmpty(imgUrl)){
            helper.setVisible(R.id.iv_photo,true);
            // Only the first entry is shown, e.g. "a.jpg,b.jpg" gives splits[0] = "a.jpg". A
            // string of only commas splits into an empty array, so nothing is loaded.
            String[] splits = imgUrl.split(",");
            if(splits.length>0){
                helper.setVisible(R.id.iv_photo,true);
                GlideUtils.load(mContext, UIUtils.getFileUrl(splits[0]), helper.getView(R.id.iv_photo));
            }
        }else{
            // Rows are recycled, so the photo view must be hidden here or an earlier row's image
            // could stay on screen.
            helper.getView(R.id.iv_photo).setVisibility(View.GONE);
        }
    }
}
