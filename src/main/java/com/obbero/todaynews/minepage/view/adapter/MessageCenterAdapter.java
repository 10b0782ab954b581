/*
 * Shows message-centre entries in two layouts picked by item type: type 1 is a system message with
 * text and time, and type 2 is a user message with avatar, name, content, time, and either a
 * thumbnail or the related text on the right. The avatar of type 2 rows is registered as a child
 * click for the host's item-child listener.
 */
package com.obbero.todaynews.minepage.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MineMessageCenterBean;

public class MessageCenterAdapter extends BaseMultiItemQuickAdapter<MineMessageCenterBean, BaseViewHolder> {

    public MessageCenterAdapter(List<MineMessageCenterBean> data) {
        super(data);
        // Each item's type must be 1 or 2 to match a layout registered here; convert's switch also
        // handles only these two values.
        addItemType(1, R.layout.item_systemmessage);
        addItemType(2, R.layout.item_attentionmessage);

    }

    @Override
    protected void convert(BaseViewHolder helper, MineMessageCenterBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.sys_messagecontent, item.getContent());
                helper.setText(R.id.sys_time, item.getCreateTime());
                break;
            case 2:
                helper.addOnClickListener(R.id.iv_head);
                GlideUtils.loadRound(helper.getView(R.id.iv_head), item.getHeadImg());
                helper.setText(R.id.tv_username, item.getNickName());
                helper.setText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tv_time, item.getCreateTime());
                // The thumbnail and the right-hand text are exclusive: a non-empty image URL shows
                // the picture and hides the text, otherwise the target content is shown and the
                // picture hidden; both views are set on every bind because rows are recycled.
                if (!StringUtils.isEmpty(item.getImgUrl())) {
                    GlideUtils.loadRound(helper.getView(R.id.iv_photo), item.getImgUrl());
                    helper.setVisible(R.id.iv_photo, true);
                    helper.getView(R.id.tv_right_content).setVisibility(View.GONE);
                } else {
                    helper.setText(R.id.tv_right_content, item.getTargetContent());
                    helper.setVisible(R.id.tv_right_content, true);
                    helper.getView(R.id.iv_photo).setVisibility(View.GONE);
                }
                break;
        }
    }
}
