/*
 * Renders the price block of a product detail page in one of four layouts that exclude each other:
 * flash sale, special offer, tiered prices or normal. showPrice hides all four, then shows the
 * first one that applies. A running flash sale for this SKU comes first, then the promotion flag,
 * then wholesale with tiered pricing, and otherwise a single sale price or a min~max range. The
 * three line-price texts are drawn struck through.
 */
package com.pelsania.module_goods.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.IntervalPricesAdapter;
import com.priretia.base.bean.FlashSaleGood;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsIntervalPrice;
import com.priretia.base.bean.GoodsSpec;
import com.priretia.base.bean.GoodsSpu;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.GoodsUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.CountDownTimerView;
import com.priretia.base.weight.flowlayout.FlowLayoutManager;
import com.priretia.base.weight.progressview.SeckillProgressView;

import java.util.List;
import java.util.Map;

/**
 * 商品详情价格布局view
 */
public class GoodsDetailPriceView extends LinearLayout {
    private RecyclerView intervalRecyclerView;
    /**
     * At most one of these, together with mSeckillLayout, is visible after showPrice.
     */
    private LinearLayout mNormalLayout,mIntervalLayout,mSpecialOfferLayout;
    private RelativeLayout mSeckillLayout;
    private TextView mLinePriceTV,mSalePriceTV,mProgressTV,mSpecialLinePriceTV,mSpecialSalePriceTV
            ,mSeckillLinePriceTV,mSeckillSalePriceTV;
    private SeckillProgressView progressView;
    private CountDownTimerView timerView;

