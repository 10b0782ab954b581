/*
 * Binds one comment row per QueryCommentListBean through BaseQuickAdapter, filling in the author,
 * text, time, like count and avatar. Below that it previews at most three replies from
 * getCommentList() in the fixed views huifuname1 to huifuname3, with each replier's name colored.
 * Taps on the avatar, like count, tvreplyCnt and tv_seeall are registered as child clicks, so the
 * host handles them through the adapter's item-child click listener. Rows are recycled, so convert
 * resets the reply views before each bind.
 */
package com.obbero.todaynews.homepage.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.util.TextViewUtil;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryCommentListBean;

public class NewsCommentAdapter extends BaseQuickAdapter<QueryCommentListBean,BaseViewHolder> {
    public NewsCommentAdapter(int layoutResId, @Nullable List<QueryCommentListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryCommentListBean item) {
        // addOnClickListener only registers the view id; the click itself goes to the adapter's
        // child-click listener, which the host supplies.
        helper.addOnClickListener(R.id.iv_avatar);
        helper.addOnClickListener(R.id.tv_like_count);
        helper.addOnClickListener(R.id.tvreplyCnt);//回复更多

        helper.addOnClickListener(R.id.tv_seeall);//回复更多
        helper.setText(R.id.tv_name,item.getNickName());
        helper.setText(R.id.tv_content,item.getContent());
        helper.setText(R.id.tv_time,item.getCreateTime());
        // Fills the look_all_comment format with getCommentCnt(), the comment's own count rather
        // than the size of the preview list.
        helper.setText(R.id.tv_seeall,mContext.getResources().getString(R.string.look_all_comment,item.getCommentCnt()));
        helper.setText(R.id.tv_like_count,String.valueOf(item.getLikeCnt()));
        // The view is selected only when getIsLike() returns 1; any other value shows it
        // unselected.
        helper.getView(R.id.tv_like_count).setSelected(item.getIsLike() == 1);
        GlideUtils.loadCircle(mContext, UIUtils.getFileUrl(item.getHeadImg()), helper.getView(R.id.iv_avatar));
        List<QueryCommentListBean.CommentListBean> commentList = item.getCommentList();
        // Recycled holders may still carry the previous row's visibility, so the container is
        // shown and all three reply lines are hidden here; each branch below then turns on only
        // what it fills.
        helper.setVisible(R.id.ll_comment_info, true);
        helper.getView(R.id.huifuname1).setVisibility(View.GONE);
        helper.getView(R.id.huifuname2).setVisibility(View.GONE);
        helper.getView(R.id.huifuname3).setVisibility(View.GONE);

        // With three or more replies only the first three are rendered. For example, five replies
        // fill huifuname1 to huifuname3, leave two undisplayed, and show tv_seeall.
        if (commentList.size() >= 3){
            QueryCommentListBean.CommentListBean commentListBean1 = commentList.get(0);
            SpannableString string1 = getSpannable(commentListBean1);
            helper.setText(R.id.huifuname1, string1);

            QueryCommentListBean.CommentListBean commentListBean2 = commentList.get(1);
            SpannableString string2 =getSpannable(commentListBean2);
            helper.setText(R.id.huifuname2, string2);

            QueryCommentListBean.CommentListBean commentListBean3 = commentList.get(2);
            SpannableString string3 =getSpannable(commentListBean3);
            helper.setText(R.id.huifuname3, string3);

            helper.setVisible(R.id.tv_seeall, true);
            helper.setVisible(R.id.huifuname1, true);
            helper.setVisible(R.id.huifuname2, true);
            helper.setVisible(R.id.huifuname3, true);

        }else if (commentList.size() == 2){
            QueryCommentListBean.CommentListBean commentListBean1 = commentList.get(0);
            SpannableString string1 =getSpannable(commentListBean1);
            helper.setText(R.id.huifuname1, string1);

            QueryCommentListBean.CommentListBean commentListBean2 = commentList.get(1);
            SpannableString string2 =getSpannable(commentListBean2);
            helper.setText(R.id.huifuname2, string2);

            helper.setVisible(R.id.huifuname1, true);
            helper.setVisible(R.id.huifuname2, true);
            // Two replies leave huifuname3 hidden from the reset above, and the see-all text is
            // hidden as well.
            helper.getView(R.id.tv_seeall).setVisibility(View.GONE);
        }else if (commentList.size() == 1){
            QueryCommentListBean.CommentListBean commentListBean = commentList.get(0);
            SpannableString string1 =getSpannable(commentListBean);
            helper.setText(R.id.huifuname1, string1);
            helper.setVisible(R.id.huifuname1, true);
            helper.getView(R.id.huifuname2).setVisibility(View.GONE);
            helper.getView(R.id.huifuname3).setVisibility(View.GONE);
            helper.getView(R.id.tv_seeall).setVisibility(View.GONE);
        }else {
            // An empty list hides the whole reply block, which overrides the setVisible call made
            // before the branches.
            helper.getView(R.id.ll_comment_info).setVisibility(View.GONE);
        }
    }

    /**
     * Formats comment_content with the replier's name and text, then colors indices 0 to name
     * length + 1. With a three-letter name that is indices 0 to 4, which assumes the format starts
     * with the name and one following character.
     */
    private SpannableString getSpannable(QueryCommentListBean.CommentListBean commentListBean){
        String comment_content = mContext.getResources().getString(R.string.comment_content,commentListBean.getCuserNickName(),commentListBean.getContents());
        return TextViewUtil.getForegroundColorSpan(
                mContext,
                comment_content,
                0,
                commentListBean.getCuserNickName().length()+1,
                ContextCompat.getColor(mContext,R.color.color_204782));
    }

    public  interface OnItemClickListener{
        void onItemClick(View v, int position);
    }


}
