/*
 * Reactive transformer that passes any error from the upstream Observable to HttpResponseFunc
 * through onErrorResumeNext, which then supplies the Observable that replaces the failed stream.
 */
package com.priretia.base.http.transformer;

import com.priretia.base.http.func.HttpResponseFunc;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

public class HandleErrTransformer<T> implements ObservableTransformer<T,T> {
    @Override
    public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
        return upstream.onErrorResumeNext(new HttpResponseFunc());
    }
}
