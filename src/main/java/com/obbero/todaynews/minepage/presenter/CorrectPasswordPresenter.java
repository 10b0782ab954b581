/*
 * Sends a password change request for a mobile number with a check code and reports the outcome to
 * the view. showL runs before the call, and the subscriber then calls hideL followed by
 * onCorrectPwdSuccessful or onCorrectPwdFailed. The subscription is handed to addSubscribe.
 */
package com.obbero.todaynews.minepage.presenter;

import android.content.Context;

import com.obbero.todaynews.minepage.presenter.Contract.CorrectPasswordContract;

import rx.Subscription;

import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class CorrectPasswordPresenter extends RxPresenter implements CorrectPasswordContract.correctPwdPresenter {

    private Context mContext;
    private CorrectPasswordContract.View mView;

    public CorrectPasswordPresenter (Context context, CorrectPasswordContract.View view){
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void correctPwd(String apptype, String mobile, String newPwd, String checkCode) {
        // showL is called unconditionally here, unlike the list loaders that take an isLoading
        // flag.
        mView.showL();
        Subscription correctPwd = RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).correctPassword(apptype, mobile, newPwd, checkCode),
                new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String s) {
                        mView.hideL();
                        // The server string is passed through unchanged; interpreting it is left
                        // to the view.
                        mView.onCorrectPwdSuccessful(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.onCorrectPwdFailed(message);
                    }
                }
        );
        addSubscribe(correctPwd);
    }
}
