/*
 * The home shell: four bottom tabs, each backed by a fragment fetched by route path and shown or
 * hidden inside one container. It also keeps a count badge on the cart tab, offers an upgrade
 * prompt and opens a tapped push message. processUI picks up fragments the FragmentManager already
 * holds, builds the tabs and shows the current one. It then asks the presenter for the cart count
 * and upgrade info, whose replies come back through changeCountResponse and upgradeResponse. Event
 * bus codes can finish the screen, refresh the count or switch tab.
 */
package com.priretia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.priretia.base.bean.MessageList;
import com.priretia.base.bean.Upgrade;
import com.priretia.base.eventbus.Event;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.popup.ConfirmPopup;
import com.priretia.base.utils.JPushUtils;
import com.priretia.base.utils.RxFileTool;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.VersionUtils;
import com.priretia.main.R;
import com.priretia.main.contract.IMainContract;
import com.priretia.main.presenter.MainPresenter;
import com.priretia.main.view.MainTabItemView;
import com.lxj.xpopup.XPopup;
import com.vondear.rxtool.RxAppTool;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

/**
 * 首页：底部四个Tab（首页、分类、购物车、我的），购物车角标，版本更新提示，打开点击的推送消息
 */
@Route(path = "/main/Main")
public class MainActivity extends BaseActivity<MainPresenter> implements IMainContract.View {

    /**
     * 点击通知打开首页时带的推送消息（MessageList.Message的json）
     */
    public static final String EXTRA_PUSH_MESSAGE = "pushMessage";

    /**
     * 各Tab的fragment路由，顺序与底部按钮一致
     */
    private static final String[] TAB_PATHS = {"/Goods/Goods", "/Goods/Category", "/cart/Shopping", "/user/Me"};

    private PageNavigationView pageNavigationView;
    private NavigationController navigationController;
    /**
     * Kept apart from the other tab items because only the cart tab shows a count badge.
     */
    private MainTabItemView mCartItem;

    private FragmentManager fragmentManager;
    /**
     * Indexed like TAB_PATHS; an entry stays null until its tab is first shown or a restored
     * fragment is found.
     */
    private Fragment[] fragments = new Fragment[TAB_PATHS.length];
    //当前页面 默认选中第一个页面
    private int currentIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void processUI() {
        fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < TAB_PATHS.length; i++) {
            // After the activity is recreated, the FragmentManager restores fragments that were
            // added earlier under their path tag. Picking them up here stops a second copy from
            // being added on top.
            fragments[i] = fragmentManager.findFragmentByTag(TAB_PATHS[i]);
        }
        initBottomTab();
        // Shows the tab at currentIndex so the container is not left empty before the user taps
        // anything.
        setTabSelection(currentIndex);

