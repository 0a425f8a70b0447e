/*
 * Shows the installed version. When the upgrade info passed in reports a newer release, it also
 * shows an update icon that opens the Android download address in a browser. The upgrade object
 * arrives as the route extra "upgrade", set by the settings screen's version row, and may be null,
 * in which case only the version text appears.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.priretia.base.bean.Upgrade;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.RxFileTool;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.VersionUtils;
import com.priretia.user.R;
import com.priretia.user.contract.IVersionContract;
import com.priretia.user.presenter.VersionPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.vondear.rxtool.RxAppTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = "/user/version")
public class VersionActivity extends BaseActivity implements IVersionContract.View {
    @Override
    public int getLayoutId() {
        return R.layout.activity_version;
    }

    private CommonTitleBar mTitleBar;
    private ImageView mUpdateIV;
    private TextView mVersionTV;

    /**
     * Injected by ARouter from the "upgrade" extra; processUI reads it, so injection has to happen
     * before processUI runs.
     */
    @Autowired(name = "upgrade")
    Upgrade upgrade;

    @Override
    public String getClassName() {
        return VersionActivity.class.getSimpleName();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_user_webview);
        mUpdateIV = findViewById(R.id.iv_update_version);
        mVersionTV = findViewById(R.id.tv_code_version);
        String version = RxAppTool.getAppVersionName(this);
        // For an installed version name of 1.2.0 this displays "版本号 | V1.2.0", meaning "Version |
        // V1.2.0".
        mVersionTV.setText("版本号 | V" + version);
        // 1 means the latest version is newer than the installed one
        if (upgrade == null || StringUtils.isEmpty(upgrade.getLatestVersion()) ||
                VersionUtils.compareVersions(version, upgrade.getLatestVersion()) != 1) {
            return;
        }
        // The icon is made visible only here, after the null, empty and newer-version checks all
        // pass.
        mUpdateIV.setVisibility(View.VISIBLE);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        // throttleFirst keeps the first tap and drops further taps for 500 ms, so one tap opens
        // the browser once.
        RxView.clicks(mUpdateIV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Opens the upgrade's androidAddress in a browser.
                        RxFileTool.openBrowser(VersionActivity.this,upgrade.getAndroidAddress());
                    }
                });
    }

    @Override
    public IPresenter createPresenter() {
        return new VersionPresenter();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

}
