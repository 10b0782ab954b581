/*
 * Sends a profile update and reports the result to the View. updateMyPersonalInfo calls showL,
 * passes headImg, nickName, signAture, sex, age, cityCode, pname and bgImg along with appType,
 * userId and sign to updatePersonalInfo, and subscribes through RxManager. On either outcome it
 * calls hideL, then onUpdateInfoSuccessful with the server's String or onUpdateInfoFailed with the
 * message, and the Subscription is passed to addSubscribe.
 */
package com.obbero.todaynews.minepage.presenter;

import android.content.Context;

import com.obbero.todaynews.minepage.presenter.Contract.UpdatePersonalInfoContract;

import rx.Subscription;

import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * desc   :修改个人信息的p层类
 */
public class UpdatePersonalInfoPresenter extends RxPresenter implements UpdatePersonalInfoContract.updatePresenter {

    /**
     * This context is used both to create the Retrofit service and to construct the RxSubscriber.
     */
    private Context mContext;
    private UpdatePersonalInfoContract.View mView;

    public UpdatePersonalInfoPresenter(Context mContext, UpdatePersonalInfoContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void updateMyPersonalInfo(String appType, String userId, String headImg, String nickName, String signAture, String sex, String age, String cityCode, String pname, String bgImg, String sign) {
        mView.showL();
        // No field is checked or dropped here; each one goes to updatePersonalInfo exactly as it
        // was received.
        Subscription subscription = RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).updatePersonalInfo(appType, userId, headImg, nickName, signAture, sex, age, cityCode, pname, bgImg, sign), new RxSubscriber<String>(mContext) {
            @Override
            protected void _onNext(String s) {
                mView.hideL();
                mView.onUpdateInfoSuccessful(s);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.onUpdateInfoFailed(message);
            }
        });

        addSubscribe(subscription);
    }

}
