/*
 * Lists receiving accounts and lets the user pick one. processUI binds the views and asks
 * BankNoPresenter for the accounts. bankNoResponse refills the list that initAdapter created and
 * marks the account that matches the injected bankNo. A row click marks that row, returns its
 * BankNo object and finishes. Both bankNoResponse and the click listener rely on list and mAdapter
 * having been created by initAdapter.
 */
package com.pelsania.module_car.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelsania.module_car.R;
import com.pelsania.module_car.adapter.BankNoAdapter;
import com.pelsania.module_car.contract.IBankNoContract;
import com.pelsania.module_car.presenter.BankNoPresenter;
import com.priretia.base.bean.BankNoList;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.ListUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择线下支付的收款账户，选中的账户以 "bankNo" 返回 OfflinePayActivity（resultCode 200）。
 */
@Route(path = "/cart/BankNo")
public class BankNoActivity extends BaseActivity implements IBankNoContract.View {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;

    private BankNoAdapter mAdapter;
    /**
     * Shared with mAdapter by reference. After initAdapter it is only cleared and refilled, never
     * reassigned, so the adapter always reads the current rows.
     */
    private List<BankNoList.BankNo> list;

    /**
     * Must stay non-private so the injector in the same package can assign it directly.
     */
    @Autowired
    String bankNo;//当前选中的账号

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_no;
    }

    @Override
    public String getClassName() {
        return BankNoActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new BankNoPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_bank_no);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_bank_no);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ((BankNoPresenter) mPresenter).bankNo();
    }

    @Override
    public void initAdapter() {
        list = new ArrayList<>();
        mAdapter = new BankNoAdapter(R.layout.item_bank_no, list);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: with 4 rows and position 2, rows 0, 1 and 3 become false and
                // row 2 becomes true.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(i == position);
                }
                mAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // Carries the clicked BankNo object itself, not the number string this activity
                // was started with.
                intent.putExtra("bankNo", list.get(position));
                // 200 is a custom code, not RESULT_OK (-1), so the caller has to compare against
                // 200.
                setResult(200, intent);
                finish();
            }
        });
    }

    @Override
    public void bankNoResponse(List<BankNoList.BankNo> bankNoList) {
        // Clearing first makes a repeated response replace the rows instead of appending to them.
        // When ListUtil reports the new list empty, the screen ends up with no rows.
        list.clear();
        if (!ListUtil.isEmpty(bankNoList)) {
            for (BankNoList.BankNo item : bankNoList) {
                // An item with a null number is never selected. Otherwise it is selected only if
                // it equals bankNo, so a null bankNo selects nothing.
                item.setSelect(item.getBankNo() != null && item.getBankNo().equals(bankNo));
            }
            list.addAll(bankNoList);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
