/*
 * Shows a goods list page inside a bridge WebView and links the page's actions to native screens.
 * processUI builds and configures the web view and loads the page. Each onResume registers the
 * JavaScript handlers and then pushes base info, plus a keyword search when one was routed in.
 * Handlers called from the page either post a cart refresh event or open other routes.
 * MyWebViewClient reports back through pageFinished, which hides the progress bar.
 * registerHandlers needs mWebView already set by initWebView.
 */
package com.pelsania.module_goods.activity;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.contract.IGoodsListContract;
import com.pelsania.module_goods.presenter.GoodsListPresenter;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.MyWebViewClient;
import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

import me.jingbin.progress.WebProgress;

@Route(path = "/goodsInfo/GoodsList")
public class GoodsListActivity extends BaseActivity implements IGoodsListContract.View, MyWebViewClient.MyWebViewClientCallBack {

    /**
     * Set in initWebView and cleared in onDestroy; callHandlers returns early while it is null.
     */
    private BridgeWebView mWebView;
    private WebProgress webProgress;
    private CommonTitleBar mTitleBar;

    /**
     * Filled from the intent's "keyword" extra by ARouter injection; when non-empty it is sent to
     * the page as a search on every resume.
     */
    @Autowired
    String keyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    public String getClassName() {
        return GoodsListActivity.class.getSimpleName();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the handlers are registered again and the base info and keyword
        // are resent each time the activity returns to the foreground.
        registerHandlers();
        callHandlers();
    }

    @Override
    public void processUI() {
        initWebView();
    }

    private void initWebView() {
        mTitleBar = findViewById(R.id.titleBar_goods_list);
        webProgress = findViewById(R.id.progress_goods_list);
        webProgress.setColor(getResources().getColor(R.color.FA0047));
        webProgress.show();
        mWebView = findViewById(R.id.wv_goods_list);
        mWebView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
        mWebView.getSettings().setAppCacheEnabled(true);// 开启H5(APPCache)缓存功能
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);//设置是否开启 DOM 存储功能
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);//设置不显示缩放按钮
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// webview强制加载最新页面，强制不使用缓存
        // The page sees the default user agent with "app" appended to it.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "app");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is reported as 0 to 100; the check keeps any larger value off the bar.
                if (newProgress <= 100) {
                    webProgress.setProgress(newProgress);
                }
            }
        });
        // MyWebViewClient calls back into this activity through pageFinished and webViewTitle.
        MyWebViewClient myWebViewClient = new MyWebViewClient(mWebView);
        myWebViewClient.setMyWebViewClientCallBack(this);
        mWebView.setWebViewClient(myWebViewClient);
        //加载需要显示的网页
        mWebView.loadUrl("https://m.b2b.shop.example/goodsList");

    }


    @Override
    public IPresenter createPresenter() {
        return new GoodsListPresenter();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearCache(true) also removes the cached disk files; dropping the reference makes later
        // callHandlers calls do nothing.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView = null;
        }
    }

    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 closes the page; every other title bar action is ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
    }

    /**
     * 传递基础信息
     */
    private void callHandlers() {
        // Returns quietly once onDestroy has cleared the web view.
        if (mWebView == null) {
            return;
        }
        // The H5 parameter map is serialized to a JSON object and sent to the page's "BaseInfo"
        // handler; the page's reply is ignored.
        Map<String, String> stringStringMap = RxDataTool.getH5Params(this);
        Gson gson = new Gson();
        String json = gson.toJson(stringStringMap);
        mWebView.callHandler("BaseInfo", json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * 注册H5
     */
    private void registerHandlers() {
        //注册加入购物车事件
        mWebView.registerHandler("addCart", new BridgeHandler() {
            // The page's data and callback are ignored; only the event code is posted.
            @Override
            public void handler(String data, CallBackFunction function) {
                //刷新加入购物车数量
                EventBusUtil.sendEvent(new Event(11110001));
            }
        });
        //去搜索页面
        mWebView.registerHandler("goSearch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the /user/webview route with tag 2001001 and then finishes this activity,
                // so going back does not return to this list.
                ARouter.getInstance()
                        .build("/user/webview")
                        .withInt("tag", 2001001)
                        .navigation();
                finish();
            }
        });
        //跳转商品详情
        mWebView.registerHandler("goGoodsDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data opens nothing.
                if(!StringUtils.isEmpty(data))
                {
                    Gson gson = new Gson();
                    // The JSON object is parsed into a Map, e.g. {"href":"123"} gives href "123",
                    // which is passed on as goodsInfoId; href must be a JSON string for the cast
                    // to succeed, and if parsing yields null, href stays empty.
                    Map map = gson.fromJson(data, Map.class);
                    String href = "";
                    if (map != null) {
                        href = (String) map.get("href");
                    }
                    ARouter.getInstance()
                            .build("/user/webview")
                            .withString("source", "商品列表")
                            .withInt("tag", 3001001)
                            .withString("goodsInfoId", href)
                            .navigation();
                }
            }
        });
        //跳转购物车
        mWebView.registerHandler("goPurchaseOrder", new BridgeHandler() {
            // Opens the cart route without closing this page.
            @Override
            public void handler(String data, CallBackFunction function) {
                ARouter.getInstance()
                        .build("/cart/ShoppingActivity")
                        .navigation();
            }
        });

        // Sends {"key": keyword} to the page's searchGoodsByKeyword handler, e.g. keyword "tea"
        // becomes {"key":"tea"}; skipped when no keyword was routed in, and the reply is ignored.
        if (!StringUtils.isEmpty(keyword)) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("key", keyword);
            Gson gson = new Gson();
            String json = gson.toJson(paramsMap);
            mWebView.callHandler("searchGoodsByKeyword", json, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }

    }


    @Override
    public void pageFinished(String url) {
        // Hides the bar once MyWebViewClient reports that the page finished loading.
        if (webProgress != null)
            webProgress.hide();
    }

    @Override
    public void webViewTitle(String title) {

    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
