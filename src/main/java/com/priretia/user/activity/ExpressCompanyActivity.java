/*
 * Lets the user pick a logistics company and hands it back to the screen that opened it as an
 * activity result. processUI asks ExpressCompanyPresenter for the company list, and
 * expressCompanyResponse appends the result to the list the adapter shows. Either a tap on a row
 * or the save button ends the screen, and both set result code 200 with the extras expressName and
 * expressCode, which FillInLogisticsActivity reads in onActivityResult.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.ExpressCompany;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.AutoRightEditText;
import com.priretia.user.R;
import com.priretia.user.adapter.ExpressCompanyAdapter;
import com.priretia.user.contract.IExpressCompanyContract;
import com.priretia.user.presenter.ExpressCompanyPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 物流公司
 */
@Route(path = "/user/ExpressCompany")
public class ExpressCompanyActivity extends BaseActivity implements IExpressCompanyContract.View {
    private SuperButton mSaveBtn;
    private CommonTitleBar mTitleBar;
    private AutoRightEditText mCompanyET;
    private RecyclerView mRecyclerView;
    private ExpressCompanyAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is created in initAdapter and filled in place by
     * expressCompanyResponse, so row positions index it directly.
     */
    private List<ExpressCompany> expressCompanies;

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_company;
    }

    @Override
    public String getClassName() {
        return ExpressCompanyActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new ExpressCompanyPresenter();
    }

    @Override
    public void processUI() {
        mSaveBtn = findViewById(R.id.btn_save_express_company);
        mTitleBar = findViewById(R.id.titleBar_express_company);
        mCompanyET = findViewById(R.id.et_express_company);
        mRecyclerView = findViewById(R.id.recyclerView_express_company);
        // The list request below is answered in expressCompanyResponse, which writes into the list
        // made by initAdapter, so initAdapter has to have run before that answer arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((ExpressCompanyPresenter)mPresenter).expressCompany();//快递公司
    }

    @Override
    public void initAdapter() {
        expressCompanies = new ArrayList<>();
        mAdapter = new ExpressCompanyAdapter(R.layout.item_express_company, expressCompanies);
        mRecyclerView.setAdapter(mAdapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    // Action code 2 is the only one handled; it closes the screen without setting
                    // a result.
                    case 2:
                        //销毁
                        finish();
                        break;

                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes expressCompanies directly because the adapter was built over
                // that same list.
                ExpressCompany expressCompany = expressCompanies.get(position);
                Intent intent = new Intent();
                intent.putExtra("expressName", expressCompany.getExpressName());
                intent.putExtra("expressCode", expressCompany.getExpressCode());
                // Result code 200 is what FillInLogisticsActivity checks for, together with its
                // own request code 200.
                setResult(200, intent);
                finish();
            }
        });

        //保存
        RxView.clicks(mSaveBtn)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    // throttleFirst above passes only the first tap in each 500 ms window, so a
                    // double tap cannot run this twice.
                    @Override
                    public void accept(Object o) {
                        // This is the manual-entry path: a blank field is ignored with no
                        // feedback, and any other text is returned as the company name.
                        if (StringUtils.isEmpty(mCompanyET.getText().toString())) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("expressName", mCompanyET.getText().toString());
                        // A typed-in company has no code, so an empty string is sent instead of
                        // leaving the extra out.
                        intent.putExtra("expressCode", "");
                        setResult(200, intent);
                        finish();
                    }
                });
    }

    @Override
    public void expressCompanyResponse(List<ExpressCompany> list) {
        // Results are appended rather than replacing the list, and an empty result leaves the
        // screen unchanged.
        if (!ListUtil.isEmpty(list)) {
            expressCompanies.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
