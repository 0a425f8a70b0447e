/*
 * Download hooks where update reports bytes written and onComplete gives the saved path; onSuccess
 * and onCompleted are empty, so subclasses can skip them.
 */
package com.priretia.base.http.callback;

/**
 * 下载回调：update 报进度，onComplete 给出保存的文件路径，均在主线程。
 */
public abstract class DownloadProgressCallBack<T> extends CallBack<T> {

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onCompleted() {
    }
}
