package com.obbero.todaynews.live.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

/**
 * Glide fetches pictures with OkHttp under the app's backend setting (RetrofitHelper's interceptor), like
 * every other request of the app. Named in the manifest's meta-data.
 */
public class ServerGlideModule extends OkHttpGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(RetrofitHelper.serverInterceptor())
                .build();
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
