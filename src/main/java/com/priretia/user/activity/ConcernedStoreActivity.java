/*
 * Lists the stores the user follows, loading ten per page with load-more, and opens a store's page
 * when a row is tapped. In edit mode the user can select stores and unfollow them after
 * confirming. Pages arrive in getStoresResponse, which clears the list on the first page and
 * appends only stores not already shown. Unfollowing removes rows locally, recomputes the page
 * index from the remaining count and sends the ids to the presenter without reloading. Selection
 * state lives on each Store object.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.Store;
import com.priretia.base.bean.StoreListData;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.EmptyView;
import com.priretia.user.R;
import com.priretia.user.adapter.ConcernedStoreAdapter;
import com.priretia.user.contract.IConcernedStoreContract;
import com.priretia.user.presenter.ConcernedStorePresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 关注店铺
 */
@Route(path = "/user/ConcernedStore")
public class ConcernedStoreActivity extends BaseActivity implements IConcernedStoreContract.View, ConcernedStoreAdapter.StoreAdapterInterface {

    private CommonTitleBar mTitleBar;
    private TextView mCheckAllTv;//全选
    private SuperButton mDeleteBtn;//删除
    private RelativeLayout mEditLayout;//编辑栏
    private EmptyView mEmptyView;
    private CommonHintPopup commonHintPopup;//删除警告窗口
    private ConcernedStoreAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Zero-based next page index. It goes up after a page that returned stores, and is recomputed
     * from the list size after unfollowing.
     */
    private int page = 0;
    /**
     * Flipped only by edit(); passed to the adapter and controls whether the edit bar is shown.
     */
    private boolean isEdit;

    /**
     * Created lazily and reused for every request, with both keys overwritten each time.
     */
    private Map<String, Integer> params;
    private int total;//关注店铺总数
    /**
     * The adapter is built on this same list, so changes here need notifyDataSetChanged to appear.
     */
    private List<Store> stores;

    @Override
    public int getLayoutId() {
        return R.layout.activity_concerned_store;
    }

    @Override
    public String getClassName() {
        return ConcernedStoreActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new ConcernedStorePresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_concerned_store);
        // The edit toggle stays hidden until empty() finds at least one store.
        mTitleBar.getRightTextView().setVisibility(View.GONE);

