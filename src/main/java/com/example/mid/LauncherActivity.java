/*
 * Startup router: reads the stored bearer token from the SPKeyGlobal.SPNAME preferences, sends an
 * empty token to the login route and any other token to the main route, then finishes.
 */
package com.example.mid;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priretia.base.global.SPKeyGlobal;
import com.priretia.base.router.RouterActivityPath;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;

/**
 * 启动页：已登录进入首页，否则进入登录页
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = SPUtils.getInstance(SPKeyGlobal.SPNAME).getString(SPKeyGlobal.BEARER_TOKEN);
        ARouter.getInstance()
                .build(StringUtils.isEmpty(token) ? RouterActivityPath.Sign.PAGER_LOGIN : RouterActivityPath.Main.PAGER_MAIN)
                .navigation(this);
        // Finishing right after navigation keeps the launcher off the back stack.
        finish();
    }
}
