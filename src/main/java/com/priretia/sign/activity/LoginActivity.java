/*
 * Runs the login screen. It reads the phone number and either a password or an SMS code from
 * ClearEditText fields, checks the phone number locally, and passes the request to LoginPresenter,
 * which answers through the ILoginContract.View callbacks below. Password mode and SMS-code mode
 * share one screen. Whichever layout is visible decides which presenter call login() makes and
 * which fields textChange() checks. Both login responses lead to loginResponse, which branches on
 * the account's check state. In state 1 it stores the credentials and asks for customer info; that
 * response opens the main screen and closes this one.
 */
package com.priretia.sign.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priretia.base.base.AppManager;
import com.priretia.base.bean.Account;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.AgreementPopup;
import com.priretia.base.utils.RegexUtils;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.TencentMtaUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.ClearEditText;
import com.priretia.base.weight.SendMessageTimer;
import com.priretia.sign.R;
import com.priretia.sign.contract.ILoginContract;
import com.priretia.sign.presenter.LoginPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.vondear.rxtool.RxKeyboardTool;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Registered under the route /sign/Login, so other screens open it through ARouter by path rather
 * than by class.
 */
@Route(path = "/sign/Login")
public class LoginActivity extends BaseActivity implements ILoginContract.View, ClearEditText.ClearEditTextInterface {
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast instead of exiting.
     */
    private long exitTime = 0;

    private LinearLayout mPasswordLayout, mMsgCodeLayout;
    private ClearEditText mAccountEd, mPasswordEd, mMsgCodeEd;
    private TextView mLoginTV, mForgetTV, mRegisterTV, mMsgCodeTV, mExchangeTV, mAgreementTV, mPrivacyTV;
    private ImageButton mEyeIV;

    /**
     * Set only after the presenter reports a successful SMS send. stopMessageTimer disposes its
     * countdown and clears the reference.
     */
    private SendMessageTimer sendMessageTimer;
    /**
     * Holds the agreement popup only while it is on screen; the dismiss callback sets it back to
     * null.
     */
    private AgreementPopup agreementPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public IPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void processUI() {
        mPasswordLayout = findViewById(R.id.ll_password_login);
        mMsgCodeLayout = findViewById(R.id.ll_message_login);
        mAccountEd = findViewById(R.id.ed_mobile_login);
        mPasswordEd = findViewById(R.id.ed_password_login);
        mMsgCodeEd = findViewById(R.id.ed_message_login);
        mLoginTV = findViewById(R.id.tv_login);
        mForgetTV = findViewById(R.id.tv_forget_password_login);
        mRegisterTV = findViewById(R.id.tv_register_login);
        mMsgCodeTV = findViewById(R.id.tv_message_login);
        mExchangeTV = findViewById(R.id.tv_exchange_login);
        mEyeIV = findViewById(R.id.iv_eye_login);
        mAgreementTV = findViewById(R.id.tv_login_agreement);
        mPrivacyTV = findViewById(R.id.tv_login_privacy);

        // The phone and SMS code fields accept digits only, and the password field starts as
        // masked text.
        mAccountEd.setInputType(InputType.TYPE_CLASS_NUMBER);
        mMsgCodeEd.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPasswordEd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        // Registering this activity with all three fields makes textChange run after an edit in
        // any of them, so the login button's enabled state follows the current input.
        mAccountEd.setAnInterface(this);
        mMsgCodeEd.setAnInterface(this);
        mPasswordEd.setAnInterface(this);
        // The "privacy" flag in the "pelsania" store decides the first-run path. If it is unset,
        // the agreement popup is shown. Push permission is requested here only when the flag is
        // already set.
        boolean hasPrivacy = SPUtils.getInstance("pelsania").getBoolean("privacy", false);
        if (!hasPrivacy) {
            showPopup();
        } else {
            JPushInterface.requestPermission(this);
        }

        //初始化腾讯数据统计
        TencentMtaUtils.initMta(this);
    }

