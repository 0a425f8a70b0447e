/*
 * Base for fragments with a presenter, using the same wrapper and hook layout as the activity
 * base. The lifecycle fixes the order. onAttach creates the presenter, and onCreate registers for
 * events and calls getBundle. onCreateView builds the state layout wrapper once and binds views.
 * onViewCreated looks up the status bar view, and onActivityCreated injects routed fields and runs
 * the setup hooks. The wrapper view is kept after onDestroyView and returned again on the next
 * onCreateView.
 */
package com.priretia.base.mvp.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.stetho.common.LogUtil;
import com.priretia.base.R;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;
import com.priretia.base.statelayout.StateLayout;
import com.gyf.immersionbar.ImmersionBar;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 * desc   : Fragment基类
 * </pre>
 */
public abstract class BaseFragment<P extends IPresenter> extends SupportFragment implements IView, View.OnTouchListener {
  /** 日志输出标志 **/
  public String TAG = this.getClass().getName();
  /** 沉浸式初始化 **/
  private ImmersionBar immersionBar;
  /** 页面主View **/
  protected StateLayout mFirstChildView;
  /** 子View，添加到mFirstChildView **/
  protected FrameLayout content_layout;
  /** 布局绑定 **/
  protected Unbinder unbinder;
  /**
   * Created in onAttach, which runs before onCreateView, so it already exists when the state
   * layout is wired. It is released in onDestroy.
   */
  public P mPresenter;

