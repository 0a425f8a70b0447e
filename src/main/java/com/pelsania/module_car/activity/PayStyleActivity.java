/*
 * Lets the user pick online or offline payment, tracked in payType as 0 for online and 1 for
 * offline. The injected payType sets the first selection, and each row tap calls selectOnLine or
 * selectOffLine, which update payType and restyle both rows together. Leaving by the back key or
 * title-bar action 2 returns payType to the caller under result code 203, so the caller always
 * receives the current choice, even if it was not changed.
 */
package com.pelsania.module_car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelsania.module_car.R;
import com.pelsania.module_car.contract.IPayStyleContract;
import com.pelsania.module_car.presenter.PayStylePresenter;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * description :支付方式选择页面（线上/线下）
 */

@Route(path = "/cart/PayStyle")

public class PayStyleActivity extends BaseActivity implements IPayStyleContract.View {
    private CommonTitleBar mTitleBar;
    private RelativeLayout mOffLineLayout;
    private RelativeLayout mOnLineLayout;
    private ImageView mOffLineIV;
    private ImageView mOnLineIV;
    private TextView mOffLineTV;
    private TextView mOnLineTV;

    /**
     * Injected from the "payType" extra. Only 0 means online; any other injected value is shown as
     * offline and reset to 1.
     */
    @Autowired
    int payType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_style;
    }

    @Override
    public String getClassName() {
        return PayStyleActivity.class.getSimpleName();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_pay_style);
        mOffLineLayout = findViewById(R.id.rl_pay_offline);
        mOnLineLayout = findViewById(R.id.rl_pay_online);
        mOffLineTV = findViewById(R.id.tv_pay_offline);
        mOnLineTV = findViewById(R.id.tv_pay_online);
        mOffLineIV = findViewById(R.id.iv_pay_offline);
        mOnLineIV = findViewById(R.id.iv_pay_online);
        // For example, an injected payType of 2 takes the else branch, and selectOffLine sets it
        // to 1, so the result sent back is always 0 or 1.
        if (payType == 0) {
            selectOnLine();
        } else {
            selectOffLine();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Uses the same extra key and result code 203 as onKeyDown. If the two exits
                // differ, the caller would read payType inconsistently.
                if (action == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("payType", payType);
                    setResult(203, intent);
                    finish();
                }
            }
        });
        // throttleFirst drops repeat taps within 500 ms. Tapping the row that is already selected
        // just re-applies the same state.
        RxView.clicks(mOffLineLayout).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        selectOffLine();
                    }
                });
        RxView.clicks(mOnLineLayout).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        selectOnLine();
                    }
                });
    }

    @Override
    public IPresenter createPresenter() {
        return new PayStylePresenter();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the screen always closes with setResult(203) carrying payType,
        // never with a cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("payType", payType);
            setResult(203, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void selectOffLine() {
        // Sets payType first, so the value returned on exit always matches the row highlighted
        // here.
        payType = 1;
        mOffLineLayout.setSelected(true);
        mOnLineLayout.setSelected(false);
        mOffLineIV.setVisibility(View.VISIBLE);
        mOnLineIV.setVisibility(View.GONE);
        // The chosen row's text gets the FA0047 color resource, and the other row goes back to
        // color333333. Only one row's check icon is visible at a time.
        mOffLineTV.setTextColor(getResources().getColor(R.color.FA0047));
        mOnLineTV.setTextColor(getResources().getColor(R.color.color333333));
    }

    private void selectOnLine() {
        // Mirror of selectOffLine: it stores 0 and swaps every selection, icon and color setting.
        payType = 0;
        mOffLineLayout.setSelected(false);
        mOnLineLayout.setSelected(true);
        mOffLineIV.setVisibility(View.GONE);
        mOnLineIV.setVisibility(View.VISIBLE);
        mOffLineTV.setTextColor(getResources().getColor(R.color.color333333));
        mOnLineTV.setTextColor(getResources().getColor(R.color.FA0047));
    }
}
