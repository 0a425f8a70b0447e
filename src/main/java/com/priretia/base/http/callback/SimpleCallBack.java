/*
 * Empties onStart and onCompleted so that subclasses implement only onSuccess and onError.
 */
package com.priretia.base.http.callback;

/**
 * 只关心 onSuccess/onError 的回调。
 */
public abstract class SimpleCallBack<T> extends CallBack<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}
