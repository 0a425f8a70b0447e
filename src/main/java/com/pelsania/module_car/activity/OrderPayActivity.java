/*
 * Confirm-payment screen for an existing trade. On setup it asks the presenter for the pay
 * channels and for the trade's price and timeout, and it asks AppManager to close
 * OrderSuccessActivity. The channel response keeps one WeChat style and one Alipay style. Tapping
 * either row sends the ids and the chosen style to the presenter, whose reply goes to WechatUtils
 * or to the Alipay SDK on a worker thread; that thread posts its result to mHandler. Success from
 * mHandler or from event 11110011 runs paySuccess. Back and title-bar action 2 both go through a
 * confirmation popup first.
 */
package com.pelsania.module_car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.pelsania.module_car.R;
import com.pelsania.module_car.contract.IOrderPayContract;
import com.pelsania.module_car.presenter.OrderPayPresenter;
import com.priretia.base.base.AppManager;
import com.priretia.base.bean.PayResult;
import com.priretia.base.bean.PayStyleList;
import com.priretia.base.bean.Payment;
import com.priretia.base.bean.TradeShow;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.utils.WechatUtils;
import com.priretia.base.weight.CommonTextItem;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * description :确认支付页面
 */

@Route(path = "/cart/OrderPay")

public class OrderPayActivity extends BaseActivity implements IOrderPayContract.View {
    private CommonTitleBar mTitleBar;
    private CommonTextItem mPayFee;
    private CommonTextItem mAliPay;
    private CommonTextItem mWechatPay;
    private TextView mOutTime;

    /**
     * Filled by ARouter from the "tradeId" extra. It is sent as "tid" in both payment requests and
     * as the first argument of getTradeInfo.
     */
    @Autowired
    String tradeId;
    @Autowired
    String parentId;
    /**
     * Only the exact value "ConfirmOrderActivity" changes behaviour: finishActivity then opens
     * /user/MyOrder before closing. Any other value, or null, just closes the screen.
     */
    @Autowired
    String fromRouterName;


    /**
     * Holds the confirmation popup while it is built or shown. The popup's onDismiss callback sets
     * it back to null.
     */
    private CommonHintPopup commonHintPopup;

    /**
     * Both fields stay null until getPayStyleResponse finds a matching channel. The click handlers
     * ignore taps while the field is null, so a tap before the channel list arrives sends nothing.
     */
    private PayStyleList.PayStyle wecahtPayStyle;
    private PayStyleList.PayStyle aliPayStyle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    public String getClassName() {
        return OrderPayActivity.class.getSimpleName();
    }

