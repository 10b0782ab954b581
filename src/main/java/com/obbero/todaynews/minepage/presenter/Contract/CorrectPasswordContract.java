package com.obbero.todaynews.minepage.presenter.Contract;

import com.base.BaseView;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;

/**
 * desc   : 修改密码
 */
public interface CorrectPasswordContract {

    interface View extends BaseView {
        void onCorrectPwdSuccessful(String s);
        void onCorrectPwdFailed(String message);
    }


    interface correctPwdPresenter extends BasePresenter {
        /**
         * Takes no sign argument, only appType, mobile, the new password and the check code.
         */
        void correctPwd(String appType, String mobile, String newPwd, String checkCode);

    }
}
