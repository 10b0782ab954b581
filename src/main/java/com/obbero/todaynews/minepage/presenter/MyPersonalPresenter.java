/*
 * Loads and updates the user's own profile and city through three network requests and reports
 * each outcome to the View. Each method builds its call from
 * RetrofitHelper.getInstance().create(mContext), subscribes it with an RxSubscriber through
 * RxManager.doSubscribe1, and passes the Subscription to addSubscribe. The first two methods call
 * showL before they subscribe, then on either result call hideL followed by the matching success
 * or failure callback. updateBelonging calls showL from the subscriber's onStart instead.
 */
package com.obbero.todaynews.minepage.presenter;

import android.content.Context;

import com.obbero.todaynews.minepage.presenter.Contract.MyPersonalContract;

import rx.Subscription;

import todaynews.iseeyou.com.retrofitlib.model.minebean.PersonalInfoBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * desc   : 我的主页p层
 */
public class MyPersonalPresenter extends RxPresenter implements MyPersonalContract.myPersonalPresenter {

    private Context mContext;
    private MyPersonalContract.View mView;

    public MyPersonalPresenter(Context mContext, MyPersonalContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * 获取我的个人信息
     */
    @Override
    public void getMyPersonalInfo(String appType, String userId, String sign) {
        mView.showL();
        // The PersonalInfoBean from the response is passed to myPersonalSuccessful unchanged.
        Subscription subscription = RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).myPersonal(appType, userId, sign), new RxSubscriber<PersonalInfoBean>(mContext) {
            @Override
            protected void _onNext(PersonalInfoBean personalInfoBean) {
                mView.hideL();
                mView.myPersonalSuccessful(personalInfoBean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.myPersonalFailed(message);
            }
        });

        addSubscribe(subscription);
    }

    /**
     * 更新个人信息
     */
    @Override
    public void updateMyPersonalInfo(String appType, String userId, String headImg, String nickName, String signAture, String sex, String age, String cityCode, String pname, String bgImg, String sign) {
        mView.showL();
        // All eleven strings are passed to updatePersonalInfo in the order they arrive, and none
        // of them is checked or dropped here.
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

    @Override
    public void updateBelonging(String userId, String cityCode) {
        Subscription subscription = RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).updateBelonging(userId, cityCode), new RxSubscriber<Object>(mContext) {
            // Here showL runs in the subscriber's onStart override instead of before doSubscribe1,
            // and this override does not call super.onStart.
            @Override
            public void onStart() {
                mView.showL();
            }

            @Override
            protected void _onNext(Object s) {
                mView.hideL();
                mView.updateCitySuccess();
            }

            // On error only hideL runs; the view receives no failure callback (RxSubscriber shows the message).
            @Override
            protected void _onError(String message) {
                mView.hideL();
            }
        });

        addSubscribe(subscription);
    }
}
