package com.obbero.todaynews.minepage.presenter.Contract;

import com.base.BaseView;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;

/**
 * desc   : 修改个人信息 契约类. The update part of MyPersonalContract, with the same names, for
 * screens that only update (NickNameActivity).
 */
public interface UpdatePersonalInfoContract {

    interface View extends BaseView {
        void onUpdateInfoSuccessful(String s);
        void onUpdateInfoFailed(String message);
    }

    interface updatePresenter extends BasePresenter {
        void updateMyPersonalInfo(String appType, String userId, String headImg, String nickName, String signAture,
                                  String sex, String age, String cityCode, String pname, String bgImg, String sign);
    }
}
