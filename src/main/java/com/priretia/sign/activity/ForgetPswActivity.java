/*
 * Runs a two-step password reset by SMS code, either for the login password or, when tag is
 * 4001007, for the payment password. processUI binds the fields and sets the title and visible
 * password field from tag; eventClick wires the back action and throttled buttons. Sending a code
 * checks the phone number and asks the presenter, and a success reply starts the countdown timer.
 * Submitting first validates the code; the presenter's validateSmsResponse then supplies a user
 * id, and only then is the new password sent, with forgetPasswordResponse closing the screen.
 */
package com.priretia.sign.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.RegexUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.ClearEditText;
import com.priretia.base.weight.SendMessageTimer;
import com.priretia.sign.R;
import com.priretia.sign.contract.IForgetPswContract;
import com.priretia.sign.presenter.ForgerPswPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.vondear.rxtool.RxKeyboardTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @desc : 忘记密码
 */
@Route(path = "/sign/ForgetPsw")
public class ForgetPswActivity extends BaseActivity implements IForgetPswContract.View, ClearEditText.ClearEditTextInterface {
    /**
     * Selects the mode: 4001007 edits the payment password, any other value edits the login
     * password; 4001005 and 4001006 also set the title.
     */
    @Autowired
    int tag;
    /**
     * Prefills the account field; when it is non-empty the account field is locked against
     * editing.
     */
    @Autowired
    String mobile;
    private CommonTitleBar mTitleBar;       //头标签
    private ClearEditText mAccountEd;       //手机号
    private ClearEditText mPasswordEd;      //登录密码
    private ClearEditText mMsgCodeEd;       //验证码
    private TextView mFinishTV;             //完成
    private TextView mMsgCodeTV;            //获取验证码
    /**
     * Shown only in the 4001007 mode, replacing the login password field.
     */
    private ClearEditText mPayPswEd;        //支付密码

