/*
 * Shows the user's favourited goods as a list that loads ten per page as the user scrolls. From
 * the list the user can add an item to the cart, or, in edit mode, select items to delete or clear
 * invalid ones. Requests go to the presenter for the page, the invalid-goods flag and the cart
 * count. Results come back through the *Response callbacks, which rebuild the shared list, total
 * and page counter. Those callbacks rely on list and mAdapter already existing from initAdapter.
 * Selection state is stored on each GoodsInfo, and edit() both enters and leaves edit mode.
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
import com.priretia.base.bean.FollowGoods;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.AddSuccessPopup;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.EmptyView;
import com.priretia.base.weight.FloatingCartView;
import com.priretia.user.R;
import com.priretia.user.contract.ICollectionsContract;
import com.priretia.user.presenter.CollectionsPresenter;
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

/**
 * 我的-商品收藏
 */
@Route(path = "/user/Collections")
public class CollectionsActivity extends BaseActivity implements ICollectionsContract.View, GoodsAdapter.GoodsAdapterInterface, FloatingCartView.FloatingViewInterface {

    private CommonTitleBar mTitleBar;

    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private FloatingCartView mFloatingCartView;
    private SmartRefreshLayout smartRefreshLayout;

    private RelativeLayout mEditLayout;//编辑栏
    private TextView mCheckAllTv;//编辑状态时全选按钮
    private SuperButton mClearBtn;//编辑状态时清空失效商品按钮,没有失效商品时隐藏
    private SuperButton mDeleteBtn;//编辑状态时删除按钮

    /**
     * Flipped only by edit(). It is passed to the adapter through setEdit and decides whether the
     * edit bar is shown.
     */
    private boolean isEdit;

    private GoodsAdapter mAdapter;
    /**
     * Wrappers around each favourited GoodsInfo. The adapter is built on this same list, so every
     * change here must be followed by notifyDataSetChanged before it shows.
     */
    private List<EsGoodsInfo> list;

    /**
     * Taken from the server with each page and lowered locally after a delete. It is what the
     * title shows, not the number of loaded rows.
     */
    private int total;//总数

    /**
     * Metadata of the last page received; deleteGoodsResponse reads its isLast flag to decide
     * whether to reload.
     */
    private FollowGoods.FollowGoodsInfos data;

    /**
     * Created lazily and reused for every request, with its two keys overwritten each time.
     */
    private Map<String, Integer> params;
    /**
     * Zero-based index of the next page to request. It rises only after a page that returned goods
     * and is reset to 0 to reload from the start.
     */
    private int page = 0;

    private CommonHintPopup commonHintPopup;//清空失效商品 删除收藏 警告窗口
    private AddSuccessPopup addSuccessPopup;//添加成功警告窗口

    @Override
    public int getLayoutId() {
        return R.layout.activity_collections;
    }

    @Override
    public String getClassName() {
        return CollectionsActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new CollectionsPresenter();
    }

