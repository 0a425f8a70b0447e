/*
 * Sends a DELETE with the resolved URL, the headers and the body built by BaseBodyRequest, through
 * the shared API service.
 */
package com.priretia.base.http.request;

import com.priretia.base.http.EasyHttp;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

public class DeleteRequest extends BaseBodyRequest<DeleteRequest> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest(HttpUrl url) {
        return EasyHttp.getApiService().delete(url, mHeaders, body());
    }
}
