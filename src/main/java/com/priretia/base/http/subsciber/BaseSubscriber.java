/*
 * Observer base that routes every Throwable through handleException into the abstract
 * onError(ApiException); the other hooks are no-ops for subclasses to override.
 */
package com.priretia.base.http.subsciber;

import com.priretia.base.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

/**
 * 订阅者基类：所有错误都转成 ApiException 交给 onError(ApiException)。
 */
public abstract class BaseSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        onError(ApiException.handleException(e));
    }

    public abstract void onError(ApiException e);

    @Override
    public void onComplete() {
    }
}
