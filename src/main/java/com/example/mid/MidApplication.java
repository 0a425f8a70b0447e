/*
 * Initializes the process-wide libraries once, then registers activity lifecycle callbacks so
 * AppManager tracks every activity that has been created and not yet destroyed. The order matters:
 * SPUtils is ready before any activity reads preferences, and EasyHttp.init runs before
 * getInstance is used.
 */
package com.example.mid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priretia.base.BuildConfig;
import com.priretia.base.base.AppManager;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.TencentMtaUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.utils.UVPVUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：路由、网络、工具类上下文、推送、统计与Activity栈
 */
public class MidApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        SPUtils.init(this);
        ToastUtils.init(this);
        // 服务地址可由系统属性 mid.baseUrl / mid.pvUvUrl 指定，默认为线上地址
        EasyHttp.init(this);
        EasyHttp.getInstance().setBaseUrl(System.getProperty("mid.baseUrl", BuildConfig.BaseUrl));
        UVPVUtils.setHost(System.getProperty("mid.pvUvUrl", BuildConfig.PV_UV_Url));
        JPushInterface.init(this);
        TencentMtaUtils.initMta(this);
        // Application.onCreate runs before the first activity is created, so registering here
        // means even the launcher is recorded.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities are added on creation rather than on start, so paused or stopped
                // activities stay tracked until they are destroyed.
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy keeps finished activities out of the stack. If
                // finishActivity has already taken the activity out, this removal does nothing.
                AppManager.getAppManager().removeActivity(activity);
            }
        });
    }
}
