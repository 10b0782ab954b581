/*
 * Presenter for the question list screen that loads a page of questions and the system dictionary
 * entries through the shared Retrofit service. It passes the results or error messages on to the
 * view. Both requests are registered with addSubscribe from RxPresenter.
 */
package com.obbero.todaynews.question.presenter;

import android.content.Context;

import com.obbero.todaynews.question.presenter.Contract.QuestionListContract;

import java.util.List;

import rx.Subscription;

import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.QuestionListBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class QuestionListPresenter extends RxPresenter implements QuestionListContract.QuestionListPresenter {

    private QuestionListContract.View mView;
    private Context mContext;

    public QuestionListPresenter(Context mContext, QuestionListContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void queryQuestionList(boolean isShowDialog, String appType, int pageSize, int pageIndex, String questionFlags, String cityCode ,String sign) {
        // The loading indicator is shown only when asked for, yet hideL runs on every success and
        // error, so the view may be told to hide an indicator it never showed.
        if(isShowDialog){
            mView.showL();
        }
        // Arguments reach the API with sign ahead of cityCode, the reverse of this method's own
        // parameter order.
        Subscription subscription = RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).queryQuestionList(appType,pageSize,pageIndex,questionFlags,sign,cityCode),
                new RxSubscriber<List<QuestionListBean>>(mContext) {
                    @Override
                    protected void _onNext(List<QuestionListBean> questionListBeanList) {
                        mView.hideL();
                        mView.querySuccess(questionListBeanList);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.queryFail(message);
                    }
                });
        addSubscribe(subscription);
    }

    @Override
    public void querySysDict(String type,String sign) {
        // Runs without the loading indicator, so the user sees nothing of this request beyond what
        // the success or failure callback does.
        Subscription subscription = RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).querySysDict(type,sign),
                new RxSubscriber<List<QuerySysDictBean>>(mContext) {
                    @Override
                    protected void _onNext(List<QuerySysDictBean> querySysDictBeanList) {
                        mView.querySysDictSuccess(querySysDictBeanList);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.querySysDictFail(message);
                    }
                });
        addSubscribe(subscription);
    }

}
