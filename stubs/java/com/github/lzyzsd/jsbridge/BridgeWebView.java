// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): WebView whose page and native code call each other's handlers by name. No page script runs here: a test plays the page with deliverHandlerCall(name, data, callBack) and reads what native sent to the page with getPageCalls().
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final List<PageCall> mPageCalls = new ArrayList<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Registers (or replaces) the native handler the page calls under handlerName.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName != null && handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /**
     * Sends a call to the page's handler; kept in {@link #getPageCalls()}, where the page's answer can be given
     * through the call's callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        mPageCalls.add(new PageCall(handlerName, data, callBack));
    }

    /**
     * Delivers a call from the page to the native handler registered under handlerName, as the page's script
     * would. Returns false when no handler has that name.
     */
    public boolean deliverHandlerCall(String handlerName, String data, CallBackFunction callBack) {
        BridgeHandler handler = mHandlers.get(handlerName);
        // A call without a handler name is dropped here unless a handler was registered under the
        // empty name. The library hands such calls to its default handler instead.
        if (handler == null) {
            return false;
        }
        handler.handler(data, callBack != null ? callBack : new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
            }
        });
        return true;
    }

    /**
     * Calls native code has sent to the page with callHandler, oldest first.
     */
    public List<PageCall> getPageCalls() {
        return Collections.unmodifiableList(mPageCalls);
    }

    /**
     * One callHandler call: the page handler's name, the data sent, and where the page's answer goes.
     */
    public static class PageCall {
        public final String handlerName;
        public final String data;
        public final CallBackFunction callBack;

        PageCall(String handlerName, String data, CallBackFunction callBack) {
            this.handlerName = handlerName;
            this.data = data;
            this.callBack = callBack;
        }
    }
}
