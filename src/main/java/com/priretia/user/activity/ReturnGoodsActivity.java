/*
 * Lets the user pick which goods of a trade to return, then hands the choice to the presenter.
 * processUI asks the presenter for the trade, and returnTradeResponse builds one list of
 * returnable items and gifts. It then asks for earlier returns, and orderReturnedListResponse
 * drops the gifts already returned. The adapter calls goodsCheck and changeGoodsNum, which edit
 * rows in place. next() sends the selected non-gift rows, and returnTransferResponse opens the
 * return request screen with the same tid and type. The list and adapter come from initAdapter,
 * which the responses rely on.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priretia.base.bean.Order;
import com.priretia.base.bean.Return;
import com.priretia.base.bean.TradeItem;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.user.R;
import com.priretia.user.adapter.ReturnGoodsAdapter;
import com.priretia.user.contract.IReturnGoodsContract;
import com.priretia.user.presenter.ReturnGoodsPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Description : 选择退货商品
 */
@Route(path = "/user/returnGoods")
public class ReturnGoodsActivity extends BaseActivity implements IReturnGoodsContract.View,
        ReturnGoodsAdapter.ReturnItemClickListener {

    /**
     * Trade id from the launching Intent. It is sent with every presenter request and passed on to
     * the next screen.
     */
    @Autowired
    String tid;
    /**
     * 1 已完成订单（退货），其余为退款
     */
    @Autowired
    int type;

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private TextView mNextTV;
    private ReturnGoodsAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. Rows are edited in place and the adapter is notified, so
     * the list object must not be replaced after initAdapter.
     */
    private List<TradeItem> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_goods;
    }

    @Override
    public String getClassName() {
        return ReturnGoodsActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new ReturnGoodsPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_return_goods);
        mRecyclerView = findViewById(R.id.recyclerView_return_goods);
        mNextTV = findViewById(R.id.tv_next_return_goods);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ((ReturnGoodsPresenter) mPresenter).returnTrade(tid);
    }

    @Override
    public void initAdapter() {
        // The adapter keeps this same list object, which is why later code clears and refills it
        // instead of replacing it.
        list = new ArrayList<>();
        mAdapter = new ReturnGoodsAdapter(R.layout.item_return_goods, list);
        mAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only title-bar action 2 closes the screen; all other actions are ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
        // throttleFirst keeps only the first click in each 500 ms window, so a quick double tap
        // sends one transfer request.
        RxView.clicks(mNextTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> next());
    }

    /**
     * 可退商品默认带出全部可退数量，赠品只展示
     */
    @Override
    public void returnTradeResponse(Order order) {
        // A null order leaves the list as it was and skips the returned-list request.
        if (order == null) {
            return;
        }
        // The list is cleared first, so a repeated response replaces the rows instead of appending
        // to them.
        list.clear();
        if (!ListUtil.isEmpty(order.getTradeItems())) {
            for (TradeItem item : order.getTradeItems()) {
                // Items with nothing left to return are left out. For example, an item with
                // canReturnNum 2 is shown with num preset to 2.
                if (item.getCanReturnNum() > 0) {
                    item.setNum(item.getCanReturnNum());
                    list.add(item);
                }
            }
        }
        if (!ListUtil.isEmpty(order.getGifts())) {
            for (TradeItem gift : order.getGifts()) {
                // Gifts are flagged so next() never submits them and orderReturnedListResponse can
                // find them.
                gift.setFullGift(true);
                list.add(gift);
            }
        }
        // The returned-list request is sent only after the list is built, because its response
        // filters this list.
        mAdapter.notifyDataSetChanged();
        ((ReturnGoodsPresenter) mPresenter).orderReturnedList(tid);
    }

    /**
     * 已完成退单中退过的赠品不再展示
     */
    @Override
    public void orderReturnedListResponse(List<Return> returns) {
        // With no earlier returns, every gift stays.
        if (ListUtil.isEmpty(returns)) {
            return;
        }
        // An Iterator is used so rows can be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<TradeItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            TradeItem item = iterator.next();
            if (!item.isFullGift()) {
                continue;
            }
            // The labelled break stops at the first matching skuId, so remove() is called at most
            // once per row. A gift found in two returns is removed once.
            returnLoop:
            for (Return returnData : returns) {
                if (!ListUtil.isEmpty(returnData.getReturnGifts())) {
                    for (TradeItem gift : returnData.getReturnGifts()) {
                        if (StringUtils.equals(gift.getSkuId(), item.getSkuId())) {
                            iterator.remove();
                            break returnLoop;
                        }
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void goodsCheck(int position) {
        // Stale or out-of-range positions from the adapter are ignored.
        if (position < 0 || position >= list.size()) {
            return;
        }
        TradeItem item = list.get(position);
        item.setSelect(!item.isSelect());
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void changeGoodsNum(int position, int num) {
        if (position < 0 || position >= list.size()) {
            return;
        }
        TradeItem item = list.get(position);
        item.setNum(num);
        // Selection follows the count: 0 deselects and any positive num selects. The row is
        // redrawn only when selection flips, e.g. a selected row set from 3 to 0; num itself is
        // always stored.
        if (item.isSelect() != num > 0) {
            item.setSelect(num > 0);
            mAdapter.notifyItemChanged(position);
        }
    }

    private void next() {
        List<Map> returnItems = new ArrayList<>();
        for (TradeItem item : list) {
            // Gifts, unselected rows and zero counts are skipped. A selected item with num 2
            // becomes {skuId, num: 2}.
            if (!item.isFullGift() && item.isSelect() && item.getNum() > 0) {
                Map<String, Object> returnItem = new HashMap<>();
                returnItem.put("skuId", item.getSkuId());
                returnItem.put("num", item.getNum());
                returnItems.add(returnItem);
            }
        }
        // With nothing to return, only a toast is shown and no request is sent.
        if (returnItems.isEmpty()) {
            ToastUtils.showShort("请选择退货商品");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        params.put("returnItems", returnItems);
        ((ReturnGoodsPresenter) mPresenter).returnTransfer(params);
    }

    @Override
    public void returnTransferResponse() {
        // type is passed through unchanged. The screen then finishes, so Back from the request
        // screen skips this one.
        ARouter.getInstance().build("/user/returnRequest")
                .withString("tid", tid)
                .withInt("type", type)
                .navigation();
        finish();
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
