/*
 * Defines the view and presenter contract for the question list screen. The presenter fetches one
 * page of questions, chosen by page size, page index, flags and city code, and the dictionary
 * entries of a given type; the view gets each result or a failure message.
 */
package com.obbero.todaynews.question.presenter.Contract;

import com.base.BaseView;

import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.QuestionListBean;

public interface QuestionListContract {
    interface View extends BaseView {
        void querySuccess(List<QuestionListBean> data);
        void queryFail(String msg);
        void querySysDictSuccess(List<QuerySysDictBean> querySysDictBeans);
        void querySysDictFail(String msg);

    }

    interface QuestionListPresenter extends BasePresenter {
        void queryQuestionList(boolean isShowDialog,String appType,int pageSize,int pageIndex,String questionFlags,String cityCode,String sign);
        void querySysDict(String dictType, String sign);

    }
}
