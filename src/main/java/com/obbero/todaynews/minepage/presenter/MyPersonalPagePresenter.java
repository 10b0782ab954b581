/*
 * Loads another user's page data from the network and passes it to the View. getPersonalPageInfo
 * calls showL, builds the myPersonalPage request through RetrofitHelper and subscribes an
 * RxSubscriber through RxManager. On either outcome it calls hideL before the success or failure
 * callback, so the View always sees hideL first. The Subscription is passed to addSubscribe on the
 * RxPresenter base.
 */
package com.obbero.todaynews.minepage.presenter;

import android.content.Context;

import com.obbero.todaynews.minepage.presenter.Contract.MyPersonalPageContract;

import rx.Subscription;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MinePersonalPageBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * desc   : 其他用户主页p层
 */
public class MyPersonalPagePresenter extends RxPresenter implements MyPersonalPageContract.personalPagePresenter {
    /**
     * This context is used both to create the Retrofit service and to construct each RxSubscriber.
     */
    private Context mContext;
    private MyPersonalPageContract.View mView;

    public MyPersonalPagePresenter(Context mContext, MyPersonalPageContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }


    @Override
    public void getPersonalPageInfo(String appType, String loginUserId, String targetUserId, String isUsrExt, String sign) {
        mView.showL();
        Subscription subscription = RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).myPersonalPage(appType, loginUserId, targetUserId, isUsrExt, sign), new RxSubscriber<MinePersonalPageBean>(mContext) {
            @Override
            protected void _onNext(MinePersonalPageBean minePersonalPageBean) {
                mView.hideL();
                mView.onGetPersonalInfoSuccessful(minePersonalPageBean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.onGetPersonalInfoFailed(message);
            }
        });
        addSubscribe(subscription);
    }
}
