/*
 * Shows the finance menu with two fixed rows for bank account and invoice qualification, plus a
 * finance-email row. The email row is added only when the server configuration enables the pay
 * gateway. initAdapter builds the rows from titles and then calls showEmail, whose response
 * appends to the same list the adapter shows. A row tap looks up the row's title and routes to the
 * matching ARouter path.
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
import com.priretia.base.bean.UnionB2bConfig;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.request.GetRequest;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.R;
import com.priretia.user.adapter.SetAdapter;
import com.priretia.user.contract.IVersionContract;
import com.priretia.user.presenter.VersionPresenter;
import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 财务
 */
@Route(path = "/user/Finance")
public class FinanceActivity extends BaseActivity implements IVersionContract.View {
    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private SetAdapter mAdapter;
    /**
     * Initial row titles; the item click matches on these exact strings, so changing one here
     * means changing its case in eventClick too.
     */
    private String[] titles = {"银行账户", "增票资质"};
    /**
     * Shared with mAdapter; showEmail appends a third entry to it after the config request
     * returns.
     */
    private List<Set> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_finance;
    }

    @Override
    public String getClassName() {
        return FinanceActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new VersionPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_finance);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_finance);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initAdapter() {
        list = new ArrayList<>();
        for (String title: titles) {
            Set modle = new Set();
            modle.setTitle(title);
            list.add(modle);
        }

        mAdapter = new SetAdapter(R.layout.item_set, list);
        mRecyclerView.setAdapter(mAdapter);
        // Called after mAdapter exists, because the response handler notifies the adapter.
        showEmail();
    }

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

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String title = list.get(position).getTitle();
                // Dispatch is by title rather than by position, so the optional email row works
                // wherever it sits, and a title with no matching case does nothing.
                switch (title){
                    case "银行账户":
                        ARouter.getInstance().build("/user/BankAccount").navigation();
                        break;
                    case "增票资质":
                        ARouter.getInstance().build("/user/qualification").navigation();
                        break;
                    case "财务邮箱":
                        ARouter.getInstance().build("/user/Email").navigation();
                        break;
                }
            }
        });
    }

    /**
     * 是否有财务邮箱功能
     */
    private void showEmail(){
        //配置
        GetRequest request = EasyHttp.get(ApiUrl.unionB2bConfigUrl);
        // The token is read from the preference store pelsania under the key Bearer_token and sent
        // as the Authorization header.
        request.headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"));

        request.timeStamp(true).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // The raw response JSON is parsed into UnionB2bConfig with Gson.
                        UnionB2bConfig config = new Gson().fromJson(response.getResponseJson(), UnionB2bConfig.class);
                        // The email row is added only when the pay gateway entry exists and its
                        // isOpen flag equals 1; any other value leaves just the two fixed rows.
                        if(config !=null && config.getContext().getPayGateway() !=null && config.getContext().getPayGateway().getIsOpen() ==1){
                            Set set = new Set();
                            set.setTitle("财务邮箱");
                            list.add(set);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
