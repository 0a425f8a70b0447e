// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): the WebViewClient of a BridgeWebView; subclasses override WebViewClient's callbacks and call super (no bridge script needs injecting here).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

/**
 * Unlike the library's client, this one intercepts no URL loads, so no bridge message ever passes
 * through it.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }
}
