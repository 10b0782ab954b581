/*
 * Declares the detail-screen requests a model must offer. Each takes the Context to run against
 * plus string ids and flags and returns nothing, so results have to come back through some channel
 * other than the call itself.
 */
package com.obbero.todaynews.live.mvp.model;

import android.content.Context;

public interface IDetailViewModel {

    void videoDetail(Context context, String rid, String useId);

    /**
     * @param pageNum 当前页
     */
    void queryCommentList(Context context, String userId, String targetId,String targetType,String pageNum,String pageSize);

    void queryFellowOrNot(Context context, String fansId, String useId,String operFlag);

    /**
     * Takes only a Context, unlike every other request here.
     */
    void shareComment(Context context);

    void queryRecordLike(Context context, String userId, String targetType, String targetId,int operTag);

    void addComment(Context context, String userId, String targetId, String targetType, String content,int transmit);

    void replyComment(Context context, String userId, String belongsId, String targetId, String targetType, String content);

    void queryCollectionInfo(Context context, String userId, String rid, String operTag, int type);

    void queryRecordThread(Context context, String userId,String targetId,String targetType,int operFlag);

}
