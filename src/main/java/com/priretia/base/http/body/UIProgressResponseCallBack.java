/*
 * Throttles progress reports from any thread to at most one per 100 ms and replays each kept
 * report on the main thread through onUIResponseProgress.
 */
package com.priretia.base.http.body;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 上传进度回调：onResponseProgress 在请求线程调用，节流后在主线程回调 onUIResponseProgress。
 */
public abstract class UIProgressResponseCallBack {

    private long mLastTime;

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);

    public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
        long now = System.currentTimeMillis();
        // A report with done set always passes, so the final value is never dropped by the
        // throttle.
        if (!done && now - mLastTime < 100) {
            return;
        }
        mLastTime = now;
        AndroidSchedulers.mainThread().scheduleDirect(() -> onUIResponseProgress(bytesRead, contentLength, done));
    }
}
