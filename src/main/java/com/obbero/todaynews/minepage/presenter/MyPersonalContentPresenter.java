/*
 * Serves a personal content screen with two requests: loading a page of content entries of a given
 * type, and deleting one dynamic item. Loading calls showL only when isLoading is true, while
 * deleting always calls it. Both subscribers call hideL first and then the matching view callback,
 * and each subscription goes to addSubscribe.
 */
package com.obbero.todaynews.minepage.presenter;

import android.content.Context;

import com.obbero.todaynews.minepage.presenter.Contract.MyPersonalContentContract;

import java.util.List;

import rx.Subscription;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MyPersonalContentBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class MyPersonalContentPresenter extends RxPresenter implements MyPersonalContentContract.personalContentPresenter {

    private Context mContext;
    private MyPersonalContentContract.View mView;

    public MyPersonalContentPresenter(Context context, MyPersonalContentContract.View view) {

        this.mContext = context;
        this.mView = view;
    }


    @Override
    public void getPersonalContent(boolean isLoading, String appType, String userId, String type, String pageSize, String pageNo, String sign) {
        if (isLoading) {
            mView.showL();
        }
        Subscription personalContent = RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).queryPersonContent(
                        appType, userId, type, pageSize, pageNo, sign
                ), new RxSubscriber<List<MyPersonalContentBean>>(mContext) {
                    @Override
                    protected void _onNext(List<MyPersonalContentBean> myPersonalContentBeanList) {
                        mView.hideL();
                        mView.onGetContentSuccessful(myPersonalContentBeanList);

                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.onGetContentFailed(message);
                    }
                });

        addSubscribe(personalContent);
    }

    @Override
    public void deleteDynamic(String appType, String operUserId, String contId, int dynamicType, String sign) {
        // The indicator is shown unconditionally because deletion has no isLoading flag.
        mView.showL();
        Subscription deleteDynamic = RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).deleteDynamic(
                        appType, operUserId, contId, dynamicType, sign
                ), new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String s) {
                        mView.hideL();
                        // The presenter does not touch any list; the view learns of the deletion
                        // only through this callback.
                        mView.onDeleteDynamicSuccessful(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.onDeleteDynamicFailed(message);
                    }
                });

        addSubscribe(deleteDynamic);
    }
}
