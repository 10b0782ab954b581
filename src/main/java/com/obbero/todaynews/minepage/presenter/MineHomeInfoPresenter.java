/*
 * Fetches a user's home page summary and passes the single MineHomeInfoBean, or the error message,
 * to the view. isLoading only decides whether showL runs. Both result paths call hideL and then
 * mineHomeInfoSuccessful or mineHomeInfoFailed, and the subscription goes to addSubscribe.
 */
package com.obbero.todaynews.minepage.presenter;

import android.content.Context;

import com.obbero.todaynews.minepage.presenter.Contract.MineHomeInfoContract;

import rx.Subscription;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MineHomeInfoBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class MineHomeInfoPresenter extends RxPresenter implements MineHomeInfoContract.mineInfoPresenter {

    private Context mContext;
    private MineHomeInfoContract.View mView;

    public MineHomeInfoPresenter(Context context, MineHomeInfoContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void mineInfo(boolean isLoading, String userId, String appType, String sign) {
        // With isLoading false no indicator is started, but hideL is still called when the request
        // ends.
        if (isLoading) {
            mView.showL();
        }

        // Only userId, appType and sign are sent, userId first, unlike the other requests here.
        Subscription mineInfo = RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).myPage(
                        userId, appType, sign
                ), new RxSubscriber<MineHomeInfoBean>(mContext) {
                    @Override
                    protected void _onNext(MineHomeInfoBean mineHomeInfoBean) {

                        mView.hideL();
                        mView.mineHomeInfoSuccessful(mineHomeInfoBean);
                    }


                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.mineHomeInfoFailed(message);
                    }
                });

        addSubscribe(mineInfo);
    }

}
