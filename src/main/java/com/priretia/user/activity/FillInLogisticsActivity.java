/*
 * Collects shipping details for a return and submits them through FillInLogisticsPresenter. The
 * return number arrives as the routed extra returnNo, and the company comes back from
 * ExpressCompanyActivity through onActivityResult. The tracking number comes from the mNo input,
 * and the ship date comes from a year-month-day picker that starts at today. save checks the
 * company and number, builds the request map and calls setReturnDeliver. setReturnDeliverResponse
 * then posts an event carrying returnNo and closes the screen.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.CommonEditItem;
import com.priretia.user.R;
import com.priretia.user.contract.IFillInLogisticsIContract;
import com.priretia.user.presenter.FillInLogisticsPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 填写物流信息
 */
@Route(path = "/user/FillInLogistics")
public class FillInLogisticsActivity extends BaseActivity implements IFillInLogisticsIContract.View {
    private CommonTitleBar mTitleBar;
    private SuperTextView mExpress;
    private SuperTextView mTime;
    private CommonEditItem mNo;
    private TextView mSave;
    /**
     * Left package-private so the ARouter injector in this package can assign it from the returnNo
     * extra; it becomes the first argument of setReturnDeliver and the payload of the closing
     * event.
     */
    @Autowired//返厂编号
    String returnNo;
    /**
     * Both stay null until a company comes back, and expressCode is an empty string when the name
     * was typed by hand.
     */
    private String expressName;//物流公司名称
    private String expressCode;//物流公司编号
    private TimePickerView pvTime;
    /**
     * The ship date that is shown and sent; it starts as the moment processUI runs and is replaced
     * by each picker selection.
     */
    private Date date;
    /**
     * The time-of-day part of createTime is taken once from the opening moment, and picking a new
     * date does not change it.
     */
    private String time;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fill_in_logistics;
    }

    @Override
    public String getClassName() {
        return FillInLogisticsActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new FillInLogisticsPresenter();
    }

    @Override
    public void processUI() {
        date =  DateUtil.getNowDate();
        time = DateUtil.getTime2String(date);
        mTitleBar = findViewById(R.id.titleBar_fill_in_logistics);
        mExpress = findViewById(R.id.tv_express_fill_in_logistics);
        mNo = findViewById(R.id.cei_no_fill_in_logistics);
        mSave = findViewById(R.id.tv_save_fill_in_logistics);
        mTime = findViewById(R.id.tv_time_fill_in_logistics);
        // Only the date part is shown here; the separate time string is kept for save.
        mTime.setRightString(DateUtil.getWebDateString(date));
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case 2:
                        //销毁
                        finish();
                        break;

                }
            }
        });

        //物流公司
        RxView.clicks(mExpress)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Request code 200 is matched in onActivityResult together with
                        // ExpressCompanyActivity's result code 200.
                        ARouter.getInstance().build("/user/ExpressCompany")
                                .navigation(FillInLogisticsActivity.this, 200);
                    }
                });

        //时间
        RxView.clicks(mTime)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showDatePicker();
                    }
                });


        //保存
        RxView.clicks(mSave)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        save();
                    }
                });
    }

    @Override
    public void setReturnDeliverResponse() {
        // The event's payload is returnNo, and the screen closes right after posting it.
        EventBusUtil.sendEvent(new Event(11110019, returnNo));
        finish();
    }

    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, a different result code or a null intent leaves the previous
        // company choice untouched.
        if (requestCode == 200 && resultCode == 200 && data != null) {
            expressName = StringUtils.getString(data.getStringExtra("expressName"));
            expressCode = StringUtils.getString(data.getStringExtra("expressCode"));
            // Recolours the right-hand text once a company has been set.
            mExpress.setRightTextColor(getResources().getColor(R.color.color666666));
            mExpress.setRightString(expressName);
        }
    }

    /**
     * 保存
     */
    private void save() {
        // Checks run in order, company first, so with both fields missing only the company prompt
        // shows; each failure shows a toast and returns before the presenter is called.
        if (StringUtils.isEmpty(expressName)) {
            ToastUtils.showShort("请选择物流公司");
            return;
        }

        if (StringUtils.isEmpty(mNo.getInputText())) {
            ToastUtils.showShort("请输入物流单号");
            return;
        }

        // Raw Map with the keys code, company, no and createTime; code may be an empty string for
        // a typed company.
        Map map = new HashMap();
        map.put("code", expressCode);
        map.put("company", expressName);
        map.put("no", mNo.getInputText());
        // createTime joins the picked date string and the time string from processUI with a single
        // space.
        map.put("createTime", DateUtil.getWebDateString(date)+" "+time);

        ((FillInLogisticsPresenter) mPresenter).setReturnDeliver(returnNo, map);
    }

    /**
     * 发货时间选择器
     */
    private void showDatePicker() {
        // selectedDate starts as now and is moved to the current value of date, so reopening the
        // picker shows the last choice.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months count from 0, so these bounds are 1 January 2013 and 31 December 2100,
        // and the picker cannot select outside them.
        startDate.set(2013, 0, 1);
        endDate.set(2100, 11, 31);
        if (date != null) {
            selectedDate.setTime(date);
        }

        // A new picker is built on every open, using the current field values for its starting
        // date.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The parameter shadows the field, so the outer instance is named explicitly; only
                // the date changes, and the time string stays as it was.
                FillInLogisticsActivity.this.date = date;
                mTime.setRightString(DateUtil.getWebDateString(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setSubCalSize(16)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setTitleText("发货时间")//标题文字
                .isCyclic(true)//是否循环滚动
                .setTitleColor(getResources().getColor(R.color.color333333))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.FA0047))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color909090))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("", "", "", "", "", "")//不显示年月日时分秒标签
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

        pvTime.show();
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