        mCheckAllTv = (TextView) findViewById(R.id.tv_check_all_concerned_store);
        mDeleteBtn = (SuperButton) findViewById(R.id.btn_delete_concerned_store);
        mEditLayout = (RelativeLayout) findViewById(R.id.layout_edit_concerned_store);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_concerned_store);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_concerned_store);

        mEmptyView = new EmptyView(this).setHintText("您还没有关注店铺哦").setEmptyImgV(R.drawable.icon_empty_bank);

        // The first request uses page 0, so its response replaces the list.
        request();
    }

    @Override
    public void initAdapter() {
        stores = new ArrayList<>();

        mAdapter = new ConcernedStoreAdapter(R.layout.item_concerned_store, stores);
        mAdapter.setEdit(false);
        mAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                // Action 2 acts as back and action 3 toggles edit mode; other actions are ignored.
                if (action == 2) {
                    //返回
                    finish();
                } else if (action == 3) {
                    //编辑
                    edit();
                }
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                request();
                // A 10000 ms fallback for ending the footer; getStoresResponse ends it as soon as
                // a page arrives.
                smartRefreshLayout.finishLoadMore(10000);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the adapter position as an index into stores, so the two must stay aligned.
                Store store = stores.get(position);
                ARouter.getInstance()
                        .build("/goodsInfo/Store")
                        .withLong("storeId",store.getStoreId())
                        .navigation();
            }
        });

        //全选
        RxView.clicks(mCheckAllTv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        checkAll();
                    }
                });

        //删除
        RxView.clicks(mDeleteBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        delete();
                    }
                });
    }

    @Override
    public void getStoresResponse(StoreListData data) {
        // Ends the footer before anything else, so it stops even when data is null.
        smartRefreshLayout.finishLoadMore();
        if (data != null) {
            total = data.getTotal();

            // A page-0 request or a first-page flag from the server means a fresh load, so earlier
            // rows are dropped.
            if (page == 0 || data.isFirst()) {
                stores.clear();
            }

            if (data.isLast()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }

            // page advances only for a non-empty page, so an empty reply leaves the same index to
            // retry.
            if (!ListUtil.isEmpty(data.getContent())) {
                page++;
                for (Store store : data.getContent()) {
                    // After an unfollow the page index can point back into rows already shown, so
                    // duplicates are skipped by store id.
                    if (!containsStore(store.getStoreId())) {
                        stores.add(store);
                    }
                }
                mCheckAllTv.setSelected(false);
            }

            empty();

            setCommonTitle();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectStore(String storeId, int position) {
        // Toggles the tapped store, then scans every row so the check-all indicator is on only
        // when all stores are selected.
        Store store = stores.get(position);
        store.setSelect(!store.isSelect());

        boolean isAllSelect = true;
        for (Store store1 : stores){
            //有一个未选中即不是全选
            if (!store1.isSelect()) {
                isAllSelect = false;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
        mCheckAllTv.setSelected(isAllSelect);
    }

    private void request() {
        if (params == null) {
            params = new HashMap<>();
        }
        // The page size of 10 here must match the divisor used to recompute page after
        // unfollowing.
        params.put("pageNum", page);
        params.put("pageSize", 10);
        ((ConcernedStorePresenter) mPresenter).getStores(params);
    }

    private void delete() {
        // The selected Store objects are removed locally, and their ids are sent to the server.
        List<Long> storeIds = new ArrayList<>();
        List<Store> selectStores = new ArrayList<>();

        for (Store store : stores) {
            if (store.isSelect()) {
                selectStores.add(store);
                storeIds.add(store.getStoreId());
            }
        }

        if (ListUtil.isEmpty(storeIds)) {
            ToastUtils.showShort("请选择需要取消关注的店铺");
            return;
        }

        showConfirmHintPopup(0, selectStores, storeIds);
    }

    private void checkAll() {
        // On an empty list the indicator is left unchanged.
        if (ListUtil.isEmpty(stores)) {
            return;
        }
        // Flips the indicator and applies its new state to every store, so mixed selections become
        // uniform.
        mCheckAllTv.setSelected(!mCheckAllTv.isSelected());
        for (Store store : stores){
            store.setSelect(mCheckAllTv.isSelected());
        }
        mAdapter.notifyDataSetChanged();
    }

    private void edit() {
        isEdit = !isEdit;
        // Leaving edit mode clears every selection so none survives into the next session.
        if (!isEdit) {
            mCheckAllTv.setSelected(false);
            for (Store store : stores){
                store.setSelect(false);
            }
        }

        mTitleBar.getRightTextView().setText(isEdit ? "完成" : "编辑");
        mEditLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mAdapter.setEdit(isEdit);

        mAdapter.notifyDataSetChanged();
    }



    private void empty() {
        // An empty list hides the edit bar and the edit toggle and attaches the empty view; a
        // non-empty list shows only the toggle again.
        if (ListUtil.isEmpty(stores)) {
            mEditLayout.setVisibility(View.GONE);
            mTitleBar.getRightTextView().setVisibility(View.GONE);
            mAdapter.setEmptyView(mEmptyView);
        } else {
            mTitleBar.getRightTextView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * A linear scan by id, so adding a ten-store page costs up to ten passes over the loaded list.
     */
    private boolean containsStore(long storeId) {
        for (Store store : stores) {
            if (store.getStoreId() == storeId) {
                return true;
            }
        }
        return false;
    }

    private void setCommonTitle() {
        mTitleBar.getCenterTextView().setText("店铺关注" + " (" + total + ")");//改变标题
    }

    private void showConfirmHintPopup(int tag, List selectStores, List selectStoresIds) {
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(this)
                .asCustom(new CommonHintPopup(this).setData("确定要取消关注所选店铺吗？", "", ""));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                // Rows go first, so the page index below is computed from what remains.
                stores.removeAll(selectStores);
                // Integer division picks the page holding the first missing row. With 20 loaded
                // and 3 unfollowed, 17 remain and page becomes 1, so the next load re-requests
                // page 1, and containsStore drops the 7 rows already shown.
                page = stores.size() / 10;
                // Unfollowing happens from the edit bar, so this call leaves edit mode and clears
                // leftover selections.
                edit();
                empty();
                // total drops by the number unfollowed before the title is redrawn. Unlike the
                // favourites screen, no reload follows the server call.
                total = total - selectStores.size();
                setCommonTitle();
                ((ConcernedStorePresenter) mPresenter).cancelAttention(selectStoresIds);
            }
        });

        commonHintPopup.show();
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
