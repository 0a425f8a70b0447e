/*
 * Shows the delivery records of one trade and routes from each record to its logistics or bill
 * page. The injected tradeId drives the record request sent in processUI. deliverRecordResponse
 * appends the returned deliveries to the list that the adapter holds. A row tap opens
 * "/cart/Logistics", and the adapter's merchBill callback opens "/cart/MerchBill". Both routes
 * forward tradeId and the record's deliverId.
 */
package com.priretia.user.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.ListUtil;
import com.priretia.user.R;
import com.priretia.user.adapter.DeliveryAdapter;
import com.priretia.user.contract.IDeliveryContract;
import com.priretia.user.presenter.DeliveryPresenter;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/Delivery")
public class DeliveryActivity extends BaseActivity implements
        IDeliveryContract.View, DeliveryAdapter.DeliveryAdapterInterface {

    /**
     * Filled from the "tradeId" Intent extra by the ARouter injector. It is sent with the record
     * request and forwarded on both outgoing routes.
     */
    @Autowired
    String tradeId;

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private DeliveryAdapter mAdapter;
    /**
     * Raw list shared by reference with mAdapter. It holds DeliveryListData.Delivery items, which
     * the item click casts back out.
     */
    private List list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_delivery;
    }

    @Override
    public String getClassName() {
        return DeliveryActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new DeliveryPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_delivery);
        mRecyclerView = findViewById(R.id.recyclerView_delivery);
        // Once the layout manager is set, the records for tradeId are requested. They arrive in
        // deliverRecordResponse, which writes into the list and adapter that initAdapter creates.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ((DeliveryPresenter) mPresenter).deliverRecord(tradeId);
    }

    @Override
    public void initAdapter() {
        list = new ArrayList();
        // The adapter keeps this same list instance, so adding to list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        mAdapter = new DeliveryAdapter(R.layout.item_delivery, list);
        mAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // action 2: left (back) button
                if (action == 2) {
                    finish();
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the shared list directly, so it lines up with the adapter's
                // rows.
                DeliveryListData.Delivery delivery = (DeliveryListData.Delivery)list.get(position);
                ARouter.getInstance().build("/cart/Logistics")
                        .withString("tradeId",tradeId)
                        .withString("deliverId",delivery.getDeliverId())
                        .navigation();
            }
        });
    }

    @Override
    public void deliverRecordResponse(DeliveryListData data) {
        // A null response or an empty tradeDeliver list leaves the current rows unchanged. Results
        // are appended rather than replacing old rows, so a second response would add its rows
        // after the first.
        if (data != null){
            if (!ListUtil.isEmpty(data.getTradeDeliver())) {
                list.addAll(data.getTradeDeliver());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called from the adapter with the row's Delivery. It opens the bill page for that delivery
     * within the same trade.
     */
    @Override
    public void merchBill(DeliveryListData.Delivery delivery) {
        ARouter.getInstance().build("/cart/MerchBill")
                .withString("tradeId",tradeId)
                .withString("deliverId",delivery.getDeliverId())
                .navigation();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

}
