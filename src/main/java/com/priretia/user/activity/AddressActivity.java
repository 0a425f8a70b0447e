/*
 * Shows the customer's addresses and reloads them after every change. Reloads happen on open,
 * after default and delete responses, and on a matching event-bus code. The adapter calls back
 * into this activity to set a default or delete an address. Tapping a row returns the Address only
 * when the page was opened from the order-confirmation flow. The add button hides once the list
 * reaches its size limit.
 */
package com.priretia.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.Address;
import com.priretia.base.eventbus.Event;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.EmptyView;
import com.priretia.user.R;
import com.priretia.user.adapter.AddressAdapter;
import com.priretia.user.contract.IAddressContract;
import com.priretia.user.presenter.AddressPresenter;
import com.priretia.user.view.ModifyAddressPopup;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址
 */
@Route(path = "/user/Address")
public class AddressActivity extends BaseActivity implements IAddressContract.View, ModifyAddressPopup.PopupInterface {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private AddressAdapter mAdapter;

    /**
     * When this equals "ConfirmOrderActivity", tapping an address selects it and closes the page.
     * Any other value, or none, makes row taps do nothing.
     */
    @Autowired
    String fromRouterName;

    private List<Address> addressList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public String getClassName() {
        return AddressActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new AddressPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_address);

        mRecyclerView = findViewById(R.id.recyclerView_address);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ((AddressPresenter) mPresenter).addressList();
    }

    @Override
    public void initAdapter() {
        addressList = new ArrayList<>();

        mAdapter = new AddressAdapter(R.layout.item_address, addressList);
        // Registers this activity so the adapter can call setDefaultAddress and deleteAddress
        // below.
        mAdapter.setPopupInterface(this);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // action 2 closes the page, action 3 (right text) adds an address
                if (action == 2)
                    finish();
                if (action == 3)
                    ARouter.getInstance().build("/user/AddressModify").navigation();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!StringUtils.isEmpty(fromRouterName) && fromRouterName.equals("ConfirmOrderActivity")) {
                    Address address = addressList.get(position);
                    Intent intent = new Intent();
                    // The chosen Address travels back under "addressJson" with result code 200 for
                    // the caller to read.
                    intent.putExtra("addressJson", address);
                    setResult(200, intent);

                    finish();
                }
            }
        });
    }

    @Override
    public void addressListResponse(List<Address> data) {
        // The list instance is cleared and refilled in place rather than replaced, because the
        // adapter holds this same list.
        addressList.clear();
        if (!ListUtil.isEmpty(data)) {
            addressList.addAll(data);
        } else {
            // Each empty response sets a fresh empty view with its image and hint text.
            EmptyView emptyView = new EmptyView(this)
                    .setEmptyImgV(R.drawable.icon_empty_address)
                    .setHintText("您还没有收货地址");
            mAdapter.setEmptyView(emptyView);
        }

        // The add button stays visible below 20 entries. With 19 addresses it shows; with 20 it is
        // hidden. An empty list shows it.
        mTitleBar.getRightTextView().setVisibility(ListUtil.size(addressList) < 20 ? View.VISIBLE : View.GONE);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Setting a default can change several rows, so the whole list is fetched again rather than
     * patched locally.
     */
    @Override
    public void defaultAddressResponse() {
        ((AddressPresenter) mPresenter).addressList();
    }

    @Override
    public void deleteAddressResponse() {
        ((AddressPresenter) mPresenter).addressList();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        // The base handling runs first, then only this event code triggers a reload; null events
        // are ignored.
        super.receiveEvent(event);

        // 11110020: address list changed
        if (event != null && event.getCode() == 11110020) {
            ((AddressPresenter) mPresenter).addressList();
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }


    /**
     * Called through the adapter's popup interface; the list is refreshed when
     * defaultAddressResponse arrives.
     */
    @Override
    public void setDefaultAddress(String customerAddressId) {
        ((AddressPresenter) mPresenter).defaultAddress(customerAddressId);
    }

    @Override
    public void deleteAddress(String customerAddressId) {
        ((AddressPresenter) mPresenter).deleteAddress(customerAddressId);
    }
}
