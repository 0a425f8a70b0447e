/*
 * Bottom sheet on a goods detail page that lists marketing labels above gift-goods sections in one
 * scrolling list. Both lists are set through the chained setters before showing. initView swaps
 * null or empty lists for new ones and builds the marketing list inside a header view of the gift
 * adapter. eventClick then wires the title bar's close action and opens the full-reduction page
 * for a tapped label.
 */
package com.priretia.base.popup.promotion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.R;
import com.priretia.base.bean.GiftGoodsSection;
import com.priretia.base.bean.MarketingLabel;
import com.priretia.base.popup.fullgift.FullGiftAdapter;
import com.priretia.base.utils.ListUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情里的营销
 * 1、营销标签
 * 2、满赠
 */

public class DetailsPromotionPopup extends BottomPopupView {


    /**
     * Backing list of marketingAdapter, so a tapped row's position indexes it directly.
     */
    private List<MarketingLabel> marketingLabels;

    private List<GiftGoodsSection> giftGoodsSections;

    public DetailsPromotionPopup setMarketingLabels(List<MarketingLabel> labels) {
        marketingLabels = labels;
        return this;
    }

    public DetailsPromotionPopup setGiftGoodsSections(List<GiftGoodsSection> sections) {
        giftGoodsSections = sections;
        return this;
    }


    public DetailsPromotionPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_details_promotion;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        // eventClick uses commonTitleBar and marketingAdapter, so it must run after initView
        // creates them.
        initView();
        eventClick();
    }

    @Override
    protected int getMaxHeight() {
        // Height is capped at 60% of the window height; for example, a 2000 px window gives at
        // most 1200 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.6f);
    }


    private CommonTitleBar commonTitleBar;
    private RecyclerView mGiftRecyclerView, mMarketingRecyclerView;
    private FullGiftAdapter fullGiftAdapter;

    private PromotionMarketingAdapter marketingAdapter;

    private void initView() {

        // Null or empty input is replaced by a new list so both adapters get a non-null list to
        // hold.
        if (ListUtil.isEmpty(marketingLabels)) {
            marketingLabels = new ArrayList();
        }

        if (ListUtil.isEmpty(giftGoodsSections)) {
            giftGoodsSections = new ArrayList();
        }

        commonTitleBar = findViewById(R.id.titleBar_popup_details_promotion);

        mGiftRecyclerView = findViewById(R.id.recyclerView_gift_popup_details_promotion);
        mGiftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Inflated with the list's parent only for layout params, not attached; addHeaderView
        // below puts it at the top of the gift list so both lists scroll as one.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_popup_details_promotion, (ViewGroup) mGiftRecyclerView.getParent(), false);

        mMarketingRecyclerView = headerView.findViewById(R.id.recyclerView_marketing_popup_details_promotion);
        mMarketingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // Item and section layouts for the gift list; setShowSpace(true) is passed to the adapter
        // before it is attached.
        fullGiftAdapter = new FullGiftAdapter(R.layout.item_popup_full_gift,
                R.layout.item_popup_section_full_gift, giftGoodsSections, null);
        fullGiftAdapter.setShowSpace(true);
        mGiftRecyclerView.setAdapter(fullGiftAdapter);

        fullGiftAdapter.addHeaderView(headerView);


        marketingAdapter = new PromotionMarketingAdapter(R.layout.item_promotion_marketing, marketingLabels);
        mMarketingRecyclerView.setAdapter(marketingAdapter);


    }


    private void eventClick() {
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action code 4 closes the sheet; other title bar actions are ignored.
                if (action == 4) {
                    DetailsPromotionPopup.this.dismiss();
                }
            }
        });
        //营销
        marketingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MarketingLabel marketingLabel = marketingLabels.get(position);
                // Opens the full-reduction route with tag 0 and the tapped label's marketingId;
                // the sheet stays open.
                ARouter.getInstance().build("/cart/FullReduction")
                        .withInt("tag", 0)
                        .withString("marketingId", marketingLabel.getMarketingId())
                        .navigation();
            }
        });

    }
}
