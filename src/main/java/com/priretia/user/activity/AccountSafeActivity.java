/*
 * Lists account-security settings and routes each tapped row to another page. Rows are built in
 * initAdapter from the fixed titles array. Two presenter requests started in processUI later fill
 * the mobile number and may append one extra row. Taps are dispatched by comparing the row title
 * to the same literal strings, so titles and switch cases must stay identical. Both response
 * handlers depend on list and mAdapter already existing.
 */
package com.priretia.user.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.Set;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.user.R;
import com.priretia.user.adapter.SetAdapter;
import com.priretia.user.contract.IAccountSafeContract;
import com.priretia.user.presenter.AccountSafePresenter;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/AccountSafe")
public class AccountSafeActivity extends BaseActivity implements IAccountSafeContract.View {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private SetAdapter mAdapter;

    private List<Set> list;
    private String mobile;

    /**
     * Row order on screen follows this array order. Each entry must match a case in the item-click
     * switch, or tapping that row does nothing.
     */
    private String[] titles = new String[]{"登录密码", "支付密码", "手机绑定"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public String getClassName() {
        return AccountSafeActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new AccountSafePresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_account_safe);
        mRecyclerView = findViewById(R.id.recyclerView_account_safe);

        // The layout manager is set before the requests go out. Their responses arrive later and
        // write into mobile and list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ((AccountSafePresenter) mPresenter).customerMobile();
        ((AccountSafePresenter) mPresenter).wechatLoginStatus();
    }

    @Override
    public void initAdapter() {
        list = new ArrayList<>();
        // Builds one Set per title with only the title filled in, so three rows exist until the
        // status response possibly adds a fourth.
        for (int i = 0; i < titles.length; i++) {
            Set set = new Set();
            set.setTitle(titles[i]);
            list.add(set);
        }

        mAdapter = new SetAdapter(R.layout.item_set, list);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // action 2 closes the page
                if (action == 2) {
                    finish();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch is by title text, not by position. A row appended later still routes
                // correctly as long as its title matches a case.
                switch (list.get(position).getTitle()) {
                    case "登录密码":
                        // mobile is still null if the row is tapped before customerMobileResponse
                        // has arrived, and in that case the extra is sent as null.
                        ARouter.getInstance().build("/sign/ForgetPsw")
                                .withInt("tag", 4001006)
                                .withString("mobile", mobile)
                                .navigation();
                        break;
                    case "支付密码":
                        ARouter.getInstance().build("/sign/ForgetPsw")
                                .withInt("tag", 4001007)
                                .withString("mobile", mobile)
                                .navigation();
                        break;
                    case "手机绑定"://绑定
                        ARouter.getInstance().build("/user/webview")
                                .withInt("tag", 4001008)
                                .withString("title", "手机绑定")
                                .navigation();
                        break;
                    // This row is only present after a true status response, and selecting it
                    // currently triggers no navigation.
                    case "关联账号":
                        break;
                }
            }
        });
    }

    @Override
    public void wechatLoginStatusResponse(boolean status) {
        // Every true response appends another row and refreshes the whole adapter. A false
        // response leaves the three fixed rows unchanged.
        if (status) {
            Set set = new Set();
            set.setTitle("关联账号");
            list.add(set);

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void customerMobileResponse(String accountMobile) {
        // Only stored here; the value is read when a password row is tapped.
        mobile = accountMobile;
    }


    @Override
    public Context getViewContext() {
        return this;
    }


}