    /**
     * 拦截返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t=10000 shows the toast and sets exitTime to 10000. A press at
            // 11500 is 1500 ms later, which is not over 2000, so the app exits. A press at 12500
            // would show the toast again instead.
            if ((System.currentTimeMillis() - exitTime) > 2000) { //System.currentTimeMillis()无论何时调用，肯定大于2000
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().AppExit(); //否则退出程序
            }
            // Both branches return true and so consume the back key; the default handler never
            // closes this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        // Every click stream here passes through throttleFirst(500 ms), so only the first tap in
        // each half-second window reaches its handler. This keeps repeated taps from sending
        // duplicate requests or opening a screen twice.
        RxView.clicks(mExchangeTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {

                    }
                });
        //密码可见/不可见
        RxView.clicks(mEyeIV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {
                        // Flips the eye button's selected state first, then picks the password
                        // field's input type from that new state.
                        mEyeIV.setSelected(!mEyeIV.isSelected());
                        mPasswordEd.setInputType(mEyeIV.isSelected() ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    }
                });
        //注册
        RxView.clicks(mRegisterTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {
                        ARouter.getInstance().build("/sign/Register").navigation();
                    }
                });
        //短信登陆/密码登陆切换
        RxView.clicks(mExchangeTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {
                        // Each layout is flipped on its own, so the two stay opposite only if
                        // exactly one of them starts visible. The label then names the other mode:
                        // while the password layout shows, it offers SMS-code login.
                        mPasswordLayout.setVisibility(mPasswordLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        mMsgCodeLayout.setVisibility(mMsgCodeLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        mExchangeTV.setText(mPasswordLayout.getVisibility() == View.VISIBLE ? "动态码登录" : "密码登录");
                    }
                });
        //获取短信验证码
        RxView.clicks(mMsgCodeTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {
                        sendMsgCode();
                    }
                });
        //登陆
        RxView.clicks(mLoginTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {
                        login();
                    }
                });
        //忘记密码
        RxView.clicks(mForgetTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {
                        ARouter.getInstance().build("/sign/ForgetPsw").withInt("tag", 4001005).navigation();
                    }
                });
        //服务协议
        RxView.clicks(mAgreementTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {
                        // Both document links open the same /user/webview route and differ only in
                        // the int tag and the title extras.
                        ARouter.getInstance().build("/user/webview").withInt("tag", 1001013).withString("title", "服务协议").navigation();
                    }
                });
        //隐私政策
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
    public Context getViewContext() {
        return this;
    }

    @Override
    public String getClassName() {
        return null;
    }

    /**
     * The editText and text arguments are ignored; all three fields are read again, so the check
     * always uses their current contents. The button is enabled only when the phone number and the
     * field of the visible mode are both non-empty. For example, in password mode a filled phone
     * and password enable it even while the SMS code is empty.
     */
    @Override
    public void textChange(ClearEditText editText, String text) {
        String mobile = mAccountEd.getInputText();
        String password = mPasswordEd.getInputText();
        String msgCode = mMsgCodeEd.getInputText();
        if (mPasswordLayout.getVisibility() == View.VISIBLE) {
            if (!StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(password)) {
                mLoginTV.setEnabled(true);
            } else {
                mLoginTV.setEnabled(false);
            }
        } else {
            if (!StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(msgCode)) {
                mLoginTV.setEnabled(true);
            } else {
                mLoginTV.setEnabled(false);
            }
        }
    }

    /**
     * Password login and SMS-code login both end in loginResponse, so what happens after login is
     * the same for either mode.
     */
    @Override
    public void passwordLoginResponse(Account data) {
        loginResponse(data);
    }

    @Override
    public void msgCodeLoginResponse(Account data) {
        loginResponse(data);
    }

    /**
     * The countdown on mMsgCodeTV starts only from this success callback, so a failed send starts
     * no countdown.
     */
    @Override
    public void sendMsgCodeResponse() {
        ToastUtils.showShort("发送成功");
        // The field keeps the instance returned by getInstance so that onDestroy can dispose its
        // countdown.
        sendMessageTimer = SendMessageTimer.getInstance();
        sendMessageTimer.sendMessageCode(mMsgCodeTV);

    }

    @Override
    public void customerInfoResponse(CustomerInfo customerInfo) {
        // The level name is cached only when it is present. Navigation to the main screen happens
        // either way, even when customerInfo is null.
        if (customerInfo != null && !com.priretia.base.utils.StringUtils.isEmpty(customerInfo.getCustomerLevelName()))
            SPUtils.getInstance("pelsania").put("levelName", customerInfo.getCustomerLevelName());
        ARouter.getInstance().build("/main/Main").navigation();
        // Finishing takes the login screen off the back stack, so pressing back from the main
        // screen does not come back here.
        finish();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and disposes any SMS countdown still running for this
        // screen.
        stopMessageTimer();
    }

