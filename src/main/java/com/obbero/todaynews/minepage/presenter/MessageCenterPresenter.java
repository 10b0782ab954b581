/*
 * Loads a page of message-center entries of a given type and passes the list or the error message
 * to the view. The isLoading flag decides only whether showL is called before the request. Both
 * result paths call hideL regardless, then the matching view callback.
 */
package com.obbero.todaynews.minepage.presenter;

import android.content.Context;

import com.obbero.todaynews.minepage.presenter.Contract.MessageCenterContract;

import java.util.List;

import rx.Subscription;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MineMessageCenterBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxPresenter;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class MessageCenterPresenter extends RxPresenter implements MessageCenterContract.messagePresenter {
    private Context mContext;
    private MessageCenterContract.View mView;

    public MessageCenterPresenter(Context context, MessageCenterContract.View view) {
        this.mContext = context;
        this.mView = view;
    }


    /**
     * The paging values and sign travel as strings to myMessageCenter unchanged, in the order
     * received.
     */
    @Override
    public void getMessageCenter(boolean isLoading ,String appType, String userId, String type, String pageSize,
                                 String pageNo, String sign) {
        // With isLoading false no indicator is started, yet hideL still runs when the request
        // ends.
        if (isLoading) {
            mView.showL();
        }
        Subscription messageCenter = RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).myMessageCenter(appType, userId, type,
                        pageSize, pageNo, sign),
                new RxSubscriber<List<MineMessageCenterBean>>(mContext) {
                    @Override
                    protected void _onNext(List<MineMessageCenterBean> mineMessageCenterBeen) {
                        mView.hideL();
                        mView.onGetMessageSuccessful(mineMessageCenterBeen);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.onGetMessageFailed(message);
                    }
                });

        // The subscription is handed to the RxPresenter base through addSubscribe.
        addSubscribe(messageCenter);

    }


}
