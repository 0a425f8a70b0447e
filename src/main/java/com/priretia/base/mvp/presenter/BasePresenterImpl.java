/*
 * Base presenter for an MVP screen that binds a view and lazily creates its model. onAttach keeps
 * a weak reference to the view, sets mIView and mContext, and on the first attach builds the model
 * through the subclass's createModel and attaches this presenter to it. onDetach tells the model
 * to clear its network work and nulls the view, model, context and state layout. initStateLayout
 * hands the layout on to the model, so it needs onAttach to have run first.
 */
package com.priretia.base.mvp.presenter;

import android.content.Context;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.view.IView;
import com.priretia.base.statelayout.StateLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BasePresenterImpl<V extends IView,M extends IModel > implements IPresenter{

    public Context mContext;

    public M mIModel;

    public V mIView;

    /**
     * Holds the runtime subclass's fully qualified name, not the name of BasePresenterImpl.
     */
    public String TAG = getClass().getName();

    /**
     * 用于防止内存泄露,同时使mIBaseView不被回收导致空指针异常
     */
    private WeakReference<IView> weakReference;
    public StateLayout mStateLayout;

    @Override
    public void onAttach(IView iView) {
        weakReference = new WeakReference<>(iView);
        /**
         * 实例化V层的动态代理类
         */
        this.mIView = (V) Proxy.newProxyInstance(iView.getClass().getClassLoader(), iView.getClass().getInterfaces(), new MvpViewHandler(weakReference.get()));
        // mIView ends up holding the attached view itself, cast to V; its getViewContext supplies
        // mContext on the next line.
        this.mIView = (V) iView;
        mContext = mIView.getViewContext();

        /**
         * 初始化Model层的实现对象引用
         */
        if (this.mIModel == null) {
            this.mIModel = createModel();
            this.mIModel.onAttach(this);
        }

    }

    @Override
    public void onDetach() {
        if (mIModel != null) {
            mIModel.clearNetWork();
        }
        mIView = null;
        mIModel = null;
        mContext=null;
        mStateLayout =null;
    }

    /**
     * 创建model和view的双向绑定
     * 在onAttach()方法中调用
     * 由子类的P实现类完成实现
     */
    public abstract M createModel();

    /**
     *  获取View层实现
     * @return
     */
    public IView getView(){
        return mIView;
    }

    /**
     * 代理
     */
    private class MvpViewHandler implements InvocationHandler {

        private IView mvpView;

        MvpViewHandler(IView mvpView) {
            this.mvpView = mvpView;
        }

        /**
         * 该方法负责集中处理动态代理类上的所有方法调用。
         * 调用处理器根据这三个参数进行预处理或分派到委托类实例上反射执行
         *
         * @param proxy  代理类实例
         * @param method 被调用的方法对象
         * @param args   方法参数
         * @return
         * @throws Throwable
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            //在代理真实对象前我们可以添加一些自己的操作
            if (isViewAttached()) {
                // Calls reach the wrapped view only while the weak reference still resolves;
                // otherwise the method is skipped and null is returned.
                return method.invoke(mvpView, args);
            }
            return null;
        }


    }

    protected boolean isViewAttached() {
        return weakReference != null && weakReference.get() != null;
    }

    protected Context getContext(){
        // Goes through getView, so it fails once onDetach has set mIView to null.
        return getView().getViewContext();
    }

    @Override
    public void initStateLayout(StateLayout stateLayout) {
        this.mStateLayout = stateLayout;
        // Requires an attached presenter, because mIModel is null before the first onAttach and
        // after onDetach.
        this.mIModel.initStateLayout(mStateLayout);
    }
}
