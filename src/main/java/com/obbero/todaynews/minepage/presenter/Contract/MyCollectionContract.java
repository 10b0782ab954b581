package com.obbero.todaynews.minepage.presenter.Contract;

import com.base.BaseView;

import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineCollectionBean;

/**
 * desc   : 我的收藏 契约类
 */
public interface MyCollectionContract {

    interface View extends BaseView {
        void getCollectionSuccessful(List<MineCollectionBean> collectionList);
        void getCollectionFailed(String message);
    }


    interface myCollectPresenter extends BasePresenter {
        /**
         * collectionType is an int here while pageSize and pageNum stay Strings, and it comes last;
         * no sign is sent.
         */
        void collectionInfo(boolean isShowPb,String appType, String userId, String pageSize, String pageNum,int collectionType);

    }
}
