package com.obbero.todaynews.question.presenter.Contract;

import com.base.BaseView;

import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.QuestionListBean;

/**
 * Contract between the question list screen and its presenter.
 */
public interface QuestionListContract {
    interface View extends BaseView {
        void querySuccess(List<QuestionListBean> data);
        void queryFail(String msg);
        void querySysDictSuccess(List<QuerySysDictBean> querySysDictBeans);
        void querySysDictFail(String msg);

    }

    interface QuestionListPresenter extends BasePresenter {
        /**
         * Results arrive through querySuccess or queryFail. pageIndex and pageSize select one page
         * of the list.
         */
        void queryQuestionList(boolean isNeedLoading,String cityCode,int pageIndex,int pageSize,String questionFlags,String latAndlong,String orderType);
        void querySysDict(String dictType, String cityCode);

    }
}
