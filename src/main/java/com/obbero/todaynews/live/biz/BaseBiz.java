/*
 * Builds the shared plumbing for the app's network calls: createParams starts each request's
 * parameter map with a sign entry, and doSubscribe runs the request and reports the outcome to an
 * ARequestCallback tagged with the caller's flag. The class also keeps two static time strings and
 * a formatter that turns epoch milliseconds into the "yyyy-MM-dd HH:mm:ss" text used for them.
 */
package com.obbero.todaynews.live.biz;

import android.content.Context;

import com.obbero.todaynews.live.util.UIUtils;
import com.okhttputils.ARequestCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/*
 * @class Biz基类
 *
 */
public class BaseBiz {
    /**
     * Unused.
     */
    private static final String TAG = "BaseBiz";

    public static final String appType = "1";

    // 登录成功
    public static final int LOGIN_SUCCESS = 9527;
    // 获取最新一条
    public static String nowTime;
    public static String lastTime = "1970-01-01 08:00:00";
    //每页条数
    public static final int PAGESIZE = 10;
    //平台号
    public static final int CITYCODE = 2888;

    /**
     * Each call returns a new HashMap whose only entry is "sign", computed from the method name,
     * so requests never share or leak parameters and callers add the rest.
     */
    protected static Map<String, String> createParams(String mothedName) {
        Map<String, String> map = new HashMap<>();
        map.put("sign", UIUtils.signStr(mothedName));
        return map;
    }


    /**
     * The flag is echoed unchanged to onSuccess or onError, so one callback can serve several
     * requests and tell them apart; T is unchecked against the raw Observable.
     */
    protected static <T> void doSubscribe(Context context, final int flag, Observable observable, final ARequestCallback aRequestCallback) {
        RxManager.getInstance().doSubscribe1(observable, new RxSubscriber<T>(context) {
            @Override
            protected void _onNext(T t) {
                aRequestCallback.onSuccess(flag, t);
            }

            @Override
            protected void _onError(String message) {
                aRequestCallback.onError(flag, message);
            }
        });
    }

    //获取最后一条商品记录排序时间
    public static String getLastTime() {
        // lastTime is public and mutable; if someone nulls it, the current time is used instead,
        // which also refreshes nowTime.
        return lastTime == null ? getNowTime() : lastTime;
    }

    /**
     * 获取当前系统时间
     */
    public static String getNowTime() {
        // Assigns nowTime as a side effect, so every call updates the shared field.
        return nowTime = formatLongTime(System.currentTimeMillis());
    }

    public static String formatLongTime(long timestamp) {
        // Uses the default time zone, so formatLongTime(0) gives "1970-01-01 08:00:00" only in a
        // UTC+8 zone; a new formatter per call avoids sharing a SimpleDateFormat between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timestamp);
        return formatter.format(date);
    }


}
