/*
 * Builds a Retrofit client on first use and hands the same instance back on later calls to
 * getRetrofit. Its HTTP client adds an interceptor that reads the saved token through the Context
 * given to initContext. The token is read as each request is sent, not when the client is built,
 * so a token stored later still applies. Every request gets an Authorization header. Responses are
 * parsed with Gson, and calls can be returned as RxJava2 types.
 */
package com.brasaza.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vondear.rxtool.RxSPTool;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    /**
     * Read only inside the header interceptor, when a request runs, so it has to be set before
     * requests go out.
     */
    private static Context sContext;

    private static Retrofit mRetrofit;

    private RetrofitUtil(){

    }

    public static void initContext(Context context) {
        sContext = context;
    }

    public static Retrofit getRetrofit() {
        if (mRetrofit == null){
            synchronized (RetrofitUtil.class){
                // Checked again inside the lock, so two threads that both saw null here build only
                // one client.
                if (mRetrofit == null){
                    mRetrofit = initRetrofit();
                }
            }
        }
        return mRetrofit;
    }

    private static Retrofit initRetrofit() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs no request or response data.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor)
                .addInterceptor(new Interceptor() {
                    @NotNull
                    @Override
                    public Response intercept(@NotNull Chain chain) throws IOException {
                        Request original = chain.request();
                        String token = RxSPTool.getString(sContext,"token");
                        // Logs only whether a token exists, never its value.
                        Log.i("xjs","head+token" + "==>" + (TextUtils.isEmpty(token) ? "empty" : "present"));
                        // An empty token still adds the header, with an empty value; a stored
                        // token abc gives "bearer abc".
                        Request.Builder requestBuilder = original.newBuilder().addHeader("Authorization", TextUtils.isEmpty(token) ? "" : "bearer " + token);
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "http://203.0.113.10:9001/")) // 设置 网络请求 Url
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()) // 设置使用Gson解析(记得加入依赖)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // 支持RxJava2
                .build();
        return retrofit;
    }
}
