/*
 * Hosts one web page inside a JS-bridge WebView, choosing the page from the routed tag and acting
 * on messages the page sends back. processUI builds the title bar, progress bar and WebView, loads
 * the URL from goUrl and asks the presenter for base config, which comes back through
 * baseConfigResponse. Each onResume first pushes data into the page through callHandlers, then
 * registers the native handlers the page can call. Those handlers open other screens, post bus
 * events, sign the user out, change the title, store share data or, when opened from
 * ConfirmOrderActivity, return a chosen address, coupon or invoice as an activity result. Sharing
 * works only once both the goodsDetail data and the base config have arrived.
 */
package com.priretia.user.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.priretia.base.bean.AppShare;
import com.priretia.base.bean.BaseConfig;
import com.priretia.base.bean.Magic;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.popup.share.ImageSharePopup;
import com.priretia.base.popup.share.SharePopup;
import com.priretia.base.utils.ImageUtils;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.utils.WechatUtils;
import com.priretia.base.weight.MyWebViewClient;
import com.priretia.user.R;
import com.priretia.user.contract.IOrderListContract;
import com.priretia.user.presenter.OrderListPresenter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vondear.rxtool.RxClipboardTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Map;

import me.jingbin.progress.WebProgress;

@Route(path = "/user/orderList")
public class OrderListActivity extends BaseActivity<OrderListPresenter> implements IOrderListContract.View, MyWebViewClient.MyWebViewClientCallBack {
    /**
     * Created as the activity is constructed and used only to request storage-write permission
     * before a share image is saved to the gallery.
     */
    private RxPermissions rxPermissions = new RxPermissions(this);
    private CommonTitleBar mTitleBar;
    private BridgeWebView mWebView;
    private WebProgress webProgress;
    /**
     * Set from page messages by the userInvoiceUploadImage and addUploadImageOrderConfirm
     * handlers.
     */
    private String uploadImgType; //上传图片类型
    /**
     * Picks the page URL in goUrl and gates several bridge calls; it stays 0 when no tag extra is
     * given, and goUrl maps 0 to the bare site base URL.
     */
    @Autowired
    int tag;  //1001001.退换货列表，1001002.订单列表，1001003.优惠券列表，1001004，余额列表，1001005.积分列表，1001006.常用收货地址，1001007.收藏商品列表，
    //1001008.关注店铺列表，1001009.我的服务列表，1001010.限时拼购营销活动，1001011.会员中心营销活动，1001012.订单确认页选择优惠券
    //1001014.发货单列表，
    //3001001.商品详情，3001003.增票资质 (4001001用户信息，4001002财务设置，4001003安全设置，2001001商品搜索页,513.通系列交互页面)
    //4001004 关于我们

    @Autowired
    String title;  //页面标题

    /**
     * Used only to build the goods-detail URL for tag 3001001.
     */
    @Autowired
    String goodsInfoId; //商品详情skuid

    /**
     * Used only in the invoice-qualification URL for tag 3001003.
     */
    @Autowired
    String storeId; //增值税商家id

    /**
     * Used only in the shipment-record URL for tag 1001014.
     */
    @Autowired
    String orderId; //发货单id

    /**
     * Loaded in place of a fixed path only when tag is 513 and isSiteUrl accepts it.
     */
    @Autowired
    String jumpUrl; //交互页面路由地址

    /**
     * Compared with "ConfirmOrderActivity" to decide whether address, coupon and invoice choices
     * go back as an activity result and whether fromOrderConfirm is sent to the page.
     */
    @Autowired
    String fromRouterName; //来源页面路由名称

    /**
     * Passed to the page unchanged by callHandlers for tags 1001002, 1001012 and 3001003, and only
     * when not empty.
     */
    @Autowired
    String paramsJson; //参数json

