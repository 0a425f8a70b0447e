/*
 * Declares one Retrofit method per HTTP verb, each taking a full HttpUrl via @Url plus a header
 * map, and returning the raw ResponseBody as an RxJava Observable, leaving parsing to whoever
 * subscribes.
 */
package com.priretia.base.http.api;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 通用接口，地址和请求体由 request 包里的各个 Request 拼好。
 */
public interface ApiService {

    @GET
    Observable<ResponseBody> get(@Url HttpUrl url, @HeaderMap Map<String, String> headers);

    @POST
    Observable<ResponseBody> post(@Url HttpUrl url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @PUT
    Observable<ResponseBody> put(@Url HttpUrl url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<ResponseBody> delete(@Url HttpUrl url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url HttpUrl url, @HeaderMap Map<String, String> headers);
}
