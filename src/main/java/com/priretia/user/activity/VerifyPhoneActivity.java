/*
 * Asks for an SMS code to verify the phone number. The send button hands the mobile field to the
 * presenter's customerVerified once it is non-empty. The success callback toasts and keeps the
 * shared SendMessageTimer, whose subscription onDestroy disposes. The next button checks only that
 * a code was typed.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.SuperButton;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.CommonEditItem;
import com.priretia.base.weight.CommonTextItem;
import com.priretia.base.weight.SendMessageTimer;
import com.priretia.user.R;
import com.priretia.user.contract.IVerifyPhoneContract;
import com.priretia.user.presenter.VerifyPhonePresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = "/user/VerifyPhone")
public class VerifyPhoneActivity extends BaseActivity implements IVerifyPhoneContract.View {
    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_phone;
    }

    private CommonTitleBar mTitleBar;
    private CommonTextItem mMobileCTI;
    private CommonEditItem mCodeCEI;
    private SuperButton mSendCodeBtn;
    private TextView mNextTv;
    /**
     * Number sent to customerVerified; sendMsgCode refuses to send while it is empty.
     */
    private String mobile;

    /**
     * Held only so onDestroy can dispose its subscription; null until a send succeeds.
     */
    private SendMessageTimer sendMessageTimer;

    @Override
    public String getClassName() {
        return VerifyPhoneActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new VerifyPhonePresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_verify_phone);
        mMobileCTI = findViewById(R.id.cti_verify_phone);
        mCodeCEI = findViewById(R.id.cei_code_verify_phone);
        mSendCodeBtn = findViewById(R.id.btn_send_verify_phone);
        mNextTv = findViewById(R.id.tv_next_verify_phone);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        // throttleFirst keeps the first tap and drops further taps for 500 ms, so a quick double
        // tap sends one request.
        RxView.clicks(mSendCodeBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        sendMsgCode();
                    }
                });
        RxView.clicks(mNextTv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // An empty code field gives a "Please enter the verification code" toast
                        // and stops here.
                        if (StringUtils.isEmpty(mCodeCEI.getInputText())){
                            ToastUtils.showShort("请输入验证码");
                            return;
                        }
                    }
                });
    }

    @Override
    public void customerVerifiedResponse() {
        ToastUtils.showShort("发送成功");
        // Toasts "Sent successfully" and keeps the timer singleton so its disposable can be
        // released later.
        sendMessageTimer = SendMessageTimer.getInstance();
    }

    @Override
    public void oldMobileCodeResponse() {

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops the countdown subscription from running on after this screen is
        // gone.
        stopMessageTimer();
    }

    /**
     * An empty mobile gives a "Please try again later" toast instead of a request.
     */
    private void sendMsgCode(){
        if (StringUtils.isEmpty(mobile)){
            ToastUtils.showShort("请稍后重试");
            return;
        }
        ((VerifyPhonePresenter) mPresenter).customerVerified(mobile);
    }

    private void stopMessageTimer() {
        // Both null checks cover a screen closed before any code was sent; the field is cleared so
        // a second call does nothing.
        if (sendMessageTimer != null) {
            if (sendMessageTimer.getDisposable() != null) {
                sendMessageTimer.getDisposable().dispose();
            }
            sendMessageTimer = null;
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
