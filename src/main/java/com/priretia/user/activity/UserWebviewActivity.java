/*
 * Hosts the mall's H5 pages in a bridged WebView and links them to native screens, login state,
 * analytics and sharing. The route extra `tag` picks the start URL in goUrl and decides which
 * bridge calls and handlers apply. processUI configures the WebView, loads the page, asks the
 * presenter for base config, pushes startup data to the page through callHandlers and registers
 * the page-callable handlers. Page events drive the shared state: goodsDetail, pageTitle and
 * pageFinished set shareTag, shareData and the title-bar icons, and presenter responses fill
 * shareInfo, yinBaoGoods and baseConfig. share() later reads all of these to build the share
 * popup.
 */
package com.priretia.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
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
import com.priretia.base.bean.CalcMarketing;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.Magic;
import com.priretia.base.bean.MagicShare;
import com.priretia.base.bean.ShareInfo;
import com.priretia.base.bean.TradeShow;
import com.priretia.base.bean.WebGoodInfo;
import com.priretia.base.bean.YinBaoGoods;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.PlayVideoPopup;
import com.priretia.base.popup.share.ImageSharePopup;
import com.priretia.base.popup.share.SharePopup;
import com.priretia.base.utils.CloseUtils;
import com.priretia.base.utils.ImageUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.utils.UVPVUtils;
import com.priretia.base.utils.WechatUtils;
import com.priretia.base.weight.MyWebViewClient;
import com.priretia.user.R;
import com.priretia.user.contract.IUserWebviewContract;
import com.priretia.user.presenter.UserWebviewPresenter;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.stat.StatService;
import com.vondear.rxtool.RxClipboardTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import me.jingbin.progress.WebProgress;

/**
 * Routed screen at /user/webview that acts as the presenter's view and as MyWebViewClient's
 * callback. Several handlers open new instances of this same route with a different `tag`, so one
 * class serves order lists, goods details, growth pages and arbitrary jump URLs.
 */
@Route(path = "/user/webview")
public class UserWebviewActivity extends BaseActivity implements IUserWebviewContract.View, MyWebViewClient.MyWebViewClientCallBack {

    private CommonTitleBar mTitleBar;
    private ImageView mShareImgV, mMaterialImgV;
    private WebProgress webProgress;
    private BridgeWebView mWebView;

    private SharePopup sharePopup;
    private ImageSharePopup imageSharePopup;
    /**
     * Raw Gson Map of the last goodsDetail payload. shareGoodsPriceUpdate mutates it, share()
     * reads its "data" entry, and the image popup receives it whole. pageTitle resets it to null.
     */
    private Map shareData; //分享数据
    /**
     * Reset to 0 by pageTitle. With 0, no branch in share() matches, so the share uses the default
     * title, description and base address.
     */
    private int shareTag; //分享标识 1商品分享 2专题分享 3营宝商品分享 4营宝非商品详情页 5闪购页面
    /**
     * Filled only by magicShareDataResponse after pageFinished requests data for a poster page.
     * share() tolerates null here for tag 2.
     */
    private ShareInfo shareInfo; //专题分享的返回结果中整个数据
    /**
     * Replaced only by a non-null ybGoodsDetailsResponse, so a failed lookup keeps the previous
     * goods.
     */
    private YinBaoGoods yinBaoGoods; //营宝商品分享的返回数据
    /**
     * Only used as a gate: showImageSharePopup returns early until the presenter's baseConfig
     * response has arrived.
     */
    private BaseConfig baseConfig;//返回的基础数据

