/*
 * Keeps process-wide HTTP setup: the application context, the base URL and one lazily built
 * ApiService, and hands out request builders per verb. setBaseUrl drops the cached service so the
 * next getApiService call rebuilds it for the new URL, reusing the same OkHttpClient.
 */
package com.priretia.base.http;

import android.app.Application;
import android.content.Context;

import com.priretia.base.BuildConfig;
import com.priretia.base.http.api.ApiService;
import com.priretia.base.http.request.DeleteRequest;
import com.priretia.base.http.request.DownloadRequest;
import com.priretia.base.http.request.GetRequest;
import com.priretia.base.http.request.PostRequest;
import com.priretia.base.http.request.PutRequest;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求入口。相对地址（ApiUrl）拼在 baseUrl 后面，http(s) 开头的地址原样使用。
 * 请求在 io 线程执行，结果在主线程回调。
 */
public final class EasyHttp {

    /** 成功 */
    public static final String CODE_SUCCESS = "K-000000";
    /** 优惠失效等，由页面自己处理，同样交给 onNext */
    public static final String CODE_PASS = "K-999999";
    /** Token过期：转成 ApiException，并发送 EventCode.TOKENERROR */
    public static final String CODE_TOKEN_EXPIRED = "K-010001";

    private static final EasyHttp INSTANCE = new EasyHttp();
    /**
     * Null until init runs, so getContext returns null before then.
     */
    private static Application sContext;
    /**
     * volatile so getBaseUrl sees the latest value without taking the class lock shared by
     * setBaseUrl and getApiService.
     */
    private static volatile String sBaseUrl = BuildConfig.BaseUrl;
    private static OkHttpClient sOkHttpClient;
    private static ApiService sApiService;

    private EasyHttp() {
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public static void init(Application app) {
        sContext = app;
    }

    public static Context getContext() {
        return sContext;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        // Locks EasyHttp.class, the monitor the static synchronized getApiService also holds, so a
        // rebuild can't interleave with a URL change.
        synchronized (EasyHttp.class) {
            sBaseUrl = baseUrl;
            sApiService = null;
        }
        return this;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static synchronized ApiService getApiService() {
        if (sApiService == null) {
            // Created once and kept across base URL changes, so each rebuilt service shares its
            // connection pool.
            if (sOkHttpClient == null) {
                sOkHttpClient = new OkHttpClient();
            }
            sApiService = new Retrofit.Builder()
                    .baseUrl(sBaseUrl.endsWith("/") ? sBaseUrl : sBaseUrl + "/")
                    .client(sOkHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return sApiService;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }
}
