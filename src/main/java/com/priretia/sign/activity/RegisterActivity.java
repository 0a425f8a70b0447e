/*
 * Runs the registration screen. The phone, SMS code and password fields feed RegisterPresenter.
 * Its callbacks either start the SMS resend countdown or, after a successful registration, pass
 * the new account's token and customer id to ImproveInfo and close this screen. textChange keeps
 * the register button disabled until all three fields are non-empty. register() then checks only
 * the password rule locally. sendMessageTimer exists only after a confirmed send and is disposed
 * in onDestroy.
 */
package com.priretia.sign.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priretia.base.bean.Account;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.RegexUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.ClearEditText;
import com.priretia.base.weight.SendMessageTimer;
import com.priretia.sign.R;
import com.priretia.sign.contract.IRegisterContract;
import com.priretia.sign.presenter.RegisterPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.vondear.rxtool.RxKeyboardTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Registered under /sign/Register, the route the login screen's register link opens.
 */
@Route(path = "/sign/Register")
public class RegisterActivity extends BaseActivity implements IRegisterContract.View, ClearEditText.ClearEditTextInterface {

    private ClearEditText mAccountEd, mPasswordEd, mMsgCodeEd;
    private CommonTitleBar mTitleBar;
    private TextView mRegisterTV, mMsgCodeTV, mAgreementTV, mPrivacyTV;

    /**
     * Set only after the presenter confirms an SMS send; stopMessageTimer disposes its countdown
     * and clears it.
     */
    private SendMessageTimer sendMessageTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_register);
        mAccountEd = findViewById(R.id.ed_mobile_register);
        mPasswordEd = findViewById(R.id.ed_password_register);
        mMsgCodeEd = findViewById(R.id.ed_message_register);
        mRegisterTV = findViewById(R.id.tv_register);
        mMsgCodeTV = findViewById(R.id.tv_message_register);
        mAgreementTV = findViewById(R.id.tv_register_agreement);
        mPrivacyTV = findViewById(R.id.tv_register_privacy);

        // The phone and code fields take digits only; the password field's input type is not
        // changed here.
        mAccountEd.setInputType(InputType.TYPE_CLASS_NUMBER);
        mMsgCodeEd.setInputType(InputType.TYPE_CLASS_NUMBER);

        // All three fields report their edits to textChange, which controls whether the register
        // button is enabled.
        mAccountEd.setAnInterface(this);
        mMsgCodeEd.setAnInterface(this);
        mPasswordEd.setAnInterface(this);

    }

    @Override
    public IPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // title bar action 2 closes the page
                if (action == 2) {
                    finish();
                }
            }
        });
        // Clicks pass through throttleFirst(500 ms), so only the first tap in each half-second
        // window reaches sendMsgCode or register.
        RxView.clicks(mMsgCodeTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {
                        sendMsgCode();
                    }
                });
        RxView.clicks(mRegisterTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {
                        register();
                    }
                });
        RxView.clicks(mAgreementTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {
                        // This uses the same webview route and tag as the login screen's agreement
                        // link, but the title names the member registration agreement.
                        ARouter.getInstance().build("/user/webview").withInt("tag", 1001013).withString("title", "会员注册协议").navigation();
                    }
                });
        RxView.clicks(mPrivacyTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {
                        ARouter.getInstance().build("/user/webview").withInt("tag", 1001022).withString("title", "隐私政策").navigation();
                    }
                });
    }

    @Override
    public void sendMsgCodeResponse() {
        ToastUtils.showShort("发送成功");
        // The countdown starts only from this success callback, and the field keeps the instance
        // so onDestroy can dispose it.
        sendMessageTimer = SendMessageTimer.getInstance();
        sendMessageTimer.sendMessageCode(mMsgCodeTV);
    }

    @Override
    public void registerResponse(Account account) {
        // The token and customer id are read directly from account, so it must not be null. Tag 0
        // with these two extras matches what login sends for a state-0 account without a customer
        // name.
        ARouter.getInstance().build("/sign/ImproveInfo")
                .withInt("tag", 0)
                .withString("token", account.getToken())
                .withString("customerId", account.getCustomerId())
                .navigation();
        // Finishing removes registration from the back stack once ImproveInfo is opened.
        finish();
    }

    @Override
    public void textChange(ClearEditText editText, String text) {
        String mobile = mAccountEd.getInputText();
        String password = mPasswordEd.getInputText();
        String msgCode = mMsgCodeEd.getInputText();
        // The button is enabled only when all three fields are non-empty. For example, a filled
        // phone and password with an empty code keep it disabled.
        if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(password) || StringUtils.isEmpty(msgCode)) {
            mRegisterTV.setEnabled(false);
        } else {
            mRegisterTV.setEnabled(true);
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public String getClassName() {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMessageTimer();
    }


    private void sendMsgCode() {
        // The phone field is read again for each check. An empty number comes first, then the
        // simple mobile pattern; only a number that passes both is sent to the presenter.
        if (StringUtils.isEmpty(mAccountEd.getInputText())) {
            ToastUtils.showShort("请输入您的手机号");
        } else if (!RegexUtils.isMobileSimple(mAccountEd.getInputText())) {
            ToastUtils.showShort("请输入正确的手机号");
        } else {
            ((RegisterPresenter) mPresenter).sendMsgCode(mAccountEd.getInputText());
        }
    }

    private void register() {
        RxKeyboardTool.hideSoftInput(this);
        // Only the password is checked here, against RegexUtils.isPassword. The phone number and
        // code are not checked again; the button is only enabled once all three are non-empty.
        if (!RegexUtils.isPassword(mPasswordEd.getInputText())) {
            ToastUtils.showShort("请输入6-16的字母或数字");
        } else {
            String mobile = mAccountEd.getInputText();
            String password = mPasswordEd.getInputText();
            String msgCode = mMsgCodeEd.getInputText();
            ((RegisterPresenter) mPresenter).register(mobile, msgCode, password);
        }
    }

    private void stopMessageTimer() {
        // Clears the field after disposing, so a second call finds null and does nothing.
        if (sendMessageTimer != null) {
            if (sendMessageTimer.getDisposable() != null) {
                sendMessageTimer.getDisposable().dispose();
            }
            sendMessageTimer = null;
        }
    }

}
