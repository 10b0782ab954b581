/*
 * Presenter for the question-posting screen that sends its requests through the shared Retrofit
 * service and reports results to the view. Each request shows the view's loading indicator and
 * hides it on both success and error. The Rx subscriptions are registered with addSubscribe from
 * RxPresenter. Releasing a question with images uploads them first and then posts the question
 * with the returned image URLs; querySysDict likewise chains two requests, the user's page info
 * and then the question labels for a city. File uploads go through OkHttpUtils with a callback
 * instead of Retrofit.
 */
package com.obbero.todaynews.question.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.question.presenter.Contract.CommitQuestionContract;
import com.obbero.todaynews.send.UserController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import todaynews.iseeyou.com.commonlib.base.UpLoadingBean;
import todaynews.iseeyou.com.retrofitlib.base.HttpResult;
import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineHomeInfoBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.ReleaseQuestionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class CommitQuestionPresenter extends RxPresenter implements CommitQuestionContract.CommitQuestionPresenter {


    private CommitQuestionContract.View mView;
    private Context mContext;

    public CommitQuestionPresenter(Context mContext, CommitQuestionContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }
    @Override
    public void questionRelease(Map<String, RequestBody> map, final HashMap<String, String> params) {
        // With no image parts the question is posted straight from params; a null map is handled
        // the same as an empty one.
        if (map == null || map.isEmpty()) {
            Subscription subscription = RxManager.getInstance().doSubscribe1(
                    RetrofitHelper.getInstance().create(mContext).questionRelease(params),
                    new RxSubscriber<ReleaseQuestionBean>(mContext) {
                        @Override
                        public void onStart() {
                            mView.showL();
                        }

                        @Override
                        protected void _onNext(ReleaseQuestionBean data) {
                            mView.hideL();
                            mView.commitSuccess(data);
                        }

                        @Override
                        protected void _onError(String message) {
                            mView.hideL();
                        }
                    });
            addSubscribe(subscription);
        } else {
            // upload the images first, then release the question with the returned image urls
            Subscription subscription = RetrofitHelper.getInstance().create(mContext).uploadImg(map)
                    .compose(RxManager.handleResult())
                    .flatMap(new Func1<String, Observable<HttpResult<ReleaseQuestionBean>>>() {
                        @Override
                        public Observable<HttpResult<ReleaseQuestionBean>> call(String s) {
                            // Writes the upload result, already unwrapped to a string by
                            // handleResult, into the caller's params map under imgUrls, so the map
                            // passed in is changed. An error from the upload skips this step and
                            // reaches _onError.
                            params.put("imgUrls", s);
                            return RetrofitHelper.getInstance().create(mContext).questionRelease(params);
                        }
                    })
                    .compose(RxManager.rxSchedulerHelper())
                    .compose(RxManager.handleResult())
                    .subscribe(new RxSubscriber<ReleaseQuestionBean>(mContext) {
                        @Override
                        public void onStart() {
                            mView.showL();
                        }

                        @Override
                        protected void _onNext(ReleaseQuestionBean data) {
                            mView.hideL();
                            mView.commitSuccess(data);

                        }

                        @Override
                        protected void _onError(String message) {
                            mView.hideL();
                        }
                    });
            addSubscribe(subscription);

        }
    }

    @Override
    public void getPayInfo(String userId, int payType, String money, String qid) {
        // Requests payment info for a question from wxPay with the given pay type and amount; the
        // ReleaseQuestionBean result goes to the view before the loading indicator is hidden.
        Subscription subscription = RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).wxPay(userId, payType, money, qid),
                new RxSubscriber<ReleaseQuestionBean>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showL();
                    }

                    @Override
                    protected void _onNext(ReleaseQuestionBean questionBean) {
                        mView.getPayInfoSuccess(questionBean);
                        mView.hideL();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                    }
                });
        addSubscribe(subscription);
    }

    @Override
    public void upLoadFile(File file, String imgBelong,String type) {
        mView.showL();
        // Posts the file as multipart form data together with imgBelong, a type of "1" and a
        // signature from UIUtils.signStr for uploadImg.
        OkHttpUtils.post()
                .addFile("file", file.getPath(),file).url("https://uploads.example/app/common/uploadImg")
                .addParams("imgBelong", imgBelong)
                .addParams("type", "1")
                .addParams("sign", UIUtils.signStr("uploadImg"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mView.hideL();
                        mView.commitFail("上传失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mView.hideL();
                        Gson gson=new Gson();
                        UpLoadingBean upLoadingBean=gson.fromJson(response,UpLoadingBean.class);
                        // A returnCode of "00" counts as success and sends nothing further to the
                        // view; any other code reports the failure text.
                        if(upLoadingBean.getReturnCode().equals("00")){

                        }else{
                            mView.commitFail("上传失败");
                        }
                    }
                });


    }

    @Override
    public void querySysDict(final String cityCode) {
        // Fetches the current user's page info first, using the id from UserController and a
        // signature for myPage. If that request fails, the label request is never sent and
        // querySysDictFail receives the message.
        Subscription subscription = RetrofitHelper.getInstance().create(mContext).myPage(String.valueOf(UserController.getCurrentUserInfo().getUserId()),"1", UIUtils.signStr("myPage")).compose(RxManager.handleResult()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<MineHomeInfoBean, Observable<HttpResult<List<QuerySysDictBean>>>>() {
            @Override
            public Observable<HttpResult<List<QuerySysDictBean>>> call(MineHomeInfoBean mineHomeInfoBean) {
                // Runs on the main thread (observeOn above); the label request goes back to an io thread.
                mView.mineHomeInfoSuccessful(mineHomeInfoBean);
                return RetrofitHelper.getInstance().create(mContext).questionLabel(cityCode).subscribeOn(Schedulers.io());
            }


        }).compose(RxManager.handleResult()).compose(RxManager.rxSchedulerHelper()).subscribe(
                new RxSubscriber<List<QuerySysDictBean>>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showL();
                    }

                    @Override
                    protected void _onNext(List<QuerySysDictBean> querySysDictBeanList) {
                        // The view receives mineHomeInfoSuccessful before this call, since the
                        // label request only starts inside the flatMap after the page info
                        // arrives.
                        mView.hideL();
                        mView.querySysDictSuccess(querySysDictBeanList);

                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.querySysDictFail(message);
                    }
                });
        addSubscribe(subscription);
    }

}
