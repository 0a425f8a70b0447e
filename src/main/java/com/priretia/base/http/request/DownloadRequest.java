package com.priretia.base.http.request;

import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.DownloadProgressCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.subsciber.BaseSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * 下载到 savePath/saveName（默认：应用 files 目录 / 地址最后一段）。
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {

    private String mSavePath;
    private String mSaveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        mSavePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        mSaveName = saveName;
        return this;
    }

    @Override
    protected Observable<ResponseBody> generateRequest(HttpUrl url) {
        return EasyHttp.getApiService().downloadFile(url, mHeaders);
    }

    public Disposable execute(final DownloadProgressCallBack<?> callBack) {
        return request()
                .subscribeOn(Schedulers.io())
                .map(body -> save(body, callBack))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseSubscriber<String>() {
                    @Override
                    public void onStart() {
                        callBack.onStart();
                    }

                    @Override
                    public void onNext(String path) {
                        callBack.onComplete(path);
                    }

                    @Override
                    public void onError(ApiException e) {
                        callBack.onError(e);
                    }
                });
    }

    private String save(ResponseBody body, DownloadProgressCallBack<?> callBack) throws IOException {
        File dir = mSavePath != null ? new File(mSavePath) : EasyHttp.getContext().getFilesDir();
        String name = mSaveName;
        if (name == null) {
            String path = mUrl.split("\\?")[0];
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        long total = body.contentLength();
        long read = 0;
        long lastTime = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                read += len;
                long now = System.currentTimeMillis();
                if (now - lastTime >= 100) {
                    lastTime = now;
                    update(callBack, read, total, false);
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            body.close();
        }
        update(callBack, read, total, true);
        return file.getAbsolutePath();
    }

    private static void update(final DownloadProgressCallBack<?> callBack, final long read, final long total, final boolean done) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> callBack.update(read, total, done));
    }
}