    /**
     * Set when a code is sent successfully, so onDestroy can dispose its countdown.
     */
    private SendMessageTimer sendMessageTimer;


    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_psw;
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_forget_psw);
        mAccountEd = findViewById(R.id.ed_mobile_forget_psw);
        mPasswordEd = findViewById(R.id.ed_password_forget_psw);
        mMsgCodeEd = findViewById(R.id.ed_message_forget_psw);
        mFinishTV = findViewById(R.id.tv_finish_forget_psw);
        mMsgCodeTV = findViewById(R.id.tv_message_forget_psw);
        mPayPswEd = findViewById(R.id.ed_pay_password_forget_psw);

        mAccountEd.setText(StringUtils.getString(mobile));
        mAccountEd.setInputType(InputType.TYPE_CLASS_NUMBER);
        mMsgCodeEd.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Registering this activity on all four fields makes textChange re-check the finish button
        // after any edit.
        mAccountEd.setAnInterface(this);
        mMsgCodeEd.setAnInterface(this);
        mPasswordEd.setAnInterface(this);
        mPayPswEd.setAnInterface(this);

        // For a tag outside the three handled values, the layout's default title and the login
        // password field are kept.
        if (tag == 4001005) {
            mTitleBar.getCenterTextView().setText("忘记密码");
        } else if (tag == 4001006) {
            mTitleBar.getCenterTextView().setText("修改密码");
            mAccountEd.hiddenClear(true);
        } else if (tag == 4001007) {
            mTitleBar.getCenterTextView().setText("修改支付密码");
            mPasswordEd.setVisibility(View.GONE);
            mPayPswEd.setVisibility(View.VISIBLE);
            mAccountEd.hiddenClear(true);
        }
        // The account stays editable only when no mobile was passed in, e.g. null or empty mobile
        // leaves it enabled.
        mAccountEd.getEditText().setEnabled(StringUtils.isEmpty(mobile));
    }

    @Override
    public IPresenter createPresenter() {
        return new ForgerPswPresenter();
    }

    /**
     * throttleFirst keeps only the first click in each 500 ms window, so a double tap sends one
     * SMS request or one submit, not two.
     */
    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        // Only title bar action 2 closes the screen; other actions are ignored.
        mTitleBar.setListener((v, action, extra) -> {
            if (action == 2) {
                finish();
            }
        });
        /**
         * 点击发送验证码按钮
         */
        RxView.clicks(mMsgCodeTV)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> sendMsgCode());

        /**
         * 完成
         */
        RxView.clicks(mFinishTV)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> submit());
    }

    @Override
    public void sendMsgCodeResponse() {
        ToastUtils.showShort("发送成功");
        sendMessageTimer = SendMessageTimer.getInstance();
        sendMessageTimer.sendMessageCode(mMsgCodeTV);
    }

    @Override
    public void forgetPasswordResponse() {
        ToastUtils.showShort("修改成功");
        finish();
    }

    /**
     * Second step: after the code is validated, the returned user id, the same code and the new
     * password are sent as the reset request.
     */
    @Override
    public void validateSmsResponse(String userId) {
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("customerId", userId);
        infoMap.put("verifyCode", mMsgCodeEd.getInputText());
        // The password key depends on the mode, and isForgetPassword is false only for the payment
        // password.
        if (tag == 4001007) {
            infoMap.put("customerPayPassword", mPayPswEd.getInputText());
        } else {
            infoMap.put("customerPassword", mPasswordEd.getInputText());
        }
        infoMap.put("isForgetPassword", tag != 4001007);
        ((ForgerPswPresenter) mPresenter).forgetPassword(tag, infoMap);
    }

    /**
     * Ignores its arguments and re-checks all fields. Finish is enabled only when account, code
     * and the current mode's password are non-empty; in the 4001007 mode an empty login password
     * field does not matter.
     */
    @Override
    public void textChange(ClearEditText text, String content) {
        String account = mAccountEd.getInputText();
        String password = mPasswordEd.getInputText();
        String msgCode = mMsgCodeEd.getInputText();
        String payPassword = mPayPswEd.getInputText();
        if (tag == 4001007) {
            mFinishTV.setEnabled(!(StringUtils.isEmpty(account) || StringUtils.isEmpty(payPassword) || StringUtils.isEmpty(msgCode)));
        } else {
            mFinishTV.setEnabled(!(StringUtils.isEmpty(account) || StringUtils.isEmpty(password) || StringUtils.isEmpty(msgCode)));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any running countdown so it stops updating the send-code view after the screen
        // is gone.
        stopMessageTimer();
    }

    /**
     * 发送短信验证码
     */
    private void sendMsgCode() {
        String account = mAccountEd.getInputText();
        if (StringUtils.isEmpty(account)) {
            ToastUtils.showShort("请输入您的手机号");
            return;
        }
        // Reads the field again rather than using account; both reads give the same text here.
        if (!RegexUtils.isMobileSimple(mAccountEd.getInputText())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("customerAccount", account);
        // The same isForgetPassword rule as the later requests, so both steps report the same
        // mode.
        infoMap.put("isForgetPassword", tag != 4001007);
        ((ForgerPswPresenter) mPresenter).sendMsgCode(tag, infoMap);
    }

    /**
     * 提交
     */
    private void submit() {
        // Only the password format is checked here; account and code presence are already enforced
        // by the finish button's enabled state.
        RxKeyboardTool.hideSoftInput(this);
        if (tag == 4001007) {
            if (!RegexUtils.isPassword(mPayPswEd.getInputText())) {
                ToastUtils.showShort("请输入6-16的字母或数字");
                return;
            }
        } else {
            if (!RegexUtils.isPassword(mPasswordEd.getInputText())) {
                ToastUtils.showShort("请输入6-16的字母或数字");
                return;
            }
        }

        // The first step sends only account and code; the password is read later in
        // validateSmsResponse, so edits made between the two steps change what is sent.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("customerAccount", mAccountEd.getInputText());
        infoMap.put("verifyCode", mMsgCodeEd.getInputText());
        infoMap.put("isForgetPassword", tag != 4001007);
        ((ForgerPswPresenter) mPresenter).validateSms(tag, infoMap);
    }

    /**
     * Disposes the countdown subscription if it exists and clears the field, so a second call does
     * nothing.
     */
    private void stopMessageTimer() {
        if (sendMessageTimer != null) {
            if (sendMessageTimer.getDisposable() != null) {
                sendMessageTimer.getDisposable().dispose();
            }
            sendMessageTimer = null;
        }
    }

    @Override
    public String getClassName() {
        // Returns null rather than a class name.
        return null;
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
