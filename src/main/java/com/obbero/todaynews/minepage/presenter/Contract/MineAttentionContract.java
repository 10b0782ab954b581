/*
 * Declares the contract for the attention screen: a presenter with three requests and a View with
 * a success and a failure callback for each. Attention lists come back as MineAttentionBean lists,
 * the dynamic feed as MineDynamicAttentionBean lists, and the add or cancel result as a plain
 * String.
 */
package com.obbero.todaynews.minepage.presenter.Contract;

import com.base.BaseView;

import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineAttentionBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineDynamicAttentionBean;

/**
 * desc   : 我的关注 契约类
 */
public interface MineAttentionContract {

    interface View extends BaseView {
        void onGetAttentionSuccessful(List<MineAttentionBean> contentList);
        void onGetAttentionFailed(String message);

        void onDynamicSuccessful(List<MineDynamicAttentionBean> dynamicList);
        void onDynaminFailed(String message);

        void onAddOrCancelAttentionSuccessful(String s);
        void onAddOrCancelAttentionFailed(String message);
    }


    interface attentionPresenter extends BasePresenter {
        /**
         * Unlike the other two requests, this one takes targetUserId and no sign.
         */
        void getAttentionInfo(boolean isShowDialog, String appType, String userId, String queryType, String pageSize, String pageNum, String targetUserId);

        void getDynamicAttention(boolean isShowDialog,String appType, String userId, String pageSize, String pageNum, String sign);

        /**
         * A single request covers both adding and cancelling, with operFlag passed through as
         * given; either outcome reports through the onAddOrCancelAttention pair.
         */
        void addOrCancelAttention(String appType, String userId, String targetUserId, String operFlag, String sign);
    }
}
