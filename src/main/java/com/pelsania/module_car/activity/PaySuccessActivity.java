/*
 * Payment-succeeded screen for one trade. On setup it broadcasts event code 11110013 and asks the
 * presenter for the paid order behind tradeId, then fills in the order code, receivable number and
 * total price when payOrderResponse arrives. The check-order button opens /user/OrderDetails with
 * tradeId as orderId and finishes. The go-home button only posts event 11110005, leaving any
 * screen change to the code that listens for it.
 */
package com.pelsania.module_car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.pelsania.module_car.R;
import com.pelsania.module_car.contract.IPaySuccessContract;
import com.pelsania.module_car.presenter.PaySuccessPresenter;
import com.priretia.base.bean.PayOrder;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.PriceUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * description :支付成功页面
 */

@Route(path = "/cart/PaySuccess")

public class PaySuccessActivity extends BaseActivity implements IPaySuccessContract.View {
    private CommonTitleBar mTitleBar;
    private SuperButton mCheckOrderBtn;
    private SuperButton mGoHomeBtn;
    private SuperTextView mOrderNoTV;
    private SuperTextView mAmountTV;
    private SuperTextView mSerialNoTV;

    /**
     * Serves both as the key for the presenter's payOrder lookup and as the "orderId" extra for
     * the order-details route.
     */
    @Autowired
    String tradeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public String getClassName() {
        return PaySuccessActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new PaySuccessPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_pay_success);
        mCheckOrderBtn = findViewById(R.id.btn_check_order_pay_success);
        mGoHomeBtn = findViewById(R.id.btn_go_home_pay_success);
        mOrderNoTV = findViewById(R.id.tv_order_no_pay_success);
        mAmountTV = findViewById(R.id.tv_amount_pay_success);
        mSerialNoTV = findViewById(R.id.tv_serial_no_pay_success);
        // The event is sent before the order lookup starts, so listeners are told as soon as the
        // screen is set up, whether or not the lookup later succeeds.
        EventBusUtil.sendEvent(new Event<>(11110013));
        ((PaySuccessPresenter) mPresenter).payOrder(tradeId);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    finish();
                }
            }
        });
        // throttleFirst keeps a double tap within 500 ms from opening order details twice. This
        // screen finishes right after starting the route.
        RxView.clicks(mCheckOrderBtn).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        ARouter.getInstance().build("/user/OrderDetails")
                                .withString("orderId", tradeId)
                                .navigation();
                        finish();
                    }
                });
        RxView.clicks(mGoHomeBtn).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Posts event 11110005 but does not finish this screen itself.
                        EventBusUtil.sendEvent(new Event<>(11110005));
                    }
                });

    }

    @Override
    public void payOrderResponse(PayOrder payOrder) {
        // A null PayOrder leaves all three rows as laid out. Otherwise the price gets the
        // fullwidth currency sign U+FFE5 and is formatted by PriceUtils.decimalTwo.
        if (payOrder != null) {
            mOrderNoTV.setRightString(payOrder.getOrderCode());
            mSerialNoTV.setRightString(payOrder.getReceivableNo());
            mAmountTV.setRightString("\uffe5" + PriceUtils.decimalTwo(payOrder.getTotalPrice()));
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
