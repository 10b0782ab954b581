/*
 * Bridges the video detail view and its model. The constructor keeps a Context, attachView stores
 * the view and builds a DetailViewModelImpl around it, and each public method forwards its
 * arguments to that model. attachView must therefore run before any request method, since until
 * then the model field is null and every call throws a NullPointerException. Only videoDetail,
 * queryRecordLike and queryRecordThread call showL on the view first.
 */
package com.obbero.todaynews.live.mvp.presenter;

import android.content.Context;

import com.obbero.todaynews.live.mvp.model.DetailViewModelImpl;
import com.obbero.todaynews.live.mvp.model.IDetailViewModel;
import com.obbero.todaynews.live.mvp.view.IVideoDetailView;

import todaynews.iseeyou.com.commonlib.base.BasePresenter;

public class VideoDetailPresenter implements BasePresenter<IVideoDetailView> {
    /**
     * Used only by videoDetail and queryCommentList; the other requests take a Context argument
     * instead.
     */
    private Context mContext;
    private IVideoDetailView mVideoDetailView;
    private IDetailViewModel mDetailViewModel;

    public VideoDetailPresenter(Context context) {
        this.mContext=context;
    }

    @Override
    public void attachView(IVideoDetailView view) {
        this.mVideoDetailView=view;
        // Calling attachView again replaces the model, so the newest view receives all later
        // requests.
        mDetailViewModel=new DetailViewModelImpl(mVideoDetailView);
    }

    @Override
    public void detchView() {

    }
    public void videoDetail(String rid, String useId){
        mVideoDetailView.showL();
        mDetailViewModel.videoDetail(mContext,rid,useId);
    }
    public void  queryCommentList(String userId, String targetId, String targetType,String pageNum,String pageSize){
        mDetailViewModel.queryCommentList(mContext,userId,targetId,targetType,pageNum,pageSize);
    }

    /**
     * Takes targetId before userId but passes both by name in the model's userId, targetId order.
     */
    public void addComment(Context context, String targetId, String userId, String targetType, String content, int transmit) {
        mDetailViewModel.addComment(context,userId,targetId,targetType,content,transmit);
    }

    public void queryFellowOrNot(Context context, String fansId, String useId,String operFlag) {
        mDetailViewModel.queryFellowOrNot(context,fansId,useId,operFlag);
    }

    /**
     * The model takes targetType before targetId, so the pair is swapped here.
     */
    public void queryRecordLike(Context context, String userId, String targetId, String targetType,int operTag) {
        mVideoDetailView.showL();
        mDetailViewModel.queryRecordLike(context, userId, targetType, targetId,operTag);
    }
    public void queryRecordThread(Context context, String userId, String targetId, String targetType,int operFlag) {
        mVideoDetailView.showL();
        mDetailViewModel.queryRecordThread(context, userId, targetId, targetType,operFlag);
    }

    public void replyComment(Context context, String userId,String belongsId, String targetId, String targetType, String content) {
        mDetailViewModel.replyComment(context, userId,  belongsId,targetId,targetType,content);
    }

    public void queryCollectionInfo(Context context, String userId, String rid, String operTag,int type) {
        mDetailViewModel.queryCollectionInfo(context, userId, rid, operTag,type);
    }
}
