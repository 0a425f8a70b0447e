/*
 * Result hooks for a request: onStart comes first, then onSuccess and onCompleted, or onError with
 * the converted exception.
 */
package com.priretia.base.http.callback;

import com.priretia.base.http.exception.ApiException;

/**
 * 请求回调，均在主线程调用。
 */
public abstract class CallBack<T> {

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
