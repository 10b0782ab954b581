// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils): post() starts a multipart form
// request sent with OkHttp; the app's backend setting (RetrofitHelper.serverInterceptor()) applies,
// and the callback runs on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

public class OkHttpUtils {

    private static OkHttpClient client;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(RetrofitHelper.serverInterceptor())
                    .build();
        }
        return client;
    }
}
