/*
 * Turns a URL and headers into a response stream. request() resolves the URL against the base
 * address and passes it to the subclass's generateRequest. execute parses the reply, checks its
 * code and delivers the result on the main thread. Setters return the subclass type through R so
 * calls can be chained.
 */
package com.priretia.base.http.request;

import com.google.gson.Gson;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.eventbus.EventCode;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.CallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.BaseSubscriber;
import com.priretia.base.http.transformer.HandleErrTransformer;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * 请求基类：地址、请求头、时间戳参数，以及 execute。
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {

    private static final Gson GSON = new Gson();

    protected final String mUrl;
    protected final Map<String, String> mHeaders = new LinkedHashMap<>();
    private boolean mTimeStamp;

    public BaseRequest(String url) {
        // A null URL becomes empty, so request() resolves it to the base address followed by a
        // single slash.
        mUrl = url == null ? "" : url;
    }

    public R headers(String key, String value) {
        // Null keys or values are skipped; a repeated key replaces the earlier value.
        if (key != null && value != null) {
            mHeaders.put(key, value);
        }
        return (R) this;
    }

    /**
     * 为 true 时带上查询参数 timeStamp=当前毫秒
     */
    public R timeStamp(boolean timeStamp) {
        mTimeStamp = timeStamp;
        return (R) this;
    }

    protected abstract Observable<ResponseBody> generateRequest(HttpUrl url);

    protected Observable<ResponseBody> request() {
        // Absolute URLs are used as given. Otherwise trailing slashes on the base are stripped and
        // exactly one slash joins the base to the path, so base 'host/api/' with 'user' or '/user'
        // both give 'host/api/user'.
        String url = mUrl.startsWith("http://") || mUrl.startsWith("https://") ? mUrl
                : EasyHttp.getBaseUrl().replaceAll("/+$", "") + (mUrl.startsWith("/") ? "" : "/") + mUrl;
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An unparseable URL becomes an error inside the stream instead of an exception thrown at
        // the caller.
        if (httpUrl == null) {
            return Observable.error(new ApiException(ApiException.ERROR_UNKNOWN, "请求地址错误：" + url));
        }
        if (mTimeStamp) {
            // The parameter is added when the request is built, so each call to request() gets a
            // fresh value.
            httpUrl = httpUrl.newBuilder().addQueryParameter("timeStamp", String.valueOf(System.currentTimeMillis())).build();
        }
        return generateRequest(httpUrl);
    }

    /**
     * 报文解析成 clazz，getResponseJson() 为原始报文。code 为 K-000000、K-999999 或没有 code 时交给 onNext，
     * 其余转成 ApiException（K-010001 另发 Token过期事件）。
     */
    public <T extends BaseResponse> Observable<T> execute(final Class<T> clazz) {
        return request()
                .map(body -> {
                    // This stage runs on the io scheduler because subscribeOn covers it; string()
                    // reads the whole reply into memory.
                    String json = body.string();
                    T response = GSON.fromJson(json, clazz);
                    // Gson returns null for an empty reply, which is reported as a parse error.
                    if (response == null) {
                        throw new ApiException(ApiException.ERROR_PARSE, "解析错误");
                    }
                    response.setResponseJson(json);
                    return response;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(BaseRequest::checkCode)
                .compose(new HandleErrTransformer<T>());
    }

    public Disposable execute(final CallBack<BaseResponse> callBack) {
        // Adapts the stream to the CallBack; BaseSubscriber converts every error to ApiException
        // before onError is called.
        return execute(BaseResponse.class).subscribeWith(new BaseSubscriber<BaseResponse>() {
            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onNext(BaseResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onComplete() {
                callBack.onCompleted();
            }
        });
    }

    /**
     * A null code counts as success. Any code other than the success and pass constants becomes an
     * ApiException with the server message, and the token-expired code also posts a TOKENERROR
     * event first.
     */
    private static <T extends BaseResponse> T checkCode(T response) throws ApiException {
        String code = response.getCode();
        if (code == null || EasyHttp.CODE_SUCCESS.equals(code) || EasyHttp.CODE_PASS.equals(code)) {
            return response;
        }
        if (EasyHttp.CODE_TOKEN_EXPIRED.equals(code)) {
            EventBusUtil.sendEvent(new Event(EventCode.TOKENERROR));
        }
        throw new ApiException(code, response.getMessage());
    }
}
