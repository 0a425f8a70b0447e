/*
 * Error handler for an Observable chain: it swaps any upstream Throwable for the ApiException from
 * handleException and re-emits it as an error.
 */
package com.priretia.base.http.func;

import com.priretia.base.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 把任何错误转成 ApiException 再交给下游。
 */
public class HttpResponseFunc<T> implements Function<Throwable, ObservableSource<T>> {
    @Override
    public ObservableSource<T> apply(Throwable throwable) {
        return Observable.error(ApiException.handleException(throwable));
    }
}
