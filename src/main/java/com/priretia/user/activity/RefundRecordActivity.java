/*
 * Shows the refund record of a return order as a list of title and value rows, using the return
 * number and flow state injected by the router. processUI first asks the presenter for refund
 * details; if that response is null, it falls back to return details. setData builds one row per
 * title, taking values from the refund when present and otherwise from the return, then refreshes
 * the adapter.
 */
package com.priretia.user.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.priretia.base.bean.Refund;
import com.priretia.base.bean.Return;
import com.priretia.base.bean.Set;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.user.R;
import com.priretia.user.adapter.RefundRecordAdapter;
import com.priretia.user.contract.IRefundRecordContract;
import com.priretia.user.presenter.RefundRecordPresenter;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/RefundRecord")
public class RefundRecordActivity extends BaseActivity implements IRefundRecordContract.View {
    private RecyclerView mRecyclerView;
    private CommonTitleBar mTitleBar;
    private RefundRecordAdapter mAdapter;
    private List<Set> list;
    /**
     * Row order follows this array. setData matches each title by its exact text, so changing a
     * title here needs the same change in setData.
     */
    private String[] titles = {"应退金额", "退款方式", "商家退款账户", "收款账户", "实退金额"
            , "退款时间", "备注", "流水号", "应退积分", "实退积分"};

    /**
     * Injected by the router. returnNo keys both presenter requests, and returnFlowState must
     * equal "COMPLETED" before the actual amount and serial number are shown.
     */
    @Autowired
    String returnNo;
    @Autowired
    String returnFlowState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_record;
    }

    @Override
    public String getClassName() {
        return RefundRecordActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new RefundRecordPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_refund_record);
        mRecyclerView = findViewById(R.id.recyclerView_refund_record);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RefundRecordPresenter) mPresenter).refundDetails(returnNo);
    }

    @Override
    public void initAdapter() {
        list = new ArrayList<>();
        // The adapter shares this list, so setData only appends rows and notifies the adapter.
        mAdapter = new RefundRecordAdapter(R.layout.item_refund_record, list);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String titleMessage) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
    }

    @Override
    public void refundDetailsResponse(Refund refund) {
        // A null refund triggers the return-details request, so the screen is still filled from
        // the return order.
        if (refund != null) {
            setData(refund, null);
        } else {
            ((RefundRecordPresenter) mPresenter).returnDetails(returnNo);
        }
    }

    @Override
    public void returnDetailsResponse(Return r) {
        // If both responses are null, no rows are added and the list stays empty.
        if (r != null) {
            setData(null, r);
        }
    }


    @Override
    public Context getViewContext() {
        return this;
    }

    private void setData(Refund refund, Return r) {
        for (String title : titles) {
            int payType;
            // The pay type comes from whichever source is present; it drives the refund method
            // text and whether the merchant account row is kept.
            if (refund != null) {
                payType = refund.getPayType();
            } else {
                payType = r.getPayType();
            }
            Set set = new Set();
            set.setTitle(title);
            if (title.equals("应退金额")) {
                // The refund supplies a plain price, while the return nests the amount in its
                // price object; both are formatted to two decimals after the currency sign.
                set.setText(refund == null ? "￥" + PriceUtils.decimalTwo(r.getReturnPrice().getTotalPrice())
                        : "￥" + PriceUtils.decimalTwo(refund.getReturnPrice()));
            } else if (title.equals("退款方式")) {
                // Pay type 0 is shown as online payment, and any other value as offline.
                set.setText(payType == 0 ? "在线支付" : "线下支付");
            } else if (title.equals("商家退款账户")) {
                set.setText(refund != null && !StringUtils.isEmpty(refund.getReturnAccountName()) ?
                        refund.getReturnAccountName() : "无");
            } else if (title.equals("收款账户")) {
                set.setText(refund != null && !StringUtils.isEmpty(refund.getCustomerAccountName()) ?
                        refund.getCustomerAccountName() : "无");
            } else if (title.equals("实退金额")) {
                // Shows "无" unless the flow is completed and a refund record exists.
                set.setText(StringUtils.equals(returnFlowState, "COMPLETED") && refund != null ?
                        "￥" + PriceUtils.decimalTwo(refund.getActualReturnPrice()) : "无");
            } else if (title.equals("退款时间")) {
                try {
                    // Converts the bill time to yyyy-MM-dd HH:mm:ss, or shows "无" when there is no
                    // refund or no time.
                    set.setText(refund != null && !StringUtils.isEmpty(refund.getRefundBillTime()) ?
                            DateUtil.formatDateString(refund.getRefundBillTime(), "yyyy-MM-dd HH:mm:ss") : "无");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (title.equals("备注")) {
                set.setText(refund != null && !StringUtils.isEmpty(refund.getComment()) ?
                        refund.getComment() : "无");
            } else if (title.equals("流水号")) {
                set.setText(StringUtils.equals(returnFlowState, "COMPLETED") && refund != null
                        && !StringUtils.isEmpty(refund.getRefundBillCode()) ? refund.getRefundBillCode() : "无");
            } else if (title.equals("应退积分")) {
                // When only the return exists and its points object is null, the row shows "0".
                set.setText(refund != null ? "" + refund.getReturnPoints() :
                        (r.getReturnPoints() == null ? "0" : "" + r.getReturnPoints().getApplyPoints()));
            } else if (title.equals("实退积分")) {
                set.setText(refund != null ? "" + refund.getActualReturnPoints() :
                        (r.getReturnPoints() == null ? "0" : "" + r.getReturnPoints().getActualPoints()));
            }

            // the merchant refund account row is hidden for online payments
            if (!title.equals("商家退款账户") || payType != 0) {
                // With pay type 0 this skips one title, so the list holds nine rows instead of
                // ten.
                list.add(set);
            }
        }
        // One refresh after all rows are appended redraws the whole list at once.
        mAdapter.notifyDataSetChanged();
    }
}
