/*
 * Sends the live module's comment, follow, like, collection, repost, tip, channel and
 * video-publish requests. Every method follows one path: createParams adds the signed method name,
 * the method adds appType and its own parameters, it fetches the LiveService proxy from the
 * RetrofitHelper2 singleton and calls the endpoint of the same name, then doSubscribe delivers the
 * result to the ARequestCallback with the caller's flag. Nothing is kept between calls, so the
 * methods can be called in any order.
 */
package com.obbero.todaynews.live.biz;

import android.content.Context;

import com.obbero.todaynews.live.service.LiveService;
import com.obbero.todaynews.live.util.RetrofitHelper2;
import com.okhttputils.ARequestCallback;

import java.util.Map;

import rx.Observable;

/**
 * All members are static helpers built on BaseBiz; the string passed to createParams always
 * matches the LiveService method it calls, so a renamed endpoint must change both.
 */
public class LiveHttpBiz extends BaseBiz {
    //查询用户是否关注改用户
    public static void queryFellowOrNot(Context context, String userId, String fansId, String operFlag, final int flag, final ARequestCallback aRequestCallback) {
        // Signed with "queryFellowOrNot"; fansId and operFlag are put even when null, while userId
        // is left out when null.
        Map<String, String> map = createParams("queryFellowOrNot");
        map.put("appType", appType);
        // Leaving out userId lets the same request be sent when no user is logged in, instead of
        // sending a null value.
        if (userId != null) {
            map.put("userId", userId);
        }
        map.put("fansId", fansId);
        map.put("operFlag", operFlag);
        // The service proxy is looked up on every call rather than cached here.
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).queryFellowOrNot(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);
    }

    //查询视频详情
    public static void videoDetail(Context context, String rid, String userId, final int flag, final ARequestCallback aRequestCallback) {
        // rid is always put; userId only when non-null.
        Map<String, String> map = createParams("videoDetail");
        map.put("appType", appType);
        map.put("rid", rid);
        if (userId != null) {
            map.put("userId", userId);
        }
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).videoDetail(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);
    }

    //分页查询评论信息
    public static void queryCommentList(Context context, String userId, String targetId, String targetType, String pageSize, String pageNum, final int flag, final ARequestCallback aRequestCallback) {
        // Here pageSize comes before pageNum in the parameter list, and queryAllComment takes them
        // the other way round, so check the order when calling either one.
        Map<String, String> map = createParams("queryCommentList");
        map.put("appType", appType);
        map.put("targetId", targetId);
        map.put("targetType", targetType);
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        if (userId != null) {
            map.put("userId", userId);
        }
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).queryCommentList(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);
    }

    //发布评论
    public static void addComment(Context context, String targetId, String userId, String targetType, String content, int transmit, final int flag, final ARequestCallback aRequestCallback) {
        // The int transmit is turned into text, so 1 is sent as "1"; content goes as given,
        // unchanged.
        Map<String, String> map = createParams("addComment");
        map.put("appType", appType);
        map.put("targetId", targetId);
        if (userId != null) {
            map.put("userId", userId);
        }
        map.put("targetType", targetType);
        map.put("content", content);
        map.put("transmit", String.valueOf(transmit));
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).addComment(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);
    }

    //查询评论子评论
    public static void queryHotComment(Context context, String commentId, String userId, final int flag, final ARequestCallback aRequestCallback) {
        // Needs only commentId, plus userId when one is known.
        Map<String, String> map = createParams("queryHotComment");
        map.put("appType", appType);
        map.put("commentId", commentId);
        if (userId != null) {
            map.put("userId", userId);
        }
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).queryHotComment(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);
    }

    //查询评论的子评论列表
    public static void queryAllComment(Context context, String commentId, String userId, String pageNum, String pageSize, final int flag, final ARequestCallback aRequestCallback) {
        // The signature takes pageNum before pageSize, the reverse of queryCommentList, although
        // both end up under the same map keys.
        Map<String, String> map = createParams("queryAllComment");
        map.put("appType", appType);
        map.put("commentId", commentId);
        if (userId != null) {
            map.put("userId", userId);
        }
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).queryAllComment(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);
    }

    //查询某个用户是否对某个评论或者动态点赞
    public static void queryRecordLike(Context context, String userId, String targetType, String targetId, int operFlag, final int flag, final ARequestCallback aRequestCallback) {
        // operFlag arrives as an int and is sent as its decimal string, so 0 becomes "0".
        Map<String, String> map = createParams("queryRecordLike");
        map.put("appType", appType);
        if (userId != null) {
            map.put("userId", userId);
        }
        map.put("targetType", targetType);
        map.put("targetId", targetId);
        map.put("operFlag", String.valueOf(operFlag));
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).queryRecordLike(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);
    }

    //查询用户是否对某个视频收藏过
    public static void queryCollectionInfo(Context context, String userId, String rid, String operTag, int type, final int flag, final ARequestCallback aRequestCallback) {
        // operTag is a String but type is an int converted with String.valueOf; rid and operTag
        // are put even when null.
        Map<String, String> map = createParams("queryCollectionInfo");
        map.put("appType", appType);
        if (userId != null) {
            map.put("userId", userId);
        }
        map.put("rid", rid);
        map.put("operTag", operTag);
        map.put("type", String.valueOf(type));
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).queryCollectionInfo(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);
    }

    //添加子评论
    public static void replyComment(Context context, String userId, String belongsId, String targetId, String targetType, String content, final int flag, final ARequestCallback aRequestCallback) {
        // belongsId, targetId, targetType and content are always put; only userId is optional.
        Map<String, String> map = createParams("replyComment");
        map.put("appType", appType);
        if (userId != null) {
            map.put("userId", userId);
        }
        map.put("belongsId", belongsId);
        map.put("targetId", targetId);
        map.put("targetType", targetType);
        map.put("content", content);
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).replyComment(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);
    }

    //查询某个用户是否对某个评论或者动态转发过
    public static void queryRecordThread(Context context, String userId, String targetType, String targetId, int operFlag, final int flag, final ARequestCallback aRequestCallback) {
        // Builds the same parameters as queryRecordLike, including the int operFlag converted to
        // text, but signs and calls queryRecordThread.
        Map<String, String> map = createParams("queryRecordThread");
        map.put("appType", appType);
        if (userId != null) {
            map.put("userId", userId);
        }
        map.put("targetType", targetType);
        map.put("targetId", targetId);
        map.put("operFlag", String.valueOf(operFlag));
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).queryRecordThread(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);
    }

    //查询用户是否对某个动态打赏过TipsNum
    public static void queryRecordTips(Context context, String userId, String targetId, String targetType, String beTipsUserId, final int flag, final ARequestCallback aRequestCallback) {
        // beTipsUserId is sent beside userId; only userId is left out when null.
        Map<String, String> map = createParams("queryRecordTips");
        map.put("appType", appType);
        if (userId != null) {
            map.put("userId", userId);
        }
        map.put("targetId", targetId);
        map.put("targetType", targetType);
        map.put("beTipsUserId", beTipsUserId);
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).queryRecordTips(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);
    }

    //发布视频查询频道
    public static void queryChannel(Context context, final int flag, final ARequestCallback aRequestCallback) {
        // Takes no caller data apart from the flag and callback.
        Map<String, String> map = createParams("queryChannel");
        map.put("appType", appType);
        // The type value is fixed, so this always asks for the same channel list.
        map.put("type", "releaseType");
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).queryChannel(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);
    }

    //插入视频 insertRelease（用户id、动态类型、链接地址、封面、时长、经纬度、城市编码、标题、频道id）
    public static void insertRelease(Context context, final int flag, final ARequestCallback aRequestCallback,
                                     String userId, String dynamicType, String fileUrl, String coverImg,
                                     String timeLength, String longitude, String latitude, String cityCode,
                                     String title, String channelId) {
        // Unlike the other methods, flag and callback come first here; userId, fileUrl, coverImg,
        // timeLength and title are dropped when null, while dynamicType, longitude, latitude,
        // cityCode and channelId are always put.
        Map<String, String> map = createParams("insertRelease");
        map.put("appType", appType);
        if (userId != null) {
            map.put("userId", userId);
        }
        map.put("dynamicType", dynamicType);
        if (fileUrl != null) {
            map.put("fileUrl", fileUrl);
        }
        if (coverImg != null) {
            map.put("coverImg", coverImg);
        }

        if (timeLength != null) {
            map.put("timeLength", timeLength);
        }
        // Location and city are passed as strings exactly as given, with no checking or default.
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("cityCode", cityCode);
        if (title != null) {
            map.put("title", title);
        }
        map.put("channelId", channelId);
        Observable mObservable = RetrofitHelper2.getInstance().getService(LiveService.class).insertRelease(map);
        doSubscribe(context, flag, mObservable, aRequestCallback);

    }


}