    /**
     * Checks run in order: an empty number first, then the simple mobile pattern. Only a number
     * that passes both reaches the presenter.
     */
    private void sendMsgCode() {
        String mobile = mAccountEd.getInputText();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入您的手机号");
        } else if (!RegexUtils.isMobileSimple(mobile)) {
            ToastUtils.showShort("请输入正确的手机号");
        } else {
            ((LoginPresenter) mPresenter).sendMsgCode(mobile);
        }
    }

    private void login() {
        // Only the phone number is checked here. The password or code is sent as typed, because
        // textChange enables the button only when the active field is non-empty.
        RxKeyboardTool.hideSoftInput(this);
        String mobile = mAccountEd.getInputText();
        String password = mPasswordEd.getInputText();
        String msgCode = mMsgCodeEd.getInputText();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入您的手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(mobile)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        // The visible layout, not a separate flag, selects the login mode, so it must stay in step
        // with the exchange toggle.
        if (mPasswordLayout.getVisibility() == View.VISIBLE) {

            ((LoginPresenter) mPresenter).passwordLogin(mobile, password);
        } else {
            ((LoginPresenter) mPresenter).msgCodeLogin(mobile, msgCode);

        }
    }

    /**
     * Clears the field after disposing, so a second call finds null and does nothing.
     */
    private void stopMessageTimer() {
        if (sendMessageTimer != null) {
            if (sendMessageTimer.getDisposable() != null) {
                sendMessageTimer.getDisposable().dispose();
            }
            sendMessageTimer = null;
        }
    }

    private void loginResponse(Account account) {
        // A null account is ignored. A check state other than 0, 1 or 2 matches no case, so
        // nothing happens.
        if (account != null) {
            switch (account.getCheckState()) {
                case 1: {
                    // State 1: it posts event 11110000 on the event bus, sets the push alias to
                    // the customer id, and stores the session values. It then asks the presenter
                    // for customer info; customerInfoResponse finishes the login from there.
                    EventBusUtil.sendEvent(new Event<>(11110000));
                    JPushInterface.setAlias(this, 6, account.getCustomerId());
                    SPUtils.getInstance("pelsania").put("token", account.getToken());
                    // For example, token abc is stored as "abc" under token and as "Bearer abc"
                    // under Bearer_token.
                    SPUtils.getInstance("pelsania").put("Bearer_token", "Bearer " + account.getToken());
                    SPUtils.getInstance("pelsania").put("customerId", account.getCustomerId());
                    if (account.getCustomerDetail() != null)
                        SPUtils.getInstance("pelsania").put("customerName", account.getCustomerDetail().getCustomerName());
                    ((LoginPresenter) mPresenter).addJpushAlias(account.getCustomerId());
                    ((LoginPresenter) mPresenter).customerInfo();
                }
                break;
                case 0: {
                    // State 0: with no customer detail, or a detail with an empty name,
                    // ImproveInfo opens with tag 0 and the token and customer id. Otherwise the
                    // ImproveResult page opens.
                    if (account.getCustomerDetail() == null || StringUtils.isEmpty(account.getCustomerDetail().getCustomerName())) {
                        ARouter.getInstance().build("/sign/ImproveInfo")
                                .withInt("tag", 0)
                                .withString("token", account.getToken())
                                .withString("customerId", account.getCustomerId())
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/sign/ImproveResult").navigation();
                    }
                }
                break;
                case 2: {
                    // State 2: ImproveInfo opens with tag 1 and gets the existing customer detail
                    // instead of the customer id.
                    ARouter.getInstance().build("/sign/ImproveInfo")
                            .withInt("tag", 1)
                            .withString("token", account.getToken())
                            .withSerializable("customerDetail", account.getCustomerDetail())
                            .navigation();
                }
                break;
            }
        }

    }

    /**
     * 首次进入app，弹出不可关闭的popuwindow
     */
    private void showPopup() {
        // Neither a touch outside nor the back key dismisses the popup, so only AgreementPopup
        // itself can close it. onDismiss then drops the reference.
        agreementPopup = (AgreementPopup) new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).
                setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        agreementPopup = null;
                    }
                })
                .asCustom(new AgreementPopup(this));
        agreementPopup.show();
    }
}
