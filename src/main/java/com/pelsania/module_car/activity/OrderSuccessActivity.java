/*
 * Order-submitted screen. It shows the amount passed in through ARouter and offers a pay row that
 * opens /user/MyOrder and closes this screen. Title-bar action 2 just finishes it.
 */
package com.pelsania.module_car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_car.R;
import com.pelsania.module_car.contract.IOrderSuccessContract;
import com.pelsania.module_car.presenter.OrderSuccessPresenter;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.weight.CommonTextItem;
import com.jakewharton.rxbinding2.view.RxView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * description :订单提交成功
 */

@Route(path = "/cart/OrderSuccess")

public class OrderSuccessActivity extends BaseActivity implements IOrderSuccessContract.View {
    private CommonTitleBar mTitleBar;
    private LinearLayout mPayLayout;
    private CommonTextItem mAmountCTI;

    /**
     * Injected from the "amount" extra before processUI runs; it stays 0.0 if the caller did not
     * supply the extra.
     */
    @Autowired
    double amount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_success;
    }

    @Override
    public String getClassName() {
        return OrderSuccessActivity.class.getSimpleName();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_order_success);
        mPayLayout = findViewById(R.id.ll_pay_order_success);
        mAmountCTI = findViewById(R.id.cti_amount_order_success);
        // PriceUtils builds the spannable amount text, receiving the pixel value DpUtil computes
        // for 10 dp on this device.
        mAmountCTI.setSpannableString(PriceUtils.decimalCouponPrice(amount, DpUtil.dip2px(this, 10)));
    }

    @Override
    public IPresenter createPresenter() {
        return new OrderSuccessPresenter();
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Title-bar action 2 only finishes this screen, without opening another route.
                if (action == 2) {
                    finish();
                }
            }
        });
        // throttleFirst passes at most one tap per 500 ms, so a double tap opens /user/MyOrder
        // once. The route is started before finish() closes this screen.
        RxView.clicks(mPayLayout).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        ARouter.getInstance().build("/user/MyOrder")
                                .navigation();
                        finish();
                    }
                });
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
