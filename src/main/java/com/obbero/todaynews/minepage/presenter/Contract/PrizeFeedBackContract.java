/*
 * Declares the feedback submission and the View callbacks that receive the server's String or an
 * error message.
 */
package com.obbero.todaynews.minepage.presenter.Contract;

import com.base.BaseView;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;

/**
 * desc   : 一句话反馈  契约类
 */
public interface PrizeFeedBackContract {

    interface View extends BaseView {
        void onFeedBackSuccessful(String s);
        void onFeedBackFailed(String message);
    }


    interface feedBackPresenter extends BasePresenter {
        /**
         * The content and tel arguments are sent together with appType, userId and sign.
         */
        void submitFeedBack(String appType, String userId, String content, String tel, String sign);

    }
}