    /**
     * Returning true consumes the back key, so the screen is not closed directly. Leaving goes
     * through the popup's confirm button, which calls finishActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmHintPopup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void processUI() {
        mOutTime = findViewById(R.id.tv_outtime_order_pay);
        mTitleBar = findViewById(R.id.titleBar_order_pay);
        mPayFee = findViewById(R.id.cti_fee_order_pay);
        mAliPay = findViewById(R.id.cti_alipay_order_pay);
        mWechatPay = findViewById(R.id.cti_wechat_order_pay);
        ((OrderPayPresenter) mPresenter).getPayStyle();
        ((OrderPayPresenter) mPresenter).getTradeInfo(tradeId, parentId);
        // Called after both presenter requests are started. It removes the order-submitted screen
        // so that it is not left behind this one.
        AppManager.getAppManager().finishActivity(OrderSuccessActivity.class);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Title-bar action 2 leads to the same confirmation popup as the back key, so both
                // exits behave alike.
                if (action == 2) {
                    showConfirmHintPopup();
                }
            }
        });
        // throttleFirst lets through only the first click in each 500 ms window. For example, taps
        // at 0 ms and 300 ms send one WeChat request, and a tap at 600 ms sends another.
        RxView.clicks(mWechatPay).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (wecahtPayStyle != null) {
                            // A new map is built on every tap, so it always carries the style most
                            // recently stored by getPayStyleResponse.
                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("tid", StringUtils.getString(tradeId));
                            paramMap.put("parentId", StringUtils.getString(parentId));
                            paramMap.put("terminal", wecahtPayStyle.getTerminal());
                            paramMap.put("channelItemId", wecahtPayStyle.getId());
                            ((OrderPayPresenter) mPresenter).getWechatPayment(paramMap);
                        }
                    }
                });
        RxView.clicks(mAliPay).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Mirrors the WeChat handler but uses aliPayStyle and getAliPayment. The
                        // presenter's reply arrives in getAliPaymentResponse.
                        if (aliPayStyle != null) {
                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("tid", StringUtils.getString(tradeId));
                            paramMap.put("parentId", StringUtils.getString(parentId));
                            paramMap.put("terminal", aliPayStyle.getTerminal());
                            paramMap.put("channelItemId", aliPayStyle.getId());
                            ((OrderPayPresenter) mPresenter).getAliPayment(paramMap);
                        }
                    }
                });

    }

    @Override
    public IPresenter createPresenter() {
        return new OrderPayPresenter();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getTradeInfoResponse(TradeShow tradeShow) {
        // A null TradeShow leaves the fee and timeout texts as they were.
        if (tradeShow != null) {
            // The price is prefixed with the fullwidth currency sign U+FFE5 after
            // PriceUtils.decimalTwo formats it.
            mPayFee.setText("\uffe5" + PriceUtils.decimalTwo(tradeShow.getPrice()));
            try {
                // If DateUtil throws ParseException for this timeout value, the stack trace is
                // printed and the timeout text is left unchanged. The fee set on the line above
                // still shows.
                mOutTime.setText("请在 " + DateUtil.formatDateString(tradeShow.getOrderTimeOut(), "yyyy-MM-dd HH:mm:ss") + " 前完成支付\n到时候会自动取消");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getPayStyleResponse(List<PayStyleList.PayStyle> data) {
        // Channels are compared in lower case, so "WeChat" and "WECHAT" both match "wechat". If
        // two entries share a channel, the later one wins. A null list leaves both styles
        // unchanged.
        if (data != null) {
            for (PayStyleList.PayStyle payStyle : data) {
                if (payStyle.getChannel().toLowerCase().equals("wechat")) {
                    wecahtPayStyle = payStyle;
                }
                if (payStyle.getChannel().toLowerCase().equals("alipay")) {
                    aliPayStyle = payStyle;
                }
            }
        }
    }

    @Override
    public void getPaymentResponse() {

    }

    @Override
    public void getWechatPaymentResponse(Payment payment) {
        // Hands the presenter's Payment to WechatUtils. Nothing in this method reads a result;
        // success on this path reaches the screen only through receiveEvent.
        WechatUtils.wechatPay(OrderPayActivity.this, payment);
    }

    @Override
    public void getAliPaymentResponse(String data) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread rather than
        // the UI thread. The second argument, true, asks the SDK to show its loading indicator.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                Map<String, String> result = alipay.payV2(data, true);
                Message msg = new Message();
                // The result map travels as msg.obj under what = 1111111, which is the only code
                // the handler acts on.
                msg.what = 1111111;
                msg.obj = result;
                // mHandler was created with the no-argument constructor during field
                // initialisation on the main thread, so handleMessage runs there and may safely
                // touch views.
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 处理支付宝支付结果
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Result status "9000" toasts success and runs paySuccess. "6001" toasts a cancel
            // message, and any other status toasts failure. In both non-success cases the user
            // stays on the page and can try again.
            if (msg.what == 1111111) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showShort("支付成功");
                    paySuccess();
                } else {
                    // "6001"代表用户中途取消
                    if ("6001".equals(resultStatus)) {
                        ToastUtils.showShort("您取消了支付");
                    } else {
                        // 其他值判断为支付失败
                        ToastUtils.showShort("支付失败");
                    }
                }
            }
        }
    };

    /**
     * The base class sees the event first. A null event, or any code other than 11110011, is
     * ignored; 11110011 is handled exactly like an Alipay "9000".
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event == null)
            return;
        switch (event.getCode()) {
            case 11110011:
                paySuccess();
                break;
            default:
                break;
        }
    }

    /**
     * 支付成功
     */
    private void paySuccess() {
        // Broadcasts event 11110013 before finishActivity closes the screen, so listeners hear it
        // while this activity still exists.
        EventBusUtil.sendEvent(new Event<>(11110013));
        finishActivity();
    }

    private void finishActivity() {
        // The isEmpty check runs first, so equals is never called on a null fromRouterName.
        if (!StringUtils.isEmpty(fromRouterName) && fromRouterName.equals("ConfirmOrderActivity")) {
            ARouter.getInstance().build("/user/MyOrder").navigation();
        }
        finish();
    }

    /**
     * @description 二次确认弹窗
     */
    private void showConfirmHintPopup() {
        // A new popup is built on each call, and onDismiss clears the field again. Only the
        // confirm callback leaves the screen, through finishActivity without sending the success
        // event.
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        commonHintPopup = null;
                    }
                })
                .asCustom(new CommonHintPopup(this).setData("确认要离开本次付款？", "确认离开", "继续支付"));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                finishActivity();
            }
        });
        commonHintPopup.show();
    }

    /**
     * Returning true opts in to the base class's event-bus registration, which receiveEvent
     * depends on to get event 11110011.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
