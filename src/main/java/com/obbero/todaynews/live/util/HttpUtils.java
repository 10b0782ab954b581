/*
 * Sends login-module requests and reports each result to an ARequestCallback tagged with the
 * caller's flag, so one callback can serve several requests. Most methods get a LoginService proxy
 * from RetrofitHelper2 and build the call with a signature from UIUtils.signStr, using the
 * method's own name. They then subscribe through RxManager.doSubscribe1 with an RxSubscriber whose
 * _onNext forwards to onSuccess and whose _onError forwards to onError. addInterestChannel and
 * thirdlogin use the inherited doSubscribe instead, and thirdlogin builds its fields in a map from
 * createParams.
 */
package com.obbero.todaynews.live.util;

import android.content.Context;

import com.obbero.todaynews.live.biz.BaseBiz;
import com.obbero.todaynews.login.entity.CodeBean;
import com.obbero.todaynews.login.entity.InterestBean;
import com.obbero.todaynews.login.service.LoginService;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;
import com.okhttputils.ARequestCallback;

import java.util.List;
import java.util.Map;

import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class HttpUtils extends BaseBiz {

    public static void login(Context context, String mobile, String password,
                             String cityCode, final int flag, final ARequestCallback onCallback) {

        // The flag is captured by the anonymous RxSubscriber and handed back unchanged in both
        // callbacks, letting onCallback tell this login apart from other requests it serves.
        RxManager.getInstance().doSubscribe1(RetrofitHelper2.getInstance().getService(LoginService.class).login(mobile, password, "1", cityCode, UIUtils.signStr("login")), new RxSubscriber<UserInfo>(context) {
            @Override
            protected void _onNext(UserInfo userInfo) {
                onCallback.onSuccess(flag, userInfo);
            }

            @Override
            protected void _onError(String message) {
                onCallback.onError(flag, message);
            }
        });
    }

    public static void register(Context context, String mobile,
                                String varCode, String password, final int flag, final ARequestCallback onCallback) {
        // Unlike login, the city code is not a parameter here; the CITYCODE constant is sent
        // instead.
        RxManager.getInstance().doSubscribe1(RetrofitHelper2.getInstance().getService(LoginService.class).register(mobile, varCode, password, "1", UIUtils.signStr("register"),CITYCODE), new RxSubscriber<UserInfo>(context) {
            @Override
            protected void _onNext(UserInfo userInfo) {
                onCallback.onSuccess(flag, userInfo);
            }

            @Override
            protected void _onError(String message) {
                onCallback.onError(flag, message);
            }
        });
    }

    public static void getMobileCode(Context context, String mobile, String type, final int flag, final ARequestCallback onCallback) {
        RxManager.getInstance().doSubscribe1(RetrofitHelper2.getInstance().getService(LoginService.class).getMobileCode(mobile, type, "1", UIUtils.signStr("getMobileCode")), new RxSubscriber<CodeBean>(context) {
            @Override
            protected void _onNext(CodeBean codeBean) {
                onCallback.onSuccess(flag, codeBean);
            }

            @Override
            protected void _onError(String message) {
                onCallback.onError(flag, message);
            }
        });
    }

    public static void forgetPassword(Context context, String mobile, String password, String checkCode,  final int flag, final ARequestCallback onCallback) {
        // No "1" argument is passed here, unlike login, register, getMobileCode and queryChannel.
        RxManager.getInstance().doSubscribe1(RetrofitHelper2.getInstance().getService(LoginService.class).forgetPassword(mobile, password, checkCode, UIUtils.signStr("forgetPassword")), new RxSubscriber<Object>(context) {
            @Override
            protected void _onNext(Object result) {
                onCallback.onSuccess(flag, result);
            }

            @Override
            protected void _onError(String message) {
                onCallback.onError(flag, message);
            }
        });
    }

    //新闻频道选择
    public static void queryChannel(Context context, final int flag, final ARequestCallback onCallback) {
        RxManager.getInstance().doSubscribe1(RetrofitHelper2.getInstance().getService(LoginService.class).queryChannel("1", UIUtils.signStr("queryChannel")), new RxSubscriber<List<InterestBean>>(context) {
            @Override
            protected void _onNext(List<InterestBean> channels) {
                onCallback.onSuccess(flag, channels);
            }

            @Override
            protected void _onError(String message) {
                onCallback.onError(flag, message);
            }
        });
    }
    //兴趣频道接口
    public static void addInterestChannel(Context context, String channels, final int flag, final ARequestCallback onCallback) {
        // The user id is read from UserController at call time, so a current user must exist. It
        // is turned into a string by concatenating it with an empty string.
        doSubscribe(context, flag, RetrofitHelper2.getInstance().getService(LoginService.class)
                .addInterestChannel("1", channels,UserController.getCurrentUserInfo().getUserId()+"", UIUtils.signStr("addInterestChannel")), onCallback);
    }

    /**
     * 第三方登录
     * @param context
     * @param flag
     * @param onCallback
     */
    public static void thirdlogin(Context context, int flag, ARequestCallback onCallback,
            String uid,   String nickName,
             String headImg,   String type) {

        // createParams seeds the map under the name thirdlogin. The puts below replace any entry
        // the map already holds under the same keys.
        Map<String, String> map = createParams("thirdlogin");
        map.put("uid",uid);
        map.put("nickName",nickName);
        map.put("headImg",headImg);
        map.put("type",type);
        doSubscribe(context, flag, RetrofitHelper2.getInstance().getService(LoginService.class)
                .thirdlogin(map), onCallback);

    }

}
