/*
 * Builds the body for requests that carry one; subclasses call body() inside generateRequest. JSON
 * text wins over everything. Any file part makes the body multipart with the form fields first.
 * Otherwise the fields become a url-encoded form or an empty body. File parts can be wrapped so
 * that bytes written to the network feed an upload progress callback.
 */
package com.priretia.base.http.request;

import com.priretia.base.http.body.UIProgressResponseCallBack;
import com.priretia.base.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 带请求体的请求：upJson 为 json，有文件时为 multipart，否则为表单（没有参数时为空）。
 */
@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest<R>> extends BaseRequest<R> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String mJson;
    private final HttpParams mParams = new HttpParams();
    private final List<MultipartBody.Part> mFileParts = new ArrayList<>();

    public BaseBodyRequest(String url) {
        super(url);
    }

    /**
     * Once set, the JSON text makes body() ignore all form fields and file parts.
     */
    public R upJson(String json) {
        mJson = json;
        return (R) this;
    }

    public R params(HttpParams params) {
        if (params != null) {
            // Merges into this request's own map, so later calls add to or overwrite earlier keys
            // instead of replacing the whole set.
            mParams.getParams().putAll(params.getParams());
        }
        return (R) this;
    }

    public R params(String key, File file, String fileName, MediaType mediaType, UIProgressResponseCallBack callBack) {
        // The file is read only when the body is written; a null callback leaves the plain file
        // body unwrapped.
        RequestBody body = RequestBody.create(mediaType, file);
        mFileParts.add(MultipartBody.Part.createFormData(key, fileName,
                callBack == null ? body : new ProgressRequestBody(body, callBack)));
        return (R) this;
    }

    protected RequestBody body() {
        if (mJson != null) {
            return RequestBody.create(JSON, mJson);
        }
        if (!mFileParts.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : mParams.getParams().entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (MultipartBody.Part part : mFileParts) {
                builder.addPart(part);
            }
            return builder.build();
        }
        if (mParams.getParams().isEmpty()) {
            // With no fields and no files, returns a zero-length body with no content type rather
            // than null.
            return RequestBody.create(null, new byte[0]);
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : mParams.getParams().entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * 写出时统计字节数，报给上传进度回调
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody mDelegate;
        private final UIProgressResponseCallBack mCallBack;

        ProgressRequestBody(RequestBody delegate, UIProgressResponseCallBack callBack) {
            mDelegate = delegate;
            mCallBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The total is read once before writing, so every report shares the same denominator.
            final long total = contentLength();
            // The delegate writes into this buffer, which forwards segments to the counting sink.
            // Each forwarded chunk adds to the running count and reports progress, with done set
            // once the count reaches the total.
            BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                private long mWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    mCallBack.onResponseProgress(mWritten, total, mWritten == total);
                }
            });
            mDelegate.writeTo(countingSink);
            // Pushes the last buffered bytes through the counting sink so that the final chunk and
            // its done report reach the network sink. The buffer is not closed, because that would
            // also close OkHttp's sink.
            countingSink.flush();
        }
    }
}
