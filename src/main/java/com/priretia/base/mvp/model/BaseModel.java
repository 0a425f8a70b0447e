/*
 * Base for models that keeps the attached presenter, its view's context and the state layout. It
 * collects request disposables in one container so that clearNetWork can cancel them together and
 * drop those references.
 */
package com.priretia.base.mvp.model;

import android.content.Context;

import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.statelayout.StateLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * <pre>
 * desc   : Model基类
 * </pre>
 */

public abstract class BaseModel<P extends IPresenter> implements IModel {
    /**
     * 日志输出标志
     **/
    public String TAG = this.getClass().getName();
    public Context mContext;

    private Disposable mDisposable;
    private CompositeDisposable mCompositeDisposable;

    public StateLayout mStateLayout;

    public P mPresenter;

    @Override
    public void onAttach(IPresenter presenter) {
        // The cast is unchecked. The presenter's view must already be set, because the context is
        // read from it here.
        this.mPresenter = (P) presenter;
        mContext = presenter.getView().getViewContext();
    }

    @Override
    public void clearNetWork() {
        if (mDisposable != null && mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mCompositeDisposable != null) {
            // clear disposes every added request but keeps the container usable, so addNetWork
            // still works after clearNetWork.
            mCompositeDisposable.clear();
        }
        // References are dropped so the model no longer holds the presenter, context or layout.
        mPresenter = null;
        mContext = null;
        mStateLayout =null;
    }

    @Override
    public void addNetWork(Disposable disposable) {
        if (mCompositeDisposable == null) {
            // Created lazily on the first registered request.
            mCompositeDisposable = new CompositeDisposable();
        }
        // Only the most recent disposable is kept here; the container holds all of them.
        this.mDisposable = disposable;
        mCompositeDisposable.add(disposable);
    }

    /**
     * 加载失败布局
     *
     * @param stateLayout
     */
    @Override
    public void initStateLayout(StateLayout stateLayout) {
        // Stores the layout the presenter passed in.
        this.mStateLayout = stateLayout;
    }
}
