/*
 * Declares the paged recommendation request and the View callbacks that receive a
 * MineRecommandAttentionBean list or an error message.
 */
package com.obbero.todaynews.minepage.presenter.Contract;

import com.base.BaseView;

import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineRecommandAttentionBean;

/**
 * desc   :我的推荐 契约类
 */
public interface MyRecommandContract {

    interface View extends BaseView {
        void onRecommandSuccessful(List<MineRecommandAttentionBean> recommandList);
        void onRecommandFailed(String message);
    }


    interface recommandPresenter extends BasePresenter {
        /**
         * The city code is not a parameter; the presenter adds it when it builds the request.
         */
        void getRecommandInfo(boolean isShowDialog, String appType,String userId, String pageSize, String pageNum, String sign);

    }
}
