/*
 * A BridgeWebViewClient that adds two hooks on top of the bridge's own handling, calling super
 * first in each. Every loaded resource whose URL contains "/site/purchase" posts an Event with
 * code 11110002 through EventBusUtil. Each finished page with a non-empty URL reports its URL and
 * then the WebView title to the optional callback.
 */
package com.priretia.base.weight;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.utils.StringUtils;

public class MyWebViewClient extends BridgeWebViewClient {
    private MyWebViewClientCallBack myWebViewClientCallBack;

    public void setMyWebViewClientCallBack(MyWebViewClientCallBack myWebViewClientCallBack) {
        this.myWebViewClientCallBack = myWebViewClientCallBack;
    }

    public MyWebViewClient(BridgeWebView webView) {
        super(webView);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Checked for every resource load, not just the main page, so a page loading several
        // matching resources posts one event for each.
        if (!StringUtils.isEmpty(url) && url.contains("/site/purchase")) {
            EventBusUtil.sendEvent(new Event<>(11110002));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // With no callback or an empty URL, nothing is reported. Otherwise the URL is reported
        // first, then the title read from the view at this point.
        if (myWebViewClientCallBack != null && !StringUtils.isEmpty(url)) {
            myWebViewClientCallBack.pageFinished(url);
            myWebViewClientCallBack.webViewTitle(view.getTitle());
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    public static interface MyWebViewClientCallBack {
        /**
         * 页面加载结束
         *
         * @param url
         */
        void pageFinished(String url);

        /**
         * web页面标题
         */
        void webViewTitle(String pageTitle);
    }
}
