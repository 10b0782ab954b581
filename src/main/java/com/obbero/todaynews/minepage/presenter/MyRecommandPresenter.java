/*
 * Fetches a page of recommended accounts for a user and passes the list to the View.
 * getRecommandInfo calls showL only when asked to, then builds the myRecommendAttention request
 * with the shared city code and subscribes an RxSubscriber through RxManager. On either outcome it
 * calls hideL before onRecommandSuccessful or onRecommandFailed, and the Subscription is passed to
 * addSubscribe.
 */
package com.obbero.todaynews.minepage.presenter;

import android.content.Context;

import com.obbero.todaynews.live.biz.BaseBiz;
import com.obbero.todaynews.minepage.presenter.Contract.MyRecommandContract;

import java.util.List;

import rx.Subscription;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MineRecommandAttentionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * desc   :我的推荐环子 的 p层类
 */
public class MyRecommandPresenter extends RxPresenter implements MyRecommandContract.recommandPresenter {

    private Context mContext;
    private MyRecommandContract.View mView;

    public MyRecommandPresenter(Context mContext, MyRecommandContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void getRecommandInfo(boolean isShowDialog, String appType, String userId, String pageSize, String pageNum, String sign) {
        // When isShowDialog is false, showL is skipped, but both callbacks still call hideL; for
        // example, a load that passes false still gets hideL on success even though showL never
        // ran.
        if (isShowDialog)
            mView.showL();
        // BaseBiz.CITYCODE is read when the request is built and sent as the sixth argument, so
        // the caller cannot choose the city.
        Subscription subscription = RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).myRecommendAttention(appType, userId, pageSize, pageNum, sign,BaseBiz.CITYCODE), new RxSubscriber< List<MineRecommandAttentionBean>>(mContext) {
            @Override
            protected void _onNext( List<MineRecommandAttentionBean> recommandAttentionBeanList) {
                mView.hideL();
                mView.onRecommandSuccessful(recommandAttentionBeanList);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.onRecommandFailed(message);
            }
        });
        addSubscribe(subscription);
    }
}