    private CountDownTimer timer;//计时器
    /**
     * Created when the activity is constructed and used only to request storage permission before
     * saving a share image.
     */
    private RxPermissions rxPermissions = new RxPermissions(this);
    /**
     * Route extra that selects the start URL in goUrl. It also decides which startup bridge calls
     * are made, whether receiveAddress is registered, and how back and share behave.
     */
    @Autowired
    int tag;
    /**
     * Route extras injected by field name. goUrl builds paths from orderId, returnNo, storeId and
     * goodsInfoId. ybUrl and jumpUrl are used as complete URLs. paramsJson is forwarded raw to the
     * page. goodsDetail can later overwrite goodsInfoId.
     */
    @Autowired
    String title, goodsInfoId, storeId, orderId, returnNo, jumpUrl, fromRouterName, paramsJson, ybUrl, source;
    /**
     * Set on every pageFinished. pageTitle reads it for the flash-sale check, the title-bar back
     * button for the 1001016 home check, and share() as the link for tags 2, 4 and 5.
     */
    private String currentUrl; //当前显示网页的url
    /**
     * Title of the current WebView history entry, refreshed by getWebTitle. Used as the share
     * title for tags 4 and 5 and as the fallback name for tag 3.
     */
    private String ybTitle;
    /**
     * Set only by goodsDetail from goodsInfoActual. It stays null on non-goods pages when the
     * material list is opened.
     */
    private String goodsId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_webview;
    }

    @Override
    public void processUI() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_user_webview);
        //设置标题
        mTitleBar.getCenterTextView().setText(StringUtils.getString(title));
        // Both icons live in the title bar's right custom view. They start hidden again on every
        // pageFinished and are shown only by the share logic.
        mShareImgV = mTitleBar.getRightCustomView().findViewById(R.id.iv_share_titlebar_right);
        mMaterialImgV = mTitleBar.getRightCustomView().findViewById(R.id.iv_material_titlebar_right);

        //设置进度条
        webProgress = findViewById(R.id.progress_user_webview);
        webProgress.setColor(getResources().getColor(R.color.FA0047));
        // The bar is shown before loading. onProgressChanged advances it, and pageFinished hides
        // it once the presenter exists.
        webProgress.show();
        mWebView = findViewById(R.id.wv_user_webview);
        //允许访问文件
        mWebView.getSettings().setAllowFileAccess(true);
        // 开启应用缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        // 应用可以有数据库
        mWebView.getSettings().setDatabaseEnabled(true);
        // DOM storage lets the H5 pages keep localStorage state across page changes within the
        // WebView.
        mWebView.getSettings().setDomStorageEnabled(true);

        //允许js执行
        mWebView.getSettings().setJavaScriptEnabled(true);
        //允许加载图片
        mWebView.getSettings().setBlockNetworkImage(false);
        // On Lollipop and later, compatibility mode lets some insecure subresources load inside
        // secure pages. Older versions keep their default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remote WebView debugging is turned on only when the installed build carries the
        // debuggable flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // 调试包设置可以被调试
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 关闭内置缩放控件
        mWebView.getSettings().setBuiltInZoomControls(false);
        // With LOAD_NO_CACHE every navigation fetches from the network rather than the HTTP cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends "app" directly to the default user agent with no separator, which lets the pages
        // tell they run inside this app.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "app");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Values above 100 are ignored, so the bar never receives more than 100.
                if (progress <= 100) {
                    webProgress.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Ignores the title argument and reads the current history entry instead, which
                // keeps ybTitle in step with back navigation.
                getWebTitle();
            }
        });

        // The client reports finished loads back through pageFinished, which is where share icons
        // and presenter lookups are decided.
        MyWebViewClient myWebViewClient = new MyWebViewClient(mWebView);
        myWebViewClient.setMyWebViewClientCallBack(this);
        mWebView.setWebViewClient(myWebViewClient);
        mWebView.loadUrl(goUrl());

        ((UserWebviewPresenter) mPresenter).baseConfig();
        callHandlers();
        registerHandlers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * 调用网页中注册的handle
     */
    private void callHandlers() {
        // Sends the native H5 parameters as JSON to the page's BaseInfo handler on every launch.
        // The page's reply is ignored, like all replies in this method.
        Map h5Params = RxDataTool.getH5Params(this);
        String baseInfoJson = new Gson().toJson(h5Params);
        mWebView.callHandler("BaseInfo", baseInfoJson, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        //在确认订单页跳转到地址列表
        if (tag == 1001006 && !StringUtils.isEmpty(fromRouterName) && fromRouterName.equals("ConfirmOrderActivity")) {
            mWebView.callHandler("fromOrderConfirm", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
        // paramsJson is forwarded unchanged. Each tag maps to one page handler: 1001002 orderList,
        // 1001012 couponPageInfo, 3001003 orderConfirm. A tag with no handler here sends nothing.
        if (!StringUtils.isEmpty(paramsJson)) {
            //跳转到订单列表
            if (tag == 1001002) {
                mWebView.callHandler("orderList", paramsJson, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
            //跳转到优惠券列表
            if (tag == 1001012) {
                mWebView.callHandler("couponPageInfo", paramsJson, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
            //确认订单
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
     * 注册供网页调用的handle
     */
    private void registerHandlers() {
        //加入购物车
        mWebView.registerHandler("addCart", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Event 11110001 is posted before the payload is checked, so it fires even for
                // empty or unparsable data.
                EventBusUtil.sendEvent(new Event(11110001));
                if (!StringUtils.isEmpty(data)) {
                    GoodsInfo goodsInfo = new Gson().fromJson(data, GoodsInfo.class);
                    if (goodsInfo != null) {
                        //单品加入购物车
                        if (StringUtils.equals(goodsInfo.getSaleType(), "0")) {
                            if (!ListUtil.isEmpty(goodsInfo.getBuyGoodsInfos())) {
                                for (GoodsInfo info : goodsInfo.getBuyGoodsInfos()) {
                                    Properties properties = new Properties();
                                    properties.setProperty("gid", info.getGoodsInfoId());
                                    // buyCount is converted to text by string concatenation,
                                    // because Properties stores only strings.
                                    properties.setProperty("sku_num", info.getBuyCount() + "");
                                    StatService.trackCustomKVEvent(UserWebviewActivity.this, "good_buy", properties);
                                }
                            }
                        }
                        //返佣加入购物车
                        else if (StringUtils.equals(goodsInfo.getSaleType(), "1")) {
                            Properties properties = new Properties();
                            properties.setProperty("gid", goodsInfo.getGoodsInfoId());
                            properties.setProperty("sku_num", goodsInfo.getNum());
                            StatService.trackCustomKVEvent(UserWebviewActivity.this, "good_buy", properties);
                        }
                    }
                }
            }
        });

        //返回首页
        mWebView.registerHandler("goIndex", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //跳转到首页
                EventBusUtil.sendEvent(new Event(11110005));
            }
        });

        //跳转到订货单
        mWebView.registerHandler("goPurchaseOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ARouter.getInstance().build("/cart/ShoppingActivity").navigation();
            }
        });

        //跳转到商品列表
        mWebView.registerHandler("goGoodsList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                EventBusUtil.sendEvent(new Event(11110004));
            }
        });

        //跳转到个人中心
        mWebView.registerHandler("goUserCenter", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                EventBusUtil.sendEvent(new Event(11110006));
            }
        });
        //地址编辑页选择
        if (tag == 1001006) {
            mWebView.registerHandler("receiveAddress", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // Returns the chosen address to the caller only if ConfirmOrderActivity opened
                    // this screen. Otherwise selectAddress does nothing and the screen stays open.
                    selectAddress(data);
                }
            });
        }
        //选择优惠券
        mWebView.registerHandler("useCoupon", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Needs both the ConfirmOrderActivity caller and the coupon screen tag. Result 201
                // carries the page's JSON under useCouponJson, and null data becomes the
                // StringUtils.getString value.
                if (!StringUtils.isEmpty(fromRouterName) && fromRouterName.equals("ConfirmOrderActivity") && tag == 1001012) {
                    Intent intent = new Intent();
                    intent.putExtra("useCouponJson", StringUtils.getString(data));
                    setResult(201, intent);
                    finish();
                }
            }
        });
        //选择发票
        mWebView.registerHandler("orderInvoice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Unlike useCoupon, this checks only the caller and not the tag. Result 202
                // returns the invoice JSON under invoiceJson.
                if (!StringUtils.isEmpty(fromRouterName) && fromRouterName.equals("ConfirmOrderActivity")) {
                    Intent intent = new Intent();
                    intent.putExtra("invoiceJson", StringUtils.getString(data));
                    setResult(202, intent);
                    finish();
                }
            }
        });
        //生成订单，跳转到结算中心
        mWebView.registerHandler("goPayOnline", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    // The tid is passed on via toString(), so a number or a string in the JSON
                    // both reach OrderPay as text. The screen closes after navigating.
                    Map map = new Gson().fromJson(data, Map.class);
                    ARouter.getInstance().build("/cart/OrderPay")
                            .withString("tradeId", map.get("tid").toString())
                            .withString("fromRouterName", "UserWebviewActivity")
                            .navigation();
                    finish();
                }
            }
        });

        //跳转到退货申请页
        mWebView.registerHandler("goReturnsSecond", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ARouter.getInstance().build("/user/returnRequest").navigation();
            }
        });

        //修改密码后重新登录
        mWebView.registerHandler("updatePassword", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Logout sequence shared by updatePassword, goLogin and tokenError. It removes the
                // push alias (sequence 6), blanks the three login keys in the "pelsania"
                // preferences, opens Login and closes this screen.
                JPushInterface.deleteAlias(UserWebviewActivity.this, 6);
                SPUtils.getInstance("pelsania").put("token", "");
                SPUtils.getInstance("pelsania").put("Bearer_token", "");
                SPUtils.getInstance("pelsania").put("customerId", "");
                ARouter.getInstance().build("/sign/Login").navigation();
                finish();
            }
        });

        //重新登录
        mWebView.registerHandler("goLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JPushInterface.deleteAlias(UserWebviewActivity.this, 6);
                SPUtils.getInstance("pelsania").put("token", "");
                SPUtils.getInstance("pelsania").put("Bearer_token", "");
                SPUtils.getInstance("pelsania").put("customerId", "");
                ARouter.getInstance().build("/sign/Login").navigation();
                finish();
            }
        });
        //跳转到增票资质
        mWebView.registerHandler("goUserInvoice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ARouter.getInstance().build("/user/qualification").navigation();
                finish();
            }
        });
        //点击取消
        mWebView.registerHandler("cancelSearch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Steps back through the page history first and closes only at the first page. On
                // the address screen it first returns an empty address result to a
                // ConfirmOrderActivity caller.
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
        //打开优惠券页面
        mWebView.registerHandler("goCouponPromotion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Map map = new Gson().fromJson(data, Map.class);
                    // Both ids are cast to String, so the page must send them as JSON strings. A
                    // missing key passes null to the route.
                    String couponId = (String) map.get("couponId");
                    String activityId = (String) map.get("activityId");
                    ARouter.getInstance().build("/cart/FullReduction")
                            .withInt("tag", 1)
                            .withString("couponId", couponId)
                            .withString("activityId", activityId)
                            .navigation();
                }

            }
        });
        //跳转到店铺主页
        mWebView.registerHandler("goStoreMain", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    CalcMarketing calcMarketing = new Gson().fromJson(data, CalcMarketing.class);
                    ARouter.getInstance().build("/goodsInfo/Store").withLong("storeId", calcMarketing.getStoreId()).navigation();
                }
            }
        });
        //营销商品列表
        mWebView.registerHandler("goGoodsListPromotion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Map map = new Gson().fromJson(data, Map.class);
                    // Gson parses JSON numbers in an untyped Map as Double, so marketingId is read
                    // as double. PriceUtils.decimalTwoTrans then turns it into the string the
                    // route expects.
                    double marketingId = (double) map.get("marketingId");
                    ARouter.getInstance().build("/cart/FullReduction")
                            .withInt("tag", 0)
                            .withString("marketingId", PriceUtils.decimalTwoTrans(marketingId))
                            .navigation();
                }
            }
        });
        //跳转到订单列表
        mWebView.registerHandler("goOrderList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens a new instance of this route with tag 1001002. callHandlers in that
                // instance forwards this JSON (headTabKey "0", tabKey "payState-NOT_PAID") to the
                // page's orderList handler. This instance then finishes.
                Map map = new HashMap();
                map.put("headTabKey", "0");
                map.put("tabKey", "payState-NOT_PAID");
                ARouter.getInstance().build("/user/webview")
                        .withInt("tag", 1001002)
                        .withString("title", "订单")
                        .withString("paramsJson", new Gson().toJson(map))
                        .navigation();
                finish();
            }
        });
        //返回的pageTitle
        mWebView.registerHandler("pageTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Every page title report clears the goods share state and hides both icons. Only
                // the flash-sale URL check can show the share icon again here.
                shareData = null;
                shareTag = 0;
                mShareImgV.setVisibility(View.GONE);
                mMaterialImgV.setVisibility(View.GONE);
                //通过url判断是否为闪购页面，是则显示分享图标
                if (!StringUtils.isEmpty(currentUrl) && currentUrl.contains("flash-sale")) {
                    shareTag = 5;
                    mShareImgV.setVisibility(View.VISIBLE);
                }
                //如果是服务协议
                if (!StringUtils.isEmpty(title) && title.equals("服务协议")) {
                    return;
                }
                if (!StringUtils.isEmpty(data)) {
                    Map pageInfo = new Gson().fromJson(data, Map.class);
                    String title = (String) pageInfo.get("title");
                    if (!StringUtils.isEmpty(title)) {
                        // Titles are cut to 10 characters. For example, a 14-character page title
                        // shows only its first 10.
                        if (title.length() > 10) {
                            title = title.substring(0, 10);
                        }
                        mTitleBar.getCenterTextView().setText(title);
                    }
                }
            }
        });
        //分享商品价格更新
        mWebView.registerHandler("shareGoodsPriceUpdate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Acts only after goodsDetail has filled shareData. The new suggestPrice is
                // written into that map, so a later image share shows the updated price.
                Map goodsData = new Gson().fromJson(data, Map.class);
                if (goodsData != null && shareData != null) {
                    double suggestPrice = (double) goodsData.get("suggestPrice");
                    shareData.put("suggestPrice", suggestPrice);
                }
            }
        });

        //跳转到商品详情
        mWebView.registerHandler("goGoodsDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Map map = new Gson().fromJson(data, Map.class);
                    // The page's href value is used directly as the goodsInfoId of a new
                    // goods-detail instance (tag 3001001, whose URL goUrl builds from it). The
                    // current source is carried along.
                    String goId = map != null ? (String) map.get("href") : "";
                    ARouter.getInstance().build("/user/webview")
                            .withString("source", source)
                            .withInt("tag", 3001001)
                            .withString("goodsInfoId", goId)
                            .navigation();
                }
            }
        });

        //商品详情
        mWebView.registerHandler("goodsDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload is parsed twice: as a raw Map kept in shareData for sharing, and as
                // WebGoodInfo for ids and statistics. shareTag 1 enables the image-share option in
                // showSharePopup.
                mTitleBar.getCenterTextView().setText("商品详情");
                if (!StringUtils.isEmpty(data)) {
                    shareTag = 1;
                    mShareImgV.setVisibility(View.VISIBLE);
                    mMaterialImgV.setVisibility(View.VISIBLE);
                    shareData = new Gson().fromJson(data, Map.class);
                    if (shareData != null) {
                        WebGoodInfo webGoodInfo = new Gson().fromJson(data, WebGoodInfo.class);
                        if (webGoodInfo.getGoodsInfoActual() != null) {
                            goodsId = webGoodInfo.getGoodsInfoActual().getGoodsId();
                            // Overwrites the routed goodsInfoId, so the material list and the
                            // statistics ID below use the page's actual SKU.
                            goodsInfoId = webGoodInfo.getGoodsInfoActual().getGoodsInfoId();
                        }
                        //UV/PV统计
                        UVPVUtils.send("GoodsDetailActivity", webGoodInfo.getId(), webGoodInfo.getShopId());
                        //腾讯统计
                        String title = webGoodInfo.getData() == null ? "" : webGoodInfo.getData().getTitle();
                        Properties properties = new Properties();
                        properties.setProperty("name", StringUtils.getString(title));
                        properties.setProperty("source", StringUtils.getString(source));
                        properties.setProperty("store", StringUtils.getString(webGoodInfo.getStoreName()));
                        properties.setProperty("customer", StringUtils.getString(SPUtils.getInstance("pelsania").getString("customerId")));
                        // Uses the page-level id only when no goodsInfoId is known from the route
                        // or the payload.
                        properties.setProperty("ID", StringUtils.isEmpty(goodsInfoId) ? webGoodInfo.getId() : goodsInfoId);
                        StatService.trackCustomKVEvent(UserWebviewActivity.this, "good_detail", properties);
                    }
                }
            }
        });
        //搜索跳转至商品列表
        mWebView.registerHandler("searchToGoodsDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Map map = new Gson().fromJson(data, Map.class);
                    String key = (String) map.get("key");
                    ARouter.getInstance().build("/goodsInfo/GoodsList").withString("keyword", key).navigation();

                    // The search screen is closed once the goods list opens, so going back skips
                    // it.
                    finish();
                }
            }
        });
        //客服QQ
        mWebView.registerHandler("customerServiceAccount", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Map map = new Gson().fromJson(data, Map.class);
                    String code = (String) map.get("code");
                    // The code value from the page goes straight to the QQ service helper. Empty
                    // data does nothing.
                    WechatUtils.jumpToQQService(UserWebviewActivity.this, code);
                }
            }
        });
        //闪购下单
        mWebView.registerHandler("goPayFlashSlae", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (StringUtils.isEmpty(data))
                    return;
                // Only parentTid is passed on. OrderPay sees this as coming from
                // ConfirmOrderActivity, not from this screen.
                TradeShow tradeShow = new Gson().fromJson(data, TradeShow.class);
                if (tradeShow != null) {
                    ARouter.getInstance().build("/cart/OrderPay")
                            .withString("fromRouterName", "ConfirmOrderActivity")
                            .withString("parentId", tradeShow.getParentTid())
                            .navigation();
                    finish();
                }
            }
        });

        //token失效
        mWebView.registerHandler("tokenError", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JPushInterface.deleteAlias(UserWebviewActivity.this, 6);
                SPUtils.getInstance("pelsania").put("token", "");
                SPUtils.getInstance("pelsania").put("Bearer_token", "");
                SPUtils.getInstance("pelsania").put("customerId", "");
                ARouter.getInstance().build("/sign/Login").navigation();
                finish();
            }
        });

        //订单发票地址提示
        mWebView.registerHandler("orderInvoiceErrorTip", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ToastUtils.showShort("请选择单独的发票收货地址");
            }
        });

        //跳转到素材列表
        mWebView.registerHandler("goMaterialList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Uses whatever goodsInfoId and goodsId are current: values from goodsDetail, or
                // the routed goodsInfoId with a null goodsId.
                ARouter.getInstance().build("/goodsInfo/MaterialList")
                        .withString("goodsInfoId", goodsInfoId)
                        .withString("goodsId", goodsId)
                        .navigation();
            }
        });
        //等级页面拨打电话
        mWebView.registerHandler("growthPointTel", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new Gson().fromJson(data, Map.class);
                if (map != null && map.containsKey("tel")) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. Data without a tel key is ignored.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data1 = Uri.parse("tel:" + map.get("tel"));
                    intent.setData(data1);
                    startActivity(intent);
                }
            }
        });

        //跳转到h5页面
        mWebView.registerHandler("goMagicLink", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    Magic magic = new Gson().fromJson(data, Magic.class);
                    if (magic == null || magic.getData() == null || magic.getData().getWechat() == null) {
                        return;
                    }
                    String pathName = magic.getData().getWechat().getPathname();
                    //路径为根目录时使用app内部首页
                    if (pathName.equals("/")) {
                        EventBusUtil.sendEvent(new Event(11110005));
                    } else {
                        ARouter.getInstance().build("/user/webview")
                                .withInt("tag", 513)
                                .withString("jumpUrl", "https://m.mall.example" + pathName)
                                .navigation();
                    }
                }
            }
        });
        //跳转到成长值页面
        mWebView.registerHandler("goGrowthPoint", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the growth page (tag 1001021) as a new instance and closes this one.
                ARouter.getInstance().build("/user/webview")
                        .withInt("tag", 1001021)
                        .withString("title", "会员升级攻略")
                        .navigation();
                finish();
            }
        });

        //播放视频
        mWebView.registerHandler("playVideoFull", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new Gson().fromJson(data, Map.class);
                // Only a videoUrl present in the payload opens the popup. It is cast to String, so
                // the page must send text.
                if (map != null && map.containsKey("videoUrl")) {
                    showVideoPopup((String) map.get("videoUrl"));
                }
            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        return new UserWebviewPresenter();
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Handles action 2 from the title bar. A tag-1001016 page whose URL contains
                // "/m#/home" closes at once, whatever the history. Otherwise it goes back in
                // history, or at the first page returns the address result and closes.
                if (action == 2) {
                    //返回上一页
                    //如果为营宝云首页，则直接返回上一页面

                    if (tag == 1001016 && StringUtils.getString(currentUrl).contains("/m#/home")) {
                        finish();
                    } else {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            // Refreshes ybTitle after going back, so a later share uses the title
                            // from the history entry.
                            getWebTitle();
                        } else {
                            if (tag == 1001006) {
                                selectAddress("");
                            }
                            finish();
                        }
                    }
                }
            }
        });
        // throttleFirst drops taps within 500 ms of an accepted one. For example, taps at 0, 200
        // and 600 ms run share() twice, at 0 and 600 ms.
        RxView.clicks(mShareImgV).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        share();
                    }
                });
        RxView.clicks(mMaterialImgV).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        ARouter.getInstance().build("/goodsInfo/MaterialList")
                                .withString("goodsInfoId", goodsInfoId)
                                .withString("goodsId", goodsId)
                                .navigation();
                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDestroy() {
        // clearCache(true) also removes disk cache files. The field is then nulled, and CloseUtils
        // clears the remaining web cache.
        super.onDestroy();
        if (timer != null) {
            timer = null;
        }
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView = null;
        }
        CloseUtils.clearWebCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key only walks the page history or finishes. It skips the title-bar
        // rules: no home-page shortcut and no empty address result.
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
     * 跳转网页的url
     *
     * @return
     */
    private String goUrl() {
        // Starts from the base address, so a tag not listed below loads the mall home. Example:
        // tag 1001014 with orderId "A1" gives the base plus "/ship-record/A1/0".
        String url = "https://m.mall.example";
        switch (tag) {
            case 1001001: //退货退款
                url = "https://m.mall.example" + "/refund-list";
                break;
            case 1001002:
                url = "https://m.mall.example" + "/order-list";
                break;
            case 1001003:
                url = "https://m.mall.example" + "/my-coupon";
                break;
            case 1001004: //余额资金
                url = "https://m.mall.example" + "/balance/home";
                break;
            case 1001005: //积分中心
                url = "https://m.mall.example" + "/user-integral";
                break;
            case 1001006: //收货地址
                url = "https://m.mall.example" + "/receive-address";
                break;
            case 1001007: //收藏夹
                url = "https://m.mall.example" + "/user-collection";
                break;
            case 1001008: //店铺关注
                url = "https://m.mall.example" + "/store-attention";
                break;
            case 1001009: //服务投诉
                url = "https://m.mall.example" + "/chose-service/0";
                break;
            case 1001010:
                url = "https://m.mall.example" + "/page/poster/1577956404756";
                break;
            case 1001011:
                url = "https://m.mall.example" + "/page/poster/1574852859715";
                break;
            case 1001012: //优惠券选择
                url = "https://m.mall.example" + "/use-coupon";
                break;
            case 1001013: //注册协议
                url = "https://m.mall.example" + "/register-agreement";
                break;
            case 1001014: //物流记录
                url = "https://m.mall.example" + "/ship-record/" + orderId + "/0";
                break;
            case 1001015: //退款详情
                url = "https://m.mall.example" + "/return-detail/" + returnNo;
                break;
            case 1001016: //营宝云专区
                // Returns ybUrl exactly as routed. pageFinished then uses ybUrl for goods lookups
                // on this tag.
                url = ybUrl;
                break;
            case 1001021: //等级页面
                url = "https://m.mall.example" + "/growth-point";
                break;
            case 1001022: //查看隐私政策
                url = "https://m.mall.example" + "/privacy";
                break;
            case 3001001: //商品详情
                url = "https://m.mall.example" + "/goods-detail/" + goodsInfoId;
                break;
            case 2001001: //搜索页
                url = "https://m.mall.example" + "/search";
                break;
            case 3001003: //订单发票
                url = "https://m.mall.example" + "/order-invoice/" + storeId;
                break;
            case 4001001: //跳转到个人信息完善
                url = "https://m.mall.example" + "/user-info";
                break;
            case 4001002: //跳转到财务信息
                url = "https://m.mall.example" + "/user-finance";
                break;
            case 4001003: //跳转到账号安全
                url = "https://m.mall.example" + "/user-safe";
                break;
            case 4001004: //跳转到关于我们
                url = "https://m.mall.example" + "/about-us";
                break;
            case 4001008: //跳转到手机安全
                url = "https://m.mall.example" + "/user-safe-mobile";
                break;
            case 513: //跳转到指定网址
                // Returns jumpUrl exactly as routed. goMagicLink builds it as the base address
                // plus a path.
                url = jumpUrl;
                break;
        }
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //分享
    private void share() {
        // Defaults used when a branch has no value, or when shareTag matches none (0). The goods
        // branch returns without a popup if its data is missing.
        String title = "示例商店";
        String shareTitle = "示例商店";
        String img = "";
        String url = "https://m.mall.example";
        if (shareTag == 1) {
            //如果是商品详情
            if (shareData == null) {
                return;
            }
            // shareData's "data" entry is itself a Gson Map holding title, desc, imgUrl and a
            // relative url, which is appended to the base address.
            Map goodsInfo = (Map) shareData.get("data");
            if (goodsInfo == null) {
                return;
            }
            title = (String) goodsInfo.get("title");
            shareTitle = (String) goodsInfo.get("desc");
            img = (String) goodsInfo.get("imgUrl");
            url = "https://m.mall.example" + (String) goodsInfo.get("url");
        } else if (shareTag == 2) {
            //专题页
            url = currentUrl;
            // A poster page shares the loaded URL. Missing shareInfo falls back to empty strings,
            // which the AppShare step below swaps for the defaults.
            title = shareInfo == null ? "" : shareInfo.getTitle();
            img = shareInfo == null ? "" : shareInfo.getImgSrc();
            shareTitle = shareInfo == null ? "" : shareInfo.getDesc();
        } else if (shareTag == 3) {
            //营宝云商品详情
            if (yinBaoGoods == null) {
                return;
            }
            // A missing goods name falls back to the page title from history. A missing default
            // image gives an empty image string.
            title = StringUtils.isEmpty(yinBaoGoods.getName()) ? StringUtils.getString(ybTitle) : yinBaoGoods.getName();
            img = yinBaoGoods.getDefaultproductimage() != null ? yinBaoGoods.getDefaultproductimage().getImagepath() : "";
            url = yinBaoGoods.getUrl();
            shareTitle = "我发现了一件好货，赶快来看看吧...";
        } else if (shareTag == 4) {
            //营宝非商品详情，直传营宝pageTitle和当前url
            title = StringUtils.getString(ybTitle);
            url = currentUrl; 
            shareTitle = "注册会员赢好礼";
        } else if (shareTag == 5) {
            //闪购页面
            title = StringUtils.getString(ybTitle);
            url = currentUrl;
            shareTitle = "精选好货低价轮番秒！";
        }
        AppShare appShare = new AppShare();
        // Empty titles and descriptions from any branch are replaced by the default text. Image
        // and URL pass through even when empty.
        appShare.setTitle(StringUtils.isEmpty(title) ? "示例商店" : title);
        appShare.setDesc(StringUtils.isEmpty(shareTitle) ? "示例商店" : shareTitle);
        appShare.setShareImg(img);
        appShare.setDownloadUrl(url);
        showSharePopup(appShare);

    }

    //分享弹窗
    private void showSharePopup(AppShare appShare) {
        // The field holds the open popup and is cleared on dismiss. The image-share entry appears
        // only for goods details (shareTag 1), while copy-link is always offered.
        sharePopup = (SharePopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        sharePopup = null;
                    }
                })
                .asCustom(new SharePopup(this));
        sharePopup.setImageShareVisi(shareTag == 1);
        sharePopup.setImageCopyVisi(true);
        sharePopup.setaInterface(new SharePopup.SharePopupInterface() {
            @Override
            public void sharePopupItemClick(int id) {
                // Item ids come from SharePopup: 4001 and 4002 send the link card, 4003 copies the
                // link, and 4004 opens the image popup.
                switch (id) {
                    case 4001:
                        //微信好友
                        WechatUtils.shareToFriends(UserWebviewActivity.this, appShare);
                        break;
                    case 4002:
                        //朋友圈
                        WechatUtils.shareToMoments(UserWebviewActivity.this, appShare);
                        break;
                    case 4003:
                        //复制链接
                        RxClipboardTool.copyText(UserWebviewActivity.this, appShare.getDownloadUrl());
                        ToastUtils.showShort("复制链接成功");
                        break;
                    case 4004:
                        //分享图片
                        showImageSharePopup();
                        break;
                }
            }
        });
        sharePopup.show();
    }

    //自定义分享的图片弹窗
    private void showImageSharePopup() {
        // The image popup needs the goods data and a loaded base config. Either missing makes the
        // tap do nothing.
        if (shareData == null || baseConfig == null)
            return;
        imageSharePopup = (ImageSharePopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        imageSharePopup = null;
                    }
                })
                .asCustom(new ImageSharePopup(this)
                        .setData(shareData)
                );
        imageSharePopup.setaInterface(new ImageSharePopup.ImageSharePopupInterface() {
            @Override
            public void sharePopupItemClick(int id, Bitmap imgBitmap) {
                switch (id) {
                    case 4001:
                        //微信好友
                        WechatUtils.shareFriendsImage(UserWebviewActivity.this, imgBitmap, null);
                        break;
                    case 4002:
                        //朋友圈
                        WechatUtils.shareToMomentsImage(UserWebviewActivity.this, imgBitmap, null);
                        break;
                    case 4004:
                        //保存图片
                        rxPermissions
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        ImageUtils.saveImageToGallery(UserWebviewActivity.this, imgBitmap);
                                    } else {
                                        Toast.makeText(UserWebviewActivity.this, "保存到相册权限被拒绝", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        break;
                }
            }
        });
        imageSharePopup.show();
    }

    //选择地址
    private void selectAddress(String json) {
        // Only a ConfirmOrderActivity caller gets the address back with result 200. An empty json
        // from a back or cancel still returns 200 with an empty addressJson.
        if (!StringUtils.isEmpty(fromRouterName) && fromRouterName.equals("ConfirmOrderActivity")) {
            Intent intent = new Intent();
            intent.putExtra("addressJson", StringUtils.getString(json));
            setResult(200, intent);
            finish();
        }
    }

    @Override
    public void pageFinished(String url) {
        // Both icons are hidden first, so if the presenter is already gone they stay hidden and
        // currentUrl is not updated.
        mShareImgV.setVisibility(View.GONE);
        mMaterialImgV.setVisibility(View.GONE);
        if (mPresenter == null)
            return;
        currentUrl = url;
        if (webProgress != null) {
            webProgress.hide();
        }
        //页面加载完成后根据url判断是否显示分享图标
        if (tag == 1001016) {
            // Inside the tag-1001016 site, the goods id is taken after the last slash. For
            // example, a URL ending "/m#/details/abc" gives "abc". The presenter answers in
            // ybGoodsDetailsResponse.
            if (url.contains("/m#/details/")) {
                //营宝商品详情分享
                shareTag = 3;
                mShareImgV.setVisibility(View.VISIBLE);
                int ind = url.lastIndexOf("/");
                String id = url.substring(ind + 1);
                ((UserWebviewPresenter) mPresenter).ybGoodsDetails(ybUrl, id, url);
            } else if (url.contains("/account") || url.contains("/m#/cart")) {
                //我的账号 或者 购物车不显示分享
                mShareImgV.setVisibility(View.GONE);
            } else {
                //如果是营宝非商品详情的其他的页面，都能够分享
                shareTag = 4;
                mShareImgV.setVisibility(View.VISIBLE);
            }
        } else {
            //自有页面
            if (url.contains("page/poster/")) {
                //专题显示分享
                shareTag = 2;
                int ind = url.lastIndexOf("/");
                String id = url.substring(ind + 1);
                mShareImgV.setVisibility(View.VISIBLE);
                //调取专题分享接口
                ((UserWebviewPresenter) mPresenter).magicShareData(id);
            }else  if (url.contains("flash-sale")){
                shareTag = 5;
                mShareImgV.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void baseConfigResponse(BaseConfig baseConfig) {
        this.baseConfig = baseConfig;
    }

    @Override
    public void ybGoodsDetailsResponse(YinBaoGoods yinBaoGoods) {
        if (yinBaoGoods != null) {
            this.yinBaoGoods = yinBaoGoods;
        }

    }

    @Override
    public void magicShareDataResponse(MagicShare magicShare) {
        if (magicShare != null) {
            // The title bar takes the poster's own title, so a poster page's title comes from the
            // server data rather than the route.
            mTitleBar.getCenterTextView().setText(StringUtils.getString(magicShare.getTitle()));
            shareInfo = magicShare.getShareInfo();
        }
    }

    @Override
    public void webViewTitle(String title) {
    }

    /**
     * 获取pagetitle标题，由于webView的onPageFinished回调方法中获取的title太早，所以在此处获取
     */
    private void getWebTitle() {
        if (mWebView != null) {
            // 获取当前页面信息
            WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
            //获取当前历史条目对象
            WebHistoryItem mWebHistoryItem = mWebBackForwardList.getCurrentItem();
            if (mWebHistoryItem != null) {
                ybTitle = mWebHistoryItem.getTitle();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's own processing along with the activity. onResume restarts it.
        mWebView.onPause();
    }

    private void showVideoPopup(String videoUrl) {
        // Builds a shadowed popup that closes on back and plays the given URL. No reference to it
        // is kept.
        PlayVideoPopup playVideoPopup = (PlayVideoPopup) new XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .asCustom(new PlayVideoPopup(this).setVideoUrl(videoUrl))
                .show();
    }

    @Override
    public String getClassName() {
        // Returns null rather than a name.
        return null;
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