    /**
     * Whole goodsDetail message parsed as a map; pageTitle clears it, and both share popups return
     * early while it is null.
     */
    private Map shareData;
    /**
     * Held only while the popup is shown; its dismiss callback resets it to null, as for
     * imageSharePopup below.
     */
    private SharePopup sharePopup;
    /**
     * Arrives asynchronously through baseConfigResponse after processUI asks the presenter; until
     * then sharing is skipped, since the share link needs its mobile website prefix.
     */
    private BaseConfig baseConfig;
    private ImageSharePopup imageSharePopup;
    private CountDownTimer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public String getClassName() {
        return OrderListActivity.class.getSimpleName();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_order_list);
        // The routed title stays until the page sends a pageTitle or goodsDetail message.
        mTitleBar.getCenterTextView().setText(StringUtils.getString(title));
        // Stays hidden until goodsDetail brings data; every pageTitle message hides it again.
        mTitleBar.getRightImageButton().setVisibility(View.GONE);

        webProgress = findViewById(R.id.progress_order_list);
        webProgress.setColor(getResources().getColor(R.color.FA0047));
        // Shown before loading starts and hidden in pageFinished.
        webProgress.show();

        mWebView = findViewById(R.id.wv_order_list);
        // JavaScript and DOM storage let the bridge page run; with LOAD_NO_CACHE below, each load
        // fetches from the network rather than the cache.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The page sees the default user agent with "app" appended to it.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "app");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Values above 100 are ignored, so the bar never goes past full.
                if (progress <= 100) {
                    webProgress.setProgress(progress);
                }
            }
        });
        // This activity is the client's callback and receives its pageFinished and webViewTitle
        // calls.
        MyWebViewClient myWebViewClient = new MyWebViewClient(mWebView);
        myWebViewClient.setMyWebViewClientCallBack(this);
        mWebView.setWebViewClient(myWebViewClient);
        // goUrl reads tag and the other routed fields, so they must already be filled when
        // processUI runs.
        mWebView.loadUrl(goUrl());
        // The reply arrives in baseConfigResponse and is what makes sharing possible.
        mPresenter.baseConfig();
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Parameters are pushed before handlers are registered, and both steps repeat on every
        // resume, including after returning from a screen this one opened.
        callHandlers();  //传参至前端
        registerHandlers();  //注册前端传递事件
    }

    /**
     * Sends data into the page through named JS handlers and ignores every reply, since each
     * callback is empty; BaseInfo always goes out, the rest depend on tag, fromRouterName and
     * paramsJson.
     */
    private void callHandlers() { //传参
        // RxDataTool supplies the common H5 parameter map, which is serialized to JSON for the
        // page.
        Map paramsMap = RxDataTool.getH5Params(this);
        Gson gson = new Gson();
        String params = gson.toJson(paramsMap);

        mWebView.callHandler("BaseInfo", params, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });

        // Only the tag 1001006 page opened from ConfirmOrderActivity gets fromOrderConfirm, with
        // an empty payload.
        if (tag == 1001006 && !StringUtils.isEmpty(fromRouterName) && fromRouterName.equals("ConfirmOrderActivity")) {
            mWebView.callHandler("fromOrderConfirm", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });

        }

        // An empty paramsJson sends none of the three calls below; for example, tag 1001012 with
        // paramsJson set sends it to couponPageInfo, while any tag other than the three listed
        // sends nothing.
        if (!StringUtils.isEmpty(paramsJson)) {
            if (tag == 1001002) {
                mWebView.callHandler("orderList", paramsJson, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
            if (tag == 1001012) {
                mWebView.callHandler("couponPageInfo", paramsJson, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
            if (tag == 3001003) {
                mWebView.callHandler("orderConfirm", paramsJson, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        }
    }

    /**
     * Registers the native handlers the page can call by name; each receives the page's string
     * data, and none answers through the callback function.
     */
    private void registerHandlers() {
        // This and the next four handlers only post a bus event with a fixed code and leave this
        // page open.
        mWebView.registerHandler("addCart", new BridgeHandler() { //添加购物车
            @Override
            public void handler(String data, CallBackFunction function) {
                EventBusUtil.sendEvent(new Event<>(11110001));
            }
        });

        mWebView.registerHandler("goIndex", new BridgeHandler() { //主页
            @Override
            public void handler(String data, CallBackFunction function) {
                EventBusUtil.sendEvent(new Event<>(11110005));
            }
        });

        mWebView.registerHandler("goPurchaseOrder", new BridgeHandler() { //采购单
            @Override
            public void handler(String data, CallBackFunction function) {
                EventBusUtil.sendEvent(new Event<>(11110003));
            }
        });

        mWebView.registerHandler("goGoodsList", new BridgeHandler() { //分类页
            @Override
            public void handler(String data, CallBackFunction function) {
                EventBusUtil.sendEvent(new Event<>(11110004));
            }
        });

        mWebView.registerHandler("goUserCenter", new BridgeHandler() { //个人中心
            @Override
            public void handler(String data, CallBackFunction function) {
                EventBusUtil.sendEvent(new Event<>(11110006));
            }
        });

        // receiveAddress is registered only for tag 1001006; selectAddress returns the data only
        // when the page was opened from ConfirmOrderActivity, and otherwise the message has no
        // effect.
        if (tag == 1001006) { //选择地址
            mWebView.registerHandler("receiveAddress", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    selectAddress(data);
                }
            });
        }

        mWebView.registerHandler("useCoupon", new BridgeHandler() { //使用优惠券
            @Override
            public void handler(String data, CallBackFunction function) {
                // Returns the coupon JSON as result code 201 and closes, but only for tag 1001012
                // opened from ConfirmOrderActivity; anywhere else the message is ignored.
                if (!StringUtils.isEmpty(fromRouterName) && fromRouterName.equals("ConfirmOrderActivity") && tag == 1001012) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("useCouponJson", StringUtils.getString(data));
                    setResult(201, returnIntent);
                    finish();
                }
            }
        });

        mWebView.registerHandler("orderInvoice", new BridgeHandler() { //开票信息
            @Override
            public void handler(String data, CallBackFunction function) {
                // Unlike useCoupon, this checks only the source route and not the tag, and it
                // returns result code 202.
                if (!StringUtils.isEmpty(fromRouterName) && fromRouterName.equals("ConfirmOrderActivity")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("invoiceJson", StringUtils.getString(data));
                    setResult(202, returnIntent);
                    finish();
                }
            }
        });

        mWebView.registerHandler("goPayOnline", new BridgeHandler() { //在线支付
            @Override
            public void handler(String data, CallBackFunction function) {
                // The data is parsed as JSON, and its tid entry becomes the tradeId extra for the
                // pay screen; this page then closes, so going back from payment skips it.
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Map tidMap = gson.fromJson(data, Map.class);
                    ARouter.getInstance().build("/cart/OrderPay").withString("tradeId", tidMap.get("tid").toString()).withString("fromRouterName", "OrderListActivity").navigation();
                    finish();
                }
            }
        });

        mWebView.registerHandler("userInvoiceUploadImage", new BridgeHandler() { //上传注册资质图片
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Map dataMap = gson.fromJson(data, Map.class);
                    // Only data with a type key changes uploadImgType; data without one keeps the
                    // previous value.
                    if (dataMap.containsKey("type")) {
                        uploadImgType = (String) dataMap.get("type");
                    }
                }
            }
        });

        // Sets a fixed upload type whatever the data holds.
        mWebView.registerHandler("addUploadImageOrderConfirm", new BridgeHandler() { //订单确认页上传图片
            @Override
            public void handler(String data, CallBackFunction function) {
                uploadImgType = "OfflineOrderImage";
            }
        });

        mWebView.registerHandler("goReturnsSecond", new BridgeHandler() { //跳转我要退货页面
            @Override
            public void handler(String data, CallBackFunction function) {
                ARouter.getInstance().build("/user/returnRequest").navigation();
            }
        });

        mWebView.registerHandler("updatePassword", new BridgeHandler() { //修改密码，退出登录
            @Override
            public void handler(String data, CallBackFunction function) {
                // updatePassword, goLogin and tokenError run the same sign-out: delete the push
                // alias, blank the token, bearer token and customer id in shared preferences, open
                // login and close this page.
                JPushInterface.deleteAlias(OrderListActivity.this, 6);
                SPUtils.getInstance("pelsania").put("token", "");
                SPUtils.getInstance("pelsania").put("Bearer_token", "");
                SPUtils.getInstance("pelsania").put("customerId", "");

                ARouter.getInstance().build("/sign/Login").navigation();
                finish();
            }
        });

        mWebView.registerHandler("goLogin", new BridgeHandler() { //退出登录
            @Override
            public void handler(String data, CallBackFunction function) {
                JPushInterface.deleteAlias(OrderListActivity.this, 6);
                SPUtils.getInstance("pelsania").put("token", "");
                SPUtils.getInstance("pelsania").put("Bearer_token", "");
                SPUtils.getInstance("pelsania").put("customerId", "");
                ARouter.getInstance().build("/sign/Login").navigation();
                finish();
            }
        });

        mWebView.registerHandler("goUserInvoice", new BridgeHandler() { //跳转增票资质
            @Override
            public void handler(String data, CallBackFunction function) {
                ARouter.getInstance().build("/user/qualification").navigation();
                finish();
            }
        });

        mWebView.registerHandler("cancelSearch", new BridgeHandler() { //取消
            @Override
            public void handler(String data, CallBackFunction function) {
                // Cancel walks back through WebView history first and closes only from the first
                // page; for tag 1001006 it first calls selectAddress with empty data, so a
                // ConfirmOrderActivity caller gets an empty address under result code 200.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    if (tag == 1001006) {
                        selectAddress("");
                    }

                    finish();
                }
            }
        });

        mWebView.registerHandler("goCouponPromotion", new BridgeHandler() { //立即使用优惠券
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Map dataMap = gson.fromJson(data, Map.class);
                    // couponId and activityId are cast to String, so the page must send them as
                    // JSON strings; FullReduction opens with tag 1.
                    String couponId = (String) dataMap.get("couponId");
                    String activityId = (String) dataMap.get("activityId");
                    ARouter.getInstance().build("/cart/FullReduction").withInt("tag", 1).withString("couponId", couponId).withString("activityId", activityId).navigation();
                }
            }
        });

        mWebView.registerHandler("goGoodsListPromotion", new BridgeHandler() { //满减跳转营销活动详情
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Map dataMap = gson.fromJson(data, Map.class);
                    // Gson parses untyped JSON numbers inside a Map as Double, so marketingId must
                    // arrive as a number; decimalTwoTrans turns it into the string extra, and
                    // FullReduction opens with tag 0.
                    double marketingId = (double) dataMap.get("marketingId");

                    ARouter.getInstance().build("/cart/FullReduction").withInt("tag", 0).withString("marketingId", PriceUtils.decimalTwoTrans(marketingId)).navigation();
                }
            }
        });

        // Registered with an empty body, so the page's call is accepted and does nothing.
        mWebView.registerHandler("goOrderList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });

        mWebView.registerHandler("pageTitle", new BridgeHandler() { // 修改标题
            @Override
            public void handler(String data, CallBackFunction function) {
                // Every title message clears share data and hides the right button, so sharing
                // stays off until a later goodsDetail message.
                shareData = null;
                mTitleBar.getRightImageButton().setVisibility(View.GONE);

                // When the routed title is 服务协议, the page's title is ignored, but share data has
                // still been cleared above.
                if (!StringUtils.isEmpty(title) && title.equals("服务协议")) { //服务协议屏蔽前端传标题
                    return;
                }

                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Map dataMap = gson.fromJson(data, Map.class);
                    String newTitle = (String) dataMap.get("title");

                    if (!StringUtils.isEmpty(newTitle)) {
                        // Titles longer than ten characters are cut; a 14-character title keeps
                        // its first 10.
                        if (newTitle.length() > 10) {
                            newTitle = newTitle.substring(0, 10);
                        }
                        mTitleBar.getCenterTextView().setText(newTitle);
                    }
                }
            }
        });

        mWebView.registerHandler("goGoodsDetail", new BridgeHandler() { // 跳转商品详情
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Map dataMap = gson.fromJson(data, Map.class);
                    String skuId = "";
                    // Data that parses to a null map, such as the JSON text null, leaves skuId
                    // empty, and the detail route still opens.
                    if (dataMap != null) {
                        skuId = (String) dataMap.get("href");
                    }
                    // Passes tag 3001001 and the href value as goodsInfoId to the /user/webview
                    // route.
                    ARouter.getInstance().build("/user/webview")
                            .withString("source", "订单列表")
                            .withInt("tag", 3001001)
                            .withString("goodsInfoId", skuId).navigation();
                }
            }
        });

        mWebView.registerHandler("goodsDetail", new BridgeHandler() { // 商品详情
            @Override
            public void handler(String data, CallBackFunction function) {
                // The title changes to 商品详情 even for empty data, but share data and the right
                // button are set only when data is present.
                mTitleBar.getCenterTextView().setText("商品详情");
                if (!StringUtils.isEmpty(data)) {
                    mTitleBar.getRightImageButton().setVisibility(View.VISIBLE);

                    Gson gson = new Gson();
                    // The whole message is kept; showSharePopup reads its nested data map.
                    shareData = gson.fromJson(data, Map.class);
                }
            }
        });

        mWebView.registerHandler("searchToGoodsDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Map dataMap = gson.fromJson(data, Map.class);
                    // Opens the goods list searching for the key value, then closes this page.
                    String key = (String) dataMap.get("key");
                    ARouter.getInstance().build("/goodsInfo/GoodsList").withString("keyword", key).navigation();
                    finish();
                }
            }
        });

        mWebView.registerHandler("customerServiceAccount", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Map dataMap = gson.fromJson(data, Map.class);
                    // The code value is handed to WechatUtils.jumpToQQService.
                    String code = (String) dataMap.get("code");
                    WechatUtils.jumpToQQService(OrderListActivity.this, code);
                }
            }
        });

        mWebView.registerHandler("tokenError", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JPushInterface.deleteAlias(OrderListActivity.this, 6);
                SPUtils.getInstance("pelsania").put("token", "");
                SPUtils.getInstance("pelsania").put("Bearer_token", "");
                SPUtils.getInstance("pelsania").put("customerId", "");

                ARouter.getInstance().build("/sign/Login").navigation();
                finish();
            }
        });

        mWebView.registerHandler("goMagicLink", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Magic magic = gson.fromJson(data, Magic.class);
                    // Each level is null-checked before pathname is read, so a message without a
                    // wechat entry does nothing.
                    if (magic != null && magic.getData() != null && magic.getData().getWechat() != null) {
                        String path = magic.getData().getWechat().getPathname();

                        // A path of exactly / posts bus event 11110005 instead of opening a page;
                        // any other path, such as /foo, is appended to the site base and opened
                        // with tag 513, which isSiteUrl accepts because the host matches.
                        if (path.equals("/")) {
                            EventBusUtil.sendEvent(new Event<>(11110005));
                        } else {
                            ARouter.getInstance().build("/user/webview")
                                    .withInt("tag", 513)
                                    .withString("jumpUrl", "https://m.shop.example" + path).navigation();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void eventClick() {
        // Action 2 runs the same back logic as cancelSearch; action 4 opens the share popup, which
        // returns at once without share data and base config.
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        if (tag == 1001006) {
                            selectAddress("");
                        }
                        finish();
                    }
                }
                if (action == 4) {
                    showSharePopup();
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDestroy() {
        // After the base teardown, the WebView cache is cleared, disk files included, and the
        // reference is dropped.
        super.onDestroy();
        if (timer != null) {
            timer = null;
        }
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history and closes only from the first page; the key is consumed
        // in both cases, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps tag to a page on the site base, and unlisted tags, including 0, load the base itself;
     * for example, tag 1001014 with orderId A1 gives the base followed by /ship-record/A1/0.
     */
    private String goUrl() {
        String url = "https://m.shop.example";

        switch (tag) {
            case 513: //交互页面
                // A jumpUrl that is empty or uses another scheme or host is dropped, leaving the
                // base URL.
                if (isSiteUrl(jumpUrl, url)) {
                    url = jumpUrl;
                }
                break;
            case 1001001: //退换货列表
                url = url + "/refund-list";
                break;
            case 1001002: //订单列表
                url = url + "/order-list";
                break;
            case 1001003: //优惠券列表
                url = url + "/my-coupon";
                break;
            case 1001004: //余额明细
                url = url + "/balance/home";
                break;
            case 1001005: //我的积分
                url = url + "/user-integral";
                break;
            case 1001006: //常用收货地址
                url = url + "/receive-address";
                break;
            case 1001007: //收藏商品
                url = url + "/user-collection";
                break;
            case 1001008: //关注店铺
                url = url + "/store-attention";
                break;
            case 1001009: //我的售后
                url = url + "/chose-service/0";
                break;
            case 1001010: //限时拼购营销活动
                url = url + "/page/poster/1577956404756";
                break;
            case 1001011: //会员中心营销活动
                url = url + "/page/poster/1574852859715";
                break;
            case 1001012: //订单确认页选择优惠券
                url = url + "/use-coupon";
                break;
            case 1001013: //注册条款
                url = url + "/register-agreement";
                break;
            case 1001014: //发货单列表
                url = url + "/ship-record/" + orderId + "/0";
                break;

            case 2001001: //商品搜索
                url = url + "/search";
                break;

            case 3001001: //商品详情
                url = url + "/goods-detail/" + goodsInfoId;
                break;

            case 3001003: //增票资质列表
                url = url + "/order-invoice/" + storeId;
                break;

            case 4001001: //个人信息
                url = url + "/user-info";
                break;
            case 4001002: //财务设置
                url = url + "/user-finance";
                break;
            case 4001003: //安全设置
                url = url + "/user-safe";
                break;
            case 4001004: //关于我们
                url = url + "/about-us";
                break;
        }

        return url;
    }

    /**
     * Accepts candidate only when its scheme and host equal the base's, ignoring case; path, query
     * and port are not compared, and an empty candidate returns false before any parsing.
     */
    private boolean isSiteUrl(String candidate, String base) {
        if (StringUtils.isEmpty(candidate)) {
            return false;
        }
        Uri uri = Uri.parse(candidate);
        Uri baseUri = Uri.parse(base);
        return baseUri.getScheme().equalsIgnoreCase(uri.getScheme())
                && baseUri.getHost().equalsIgnoreCase(uri.getHost());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a share from the nested data map of the goodsDetail message; the link is the
     * configured mobile website followed by that map's url value, and an empty title falls back to
     * a fixed store name.
     */
    private void showSharePopup() {
        if (shareData == null || baseConfig == null) {
            return;
        }
        Map dataMap = (Map) shareData.get("data");
        if (dataMap == null) {
            return;
        }
        String shareTitle = (String) dataMap.get("title");
        String shareDesc = (String) dataMap.get("desc");
        String shareImgUrl = (String) dataMap.get("imgUrl");
        String url = (String) dataMap.get("url");

        String downloadUrl = baseConfig.getMobileWebsite() + url;

        final AppShare appShare = new AppShare();
        appShare.setTitle(StringUtils.isEmpty(shareTitle) ? "示例商店" : shareTitle);
        appShare.setDesc(shareDesc);
        appShare.setShareImg(shareImgUrl);
        appShare.setDownloadUrl(downloadUrl);

        // asCustom returns the SharePopup it was given, so the cast holds; the dismiss callback
        // drops the reference.
        sharePopup = (SharePopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        sharePopup = null;
                    }
                })
                .asCustom(new SharePopup(this));

        sharePopup.setImageShareVisi(true);
        sharePopup.setImageCopyVisi(true);
        sharePopup.setaInterface(new SharePopup.SharePopupInterface() {
            @Override
            public void sharePopupItemClick(int tag) {
                // 4001 and 4002 send the link through WeChat, 4003 copies it and shows a toast,
                // and 4004 switches to the image popup; other codes do nothing.
                switch (tag) {
                    case 4001: //微信好友
                        WechatUtils.shareToFriends(OrderListActivity.this, appShare);
                        break;

                    case 4002: //朋友圈
                        WechatUtils.shareToMoments(OrderListActivity.this, appShare);
                        break;

                    case 4003: //复制链接
                        RxClipboardTool.copyText(OrderListActivity.this, appShare.getDownloadUrl());
                        ToastUtils.showShort("复制链接成功");
                        break;

                    case 4004: //图片分享
                        showImageSharePopup();
                        break;
                }
            }
        });

        sharePopup.show();
    }

    /**
     * Gives the whole share map to ImageSharePopup, whose callback returns the chosen item
     * together with the rendered bitmap.
     */
    private void showImageSharePopup() {
        if (shareData == null || baseConfig == null) {
            return;
        }

        imageSharePopup = (ImageSharePopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        imageSharePopup = null;
                    }
                })
                .asCustom(new ImageSharePopup(this).setData(shareData));

        imageSharePopup.setaInterface(new ImageSharePopup.ImageSharePopupInterface() {
            @Override
            public void sharePopupItemClick(int tag, Bitmap shareBitmap) {
                switch (tag) {
                    case 4001: //微信好友
                        WechatUtils.shareFriendsImage(OrderListActivity.this, shareBitmap, null);
                        break;

                    case 4002: //朋友圈
                        WechatUtils.shareToMomentsImage(OrderListActivity.this, shareBitmap, null);
                        break;

                    case 4004: //保存到相册
                        // Saving needs storage-write permission, which is requested on each save;
                        // a denial only shows a toast.
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                            if (granted) {
                                ImageUtils.saveImageToGallery(OrderListActivity.this, shareBitmap);
                            } else {
                                Toast.makeText(OrderListActivity.this, "保存到相册权限被拒绝", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                }
            }
        });

        imageSharePopup.show();
    }

    /**
     * 选择地址
     *
     * @param data 地址实体类json
     */
    private void selectAddress(String data) {
        // Only a ConfirmOrderActivity caller gets a result: the address JSON under addressJson
        // with code 200, after which this page closes; otherwise nothing happens here, though
        // cancelSearch and title back close the page anyway.
        if (!StringUtils.isEmpty(fromRouterName) && fromRouterName.equals("ConfirmOrderActivity")) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("addressJson", StringUtils.getString(data));
            setResult(200, returnIntent);
            finish();
        }
    }

    /**
     * 基础配置返回
     */
    @Override
    public void baseConfigResponse(BaseConfig baseConfigList) {
        this.baseConfig = baseConfigList;
    }

    @Override
    public void pageFinished(String url) {
        if (webProgress != null) {
            webProgress.hide();
        }
    }

    @Override
    public Context getViewContext() {
        return OrderListActivity.this;
    }

    /**
     * Titles reported by the web client are ignored; the title bar changes only through the
     * pageTitle and goodsDetail messages.
     */
    @Override
    public void webViewTitle(String title) {

    }
}