    public GoodsDetailPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.layout_price_goods_detail,this);
        mNormalLayout = findViewById(R.id.ll_normal_goods_detail);
        mSeckillLayout = findViewById(R.id.rl_seckill_goods_detail);
        mIntervalLayout = findViewById(R.id.ll_interval_goods_detail);
        mSpecialOfferLayout = findViewById(R.id.ll_special_offer_goods_detail);

        mSalePriceTV = findViewById(R.id.tv_sale_price_goods_detail);
        mLinePriceTV = findViewById(R.id.tv_line_price_goods_detail);

        mSpecialSalePriceTV = findViewById(R.id.tv_sale_price_special_offer);
        mSpecialLinePriceTV = findViewById(R.id.tv_line_price_special_offer);

        mSeckillSalePriceTV = findViewById(R.id.tv_sale_price_seckill);
        mSeckillLinePriceTV = findViewById(R.id.tv_line_price_seckill);

        // setFlags replaces all paint flags with anti-aliasing plus strike-through.
        mLinePriceTV.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); //中划线设置
        mSpecialLinePriceTV.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); //中划线设置
        mSeckillLinePriceTV.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); //中划线设置

        mProgressTV = findViewById(R.id.tv_progress_seckill_goods_detail);
        progressView = findViewById(R.id.progressView_seckill_goods_detail);
        // The progress bar shows the sold part in white over a 60% white track.
        progressView.setCurrentBgColor(Color.WHITE);
        progressView.setMaxBgColor(context.getResources().getColor(R.color.white60));
        timerView = findViewById(R.id.timer_seckill_goods_detail);
        intervalRecyclerView = findViewById(R.id.recyclerView_interval_goods_detail);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // Tiered price chips wrap in a flow layout.
        intervalRecyclerView.setLayoutManager(flowLayoutManager);
    }


    @SuppressLint("SetTextI18n")
    public void showPrice(GoodsSpuData goodsSpuData, GoodsInfo goodsInfo, List<FlashSaleGood> flashSaleGoods){
        // All layouts are hidden first so one left from an earlier call does not remain; on null
        // input they stay hidden.
        mNormalLayout.setVisibility(GONE);
        mSeckillLayout.setVisibility(GONE);
        mIntervalLayout.setVisibility(GONE);
        mSpecialOfferLayout.setVisibility(GONE);
        if (goodsSpuData == null || goodsSpuData.getGoods() == null) {
            return;
        }
        if (goodsInfo == null){
            return;
        }
        List<GoodsSpec> goodsSpecs = goodsSpuData.getGoodsSpecs();
        GoodsSpu goods = goodsSpuData.getGoods();
        goods.getGoodsUnit();

        // The minimum and maximum price across the SKUs, read as boxed doubles; a missing key
        // would throw NullPointerException on unboxing.
        Map priceApartMap = PriceUtils.getMinMaxPrice(goodsSpuData.getGoods(),goodsSpuData.getGoodsInfos());
        double maxPrice = (double) priceApartMap.get("maxPrice");
        double minPrice = (double) priceApartMap.get("minPrice");
        // A promoted SKU uses its promotion price, otherwise its sale price.
        double salePrice = goodsInfo.isPromotionFlag()?goodsInfo.getPromotionPrice():goodsInfo.getSalePrice();
        // The line price comes from the SPU when it is positive, otherwise from the SKU's market
        // price, e.g. 0 and 59.9 give 59.9.
        double linePrice = goods.getLinePrice()>0 ?goods.getLinePrice() : goodsInfo.getMarketPrice();
        if (goods.getPriceType() == 2 && goodsInfo.getSingleProductNum() > 1 && goodsInfo.getSingleProductPrice() > 0) {
            goodsInfo.getSingleProductPrice();
        }

        if (!ListUtil.isEmpty(flashSaleGoods)){
            for (FlashSaleGood flashSaleGood:flashSaleGoods){
                // A flash sale applies only to the entry whose id equals this SKU's id, so entry
                // ids must be non-null. It also needs a non-null remaining-time map; otherwise the
                // search moves on.
                if (flashSaleGood.getGoodsInfoId().equals(goodsInfo.getGoodsInfoId())){
                    Map timeMap = GoodsUtils.seckillRemainingTime(flashSaleGood.getServerTime(),flashSaleGood.getActivityFullTime());
                    if (timeMap != null){
                        //秒杀
                        double stock = flashSaleGood.getStock();
                        double salesVolume = flashSaleGood.getSalesVolume();
                        // The sold share is sales / (stock + sales), divided with a scale argument
                        // of 2 and then multiplied by 100. Example: stock 30 and 70 sold give
                        // 70/100, which is 0.70 and then 70.
                        double prog = RxDataTool.div(salesVolume,RxDataTool.add(stock,salesVolume),2)*100;

                        progressView.setMaxCount(100);
                        progressView.setCurrentCount((float) prog);
                        mProgressTV.setText("已抢 "+PriceUtils.decimalTwoTrans(prog)+"%");
                        long hours = (long) timeMap.get("diffHour");
                        long minutes = (long) timeMap.get("diffMin");
                        long seconds  = (long) timeMap.get("diffSeconds");

                        // The remaining time from GoodsUtils is cast from long to int for the
                        // countdown.
                        timerView.setTime((int) hours,(int) minutes,(int)seconds);
                        timerView.start();

                        mSeckillLayout.setVisibility(VISIBLE);
                        mSeckillLinePriceTV.setText("￥"+PriceUtils.decimalTwo(linePrice));
                        // The flash price comes from the flash sale entry, not from salePrice,
                        // with 12 dp as the size argument.
                        mSeckillSalePriceTV.setText(PriceUtils.decimalCouponPrice(
                                flashSaleGood.getPrice(),DpUtil.dip2px(getContext(),12)
                        ));
                        // Returns so no later layout is shown alongside the flash sale.
                        return;
                    }
                }
            }
        }

        // The promotion flag outranks every wholesale and tiered-price case.
        if (goodsInfo.isPromotionFlag() ){
            mSpecialOfferLayout.setVisibility(VISIBLE);
            mSpecialLinePriceTV.setText("￥"+PriceUtils.decimalTwo(linePrice));
            mSpecialSalePriceTV.setText(PriceUtils.decimalCouponPrice(salePrice,DpUtil.dip2px(getContext(),12)));
            return;
        }


        // Sale type 0 is wholesale. Tiered prices show only when price type is 1 and either
        // allowPriceSet is 0 or there are no specs; other cases fall back to the normal layout.
        if (goods.getSaleType() == 0){
            //批发

            //阶梯价，存在多规格时 强制转回单价
            if (goods.getPriceType() == 1 && (goods.getAllowPriceSet() == 0 || ListUtil.isEmpty(goodsSpecs))){
                mIntervalLayout.setVisibility(VISIBLE);
                // The tiers shown are those listed by this SKU's interval price ids, looked up in
                // the SPU's tier list.
                List<GoodsIntervalPrice> prices = PriceUtils.intervalPricesByIds(goodsInfo.getIntervalPriceIds(),goodsSpuData.getGoodsIntervalPrices());
                //阶梯价
                IntervalPricesAdapter intervalPricesAdapter = new IntervalPricesAdapter(R.layout.item_interval_prices_goods_detail,prices);
                intervalRecyclerView.setAdapter(intervalPricesAdapter);

            }else {
                mNormalLayout.setVisibility(VISIBLE);
                mLinePriceTV.setText("￥"+PriceUtils.decimalTwo(linePrice));
                // When all SKUs cost the same, the single sale price is shown. Otherwise the text
                // is "￥" plus decimalTwo(min), "~", then decimalTwo(max), e.g. min 10 and max 25,
                // with size 14 applied to the first character.
                if (minPrice == maxPrice){
                    mSalePriceTV.setText(PriceUtils.decimalCouponPrice(salePrice,DpUtil.dip2px(getContext(),14)));
                }else {
                    String price = "￥"+PriceUtils.decimalTwo(minPrice)+"~"+PriceUtils.decimalTwo(maxPrice);
                    mSalePriceTV.setText(StringUtils.stringSpanSize(price,0,1,14));
                }
            }
        }else {
            //非批
            mNormalLayout.setVisibility(VISIBLE);
            mLinePriceTV.setText("￥"+PriceUtils.decimalTwo(linePrice));
            // Non-wholesale goods always show the single sale price, even when SKU prices differ.
            mSalePriceTV.setText(PriceUtils.decimalCouponPrice(salePrice,DpUtil.dip2px(getContext(),14)));
        }

    }



}
