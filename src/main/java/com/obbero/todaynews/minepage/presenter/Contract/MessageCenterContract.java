package com.obbero.todaynews.minepage.presenter.Contract;

import com.base.BaseView;

import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineMessageCenterBean;

/**
 * desc   : 消息中心
 */
public interface MessageCenterContract {

    interface View extends BaseView {
        void onGetMessageSuccessful(List<MineMessageCenterBean> messageList);
        void onGetMessageFailed(String err);
    }


    interface messagePresenter extends BasePresenter {
        /**
         * isShowPb controls the indicator; pageSize and pageNum are Strings, and title is the last
         * argument, after sign.
         */
        void getMessageCenter(boolean isShowPb,String appType, String userId, String pageSize, String pageNum, String sign,String title);

    }
}
