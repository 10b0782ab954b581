/*
 * Turns each detail-screen request into a single call on LiveHttpBiz. Each call adds the Context,
 * its own request code from the constants at the bottom, and the view given to the constructor as
 * the receiver. That view is the only state kept, so once the object exists the calls are
 * independent and can be made in any order.
 */
package com.obbero.todaynews.live.mvp.model;

import android.content.Context;

import com.obbero.todaynews.live.biz.LiveHttpBiz;
import com.obbero.todaynews.live.mvp.view.IVideoDetailView;

public class DetailViewModelImpl implements IDetailViewModel {
    /**
     * Receiver for every request. It is set once by the constructor and never reassigned, so
     * whatever was passed in, null included, reaches LiveHttpBiz on every call.
     */
    private IVideoDetailView mVideoDetailView;

    public DetailViewModelImpl(IVideoDetailView videoDetailView) {
        this.mVideoDetailView = videoDetailView;
    }

    @Override
    public void videoDetail(Context context, String rid, String useId) {
        LiveHttpBiz.videoDetail(context,rid,useId ,VIDEODETAIL, mVideoDetailView);
    }

    @Override
    public void queryCommentList(Context context, String userId, String targetId, String targetType,String pageNum,String pageSize) {
        // LiveHttpBiz gets pageSize ahead of pageNum, the reverse of this method's own parameter
        // order, so both lists must be kept in step when either side changes.
        LiveHttpBiz.queryCommentList(context, userId, targetId, targetType,pageSize,pageNum, QUERYCOMMENTLIST, mVideoDetailView);
    }

    @Override
    public void queryFellowOrNot(Context context, String fansId, String useId, String operFlag) {
        // The ids go out as useId then fansId, swapped relative to this method's signature.
        LiveHttpBiz.queryFellowOrNot(context, useId, fansId,operFlag,QUERYFELLOWORNOT, mVideoDetailView);
    }

    @Override
    public void shareComment(Context context) {

    }

    @Override
    public void queryRecordLike(Context context, String userId, String targetType,String targetId,int operTag) {
        LiveHttpBiz.queryRecordLike(context, userId, targetType,targetId,operTag,QUERYRECORDLIKE, mVideoDetailView);
    }

    @Override
    public void addComment(Context context, String userId, String targetId, String targetType, String content,int transmit) {
        LiveHttpBiz.addComment(context, targetId, userId, targetType, content, transmit,ADDCOMMENT, mVideoDetailView);
    }

    @Override
    public void replyComment(Context context, String userId, String belongsId, String targetId, String targetType, String content) {
        LiveHttpBiz.replyComment(context, userId, belongsId, targetId, targetType, content,REPLYCOMMENT, mVideoDetailView);
    }

    @Override
    public void queryCollectionInfo(Context context, String userId, String rid, String operTag, int type) {
        LiveHttpBiz.queryCollectionInfo(context, userId, rid, operTag, type, QUERYCOLLECTIONINFO, mVideoDetailView);
    }

    @Override

    public void queryRecordThread(Context context, String userId, String targetId,String targetType,int operFlag) {

        // Hands over targetType before targetId, the same order queryRecordLike uses rather than
        // this method's.
        LiveHttpBiz.queryRecordThread(context, userId,  targetType,targetId,operFlag,QUERYRECORDTHREAD, mVideoDetailView);

       }

    /**
     * Request codes grow by 100 each, from 100 up to 800 for QUERYRECORDTHREAD, so every code is
     * distinct. A new code should extend the chain to stay unique.
     */
    public static final int VIDEODETAIL = 100;
    public static final int QUERYCOMMENTLIST = VIDEODETAIL + 100;
    public static final int ADDCOMMENT = QUERYCOMMENTLIST + 100;
    public static final int QUERYCOLLECTIONINFO = ADDCOMMENT + 100;
    public static final int QUERYRECORDLIKE = QUERYCOLLECTIONINFO + 100;
    public static final int QUERYFELLOWORNOT = QUERYRECORDLIKE + 100;
    public static final int REPLYCOMMENT = QUERYFELLOWORNOT + 100;
    public static final int QUERYRECORDTHREAD = REPLYCOMMENT + 100;

}
