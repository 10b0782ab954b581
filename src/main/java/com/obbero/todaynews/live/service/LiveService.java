/*
 * Declares the live module's server endpoints for Retrofit. Each method maps to one relative POST
 * path and returns an RxJava 1 Observable of the server's HttpResult wrapper, whose payload type
 * differs per endpoint. With Retrofit's Rx adapter, no request is sent until the Observable is
 * subscribed. Most methods send a form body built from a string map; the two upload methods send a
 * raw or multipart body instead.
 */
package com.obbero.todaynews.live.service;

import com.obbero.todaynews.live.entity.VideoDetailBean;
import com.obbero.todaynews.login.entity.InterestBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

import todaynews.iseeyou.com.retrofitlib.base.HttpResult;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryCommentListBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.QueryHotCommentBean;

public interface LiveService {

    /**
     * Every map entry becomes one form field. Retrofit throws IllegalArgumentException if any key
     * or value in the map is null.
     */
    @FormUrlEncoded
    @POST("channel/queryChannel")
    Observable<HttpResult<List<InterestBean>>> queryChannel(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("channel/dislikeReason")
    Observable<HttpResult<Object>> dislikeReason(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("comment/queryCommentList")
    Observable<HttpResult<List<QueryCommentListBean>>> queryCommentList(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("record/queryFellowOrNot")
    Observable<HttpResult<Object>> queryFellowOrNot(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("content/videoDetail")
    Observable<HttpResult<VideoDetailBean>> videoDetail(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("comment/queryHotComment")
    Observable<HttpResult<List<QueryHotCommentBean>>> queryHotComment(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("record/queryRecordLike")
    Observable<HttpResult<Object>> queryRecordLike(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("comment/addComment")
    Observable<HttpResult<Object>> addComment(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("comment/replyComment")
    Observable<HttpResult<Object>> replyComment(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("Collection/queryCollectionInfo")
    Observable<HttpResult<Object>> queryCollectionInfo(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("comment/queryAllComment")
    Observable<HttpResult<List<QueryHotCommentBean>>> queryAllComment(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("record/queryRecordTips")
    Observable<HttpResult<Object>> queryRecordTips(@FieldMap Map<String, String> params);
    /**
     * The RequestBody is sent unchanged as the whole request body, with its own content type, to
     * the same path uploadVideo uses.
     */
    @POST("common/uploadImg")
    Observable<HttpResult<String>> uploadImg(@Body RequestBody body);
    /**
     * Sends two multipart parts: one named description, and the file part, whose name and filename
     * come from the MultipartBody.Part itself.
     */
    @Multipart
    @POST("common/uploadImg")
    Observable<HttpResult<String>> uploadVideo(@Part("description") RequestBody description, @Part MultipartBody.Part file);
    @FormUrlEncoded
    @POST("release/insertRelease")
    Observable<HttpResult<Object>> insertRelease(@FieldMap Map<String, String> params);
    /**
     * The payload is an untyped Object, as with most write-style calls here, so callers must cast
     * or convert it.
     */
    @FormUrlEncoded
    @POST("record/queryRecordThread")
    Observable<HttpResult<Object>> queryRecordThread(@FieldMap Map<String, String> params);


}
