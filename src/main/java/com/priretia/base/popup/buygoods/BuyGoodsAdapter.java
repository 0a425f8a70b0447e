/*
 * Shows each SpecBean as a row with its title and a nested RecyclerView, laid out by
 * FlowLayoutManager, that lists its SubSpecBeans through a new BuyGoodsItemAdapter. The listener
 * from setAnInterface is passed to every inner adapter, so taps on any sub spec reach one
 * receiver. Set it before rows are bound, because convert reads it at bind time.
 */
package com.priretia.base.popup.buygoods;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.R;
import com.priretia.base.weight.flowlayout.FlowLayoutManager;

import java.util.List;

public class BuyGoodsAdapter extends BaseQuickAdapter<SpecBean, BaseViewHolder> {

    private BuyGoodsItemAdapter.BuyGoodsItemAdapterInterface anInterface;

    public void setAnInterface(BuyGoodsItemAdapter.BuyGoodsItemAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    public BuyGoodsAdapter(int layoutResId, @Nullable List<SpecBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SpecBean item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_spec_name_item_popup_buy_goods, item.getTitle());

        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView_item_popup_buy_goods);

        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new com.priretia.base.weight.flowlayout.FlowLayoutManager());
        // A new inner adapter is made on every bind, so one notifyDataSetChanged on this adapter
        // redraws the state of every sub spec.
        BuyGoodsItemAdapter adapter = new BuyGoodsItemAdapter(R.layout.item_sub_popup_buy_goods, item.getSubSpecBeans());
        adapter.setAnInterface(anInterface);
        recyclerView.setAdapter(adapter);
    }
}
