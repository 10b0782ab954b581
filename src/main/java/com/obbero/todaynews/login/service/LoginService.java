/*
 * Declares the Retrofit endpoints used for phone and email registration, password login and reset,
 * verification codes, third-party login, and channel listing and subscription. Each method posts a
 * form-encoded body whose field names come from the annotations. It returns an RxJava Observable
 * of HttpResult wrapping the decoded payload, so nothing is sent until the caller subscribes.
 */
package com.obbero.todaynews.login.service;

import com.obbero.todaynews.login.entity.CodeBean;
import com.obbero.todaynews.login.entity.InterestBean;
import com.obbero.todaynews.send.entity.UserInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import todaynews.iseeyou.com.retrofitlib.base.HttpResult;

public interface LoginService {
    @FormUrlEncoded
    @POST("user/login")
     Observable<HttpResult<UserInfo>> login(@Field("mobile") String mobile, @Field("password") String password,
                                                                               @Field("appType") String appType, @Field("cityCode") String cityCode, @Field("sign") String sign);

    /**
     * cityCode is declared as an int here, while login takes it as a String; both are sent as a
     * text form value.
     */
    @FormUrlEncoded
    @POST("user/register")
  Observable<HttpResult<UserInfo>> register(@Field("mobile") String mobile, @Field("checkCode") String checkCode,
                                                                                  @Field("password") String password, @Field("appType") String appType, @Field("sign") String sign,@Field("cityCode") int cityCode);

    @FormUrlEncoded
    @POST("common/getMobileCode")
   Observable<HttpResult<CodeBean>> getMobileCode(@Field("mobile") String mobile, @Field("type") String type,
                                                                                  @Field("appType") String appType, @Field("sign") String sign);

    /**
     * Callers only learn success or failure, so the payload type is left as Object.
     */
    @FormUrlEncoded
    @POST("user/forgetPassword")
  Observable<HttpResult<Object>> forgetPassword(@Field("mobile") String mobile, @Field("password") String password,
                                                                                  @Field("checkCode") String checkCode, @Field("sign") String sign);
    @FormUrlEncoded
    @POST("channel/queryChannel")
    Observable<HttpResult<List<InterestBean>>> queryChannel(@Field("appType") String appType, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("channel/addInterestChannel")
    Observable<HttpResult<Object>> addInterestChannel(@Field("appType") String appType,@Field("channelId") String channelId, @Field("userId") String userId, @Field("sign") String sign);

    /**
     * Posts to the same endpoint as the two-argument queryChannel, but each map entry becomes one
     * form field. The caller therefore decides which keys, including any signature, are sent.
     */
    @FormUrlEncoded
    @POST("channel/queryChannel")
    Observable<HttpResult<List<InterestBean>>> queryChannel(@FieldMap Map<String, String> params);

    /**
     * The first argument is sent under the form name email, whatever its Java name. Unlike the
     * phone registration, no sign field is included.
     */
    @FormUrlEncoded
    @POST("user/registerEmail")
    Observable<HttpResult<UserInfo>> registerEmail(@Field("email") String mobile, @Field("checkCode") String checkCode,
                                              @Field("password") String password, @Field("appType") String appType,@Field("cityCode") int cityCode);

    /**
     * type is declared as an int here, whereas getMobileCode takes it as a String.
     */
    @FormUrlEncoded
    @POST("common/getEmailCode")
    Observable<HttpResult<CodeBean>> getEmailCode(@Field("email") String email, @Field("type") int type,
                                                                           @Field("appType") String appType);
    /**
     * Every third-party login field comes from the caller's map, one form field per entry.
     */
    @FormUrlEncoded
    @POST("user/thirdlogin")
    Observable<HttpResult<UserInfo>> thirdlogin(@FieldMap Map<String, String> params);

}
