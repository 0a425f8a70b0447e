/*
 * Drives a StateLayout through one request. onStart shows the "loading_state" state, onNext shows
 * "CoreState" when isShowCore is true, and onError shows a toast and then falls back to
 * "CoreState". loadingState picks how the loading state is shown: 1 passes true as a second
 * argument to showState, 2 leaves it out, and any other value shows nothing. onComplete and
 * onError both dispose the subscriber through dismissProgress. A null StateLayout turns off every
 * state change and the toast, but disposal still happens.
 */
package com.priretia.base.http.subsciber;

import com.priretia.base.http.exception.ApiException;
import com.priretia.base.statelayout.StateLayout;
import com.priretia.base.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public abstract class LoaddingSubscriber<T> extends BaseSubscriber<T> {

    private int loadingState = 1;//1代表显示加载进度，2代表显示加载核心
    private StateLayout mStateLayout;//页面状态控制器
    private boolean isShowCore = true;//加载完后，是否要显示核心


    /**
     * 显示加载进度，显示核心
     *
     * @param mStateLayout
     */
    public LoaddingSubscriber(StateLayout mStateLayout) {
        this.mStateLayout = mStateLayout;
        init();
    }

    /**
     * 显示加载进度，isShowCore 加载完成后，是否要显示核心
     *
     * @param isShowCore
     * @param mStateLayout
     */
    public LoaddingSubscriber(boolean isShowCore, StateLayout mStateLayout) {
        this.mStateLayout = mStateLayout;
        this.isShowCore = isShowCore;
        init();
    }

    /**
     * isShowCore 加载完成后，是否要显示核心   ,   loadingState 1代表显示加载进度，2代表显示加载核心
     *
     * @param loadingState
     * @param isShowCore
     * @param mStateLayout
     */
    public LoaddingSubscriber(boolean isShowCore, StateLayout mStateLayout, int loadingState) {
        this.loadingState = loadingState;
        this.mStateLayout = mStateLayout;
        this.isShowCore = isShowCore;
        // Only this constructor calls callSubscribe, passing itself before init runs; here
        // callSubscribe is empty, so any effect comes from a subclass override.
        callSubscribe(this);
        init();
    }

    private void init() {

    }

    public void callSubscribe(Disposable d) {

    }

    private void showProgress() {
        if (loadingState == 1) {
            mStateLayout.showState("loading_state",true);
        } else if (loadingState == 2) {
            mStateLayout.showState("loading_state");
        }
    }

    private void dismissProgress() {
        // Disposes only when not already disposed, so a second terminal call does not dispose
        // again.
        if (!isDisposed()) {
            this.dispose();
        }
    }

    @Override
    public void onStart() {
        if (mStateLayout != null) {
            showProgress();
        }
    }

    @Override
    public void onComplete() {
        dismissProgress();
    }

    @Override
    public void onNext(T o) {
        // The value goes to the base class first; "CoreState" is shown afterwards, and only when
        // isShowCore is true.
        super.onNext(o);
        if (mStateLayout != null) {
            if (isShowCore) {
                mStateLayout.showState("CoreState");
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        if (mStateLayout != null) {
            ToastUtils.showShort(e.getMessage());
        }
        dismissProgress();
        // Codes 1002 and 1005, and every other code, end in the same "CoreState" state after the
        // toast and disposal.
        int code = e.getCode();
        if (code == 1002) {
            if (mStateLayout != null) {
                mStateLayout.showState("CoreState");
            }
        } else if (code == 1005) {

            if (mStateLayout != null) {
                mStateLayout.showState("CoreState");
            }
        } else {//其他情况直接显示核心页面
            if (mStateLayout != null) {
                mStateLayout.showState("CoreState");
            }
        }
    }
}
