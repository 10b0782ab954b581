/*
 * Submits a short feedback message with a tel value and reports the result to the View.
 * submitFeedBack calls showL, then sends insertFeedBack through RetrofitHelper and RxManager. On
 * either outcome it calls hideL, then onFeedBackSuccessful with the server's String or
 * onFeedBackFailed with the error message, and the Subscription is passed to addSubscribe.
 */
package com.obbero.todaynews.minepage.presenter;

import android.content.Context;

import com.obbero.todaynews.minepage.presenter.Contract.PrizeFeedBackContract;

import rx.Subscription;

import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * desc   : 一句话反馈 的 p层
 */
public class PrizeFeedBackPresenter extends RxPresenter implements PrizeFeedBackContract.feedBackPresenter {

    private Context mContext;
    private PrizeFeedBackContract.View mView;

    public PrizeFeedBackPresenter(Context mContext, PrizeFeedBackContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void submitFeedBack(String appType, String userId, String content,String tel,String sign) {
        mView.showL();
        // Both content and tel are passed on as given, with no length or format check here.
        Subscription subscription = RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).insertFeedBack(appType, userId, content,tel,sign), new RxSubscriber<String>(mContext) {
            @Override
            protected void _onNext(String s) {
                mView.hideL();
                mView.onFeedBackSuccessful(s);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.onFeedBackFailed(message);
            }
        });
        addSubscribe(subscription);
    }
}
