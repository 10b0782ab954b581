package todaynews.iseeyou.com.retrofitlib.net;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import todaynews.iseeyou.com.retrofitlib.api.Apis;

/**
 * Builds the app's Retrofit client for Apis (Gson replies, RxJava Observables, OkHttp).
 */
public class RetrofitHelper {

    /** JVM system property naming the backend, e.g. http://127.0.0.1:8088. */
    public static final String SERVER_PROPERTY = "newsapp.server";

    private static final RetrofitHelper INSTANCE = new RetrofitHelper();

    private Apis mApis;

    private RetrofitHelper() {
    }

    public static RetrofitHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The Apis service, built once; context may be null.
     */
    public synchronized Apis create(Context context) {
        if (mApis == null) {
            mApis = new Retrofit.Builder()
                    .baseUrl(Apis.ROOT_URL)
                    .client(newClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(Apis.class);
        }
        return mApis;
    }

    private static OkHttpClient newClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(serverInterceptor())
                .build();
    }

    /**
     * The one reader of newsapp.server, shared by every HTTP client of the app: when it is set,
     * each request goes to its scheme, host and port, path and query kept; unset, URLs stand.
     */
    public static Interceptor serverInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String server = System.getProperty(SERVER_PROPERTY);
                HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
                if (target != null) {
                    HttpUrl url = request.url().newBuilder()
                            .scheme(target.scheme())
                            .host(target.host())
                            .port(target.port())
                            .build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        };
    }
}
