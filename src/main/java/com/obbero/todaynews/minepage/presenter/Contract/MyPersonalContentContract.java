/*
 * Declares the personal content requests: one loads a page of MyPersonalContentBean items and one
 * deletes a dynamic, and each has its own pair of View callbacks.
 */
package com.obbero.todaynews.minepage.presenter.Contract;

import com.base.BaseView;

import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MyPersonalContentBean;

/**
 * desc   : 个人主页 内容 契约类
 */
public interface MyPersonalContentContract {

    interface View extends BaseView {
        void onGetContentSuccessful(List<MyPersonalContentBean> contentList);
        void onGetContentFailed(String message);

        void onDeleteDynamicSuccessful(String s);
        void onDeleteDynamicFailed(String message);
    }


    interface personalContentPresenter extends BasePresenter {
        void getPersonalContent(boolean isShowPb,String appType, String userId, String type, String pageSize, String pageNum, String sign);

        /**
         * Here type is an int, while getPersonalContent takes its type as a String.
         */
        void deleteDynamic(String appType, String userId, String contentId, int type, String sign);
    }
}
