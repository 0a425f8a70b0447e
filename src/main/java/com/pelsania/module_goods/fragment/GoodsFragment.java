/*
 * Shows the goods list as a web page in a BridgeWebView and links it to native screens over a
 * JavaScript bridge. processUI pads the container and initWebView configures the view, wires the
 * progress bar and loads the page. The chrome client reports progress, and pageFinished from
 * MyWebViewClient hides the bar. Each time the fragment becomes visible it sends base info and a
 * search call to the page and registers handlers for the page's calls to native: cart, details,
 * search and reset. mWebView is set to null in onDestroyView, and both bridge methods return early
 * once that has happened.
 */
package com.pelsania.module_goods.fragment;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.contract.IGoodsContract;
import com.pelsania.module_goods.presenter.GoodsPresenter;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.fragment.BaseFragment;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.MyWebViewClient;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Map;

import me.jingbin.progress.WebProgress;

/**
 * 商品列表
 */
@Route(path = "/Goods/Goods")
public class GoodsFragment extends BaseFragment implements IGoodsContract.View, MyWebViewClient.MyWebViewClientCallBack {

    private WebProgress webProgress;
    private BridgeWebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods;
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //适配回来之后得H5界面
        callHandlers();
        // Handlers are registered again on every visible call, and also after the page is reloaded
        // by cancelSearch.
        registerHandlers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            mWebView.clearCache(true);
            // Dropping the reference makes callHandlers and registerHandlers do nothing after the
            // view is gone.
            mWebView = null;
        }
    }

    @Override
    public void processUI() {
        //沉浸式状态栏处理
        LinearLayout linearLayout = getActivity().findViewById(R.id.containView_goods);
        // Top padding equals the status bar height so the page starts below the status bar.
        linearLayout.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        //H5界面商品列表
        initWebView();
    }


    /**
     * 初始化界面Weiview 初始化
     */
    private void initWebView() {
        //进度条
        webProgress = getActivity().findViewById(R.id.progress_goods);
        webProgress.setColor(getResources().getColor(R.color.FA0047));
        webProgress.show();

        mWebView = getActivity().findViewById(R.id.wv_goods);

        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // JavaScript must be on for the bridge calls in callHandlers and registerHandlers to reach
        // the page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes each load fetch the page from the network instead of the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The page sees the default user agent with "app" appended directly, with no separator.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "app");
        //设置webchrom浏览器
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress <= 100) {
                    // The bar follows the loading percentage from 0 to 100.
                    webProgress.setProgress(newProgress);
                }
            }
        });


        //设置WebViewClient及页面回调
        MyWebViewClient client = new MyWebViewClient(mWebView);
        // Lets this fragment receive pageFinished and webViewTitle from the client.
        client.setMyWebViewClientCallBack(this);
        mWebView.setWebViewClient(client);

        //网页界面地址
        mWebView.loadUrl("https://m.mall.example/goodsList");
    }

    /**
     * 界面和H5交互 H5被调用
     */
    private void callHandlers() {

        if (mWebView == null) {
            return;
        }
        // The params map from RxDataTool is turned into JSON and sent to the page's "BaseInfo"
        // handler; the page's reply is ignored.
        Map h5Params = RxDataTool.getH5Params(getActivity());
        Gson gson = new Gson();
        String params = gson.toJson(h5Params);
        mWebView.callHandler("BaseInfo", params, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
        // Sends an empty string to "searchGoodsList"; any reply is ignored.
        mWebView.callHandler("searchGoodsList", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * 界面和H5交互 Android被H5调用
     * B2B平台被调用
     */
    private void registerHandlers() {
        if (mWebView == null) {
            return;
        }

        //H5界面向B2B平台添加购物车 通知购物车刷新
        mWebView.registerHandler("addCart", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Posts an event with code 11110001 through EventBusUtil; the data from the page
                // is not read.
                EventBusUtil.sendEvent(new Event<>(11110001));
            }
        });

        //查看商品详情 查看商品Id
        mWebView.registerHandler("goGoodsDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data does nothing. Otherwise the JSON is read as a map, so
                // '{"href":"abc"}' opens the web view with goodsInfoId "abc". If the JSON parses
                // to null, it still navigates with an empty id.
                String href = "";
                if (!StringUtils.isEmpty(data)) {
                    Map dataMap = new Gson().fromJson(data, Map.class);
                    if (dataMap != null) {
                        href = (String) dataMap.get("href");
                    }
                    ARouter.getInstance()
                            .build("/user/webview")
                            .withInt("tag", 3001001)
                            .withString("goodsInfoId", href)
                            .navigation();
                }


            }
        });

        //H5界面跳转搜索
        mWebView.registerHandler("goSearch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the web view screen with tag 2001001 and no other extras.
                ARouter.getInstance()
                        .build("/user/webview")
                        .withInt("tag", 2001001)
                        .navigation();
            }
        });

        //跳转到购物车
        mWebView.registerHandler("goPurchaseOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
              ARouter.getInstance()
                .build("/cart/ShoppingActivity")
                .navigation();
            }
        });

        // H5界面取消查看商品详情
        mWebView.registerHandler("cancelSearch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Reloads the same list URL, then registers the handlers and sends base info
                // again, the same pair of calls run in onSupportVisible.
                mWebView.loadUrl("https://m.mall.example/goodsList");
                //重新注册注册方法
                registerHandlers();
                callHandlers();
            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        return new GoodsPresenter();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void webViewTitle(String data) {

    }

    @Override
    public void pageFinished(String url) {
        // webProgress is only set in initWebView, so the check covers a callback arriving before
        // that.
        if (webProgress != null) {
            webProgress.hide();
        }
    }
}
