/*
 * Defines the view and presenter contract for publishing a question. The presenter uploads files,
 * releases a question as image parts plus text fields, loads the dictionary labels for a city and
 * requests payment data. The view receives each outcome through a success or failure callback.
 */
package com.obbero.todaynews.question.presenter.Contract;

import com.base.BaseView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineHomeInfoBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.ReleaseQuestionBean;

public interface CommitQuestionContract {
    interface View extends BaseView {
        void commitSuccess(ReleaseQuestionBean data);
        void commitFail(String mag);
        void mineHomeInfoSuccessful(MineHomeInfoBean mineHomeInfoBean);
        void querySysDictSuccess(List<QuerySysDictBean> querySysDictBeanList);
        void querySysDictFail(String msg);
        void getPayInfoSuccess(ReleaseQuestionBean data);
    }
    interface CommitQuestionPresenter extends BasePresenter {
        void upLoadFile(File file,String imgBelong, String type);
        void questionRelease(Map<String, RequestBody> photos, HashMap<String, String> map);
        void querySysDict(String cityCode);
        /**
         * getPayInfo answers through View.getPayInfoSuccess, with the same ReleaseQuestionBean
         * type that questionRelease returns.
         */
        void getPayInfo(String userId, int payType,String money,String qid);
    }
}