  /**
   * Filled only through setIntentBundle; nothing in this class sets it.
   */
  public Bundle intentBundle;
  /** 状态栏 **/
  private View mStatusBar;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (isRegisterEventBus()) {
      EventBusUtil.register(this);//注册EB
    }
    // Hook for reading arguments, called after event registration; the default does nothing.
    getBundle();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The wrapper and subclass layout are inflated only the first time. Later calls return the
    // same view, so subclass views keep their state.
    if (mFirstChildView == null) {
      // 添加父布局
      mFirstChildView = (StateLayout) inflater.inflate(R.layout.base_layout, container, false);
      //添加子布局
      content_layout = mFirstChildView.findViewById(R.id.content_layout);
      //设置父布局id监听
      if (mPresenter != null) {
        // The presenter receives the wrapper layout before the subclass content is added to it.
        mPresenter.initStateLayout(mFirstChildView);
      }
      // Inflated with no parent, so the XML root's layout attributes are dropped in favor of
      // content_layout's defaults.
      content_layout.addView(inflater.inflate(getLayoutId(), null));
    }
    // Binding runs on every onCreateView, even when the view is reused, because onDestroyView
    // unbinds each time.
    unbinder = ButterKnife.bind(this, mFirstChildView);
    // Lets a touch on the page close the keyboard (see onTouch).
    mFirstChildView.setOnTouchListener(this);
    return mFirstChildView;
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A fresh presenter is made on each attach, and the fragment is attached to it as its view.
    mPresenter = createPresenter();
    if (null != mPresenter) {
      mPresenter.onAttach(this);
    }
    LogUtil.d(TAG, "onAttach");
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Subclasses return the id of a view in their layout from setStatusBarView, and getStatusBar
    // exposes it.
    mStatusBar = view.findViewById(setStatusBarView());
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Injection happens here, after the view exists and before processUI, so injected fields are
    // set when the hooks run.
    ARouter.getInstance().inject(this);
    processUI();
    initAdapter();
    eventClick();
    onKeyDown();
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
  }

  @Override
  public void onSupportInvisible() {
    super.onSupportInvisible();
    // Hides the keyboard whenever the fragment stops being visible to the user.
    hideSoftInput();
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtil.d(TAG, "onResume");
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtil.d(TAG, "onPause");
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * 当前视图
   *
   * @return ViewGroup
   */
  @Override
  public ViewGroup getRootView() {
    // Returns the state layout wrapper, not the layout from getLayoutId.
    return mFirstChildView;
  }

  /**
   * 粘性事件
   *
   * @param event 粘性事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onStickyEventBusCome(Event event) {
    // Null sticky events are dropped before they reach the hook.
    if (event != null) {
      receiveStickyEvent(event);
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtil.d(TAG, "onDestroy");
    if (isRegisterEventBus()) {
      // Uses the same condition as onCreate, so an override must return a constant value.
      EventBusUtil.unregister(this);
    }
    //presenter在生命周期结束的时候释放资源
    if (mPresenter != null) {
      // Detach first, then clear the field so nothing here calls the presenter afterwards.
      mPresenter.onDetach();
      mPresenter = null;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    LogUtil.d(TAG, "onDestroyView");
    //解除butterKnife绑定
    if (unbinder != null) {
      // Releases the bound views while mFirstChildView stays cached for reuse.
      unbinder.unbind();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    LogUtil.d(TAG, "onDetach");
  }

  @Override
  public void onStop() {
    super.onStop();
    LogUtil.d(TAG, "onStop");
  }

  @Override
  public void onStart() {
    super.onStart();
    LogUtil.d(TAG, "onStart");
  }

  /**
   * 视图id
   *
   * @return 视图id
   */
  public abstract int getLayoutId();

  /**
   * 创建presenter
   *
   * @return BasePresenter
   */
  public abstract P createPresenter();

  /**
   * 业务逻辑和view的初始化
   */
  public abstract void processUI();

  /**
   * 初始化适配器
   */
  public void initAdapter() {
  }

  /**
   * 点击事件
   */
  public void eventClick() {
  }

  /**
   * 获取值
   */
  public void getBundle() {
  }

  /**
   * 是否注册事件分发
   *
   * @return true 注册；false 不注册，默认不注册
   */
  protected boolean isRegisterEventBus() {
    // Off by default; a subclass overrides this to receive bus events.
    return false;
  }

  /**
   * 接收到分发到事件
   *
   * @param event 事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBusCome(Event event) {
    // Delivered on the main thread; null events are dropped.
    if (event != null) {
      receiveEvent(event);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  //  ======================================================================================

  /**
   * 获取设置的状态栏
   *
   * @return 状态栏 View
   */
  public View getStatusBar() {
    return mStatusBar;
  }

  /**
   * 初始化沉浸式状态栏
   */
  public void initImmersionBar() {
    // No lifecycle method in this class calls this; a subclass must call it itself.
    immersionBar = ImmersionBar.with(this);
    immersionBar.navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init();
  }

  public boolean immersionBarEnabled() {
    // Defaults to true.
    return true;
  }

  /**
   * 设置view可以获取状态栏高度
   *
   * @return view id
   */
  public int setStatusBarView() {
    // Defaults to 0; override it to name the view that getStatusBar returns.
    return 0;
  }


  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    hideSoftInput();
    // Returning false leaves the touch unconsumed, so normal handling continues after the keyboard
    // is hidden.
    return false;
  }

  /**
   * 接收到分发到事件
   *
   * @param event 事件
   */
  protected void receiveEvent(Event event) {
  }

  /**
   * 接收到分发到粘性事件
   *
   * @param event 粘性事件
   */
  protected void receiveStickyEvent(Event event) {
  }

  public void setIntentBundle(Bundle bundle) {
    // Stores the bundle as given.
    this.intentBundle = bundle;
  }

  public Bundle getIntentBundle() {
    return intentBundle;
  }

  /**
   * 设置视图上边距
   *
   * @param top 上边距
   */
  public void setLayoutTopPadding(int top) {
    if (mFirstChildView != null) {
      // Only the top is padded; the other sides are set to 0.
      mFirstChildView.setPadding(0, top, 0, 0);
    }
  }

  /**
   * 供子类扩展的按键处理，默认返回true
   *
   * @return true
   */
  public boolean onKeyDown() {
    // Hook called at the end of onActivityCreated; the default returns true.
    return true;
  }
  /*******************************************************************************/
}
