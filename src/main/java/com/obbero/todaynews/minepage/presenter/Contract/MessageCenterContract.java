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
         * isShowPb controls the indicator; type, pageSize and pageNum are Strings, and sign is the
         * last argument.
         */
        void getMessageCenter(boolean isShowPb,String appType, String userId, String type, String pageSize, String pageNum, String sign);

    }
}
