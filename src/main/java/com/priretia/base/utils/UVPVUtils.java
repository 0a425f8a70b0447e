/*
 * Sends page-view and search-click tracking events as JSON POSTs. Each public method starts from
 * the map baseParams builds (customer id, platform, time), adds its own fields with null turned
 * into empty strings, and hands the map to post. post serialises the map with Gson and enqueues it
 * on one lazily built OkHttpClient. Nothing is sent until setHost stores a non-empty host, and
 * failures and responses are both discarded.
 */
package com.priretia.base.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 页面访问（PV/UV）与热搜点击埋点：异步 POST JSON 到埋点服务，失败忽略。
 * 服务地址由 Application 通过 setHost 设置，未设置时不发送
 */
public class UVPVUtils {

    private static final String PV_PATH = "/pv";
    private static final String HOT_SEARCH_PATH = "/hotSearch";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Volatile so a host set on one thread is seen by the threads that send events.
     */
    private static volatile String sHost;
    private static OkHttpClient sClient;

    public static void setHost(String host) {
        // Only one trailing slash is removed, so host + "/pv" does not get a double slash. A host
        // ending in "//" still keeps one.
        if (host != null && host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        sHost = host;
    }

    /**
     * 页面访问
     */
    public static void send(String page) {
        // Empty goods and shop ids are still sent as keys with empty values.
        send(page, "", "");
    }

    /**
     * 页面访问，带商品与店铺
     */
    public static void send(String page, String goodsId, String shopId) {
        Map<String, Object> params = baseParams();
        params.put("page", StringUtils.getString(page));
        params.put("goodsId", StringUtils.getString(goodsId));
        params.put("shopId", StringUtils.getString(shopId));
        post(PV_PATH, params);
    }

    /**
     * 搜索结果点击
     */
    public static void hotSearch(String searchId, String goodsInfoId) {
        Map<String, Object> params = baseParams();
        params.put("searchId", StringUtils.getString(searchId));
        params.put("goodsInfoId", StringUtils.getString(goodsInfoId));
        post(HOT_SEARCH_PATH, params);
    }

    private static Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<>();
        String customerId = "";
        try {
            // If SPUtils throws IllegalStateException, the event is still sent with an empty
            // customerId.
            customerId = SPUtils.getInstance("pelsania").getString("customerId");
        } catch (IllegalStateException ignored) {
        }
        params.put("customerId", customerId);
        params.put("platform", "android");
        // Milliseconds since the epoch, taken from the device clock.
        params.put("time", System.currentTimeMillis());
        return params;
    }

    private static void post(String path, Map<String, Object> params) {
        // Read once into a local so the emptiness check and the URL use the same value even if
        // setHost runs in between.
        String host = sHost;
        if (StringUtils.isEmpty(host)) {
            return;
        }
        Request request;
        try {
            request = new Request.Builder()
                    .url(host + path)
                    .post(RequestBody.create(JSON, new Gson().toJson(params)))
                    .build();
        } catch (IllegalArgumentException e) {
            // Reached when host plus path is not a URL OkHttp accepts; the event is dropped
            // silently.
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing releases the connection for reuse; the body is never read.
                response.close();
            }
        });
    }

    /**
     * Synchronized so concurrent first sends build only one client, which all later calls share.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
