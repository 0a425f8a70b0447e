/*
 * Centered popup that shows a freight amount and two horizontal strips of goods images. One strip
 * holds goods whose freight is paid online, the other goods whose freight is collected on
 * delivery. Callers set the freight and both lists through chained setters before the content is
 * initialised, because initView reads those fields only once. The setters only assign fields, so
 * later calls do not refresh the views. Each non-empty list gets its own FreightDetailsAdapter,
 * and the close button dismisses the popup.
 */
package com.priretia.base.popup.Freight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.priretia.base.R;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.PriceUtils;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class FreightDetailsPopup extends CenterPopupView {

    //运费
    private double freight;
    //线上运费商品列表
    private List lineFreightGoods;
    //运费到付收取商品集合
    private List freightCollectGoods;

    private SuperButton mCloseBtn;

    private TextView mLineFreightTV;
    private RecyclerView mLineFreightView;
    //线上运费商品
    private FreightDetailsAdapter mLineFreightAdapter;

    private RecyclerView mFreightCollectView;
    //运费到付商品
    private FreightDetailsAdapter mFreightCollectAdapter;

    public FreightDetailsPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_freight_details;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    private void initView() {
        mCloseBtn = findViewById(R.id.btn_close_popup_freight_details);
        mLineFreightTV = findViewById(R.id.tv_freight_line_popup_freight_details);
        mLineFreightView = findViewById(R.id.recyclerView_freight_line_popup_freight_details);
        mFreightCollectView = findViewById(R.id.recyclerView_freight_collect_popup_freight_details);
        // Each RecyclerView needs its own LayoutManager instance, so two are built, both scrolling
        // horizontally.
        LinearLayoutManager lineManager = new LinearLayoutManager(getContext());
        lineManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLineFreightView.setLayoutManager(lineManager);
        LinearLayoutManager collectManager = new LinearLayoutManager(getContext());
        collectManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFreightCollectView.setLayoutManager(collectManager);

        // The label text is built even when freight is 0. The next lines hide it whenever the
        // online-freight list is empty.
        mLineFreightTV.setText("运费：" + PriceUtils.decimalTwo(freight));

        // The label and the online strip share one visibility rule, so no online goods also means
        // no freight amount is shown. The collect strip has no such toggle: when its list is empty
        // it keeps its layout visibility and simply gets no adapter.
        mLineFreightTV.setVisibility(ListUtil.isEmpty(lineFreightGoods) ? View.GONE : View.VISIBLE);
        mLineFreightView.setVisibility(ListUtil.isEmpty(lineFreightGoods) ? View.GONE : View.VISIBLE);
        if (!ListUtil.isEmpty(lineFreightGoods)) {
            mLineFreightAdapter = new FreightDetailsAdapter(R.layout.item_freight_details, lineFreightGoods);
            mLineFreightView.setAdapter(mLineFreightAdapter);
        }
        if (!ListUtil.isEmpty(freightCollectGoods)) {
            mFreightCollectAdapter = new FreightDetailsAdapter(R.layout.item_freight_details, freightCollectGoods);
            mFreightCollectView.setAdapter(mFreightCollectAdapter);
        }

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Must be called before the popup content is initialised. The list is handed unchecked to
     * FreightDetailsAdapter, so its elements must be TradeItem. Returns this for chaining.
     */
    public FreightDetailsPopup setLineFreightGoods(List lineFreightGoods) {
        this.lineFreightGoods = lineFreightGoods;
        return this;
    }

    public FreightDetailsPopup setFreightCollectGoods(List freightCollectGoods) {
        this.freightCollectGoods = freightCollectGoods;
        return this;
    }

    public FreightDetailsPopup setFreight(double freight) {
        this.freight = freight;
        return this;
    }
}
