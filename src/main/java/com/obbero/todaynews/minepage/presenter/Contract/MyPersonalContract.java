/*
 * Declares the own-profile contract, where the presenter loads a PersonalInfoBean, updates profile
 * fields and updates the city, and the View gets callbacks for each.
 */
package com.obbero.todaynews.minepage.presenter.Contract;

import com.base.BaseView;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.PersonalInfoBean;

/**
 * desc   : 我的主页信息 契约类
 */
public interface MyPersonalContract {

    interface View extends BaseView {
        void myPersonalSuccessful(PersonalInfoBean personalInfo);
        void myPersonalFailed(String message);
        void onUpdateInfoSuccessful(String s);
        void onUpdateInfoFailed(String message);
        /**
         * This callback takes no argument, and no failure callback is declared to go with it.
         */
        void updateCitySuccess();
    }


    interface myPersonalPresenter extends BasePresenter {
        void getMyPersonalInfo(String appType, String userId, String sign);
        void updateMyPersonalInfo(String appType, String userId, String headImg, String nickName, String signAture,
                                  String sex, String age, String cityCode, String pname, String bgImg, String sign);
        /**
         * It sends only userId and cityCode, with no appType or sign.
         */
        void updateBelonging(String userId, String cityCode);
    }
}
