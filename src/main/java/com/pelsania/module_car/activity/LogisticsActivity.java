/*
 * Shows the tracking steps for either a shipment or a return. processUI picks the lookup: a
 * non-empty deliverId queries the shipment for tradeId, and otherwise a non-empty returnNo queries
 * the return. Either response shows the carrier and tracking number, then requests deliveryInfos
 * with the carrier code and number, and that result fills the list. When a lookup returns nothing,
 * the number row is hidden and the empty view is shown.
 */
package com.pelsania.module_car.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.SuperTextView;
import com.pelsania.module_car.R;
import com.pelsania.module_car.adapter.LogisticsAdapter;
import com.pelsania.module_car.contract.ILogisticsContract;
import com.pelsania.module_car.presenter.LogisticsPresenter;
import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.bean.Logistics;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.EmptyView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/cart/Logistics")
public class LogisticsActivity extends BaseActivity implements ILogisticsContract.View {

    /**
     * Read only on the shipment path, together with deliverId.
     */
    @Autowired
    String tradeId;
    @Autowired
    String deliverId;
    @Autowired
    String returnNo;

    private CommonTitleBar mTitleBar;
    private SuperTextView mLogisticsNoTV;
    private RecyclerView mRecyclerView;
    private EmptyView emptyView;
    /**
     * Shared with mAdapter. deliveryInfosResponse appends to it and never clears it.
     */
    private List list;
    private LogisticsAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    public String getClassName() {
        return LogisticsActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new LogisticsPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_logistics);
        mLogisticsNoTV = findViewById(R.id.tv_logistic_no);
        mRecyclerView = findViewById(R.id.recyclerView_logistics);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = new EmptyView(this)
                .setHintText("暂无该商品物流信息")
                .setEmptyImgV(R.drawable.icon_empty_logistics);

        // deliverId takes priority over returnNo. If both are empty, no request is sent, and the
        // screen shows no rows and no empty view.
        if (!StringUtils.isEmpty(deliverId)) {
            ((LogisticsPresenter) mPresenter).shipments(tradeId, deliverId);
        } else if (!StringUtils.isEmpty(returnNo)) {
            ((LogisticsPresenter) mPresenter).returnLogistics(returnNo);
        }
    }

    @Override
    public void initAdapter() {
        list = new ArrayList();
        mAdapter = new LogisticsAdapter(R.layout.item_logistics, list);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    finish();
                }
            }
        });
    }

    @Override
    public void shipmentsResponse(DeliveryListData.Delivery data) {
        // Both the delivery and its Logistics must be present. Otherwise the screen falls back to
        // the empty state.
        if (data != null && data.getLogistics() != null) {
            Logistics logistics = data.getLogistics();
            mLogisticsNoTV.setLeftTextIsBold(true);
            // The row reads "company：number". The carrier's standard code and the same number then
            // drive the tracking request.
            mLogisticsNoTV.setLeftString(logistics.getLogisticCompanyName() + "：" + logistics.getLogisticNo());
            ((LogisticsPresenter) mPresenter).deliveryInfos(logistics.getLogisticStandardCode(), logistics.getLogisticNo());
        } else {
            mLogisticsNoTV.setVisibility(View.GONE);
            mAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void returnLogisticsResponse(Logistics data) {
        if (data != null) {
            mLogisticsNoTV.setLeftTextIsBold(true);
            // The return path reads getCompany, getNo and getCode from Logistics, unlike the
            // shipment path's field names.
            mLogisticsNoTV.setLeftString(data.getCompany() + "：" + data.getNo());
            ((LogisticsPresenter) mPresenter).deliveryInfos(data.getCode(), data.getNo());
        } else {
            mLogisticsNoTV.setVisibility(View.GONE);
            mAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void deliveryInfosResponse(List data) {
        // A null or empty step list shows the empty view, and the tracking-number row stays
        // visible.
        if (ListUtil.isEmpty(data)) {
            mAdapter.setEmptyView(emptyView);
        } else {
            list.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
