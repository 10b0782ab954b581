/*
 * Declares the home-info request and the View callbacks that receive its MineHomeInfoBean or an
 * error message.
 */
package com.obbero.todaynews.minepage.presenter.Contract;

import com.base.BaseView;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineHomeInfoBean;

/**
 * desc   :我的首页 契约类
 */
public interface MineHomeInfoContract {

    interface View extends BaseView {
        void mineHomeInfoSuccessful(MineHomeInfoBean homeInfo);
        void mineHomeInfoFailed(String message);
    }


    interface mineInfoPresenter extends BasePresenter {
        /**
         * Here userId comes before appType, which reverses the order used by the other contracts.
         */
        void mineInfo(boolean isShowDialog,String userId, String appType, String sign);

    }
}
