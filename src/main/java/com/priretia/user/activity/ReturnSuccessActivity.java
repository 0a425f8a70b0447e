/*
 * Shows the result of a submitted return. processUI binds the views and asks the presenter for the
 * return detail by returnNo, so that field must already be injected. The answer arrives in
 * returnDetailResponse, which fills in the number and the amount. The details button opens the
 * return details route with the same number and closes this page; the home button posts event
 * 11110005 without closing this page itself.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.priretia.base.bean.Return;
import com.priretia.base.bean.ReturnPrice;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.PriceUtils;
import com.priretia.user.R;
import com.priretia.user.contract.IReturnSuccessContract;
import com.priretia.user.presenter.ReturnSuccessPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = "/user/returnSuccess")
public class ReturnSuccessActivity extends BaseActivity implements IReturnSuccessContract.View {
    @Autowired
    String returnNo;

    private CommonTitleBar mTitleBar;
    private SuperButton mDetailBtn, mGoHomeBtn;
    private SuperTextView mReturnNoTV, mAmountTV;

    @Override
    public String getClassName() {
        return ReturnSuccessActivity.class.getSimpleName();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_return_success);
        mDetailBtn = findViewById(R.id.btn_detail_return_success);
        mGoHomeBtn = findViewById(R.id.btn_go_home_return_success);
        mReturnNoTV = findViewById(R.id.tv_no_return_success);
        mAmountTV = findViewById(R.id.tv_amount_return_success);

        ((ReturnSuccessPresenter) mPresenter).returnDetail(returnNo);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    //返回事件
                    finish();
                }
            }
        });

        // throttleFirst drops repeat taps within 500 ms, so one tap opens one details page; the
        // home button below is throttled the same way.
        RxView.clicks(mDetailBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object unit) throws Exception {
                ARouter.getInstance().build("/user/ReturnDetails").withString("returnNo", returnNo).navigation();
                finish();
            }
        });

        RxView.clicks(mGoHomeBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object unit) throws Exception {
                EventBusUtil.sendEvent(new Event<>(11110005));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_success;
    }

    @Override
    public IPresenter createPresenter() {
        return new ReturnSuccessPresenter();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void returnDetailResponse(Return returnDetail) {
        // A null detail leaves both rows as laid out.
        if (returnDetail != null) {
            ReturnPrice returnPrice = returnDetail.getReturnPrice();
            // getReturnPrice is called without a null check, so a detail is expected to carry a
            // price.
            double sprice = returnPrice.getTotalPrice(), price = returnPrice.getApplyPrice();
            // The applied price wins when above zero, else the total is shown; for example,
            // applyPrice 0 with totalPrice 58.5 shows the 58.5 total.
            double _price = price > 0 ? price : sprice;

            // Shows the id from the fetched detail, not the injected returnNo.
            mReturnNoTV.setRightString(returnDetail.getId());
            mAmountTV.setRightString("￥" + PriceUtils.decimalTwo(_price));
        }
    }
}
