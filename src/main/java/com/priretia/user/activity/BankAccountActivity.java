/*
 * Lists the customer's bank accounts and links to the add-bank screen. The list is fetched again
 * on every onResume, so coming back from adding an account refreshes it. The presenter's result
 * lands in getBankAccountsResponse, which refills in place the same list the adapter holds, shows
 * an empty view when there is nothing, and enables adding only below five accounts.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priretia.base.bean.CustomerAccount;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.weight.EmptyView;
import com.priretia.user.R;
import com.priretia.user.adapter.BankAccountAdapter;
import com.priretia.user.contract.IBankAccountContract;
import com.priretia.user.presenter.BankAccountPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/user/BankAccount")
public class BankAccountActivity extends BaseActivity implements IBankAccountContract.View {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private BankAccountAdapter mAdapter;
    private List<CustomerAccount> customerAccounts;
    private EmptyView mEmptyView;
    private TextView mAddTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_account;
    }

    @Override
    public String getClassName() {
        return BankAccountActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new BankAccountPresenter();
    }

    @Override
    public void processUI() {
        mAddTv = findViewById(R.id.tv_add_bank_account);
        mTitleBar = findViewById(R.id.titleBar_bank_account);
        mRecyclerView = findViewById(R.id.recyclerView_bank_account);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mEmptyView = new EmptyView(this)
                .setEmptyImgV(R.drawable.icon_empty_bank)
                .setHintText("还没有银行账户，快去新增吧～");
    }

    /**
     * Reloading here instead of once at creation picks up accounts added on the screen opened by
     * the add button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((BankAccountPresenter) mPresenter).getBankAccounts();
    }

    /**
     * Uses mRecyclerView, so processUI must already have run.
     */
    @Override
    public void initAdapter() {
        // The adapter keeps this exact list instance; the response fills it in place instead of
        // replacing it, or the adapter would keep showing the old data.
        customerAccounts = new ArrayList<>();
        mAdapter = new BankAccountAdapter(R.layout.item_bank_account, customerAccounts);
        mRecyclerView.setAdapter(mAdapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener((View view, int action, String title) -> {
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                finish();
            }
        });
        // throttleFirst lets only one tap per 500 ms through, so a double tap opens the add-bank
        // screen once.
        RxView.clicks(mAddTv).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object unit) {
                        ARouter.getInstance().build("/user/AddBank").navigation();
                    }
                });

    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void getBankAccountsResponse(List<CustomerAccount> value) {
        // Clearing first stops a second onResume from appending duplicates to accounts that are
        // already shown.
        customerAccounts.clear();
        if (!ListUtil.isEmpty(value)) {
            customerAccounts.addAll(value);
        } else {
            // The empty view is only attached when a response is empty; it is set on the adapter
            // and not removed when later results arrive.
            mAdapter.setEmptyView(mEmptyView);
        }
        // At most five accounts are allowed: 4 accounts gives 4 < 5 and keeps adding enabled,
        // while 5 disables it.
        mAddTv.setEnabled(ListUtil.size(customerAccounts) < 5);
        // A full refresh is needed because the list was cleared and refilled, not changed item by
        // item.
        mAdapter.notifyDataSetChanged();
    }
}
