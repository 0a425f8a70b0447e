/*
 * Common base for screens that use a presenter. onCreate locks the screen to portrait, injects
 * routed fields, creates and attaches the presenter and, if asked, registers for events. It then
 * wraps the subclass layout in a state layout and calls the subclass hooks in a fixed order.
 * onDestroy undoes the event registration and detaches the presenter. Bus events arrive on the
 * main thread and are passed to overridable receive hooks.
 */
package com.priretia.base.mvp.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priretia.base.R;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;
import com.priretia.base.statelayout.StateLayout;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.UVPVUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.vondear.rxtool.RxKeyboardTool;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : Activity基类
 * </pre>
 */
public abstract class BaseActivity<P extends IPresenter> extends SupportActivity implements IView {

	/** 日志输出标志 **/
	private String TAG = this.getClass().getName();
	/** 沉浸式初始化 **/
	private ImmersionBar immersionBar;
	/** 页面主View **/
	protected StateLayout mFirstChildView;
	/** 子View，添加到mFirstChildView **/
	protected FrameLayout content_layout;
	/**
	 * Built by createPresenter and may be null, so every use here checks it first. It is set back
	 * to null in onDestroy after onDetach.
	 */
	public P mPresenter;
	/** 实例对象 **/
	public Activity mActivity;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//固定竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Injection runs before createPresenter and the setup hooks, so injected fields are
		// already filled when those run.
		ARouter.getInstance().inject(this);
		//创建presenter
		mPresenter = createPresenter();
		// A screen with no presenter returns null, which skips both the attach call and the state
		// layout wiring below.
		if (null != mPresenter) {
			mPresenter.onAttach(this);
		}
		//注册EB
		if (isRegisterEventBus()) {
			// onDestroy calls the same method to decide whether to unregister, so an override must
			// return the same value for the whole life of the activity.
			EventBusUtil.register(this);
		}
		// Set before the setup hooks so that processUI and later hooks can use it.
		mActivity = this;
		//添加父布局
		mFirstChildView = (StateLayout) LayoutInflater.from(this).inflate(R.layout.base_layout, null);
		//设置父布局id监听
		if (mPresenter != null) {
			// The presenter receives the wrapper layout before the subclass content is added and
			// before it is shown.
			mPresenter.initStateLayout(mFirstChildView);
		}
		//添加子布局
		content_layout = mFirstChildView.findViewById(R.id.content_layout);
		// The layout is inflated with no parent, so the layout attributes on its XML root are
		// dropped and it takes content_layout's default parameters.
		content_layout.addView(LayoutInflater.from(this).inflate(getLayoutId(), null));
		//设置该layout
		setContentView(mFirstChildView);
		//初始化沉浸式
		initImmersionBar();
		//初始化view和逻辑业务
		processUI();
		//初始化适配器
		initAdapter();
		//设置监听点击事件
		eventClick();
		//统计页面埋点
		if (!StringUtils.isEmpty(getClassName())) {
			// Page statistics are sent once per creation, and only when the subclass returns a
			// non-empty name.
			UVPVUtils.send(getClassName());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Closes any open keyboard when the screen loses the foreground, so it does not stay up
		// over the next screen.
		super.onPause();
		//隐藏软键盘
		RxKeyboardTool.hideSoftInput(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRegisterEventBus()) {
			// Runs under the same condition as the registration in onCreate, so every registered
			// instance is removed from the bus.
			EventBusUtil.unregister(this);
		}
		//presenter在生命周期结束的时候释放资源
		if (mPresenter != null) {
			// Detaching first and then clearing the field means nothing here can reach a released
			// presenter afterwards.
			mPresenter.onDetach();
			mPresenter = null;
		}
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
	 * 统计埋点
	 *
	 * @return 页面名称
	 */
	public abstract String getClassName();

	/**
	 * 初始化沉浸式状态栏
	 */
	public void initImmersionBar() {
		// Styles both system bars white with dark icons. It runs after setContentView, and
		// subclasses can override it to use other colors.
		immersionBar = ImmersionBar.with(this);
		immersionBar.navigationBarColor(R.color.white)
				.navigationBarDarkIcon(true)
				.statusBarColor(R.color.white)
				.statusBarDarkFont(true)
				.init();
	}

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

	/**********************************EventBus方法************************************/
	@Override
	public ViewGroup getRootView() {
		// Returns the state layout wrapper, not the layout from getLayoutId.
		return mFirstChildView;
	}

	/**
	 * 是否注册事件分发
	 *
	 * @return true 注册；false 不注册，默认不注册
	 */
	protected boolean isRegisterEventBus() {
		// Off by default; subclasses that want bus events override this to return true.
		return false;
	}

	/**
	 * 接收到分发到事件
	 *
	 * @param event 事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusCome(Event event) {
		if (event != null) {
			// Null events are dropped before they reach the hook.
			receiveEvent(event);
		}
	}

	/**
	 * 接收到分发到粘性事件
	 *
	 * @param event 粘性事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onStickyEventBusCome(Event event) {
		if (event != null) {
			// Sticky events are delivered on registration as well as on posting, and also reach
			// the hook only when they are not null.
			receiveStickyEvent(event);
		}
	}

	/**
	 * 接收到分发到事件
	 *
	 * @param event 事件
	 */
	protected void receiveEvent(Event event) {
		//清除登录信息并跳转登录页
		if (event.getCode()== 11110007){
			// For this one event code the screen signs the user out: it removes the push alias,
			// blanks the three stored login values and opens the login route. An override must
			// call super to keep this.
			JPushInterface.deleteAlias(this, 6);
			SPUtils.getInstance("pelsania").put("token", "");
			SPUtils.getInstance("pelsania").put("Bearer_token", "");
			SPUtils.getInstance("pelsania").put("customerId","");
			ARouter.getInstance().build("/sign/Login").navigation();
		}
	}
    /**********************************EventBus*****************************************/

	/**
	 * 粘性事件
	 *
	 * @param event 粘性事件
	 */
	protected void receiveStickyEvent(Event event) {
	}

	/**
	 * 设置视图上边距
	 *
	 * @param top 上边距
	 */
	public void setLayoutTopPadding(int top) {
		if (mFirstChildView != null) {
			// Only the top is padded; left, right and bottom padding are reset to 0.
			mFirstChildView.setPadding(0, top, 0, 0);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCurrentFocus() != null) {
			// Touches that no child consumed hide the keyboard while a view has focus, and the
			// super result is still returned.
			RxKeyboardTool.hideSoftInput(this);
		}
		return super.onTouchEvent(event);
	}
}
