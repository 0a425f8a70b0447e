/*
 * Sends a GET with the resolved URL and headers through the shared API service; it carries no
 * body.
 */
package com.priretia.base.http.request;

import com.priretia.base.http.EasyHttp;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest(HttpUrl url) {
        return EasyHttp.getApiService().get(url, mHeaders);
    }
}
