/*
 * Declares the request for another user's page and the View callbacks that receive its
 * MinePersonalPageBean or an error message.
 */
package com.obbero.todaynews.minepage.presenter.Contract;

import com.base.BaseView;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MinePersonalPageBean;

/**
 * desc   :其他用户主页 契约类
 */
public interface MyPersonalPageContract {

    interface View extends BaseView {
        void onGetPersonalInfoSuccessful(MinePersonalPageBean personalPageInfo);
        void onGetPersonalInfoFailed(String message);
    }


    interface personalPagePresenter extends BasePresenter {
        /**
         * It takes both loginUserId and targetUserId, plus isUsrExt, as Strings.
         */
        void getPersonalPageInfo(String appType, String loginUserId, String targetUserId, String isUsrExt, String sign);

    }
}