        //购物车数量
        mPresenter.changeCount();
        //版本更新
        mPresenter.upgrade();
        //点击通知打开
        openPushMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent then returns the newest intent instead of the one that first started the
        // activity.
        setIntent(intent);
        openPushMessage(intent);
    }

    @Override
    public void changeCountResponse(int count) {
        // MainTabItemView hides the badge at 0 or below and caps the shown text at 99+.
        mCartItem.setMessageNumber(count);
    }

    @Override
    public void upgradeResponse(Upgrade upgrade) {
        String version = RxAppTool.getAppVersionName(this);
        // 1 means the latest version is newer than the installed one
        if (upgrade == null || StringUtils.isEmpty(upgrade.getLatestVersion()) ||
                VersionUtils.compareVersions(version, upgrade.getLatestVersion()) != 1) {
            return;
        }
        // Reached only with a non-empty latest version that compares as newer; a missing reply, an
        // equal version or an older one shows nothing.
        showUpgradePopup(upgrade);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // A null event is ignored.
        if (event == null) return;
        switch (event.getCode()) {
            case 11110000:
                // This code closes the home screen.
                finish();
                break;
            case 11110002:
                //更新购物车数量
                mPresenter.changeCount();
                break;
            case 11110005:
                // Each of these four codes selects one tab; the index passed follows the TAB_PATHS
                // order.
                toTab(0);
                break;
            case 11110004:
                toTab(1);
                break;
            case 11110003:
                toTab(2);
                break;
            case 11110006:
                toTab(3);
                break;
            default:
                break;
        }
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * 初始化底部按钮
     */
    private void initBottomTab() {
        pageNavigationView = findViewById(R.id.pager_tab_main);
        // Created before the builder chain so the same instance can be kept for the badge. It is
        // added third, matching the cart route at index 2.
        mCartItem = newItem(R.drawable.icon_main_cart, R.drawable.icon_main_cart_select, "购物车");
        navigationController = pageNavigationView.custom()
                .addItem(newItem(R.drawable.icon_main_home, R.drawable.icon_main_home_select, "首页"))
                .addItem(newItem(R.drawable.icon_main_category, R.drawable.icon_main_category_select, "分类"))
                .addItem(mCartItem)
                .addItem(newItem(R.drawable.icon_main_me, R.drawable.icon_main_me_select, "我的"))
                .build();
        // Only a change of tab switches fragments; tapping the tab that is already selected does
        // nothing.
        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                setTabSelection(index);
            }

            @Override
            public void onRepeat(int index) {
                //重复点击
            }
        });
    }

    /**
     * 切换fragment，首次选中时通过路由获取
     *
     * @param index 角标
     */
    private void setTabSelection(int index) {
        currentIndex = index;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every known fragment is hidden in the same transaction that shows the target, so exactly
        // one tab is visible after the commit.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (fragments[index] == null) {
            // The router returns null for a path it does not know; the tab then stays empty.
            fragments[index] = (Fragment) ARouter.getInstance().build(TAB_PATHS[index]).navigation();
            if (fragments[index] != null) {
                // The path is the tag, which is what processUI looks up after recreation.
                transaction.add(R.id.frameLayout_main, fragments[index], TAB_PATHS[index]);
            }
        } else {
            transaction.show(fragments[index]);
        }
        // The tab can also change from an event bus code after the state has been saved. A plain
        // commit would throw there, while this one goes ahead and may be lost.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 其他页面要求回到首页的某个Tab：切换Tab并关闭首页之上的页面
     */
    private void toTab(int index) {
        // Moves the bottom bar selection to index.
        navigationController.setSelect(index);
        // With CLEAR_TOP and SINGLE_TOP the running home screen is brought forward and gets
        // onNewIntent instead of a new copy, and the activities above it are closed.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * 打开点击的推送消息：标记已读并跳转到消息对应页面
     */
    private void openPushMessage(Intent intent) {
        // Without an intent or the extra, nothing is opened.
        String json = intent == null ? null : intent.getStringExtra(EXTRA_PUSH_MESSAGE);
        if (StringUtils.isEmpty(json)) return;
        // Handled once; a later onNewIntent brings its own extra.
        intent.removeExtra(EXTRA_PUSH_MESSAGE);
        // The extra holds a MessageList.Message as JSON; a null result stops before anything is
        // marked or opened.
        MessageList.Message message = new Gson().fromJson(json, MessageList.Message.class);
        if (message == null) return;
        // The message is marked read before its page is opened.
        mPresenter.messageRead(message.getMessageId());
        JPushUtils.pushToActivity(message, false);
    }

    /**
     * 版本更新弹窗，强制更新时只能去更新
     */
    private void showUpgradePopup(final Upgrade upgrade) {
        // With latest version 2.1.0 and a description, the text is "发现新版本V2.1.0", a line break,
        // then the description; an empty description adds nothing.
        String text = "发现新版本V" + upgrade.getLatestVersion()
                + (StringUtils.isEmpty(upgrade.getUpgradeDesc()) ? "" : "\n" + upgrade.getUpgradeDesc());
        // With flag 1 the popup cannot be closed by Back or by tapping outside, so confirming is
        // the only choice it offers.
        if (upgrade.getForceUpdateFlag() == 1) {
            ConfirmPopup confirmPopup = (ConfirmPopup) new XPopup.Builder(this)
                    .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(new ConfirmPopup(this).setData(text));
            confirmPopup.setConfirmPopupCallBack(new ConfirmPopup.ConfirmPopupCallBack() {
                @Override
                public void confirm() {
                    RxFileTool.openBrowser(MainActivity.this, upgrade.getAndroidAddress());
                }
            });
            confirmPopup.show();
        } else {
            // Here the popup can be dismissed, and only the confirm button has an action.
            CommonHintPopup commonHintPopup = (CommonHintPopup) new XPopup.Builder(this)
                    .asCustom(new CommonHintPopup(this).setData(text, "立即更新", "以后再说").setContentGravity(Gravity.START));
            commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
                @Override
                public void confirm() {
                    RxFileTool.openBrowser(MainActivity.this, upgrade.getAndroidAddress());
                }
            });
            commonHintPopup.show();
        }
    }

    /**
     * 实例化按钮
     */
    private MainTabItemView newItem(int drawable, int checkedDrawable, String text) {
        // Every tab gets the same default and checked text colors; only the icons and label
        // differ.
        MainTabItemView item = new MainTabItemView(this);
        item.initialize(drawable, checkedDrawable, text);
        item.setTextDefaultColor(ContextCompat.getColor(this, R.color.color333333));
        item.setTextCheckedColor(ContextCompat.getColor(this, R.color.FD1F50));
        return item;
    }
}
