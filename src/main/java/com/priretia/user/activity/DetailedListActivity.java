/*
 * Shows a paged list of goods with add-to-cart, a multi-select edit mode for deleting items, and a
 * clear-all action. request() sends the current page number with a page size of 10.
 * detailedListResponse wraps each GoodsInfo in an EsGoodsInfo, appends it and advances the page.
 * Deletes and clears change the local list first and then call the presenter; their responses
 * reload from page 0. Selection lives in each GoodsInfo's select flag, and mCheckAllTv's selected
 * state mirrors whether every row is selected. The floating cart badge is refreshed at start and
 * after each successful add.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.GoodsAdapter;
import com.priretia.base.bean.EsGoodsInfo;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.RecommendData;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.AddSuccessPopup;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.EmptyView;
import com.priretia.base.weight.FloatingCartView;
import com.priretia.user.R;
import com.priretia.user.contract.IDetailedListContract;
import com.priretia.user.presenter.DetailedListPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/user/DetailedList")
public class DetailedListActivity extends BaseActivity implements IDetailedListContract.View, GoodsAdapter.GoodsAdapterInterface, FloatingCartView.FloatingViewInterface {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private List<EsGoodsInfo> list;
    private GoodsAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private EmptyView mEmptyView;
    private TextView mCheckAllTv;
    private SuperButton mDeleteBtn;
    private RelativeLayout mEditLayout;
    private TextView mClearTv;// 清空
    private TextView mModifyTv;// 编辑、完成
    private FloatingCartView mFloatingCartView;

    /**
     * Toggled only by edit(). Switching it off clears every row's selection and the check-all
     * state.
     */
    private boolean isEdit;
    /**
     * Last non-null page response. deleteDetailedResponse reads isLast from it to decide whether
     * to reload.
     */
    private RecommendData data;
    /**
     * Zero-based number of the next page to request. It only advances when a response carries
     * content, and it is reset to 0 before each reload.
     */
    private int page = 0;
    /**
     * Created lazily and reused. Each request overwrites pageNum and pageSize.
     */
    private Map<String, Integer> params;// 参数设置
    private CommonHintPopup commonHintPopup;
    private AddSuccessPopup addSuccessPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detailed_list;
    }

    @Override
    public String getClassName() {
        return DetailedListActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new DetailedListPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_detailed_list);
        mRecyclerView = findViewById(R.id.recyclerView_detailed_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        smartRefreshLayout = findViewById(R.id.refresh_detailed_list);
        mEditLayout = findViewById(R.id.layout_edit_detailed_list);
        mCheckAllTv = findViewById(R.id.tv_check_all_detailed_list);
        mDeleteBtn = findViewById(R.id.btn_delete_detailed_list);
        mFloatingCartView = findViewById(R.id.fcv_collections);
        mFloatingCartView.setAnInterface(this);
        mFloatingCartView.showBackTopBtn(false);
        // A single empty view built once. empty() attaches it whenever the list becomes empty.
        mEmptyView = new EmptyView(this).setHintText("您还没有常购清单哦").setEmptyImgV(R.drawable.icon_empty_order);
        // The right title-bar area (clear and edit) stays hidden until empty() finds rows to show.
        mTitleBar.getRightCustomView().setVisibility(View.GONE);
        mClearTv = mTitleBar.getRightCustomView().findViewById(R.id.tv_clear_detailed_list_titlebar_right);
        mModifyTv = mTitleBar.getRightCustomView().findViewById(R.id.tv_modify_detailed_list_titlebar_right);

        ((DetailedListPresenter) mPresenter).cartGoodsCount();
        // First load. page is still 0 here, so the response replaces the list.
        request();
    }

    @Override
    public void initAdapter() {
        list = new ArrayList<>();
        mAdapter = new GoodsAdapter(R.layout.item_goods, list);
        mAdapter.setOnlyAdd(true);
        mAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    @SuppressLint("CheckResult")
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

        // throttleFirst keeps only the first tap in any 500 ms window, so a double tap opens one
        // popup.
        RxView.clicks(mClearTv).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        // Tag 1 is clear-all, which needs no item lists.
                        showConfirmHintPopup(1, null, null);
                    }
                });

        RxView.clicks(mModifyTv).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        edit();
                    }
                });

        RxView.clicks(mCheckAllTv).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        checkAll();
                    }
                });

        RxView.clicks(mDeleteBtn).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        delete();
                    }
                });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position maps straight into list, whose order matches the adapter rows.
                GoodsInfo goodsInfo = list.get(position).getGoodsInfo();
                ARouter.getInstance().build("/user/webview")
                        .withInt("tag", 3001001)
                        .withString("source", "常购清单")
                        .withString("goodsInfoId", goodsInfo.getGoodsInfoId())
                        .navigation();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is requested. finishLoadMore(10000) stops the loading indicator
                // after 10 s if no response comes, and detailedListResponse stops it sooner when
                // one does.
                request();
                smartRefreshLayout.finishLoadMore(10000);
            }
        });
    }

    /**
     * Builds the paging parameters from the current page. For example, with page 2 it sends
     * pageNum 2 and pageSize 10, which asks for the third batch of up to 10 goods.
     */
    private void request() {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("pageNum", page);
        params.put("pageSize", 10);
        ((DetailedListPresenter) mPresenter).detailedList(params);
    }

    /**
     * Forwards to the presenter. addGoodsToCartResponse then shows the success popup and refreshes
     * the cart badge.
     */
    @Override
    public void changeNum(String goodsInfoId, int num) {
        ((DetailedListPresenter) mPresenter).addGoodsToCart(goodsInfoId, num);
    }

    /**
     * Flips the clicked row's selection, then scans every row to recompute check-all. With 3 rows
     * of which 2 are selected, selecting the third finds no unselected row, so check-all turns on;
     * deselecting any row turns it off.
     */
    @Override
    public void selectGoods(String goodsInfoId, int position) {
        GoodsInfo goodsInfo = list.get(position).getGoodsInfo();
        goodsInfo.setSelect(!goodsInfo.isSelect());
        boolean isSelectAll = true;
        for (EsGoodsInfo esGoodsInfo : list){
            GoodsInfo info = esGoodsInfo.getGoodsInfo();
            if (!info.isSelect()){
                isSelectAll = false;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
        mCheckAllTv.setSelected(isSelectAll);
    }

    @Override
    public void detailedListResponse(RecommendData data) {
        // The load-more indicator is stopped first, so it stops even when data is null.
        smartRefreshLayout.finishLoadMore();
        if (data != null) {
            this.data = data;
            // On page 0 (the first load or a reload after delete or clear), or when the server
            // marks the page as first, old rows are dropped instead of kept.
            if (page == 0 || data.isFirst()) {
                list.clear();
            }
            // The last page disables further load-more.
            if (data.isLast()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // page advances only when rows arrived, so an empty page leaves pageNum unchanged for
            // the next request. Check-all is reset because the new rows start unselected.
            if (!ListUtil.isEmpty(data.getContent())) {
                for (GoodsInfo goodsInfo : data.getContent()) {
                    EsGoodsInfo recommendGoods = new EsGoodsInfo();
                    recommendGoods.setGoodsInfo(goodsInfo);
                    list.add(recommendGoods);
                }
                page++;
                mCheckAllTv.setSelected(false);
            }
            // Updates the title-bar and floating-cart visibility for the new contents before the
            // adapter redraws.
            empty();
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void deleteDetailedResponse() {
        // Rows were already removed locally; this reloads from the first page only when more
        // pages remain, since server items have shifted.
        if (data != null && !data.isLast()) {
            page = 0;
            request();
        }
    }

    @Override
    public void clearDetailedResponse() {
        // The list was already emptied locally on confirm. Reloading page 0 clears it again and
        // fills it with whatever the server still returns.
        page = 0;
        request();
    }

    @Override
    public void addGoodsToCartResponse() {
        showSuccessPopup();
        ((DetailedListPresenter) mPresenter).cartGoodsCount();
    }

    @Override
    public void cartGoodsCountResponse(int count) {
        mFloatingCartView.setMsgNum(count);
    }

    @Override
    public void backToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Collects the selected rows and their ids in parallel. With nothing selected it shows a toast
     * and opens no popup. Both lists go to the popup so that confirm can drop the rows locally and
     * send the ids to the server.
     */
    private void delete() {
        List<String> delete = new ArrayList<>();
        List<EsGoodsInfo> deleteEs = new ArrayList<>();
        for (EsGoodsInfo esGoodsInfo : list) {
            GoodsInfo goodsInfo = esGoodsInfo.getGoodsInfo();
            if (goodsInfo.isSelect()) {
                deleteEs.add(esGoodsInfo);
                delete.add(goodsInfo.getGoodsInfoId());
            }
        }
        if (ListUtil.isEmpty(delete)){
            ToastUtils.showShort("请选择删除的商品");
            return;
        }
        showConfirmHintPopup(0, deleteEs, delete);
    }

    /**
     * Does nothing on an empty list. Otherwise it flips check-all and copies the new state onto
     * every row, so all rows end up with the same selection.
     */
    private void checkAll() {
        if (ListUtil.isEmpty(list)) return;
        mCheckAllTv.setSelected(!mCheckAllTv.isSelected());
        for (EsGoodsInfo esGoodsInfo : list) {
            esGoodsInfo.getGoodsInfo().setSelect(mCheckAllTv.isSelected());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles edit mode. Leaving it clears all selections and hides the edit bar, and the adapter
     * is told the new mode before redrawing.
     */
    private void edit() {
        isEdit = !isEdit;
        if (!isEdit) {
            mCheckAllTv.setSelected(false);
            for (EsGoodsInfo esGoodsInfo : list) {
                esGoodsInfo.getGoodsInfo().setSelect(false);
            }
        }
        mModifyTv.setText(isEdit ?  "完成" : "编辑");
        mEditLayout.setVisibility(!isEdit ? View.GONE : View.VISIBLE);
        mAdapter.setEdit(isEdit);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * An empty list hides the edit bar, the floating cart and the title-bar actions, and shows the
     * empty view. A non-empty list shows the cart and actions but leaves the edit bar to edit().
     */
    private void empty() {
        if (ListUtil.isEmpty(list)) {
            mEditLayout.setVisibility(View.GONE);
            mFloatingCartView.setVisibility(View.GONE);
            mTitleBar.getRightCustomView().setVisibility(View.GONE);
            mAdapter.setEmptyView(mEmptyView);
        } else {
            mFloatingCartView.setVisibility(View.VISIBLE);
            mTitleBar.getRightCustomView().setVisibility(View.VISIBLE);
        }
    }

    // tag 0: delete selected goods, tag 1: clear all goods
    private void showConfirmHintPopup(final int tag, final List<EsGoodsInfo> deleteEs, final List<String> delete) {
        // Any tag other than 0 or 1 leaves the message empty and does nothing on confirm.
        String message = "";
        if (tag == 0) {
            message = "确认要删除商品吗？";
        } else if (tag == 1) {
            message = "确认要清空全部商品吗？";
        }
        // A new popup is built on each call, and its callback captures tag and the two lists
        // passed in.
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(this)
                .asCustom(new CommonHintPopup(this).setData(message, "", ""));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                if (tag == 0) {
                    // Rows are removed by equality before the server call so the screen updates at
                    // once. edit() then toggles edit mode and redraws, and empty() fixes
                    // visibility if no rows remain.
                    list.removeAll(deleteEs);
                    edit();
                    empty();
                    ((DetailedListPresenter) mPresenter).deleteDetailed(delete);
                } else if (tag == 1) {
                    // The data and view are cleared here; clearDetailedResponse then reloads.
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    ((DetailedListPresenter) mPresenter).clearDetailed();
                }
            }
        });
        commonHintPopup.show();
    }

    private void showSuccessPopup() {
        // Shown without a shadow background. delayDismissWith closes it after 1000 ms and then
        // drops the reference.
        addSuccessPopup = (AddSuccessPopup) new XPopup.Builder(this)
                .hasShadowBg(false)
                .asCustom(new AddSuccessPopup(this)).show();

        addSuccessPopup.delayDismissWith(1000L, new Runnable() {
            @Override
            public void run() {
                addSuccessPopup = null;
            }
        });
    }

    @Override
    public Context getViewContext() {
        return this;
    }

}
