/*
 * Receives WeChat SDK callbacks. Every incoming intent, whether it starts the activity or arrives
 * later, goes to handleIntent, which dispatches to onReq or onResp. Each handler ends with finish,
 * and an intent that handleIntent rejects also closes the screen.
 */
package com.example.mid.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.eventbus.EventCode;
import com.priretia.base.utils.WechatUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：支付成功时发送 EventCode.WECHATPAYSUCCESS（OrderPayActivity 等待），然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created once in onCreate and reused by onNewIntent.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WechatUtils.APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this callback instead of the intent that
        // started the activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both checks are required. A non-pay response, or a pay response with any error code such
        // as a user cancel, sends no event and only closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBusUtil.sendEvent(new Event<>(EventCode.WECHATPAYSUCCESS));
        }
        finish();
    }
}
