/*
 * Contract a presenter offers its view: attach and detach it, take a StateLayout, and return the
 * attached view typed as V.
 */
package com.priretia.base.mvp.presenter;

import com.priretia.base.mvp.view.IView;
import com.priretia.base.statelayout.StateLayout;

public interface IPresenter<V extends IView> {
    /**
     * 绑定view，一般初始化中调用该方法。
     */
    void onAttach(V iview);

    /**
     * 解除绑定view，一般在onDestroy中调用
     */
    void onDetach();

    /**
     * 初始化加载界面
     */
    void initStateLayout(StateLayout stateLayout);

    /**
     * 获取View层实现
     *
     * @return
     */
    V getView();
}
