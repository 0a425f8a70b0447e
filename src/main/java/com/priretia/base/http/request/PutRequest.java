/*
 * Sends a PUT with the resolved URL, the headers and the body from BaseBodyRequest, through the
 * shared API service.
 */
package com.priretia.base.http.request;

import com.priretia.base.http.EasyHttp;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

public class PutRequest extends BaseBodyRequest<PutRequest> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest(HttpUrl url) {
        return EasyHttp.getApiService().put(url, mHeaders, body());
    }
}
