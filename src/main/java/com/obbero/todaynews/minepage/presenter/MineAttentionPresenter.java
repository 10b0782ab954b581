/*
 * Drives three requests for one view: a follow or unfollow action, a page of attention entries,
 * and a page of dynamic items. Each one builds its request through RetrofitHelper, subscribes with
 * RxManager.doSubscribe1 and hands the Subscription to addSubscribe. The two list loaders call
 * showL only when isLoading is true, while the follow action always calls it. Every result path
 * calls hideL before reporting to its own success or failure callback on the view.
 */
package com.obbero.todaynews.minepage.presenter;

import android.content.Context;

import com.obbero.todaynews.minepage.presenter.Contract.MineAttentionContract;

import java.util.List;

import rx.Subscription;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MineAttentionBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineDynamicAttentionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * The view and context are fixed at construction and shared by all three requests.
 */
public class MineAttentionPresenter extends RxPresenter implements MineAttentionContract.attentionPresenter {

    private Context mContext;
    private MineAttentionContract.View mView;

    public MineAttentionPresenter(Context context, MineAttentionContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void addOrCancelAttention(String appType, String fansId, String userId, String operFlag, String sign) {
        mView.showL();
        Subscription addOrCancel = RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).queryFellowOrNot(
                        appType, fansId, userId, operFlag, sign
                ), new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String s) {
                        mView.hideL();
                        mView.onAddOrCancelAttentionSuccessful(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.onAddOrCancelAttentionFailed(message);
                    }
                });

        addSubscribe(addOrCancel);
    }

    @Override
    public void getAttentionInfo(boolean isLoading, String appType, String userId, String queryType, String pageSize, String pageNo, String targetUserId) {
        if (isLoading) {
            mView.showL();
        }
        Subscription attentionInfo = RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).myAttention(
                        appType, userId, queryType, pageSize, pageNo, targetUserId
                ), new RxSubscriber<List<MineAttentionBean>>(mContext) {
                    @Override
                    protected void _onNext(List<MineAttentionBean>  mineAttentionBeenList) {
                        mView.hideL();
                        mView.onGetAttentionSuccessful(mineAttentionBeenList);
                    }
                    @Override
                    protected void _onError(String message) {
                        mView.hideL();

                        mView.onGetAttentionFailed(message);
                    }
                });

        addSubscribe(attentionInfo);
    }


    @Override
    public void getDynamicAttention(boolean isLoading, String appType, String userId, String pageSize, String pageNo, String sign) {
        if (isLoading) {
            mView.showL();
        }

        Subscription dynamicAttention = RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).myDynamicAttention(
                        appType, userId, pageSize, pageNo, sign
                ), new RxSubscriber<List<MineDynamicAttentionBean>>(mContext) {
                    @Override
                    protected void _onNext(List<MineDynamicAttentionBean> dynamicAttentionBeen) {

                        // hideL comes first so the indicator is cleared before the view receives
                        // the list.
                        mView.hideL();
                        mView.onDynamicSuccessful(dynamicAttentionBeen);
                    }

                    @Override
                    protected void _onError(String message) {

                        mView.hideL();
                        mView.onDynaminFailed(message);
                    }
                });

        addSubscribe(dynamicAttention);
    }
}
