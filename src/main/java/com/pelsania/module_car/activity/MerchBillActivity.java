/*
 * Shows one shipment's items as a vertical list. The route "/cart/MerchBill" receives tradeId and
 * deliverId, and processUI asks the presenter for that shipment. The answer comes back through
 * shipmentsResponse, which appends shipping items and then gift items to the list shared with the
 * adapter. initAdapter reads mRecyclerView, so it needs processUI to have run first.
 */
package com.pelsania.module_car.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelsania.module_car.R;
import com.pelsania.module_car.adapter.MerchBillAdapter;
import com.pelsania.module_car.contract.IMerchBillContract;
import com.pelsania.module_car.presenter.MerchBillPresenter;
import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.ListUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/cart/MerchBill")
public class MerchBillActivity extends BaseActivity implements IMerchBillContract.View {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;

    private MerchBillAdapter mAdapter;
    /**
     * Raw list owned here and handed to the adapter, so rows appear only by changing this same
     * instance and then notifying.
     */
    private List list;

    @Autowired
    String tradeId;
    @Autowired
    String deliverId;//发货单id

    @Override
    public int getLayoutId() {
        return R.layout.activity_merchbill;
    }

    @Override
    public String getClassName() {
        return MerchBillActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new MerchBillPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_merchbill);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_merchbill);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ((MerchBillPresenter) mPresenter).shipments(tradeId, deliverId);
    }

    @Override
    public void initAdapter() {
        // The adapter keeps this same list, which is why responses call addAll on it instead of
        // assigning a new list.
        list = new ArrayList();
        mAdapter = new MerchBillAdapter(R.layout.item_merchbill, list);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the left title-bar button is handled, and it closes the screen.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
    }

    @Override
    public void shipmentsResponse(DeliveryListData.Delivery data) {
        // Null data leaves the list as it was and skips the refresh.
        if (data != null) {
            if (!ListUtil.isEmpty(data.getShippingItems())) {
                // Responses append rather than replace, so each further response adds its items
                // after the ones already shown.
                list.addAll(data.getShippingItems());
            }
            if (!ListUtil.isEmpty(data.getGiftItemList())) {
                list.addAll(data.getGiftItemList());
            }
            // One refresh after both appends, for example 3 shipping items and 1 gift item give 4
            // rows with the gift last.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
