/*
 * Loads a page of collected items for one user and reports the list or the error message to the
 * view. It calls showL only when isLoading is true, and hideL on either outcome before the view
 * callback.
 */
package com.obbero.todaynews.minepage.presenter;

import android.content.Context;

import com.obbero.todaynews.minepage.presenter.Contract.MyCollectionContract;

import java.util.List;

import rx.Subscription;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MineCollectionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class MyCollectionPresenter extends RxPresenter implements MyCollectionContract.myCollectPresenter {

    private Context mContext;
    private MyCollectionContract.View mView;

    public MyCollectionPresenter(Context context, MyCollectionContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void collectionInfo(boolean isLoading, String appType, String collUserId, String pageSize, String pageNum, int collectionType) {
        if (isLoading) {
            mView.showL();
        }
        // No sign is passed in this request, unlike getPersonalContent and getMessageCenter.
        Subscription collection = RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).myCollect(
                        appType, collUserId, pageSize, pageNum, collectionType
                ), new RxSubscriber<List<MineCollectionBean>>(mContext) {
                    @Override
                    protected void _onNext(List<MineCollectionBean> mineCollectionList) {
                        mView.hideL();
                        mView.getCollectionSuccessful(mineCollectionList);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.getCollectionFailed(message);
                    }
                });

        addSubscribe(collection);

    }
}
