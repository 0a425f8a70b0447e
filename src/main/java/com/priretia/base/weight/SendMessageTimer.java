/*
 * Process-wide countdown that disables a verification code button, shows the seconds left once per
 * second, then re-enables it. The timer ticks on the computation scheduler and updates the view on
 * the main thread. The latest subscription is kept so that a caller can dispose it.
 */
package com.priretia.base.weight;

import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 发送验证码倒计时
 */
public class SendMessageTimer {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SendMessageTimer mInstance;
    private int TOTAL_TIME = 60 * 1000;
    private Disposable mDisposable;

    private SendMessageTimer() {

    }

    public static SendMessageTimer getInstance() {
        if (mInstance == null) {
            synchronized (SendMessageTimer.class) {
                if (mInstance == null) {
                    mInstance = new SendMessageTimer();
                }
            }
        }
        return mInstance;
    }

    public Disposable getDisposable() {
        return mDisposable;
    }

    public void sendMessageCode(final TextView tvMessage) {
        // 60000 ms gives 60. take(61) with the map 60 - n emits 60, 59, down to 0, one per second
        // starting at once, then completes.
        long downTime = TOTAL_TIME / 1000;

        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(downTime + 1)
                .map(aLong -> downTime - aLong).subscribeOn(Schedulers.computation())
                .doOnSubscribe(disposable -> {
                    tvMessage.setEnabled(false);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each call overwrites this, so only the latest countdown can be disposed.
                        // Disposing it calls neither onComplete nor onError.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long integer) {
                        String sendText = String.valueOf(integer);
                        tvMessage.setText("(" + sendText + "s)重新获取");
                    }

                    @Override
                    public void onError(Throwable e) {
                        tvMessage.setText("重新获取");
                        tvMessage.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        tvMessage.setText("发送验证码");
                        tvMessage.setEnabled(true);
                    }
                });
    }
}
