package com.priretia.base.mvp.model;

import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.statelayout.StateLayout;

import io.reactivex.disposables.Disposable;

/**
 * <pre>
 * desc   : Model接口
 * </pre>
 */

public interface IModel<P extends IPresenter> {

    /**
     * 当Module和Presenter依附时
     *
     * @param presenter 泛型
     */
    void onAttach(P presenter);


    /**
     * 当Model和Presenter解除依附时
     */
    void clearNetWork();

    /**
     * 注册网络请求，依附presenter释放时一并取消网络请求
     *
     * @param disposable
     */
    void addNetWork(Disposable disposable);

    /**
     * 获取presenter的StateLayout
     *
     * @param mStateLayout
     */
    void initStateLayout(StateLayout mStateLayout);
}
