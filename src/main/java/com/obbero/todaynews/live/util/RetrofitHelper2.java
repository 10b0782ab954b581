/*
 * Lazily created singleton that builds one Retrofit instance on Apis.ROOT_URL with
 * RetrofitHelper's interceptor, a Gson converter and an RxJava call adapter, and hands out one
 * cached implementation per service interface.
 */
package com.obbero.todaynews.live.util;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import todaynews.iseeyou.com.retrofitlib.api.Apis;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

/**
 * Retrofit client of the app's own services (LoginService, LiveService), on the same backend as
 * Apis. The backend setting is applied by RetrofitHelper's interceptor.
 */
public class RetrofitHelper2 {

    /**
     * Created on first use by getInstance.
     */
    private static RetrofitHelper2 sInstance;

    private final Retrofit mRetrofit;
    /**
     * One service object per interface class, filled by getService.
     */
    private final Map<Class<?>, Object> mServices = new HashMap<>();

    private RetrofitHelper2() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(RetrofitHelper.serverInterceptor())
                .build();
        // The Gson converter reads JSON bodies into return types, and the RxJava adapter lets
        // service methods return Observables.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Apis.ROOT_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized RetrofitHelper2 getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitHelper2();
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> cls) {
        Object service = mServices.get(cls);
        if (service == null) {
            // Retrofit builds the implementation once per interface; later calls return that same
            // object.
            service = mRetrofit.create(cls);
            mServices.put(cls, service);
        }
        // The cast holds because every value was created from its own key class.
        return (T) service;
    }
}