    @Override
    public void processUI() {
        mCheckAllTv = (TextView) findViewById(R.id.tv_check_all_collections);
        mClearBtn = (SuperButton) findViewById(R.id.btn_clear_collections);
        mDeleteBtn = (SuperButton) findViewById(R.id.btn_delete_collections);

        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_collections);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_collections);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_collections);
        mEditLayout = (RelativeLayout) findViewById(R.id.layout_edit_collections);

        // The edit toggle stays hidden until empty() finds at least one item.
        mTitleBar.getRightTextView().setVisibility(View.GONE);

        mFloatingCartView = (FloatingCartView) findViewById(R.id.fcv_collections);
        mFloatingCartView.setAnInterface(this);
        mFloatingCartView.showBackTopBtn(false);

        // Attached to the adapter only by empty(), when the list turns out empty.
        mEmptyView = new EmptyView(this).setHintText("您还没有收藏商品哦").setEmptyImgV(R.drawable.icon_empty_bank);

        //获取购物车商品总数
        ((CollectionsPresenter) mPresenter).cartGoodsCount();

        // page is still 0 here, so the response replaces the list rather than appending to it.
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

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 2 is handled as back and action 3 as the right-hand edit toggle; all
                // other actions are ignored.
                if (action == 2) {
                    //返回
                    finish();
                } else if (action == 3) {
                    //编辑
                    edit();
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes list directly, so the two must stay in step.
                GoodsInfo goodsInfo = list.get(position).getGoodsInfo();
                ARouter.getInstance()
                        .build("/user/webview")
                        .withInt("tag", 3001001)
                        .withString("source", "商品收藏")
                        .withString("goodsInfoId", goodsInfo.getGoodsInfoId())
                        .navigation();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                request();
                // Ends the load-more footer after 10000 ms as a fallback; getCollectionsResponse
                // ends it sooner when a page arrives.
                smartRefreshLayout.finishLoadMore(10000);
            }
        });

        //全选
        RxView.clicks(mCheckAllTv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    // Each button's clicks are throttled to one per 500 ms, so a double tap cannot
                    // toggle twice or open two confirm popups.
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

        //清空失效商品
        RxView.clicks(mClearBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Tag 1 is the clear-invalid branch of the popup, which never reads the
                        // two lists, so nulls are passed.
                        showConfirmHintPopup(1, null,null);
                    }
                });
    }

    /**
     * 商品数量改变
     *
     * @param goodsInfoId 商品id
     * @param num         商品最终数量
     */
    @Override
    public void changeNum(String goodsInfoId, int num) {
        //同步到购物车
        ((CollectionsPresenter) mPresenter).addGoodsToCart(goodsInfoId, num);
    }

    /**
     * 选择商品
     *
     * @param goodsInfoId
     * @param position
     */
    @Override
    public void selectGoods(String goodsInfoId, int position) {
        // Toggles the tapped item, then scans every row to keep the check-all indicator in sync.
        // For example, with 3 items and 2 selected, selecting the third makes every row selected
        // and turns the indicator on.
        GoodsInfo goodsInfo = list.get(position).getGoodsInfo();
        goodsInfo.setSelect(!goodsInfo.isSelect());

        boolean isAllSelect = true;
        for (EsGoodsInfo esGoodsInfo : list) {
            //有一个未选中即不是全选
            if (!esGoodsInfo.getGoodsInfo().isSelect()) {
                isAllSelect = false;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
        mCheckAllTv.setSelected(isAllSelect);
    }

    @Override
    public void getCollectionsResponse(FollowGoods data) {
        // Ends the footer first so it stops even when the response carries no data.
        smartRefreshLayout.finishLoadMore();
        if (data != null && data.getGoodsInfos() != null) {//有数据
            this.data = data.getGoodsInfos();

            // page 0 means a fresh load (first load, or after a clear or delete), so old rows are
            // dropped instead of duplicated.
            if (page == 0 || this.data.isFirst()) {
                list.clear();
            }

            // Stops further load-more; clearInvalidGoodsResponse turns it back on with
            // setNoMoreData(false).
            if (this.data.isLast()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }

            total = this.data.getTotal();
            // page advances only when goods came back, so an empty page leaves the same index to
            // be requested again.
            if (!ListUtil.isEmpty(this.data.getContent())) {
                for (GoodsInfo goodsInfo : this.data.getContent()) {
                    EsGoodsInfo esGoodsInfo = new EsGoodsInfo();
                    esGoodsInfo.setGoodsInfo(goodsInfo);
                    list.add(esGoodsInfo);
                }
                page++;
                // Newly appended rows are unselected, so check-all can no longer be true.
                mCheckAllTv.setSelected(false);
            }

            empty();
            setCommonTitle();

            // Interval prices come from the outer FollowGoods, not from the page object.
            mAdapter.setGoodsIntervalPrices(data.getGoodsIntervalPrices());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加商品到购物车成功
     */
    @Override
    public void addGoodsToCartResponse() {
        // After a successful add, the confirmation popup is shown and the cart badge count is
        // fetched again.
        showSuccessPopup();
        //添加商品后改变购物车商品数量
        ((CollectionsPresenter) mPresenter).cartGoodsCount();
    }

    @Override
    public void hasInvalidGoodsResponse(boolean hasInvalidGoods) {
        mClearBtn.setVisibility(hasInvalidGoods ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearInvalidGoodsResponse() {
        // Invalid goods may be spread over any loaded page, so the list reloads from page 0 and
        // load-more is turned back on.
        page = 0;
        smartRefreshLayout.setNoMoreData(false);
        request();
    }

    @Override
    public void deleteGoodsResponse() {
        //如果当前页不是最后一页，从第一页重新请求
        if (data != null && !data.isLast()) {
            page = 0;
            request();
        }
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
     * 删除商品收藏
     */
    private void delete() {
        // Two parallel lists: the wrappers are removed from list locally, and the ids go to the
        // server.
        List<String> goodsInfoIds = new ArrayList<>();
        List<EsGoodsInfo> goodInfos = new ArrayList<>();

        for (EsGoodsInfo esGoodsInfo : list) {
            GoodsInfo goodsInfo = esGoodsInfo.getGoodsInfo();
            if (goodsInfo.isSelect()) {
                goodInfos.add(esGoodsInfo);
                goodsInfoIds.add(goodsInfo.getGoodsInfoId());
            }
        }

        if (ListUtil.isEmpty(goodsInfoIds)) {
            ToastUtils.showShort("请选择删除的商品");
            return;
        }

        showConfirmHintPopup(0, goodInfos, goodsInfoIds);
    }

    /**
     * 请求商品收藏列表
     */
    private void request() {
        ((CollectionsPresenter) mPresenter).hasInvalidGoods();

        // hasInvalidGoods runs with every page request so the clear button's visibility keeps up
        // with the list.
        if (params == null) {
            params = new HashMap<>();
        }
        // page is read at call time, and the page size is fixed at 10.
        params.put("pageNum", page);
        params.put("pageSize", 10);
        ((CollectionsPresenter) mPresenter).getCollections(params);
    }

    /**
     * 全选
     */
    private void checkAll() {
        // With nothing to select, the indicator is left unchanged.
        if (ListUtil.isEmpty(list)) {
            return;
        }
        // Flips the indicator and copies its new state to every row, so mixed selections become
        // uniform. With 2 of 3 selected and the indicator off, a tap selects all three.
        mCheckAllTv.setSelected(!mCheckAllTv.isSelected());
        for (EsGoodsInfo esGoodsInfo : list) {
            esGoodsInfo.getGoodsInfo().setSelect(mCheckAllTv.isSelected());
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 编辑商品列表
     */
    private void edit() {
        // Leaving edit mode clears every selection so none carries into the next edit session.
        isEdit = !isEdit;
        if (!isEdit) {//取消编辑，选取全部重置为false
            mCheckAllTv.setSelected(false);
            for (EsGoodsInfo esGoodsInfo : list) {
                esGoodsInfo.getGoodsInfo().setSelect(false);
            }
        }

        mTitleBar.getRightTextView().setText(isEdit ? "完成" : "编辑");
        mEditLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mAdapter.setEdit(isEdit);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * An empty list hides the edit bar, the floating cart and the edit toggle. A non-empty list
     * shows only the cart and the toggle again, leaving the edit bar to edit().
     */
    private void empty() {
        //集合为空时
        if (ListUtil.isEmpty(list)) {
            mEditLayout.setVisibility(View.GONE);
            mFloatingCartView.setVisibility(View.GONE);
            mTitleBar.getRightTextView().setVisibility(View.GONE);
            mAdapter.setEmptyView(mEmptyView);
        } else {
            mFloatingCartView.setVisibility(View.VISIBLE);
            mTitleBar.getRightTextView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题 标题+（总数）
     */
    private void setCommonTitle() {
        mTitleBar.getCenterTextView().setText("商品收藏" + " (" + total + ")");//改变标题
    }


    /**
     * Tag 0 is a delete and receives the selected wrappers and their ids. Tag 1 clears invalid
     * goods and gets nulls.
     */
    private void showConfirmHintPopup(int tag, List goodInfos, List goodInfoIds) {
        String hint = "";
        if (tag == 0) {//删除收藏
            hint = "确认要删除收藏商品吗？";
        } else if (tag == 1) {//清空失效商品
            hint = "确认要清空失效商品吗？";
        }

        commonHintPopup = (CommonHintPopup) new XPopup.Builder(this)
                .asCustom(new CommonHintPopup(this).setData(hint, "", ""));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                // Rows are removed before the server call. edit() then leaves edit mode, because
                // the delete button lives in the edit bar. total drops by the count removed, for
                // example 25 minus 3 gives 22 in the title.
                if (tag == 0) {
                    // The wrappers passed in are the same objects taken from list, so they match
                    // entries in it.
                    list.removeAll(goodInfos);
                    edit();
                    empty();
                    total = total - goodInfos.size();
                    setCommonTitle();
                    ((CollectionsPresenter) mPresenter).deleteGoods(goodInfoIds);
                } else if (tag == 1) {
                    ((CollectionsPresenter) mPresenter).clearInvalidGoods();
                }
            }
        });

        commonHintPopup.show();
    }

    private void showSuccessPopup() {
        // Shown without a dimmed background and dismissed automatically after 1000 ms, after which
        // the field is cleared.
        addSuccessPopup = (AddSuccessPopup) new XPopup.Builder(this)
                .hasShadowBg(false) // 去掉半透明背景
                .asCustom(new AddSuccessPopup(this))
                .show();

        addSuccessPopup.delayDismissWith(1000, new Runnable() {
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
