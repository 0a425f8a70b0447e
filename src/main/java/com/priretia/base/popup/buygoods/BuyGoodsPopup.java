/*
 * A bottom sheet for choosing one SKU of a goods item by its spec details, showing that SKU's
 * price, stock and image and adding a chosen quantity to the cart. Callers set the SPU data and an
 * optional default SKU before the content is built, because initView reads both. setGoodsSpuData
 * also builds specGoodsMap, which looks up a SKU from its comma-joined detail ids. Each chip tap
 * arrives in selectItem, which updates the shared flags in specBeans and selectDetail, disables
 * chips that lead to no stocked SKU, picks the matching SKU and refreshes the views. The add
 * button and every SKU change report to BuyGoodsPopupInterface.
 */
package com.priretia.base.popup.buygoods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priretia.base.R;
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
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.AddSubUtils;
import com.priretia.base.weight.GoodsMarketingView;
import com.priretia.base.weight.flowlayout.FlowLayoutManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BuyGoodsPopup extends BottomPopupView implements BuyGoodsItemAdapter.BuyGoodsItemAdapterInterface {

    /**
     * Receives addToCart and selectGoods. setGoodsInfo already calls selectGoods during initView,
     * so set this before the content is built to get the first SKU.
     */
    private BuyGoodsPopupInterface anInterface;

    /**
     * The SKU currently shown. selectItem replaces it, and the price, counter and add-to-cart code
     * read it.
     */
    private GoodsInfo goodsInfo;

    private CommonTitleBar commonTitleBar;
    private QMUIRadiusImageView2 mGoodsImgV;
    private ImageView mGiftImgV;
    private TextView mNumTV;
    private TextView mAddTV;
    private TextView mStockTV;
    private AddSubUtils addSubUtils;
    private TextView mSalePriceTV;
    private TextView mLinePriceTV;
    private TextView mReducedPriceTV;
    private TextView mIntervalSalePrice;
    private GoodsMarketingView marketingView;
    private TextView mLimitNum;
    private RecyclerView mRecyclerView;
    private RecyclerView intervalRecyclerView;
    /**
     * The whole SPU: goods, SKUs, specs and interval prices. Without it the refresh methods return
     * early and the views stay unset.
     */
    private GoodsSpuData goodsSpuData;
    /**
     * Spec groups built from goodsSpuData and shown by mAdapter. selectItem changes their select
     * and unEnable flags in place, so the adapter needs only notifyDataSetChanged.
     */
    private List<SpecBean> specBeans;
    /**
     * Maps a comma-joined string of spec detail ids to a SKU. It is set only when setGoodsSpuData
     * receives SKUs, and selectItem depends on it.
     */
    private Map<String, GoodsInfo> specGoodsMap;
    private BuyGoodsAdapter mAdapter;
    /**
     * The selected sub specs, rebuilt on every selectItem call. Its size is compared with the spec
     * count to decide whether the add button is enabled.
     */
    private List<SubSpecBean> selectDetail;

    public void setAnInterface(BuyGoodsPopupInterface anInterface) {
        this.anInterface = anInterface;
    }

    public BuyGoodsPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_buy_goods;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        initView();
        eventClick();
    }

    /**
     * 全部sku数据
     *
     * @param goodsSpuData
     */
    public BuyGoodsPopup setGoodsSpuData(GoodsSpuData goodsSpuData) {
        this.goodsSpuData = goodsSpuData;
        // SKUs without mock spec detail ids are skipped. The rest are keyed by those ids joined
        // with commas, e.g. ids 11 and 21 give "11,21", and GoodsUtils.skuCollection then turns
        // this map into specGoodsMap.
        if (goodsSpuData != null && !ListUtil.isEmpty(goodsSpuData.getGoodsInfos())) {
            Map<String, GoodsInfo> goodsInfoMap = new HashMap<>();
            for (GoodsInfo goodsInfo : goodsSpuData.getGoodsInfos()) {
                if (ListUtil.isEmpty(goodsInfo.getMockSpecDetailIds())) {
                    continue;
                }
                goodsInfoMap.put(StringUtils.join(goodsInfo.getMockSpecDetailIds(), ","), goodsInfo);
            }
            specGoodsMap = GoodsUtils.skuCollection(goodsInfoMap);
        }
        return this;
    }

    /**
     * 默认显示的sku商品
     *
     * @param goodsInfo
     */
    public BuyGoodsPopup setDefaultGoodsInfo(GoodsInfo goodsInfo) {
        // A default SKU is kept only if GoodsUtils.goodsInfoEnable accepts it; otherwise initView
        // falls back to the first SKU in the list.
        if (goodsInfo != null && GoodsUtils.goodsInfoEnable(goodsInfo, false)) {
            this.goodsInfo = goodsInfo;
        }
        return this;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 80% of the window height, e.g. 1600 px on a 2000 px window.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .8f);
    }

    @Override
    public void selectItem(String specId, String specDetailId) {

        // The first pass rebuilds selectDetail. In the tapped spec, the tapped detail toggles and
        // every other detail is cleared; in other specs, selected details are kept. E.g. with a1
        // selected, tapping b2 gives [a1, b2], and tapping a1 after that gives [b2].
        selectDetail.clear();
        for (SpecBean specBean : specBeans) {
            List<SubSpecBean> subSpecBeans = specBean.getSubSpecBeans();

            if (StringUtils.equals(specId, specBean.getSpecId())) {

                for (SubSpecBean subSpecBean : subSpecBeans) {

                    if (StringUtils.equals(specDetailId, subSpecBean.getSpecDetailId())) {
                        if (!subSpecBean.isSelect()) {
                            subSpecBean.setSelect(true);
                            selectDetail.add(subSpecBean);
                        } else {
                            subSpecBean.setSelect(false);
                        }
                    } else {
                        subSpecBean.setSelect(false);
                    }
                }
            } else {
                for (SubSpecBean subSpecBean : subSpecBeans) {
                    if (subSpecBean.isSelect()) {
                        selectDetail.add(subSpecBean);
                    }
                }
            }

        }

        // The second pass checks every chip in every spec. A chip stays enabled only if picking
        // it, together with the rest of the current selection, gives a key whose SKU exists in
        // specGoodsMap and is not short of stock.
        for (int j = 0; j < specBeans.size(); j++) {
            List<SubSpecBean> subSpecBeans = specBeans.get(j).getSubSpecBeans();

            for (SubSpecBean subSpecBean : subSpecBeans) {
                subSpecBean.setUnEnable(false);

                // The candidate goes first. After the stable sort it then comes before any
                // selected detail of its own spec, so that selected detail is the one removed
                // below.
                List<SubSpecBean> compile = new ArrayList<>();
                compile.add(subSpecBean);
                compile.addAll(selectDetail);
                //冒泡排序
                for (int n = 0; n < compile.size() - 1; n++) {
                    for (int i = 0; i < compile.size() - 1 - n; i++) {
                        long specId1 = RxDataTool.stringToLong(compile.get(i).getSpecId());
                        long specId2 = RxDataTool.stringToLong(compile.get(i + 1).getSpecId());

                        if (specId1 > specId2) {
                            SubSpecBean temp = compile.get(i);
                            compile.set(i, compile.get(i + 1));
                            compile.set(i + 1, temp);
                        }
                    }
                }

                // 去除重复项
                for (int n = 0; n < compile.size() - 1; n++) {
                    for (int i = 0; i < compile.size() - 1 - n; i++) {
                        long specId1 = RxDataTool.stringToLong(compile.get(i).getSpecId());
                        long specId2 = RxDataTool.stringToLong(compile.get(i + 1).getSpecId());

                        if (specId1 == specId2) {
                            compile.remove(i + 1);
                        }
                    }
                }

                StringBuffer stringBuffer = new StringBuffer();
                for (SubSpecBean bean : compile) {
                    stringBuffer.append(bean.getSpecDetailId() + ",");
                }
                // The list always holds at least the candidate, so the buffer is never empty here.
                // Cutting the trailing comma gives the same joined form as the specGoodsMap keys.
                String key = stringBuffer.substring(0, stringBuffer.length() - 1);
                GoodsInfo goodsInfo = specGoodsMap.get(key);
                if (goodsInfo != null && !GoodsUtils.goodsInfoShortage(goodsInfo)) {
                    subSpecBean.setUnEnable(false);
                } else {
                    //无货
                    subSpecBean.setUnEnable(true);
                }
            }
        }

        // A single refresh redraws every chip, since BuyGoodsAdapter builds new inner adapters on
        // each bind.
        mAdapter.notifyDataSetChanged();

        StringBuffer sb = new StringBuffer();
        for (SubSpecBean bean : selectDetail) {
            sb.append(bean.getSpecDetailId() + ",");
        }

        // The key of the current selection, built the same way; it is empty when nothing is
        // selected. If the map has no SKU for it, GoodsUtils.getDefaultGoodsInfo picks the SKU to
        // show.
        String key = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        //切换对应的sku商品
        if (specGoodsMap.get(key) != null) {
            goodsInfo = specGoodsMap.get(key);
        } else {
            goodsInfo = GoodsUtils.getDefaultGoodsInfo(goodsSpuData);
        }

        // Both calls read the goodsInfo just chosen. setGoodsInfo refreshes the texts, image,
        // price and add button, and setAddSub resets the quantity limits.
        setGoodsInfo();
        setAddSub();
    }


    @SuppressLint("CheckResult")
    private void initView() {
        commonTitleBar = findViewById(R.id.titleBar_popup_buy_goods);
        mGoodsImgV = findViewById(R.id.iv_image_popup_buy_goods);
        mGiftImgV = findViewById(R.id.iv_gift_popup_buy_goods);
        mNumTV = findViewById(R.id.tv_num_popup_buy_goods);
        mAddTV = findViewById(R.id.tv_add_popup_buy_goods);
        mStockTV = findViewById(R.id.tv_stock_popup_buy_goods);
        addSubUtils = findViewById(R.id.addSubUtils_popup_buy_goods);
        mSalePriceTV = findViewById(R.id.tv_sale_price_popup_buy_goods);
        mLinePriceTV = findViewById(R.id.tv_line_price_popup_buy_goods);
        mReducedPriceTV = findViewById(R.id.tv_reduced_price_popup_buy_goods);
        mIntervalSalePrice = findViewById(R.id.tv_interval_sale_price_popup_buy_goods);
        marketingView = findViewById(R.id.marketingView_popup_buy_goods);
        mLimitNum = findViewById(R.id.tv_limit_popup_buy_goods);
        mRecyclerView = findViewById(R.id.recyclerView_popup_buy_goods);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        intervalRecyclerView = findViewById(R.id.recyclerView_interval_popup_buy_goods);
        FlowLayoutManager layoutManager = new FlowLayoutManager(); // 该方法要设置layoutManager
        intervalRecyclerView.setLayoutManager(layoutManager);

        mLinePriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // When no default SKU was accepted, the first SKU of the SPU is shown.
        if (goodsInfo == null && goodsSpuData != null && !ListUtil.isEmpty(goodsSpuData.getGoodsInfos())) {
            goodsInfo = goodsSpuData.getGoodsInfos().get(0);
        }

        specBeans = GoodsUtils.getSpectBeanList(goodsSpuData);
        selectDetail = new ArrayList<>();

        mAdapter = new BuyGoodsAdapter(R.layout.item_popup_buy_goods, specBeans);
        mAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mAdapter);

        // Replays a tap for each default sub spec, so the start state comes from the same
        // selection and availability logic, and each call refreshes the views. With no specs, the
        // views are filled once directly.
        if (goodsSpuData != null && !ListUtil.isEmpty(goodsSpuData.getGoodsSpecs())) {

            List<SubSpecBean> defaultSpecList = GoodsUtils.getDefaultSpec(goodsInfo, specBeans);
            for (SubSpecBean subSpecBean : defaultSpecList) {
                selectItem(subSpecBean.getSpecId(), subSpecBean.getSpecDetailId());
            }
        } else {
            setGoodsInfo();
            setAddSub();
        }
    }


    @SuppressLint("CheckResult")
    private void eventClick() {
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 4) {
                    dismiss();
                }
            }
        });

        //点击监听
        RxView.clicks(mAddTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null) {
                            if (!StringUtils.isEmpty(goodsInfo.getGoodsInfoId())) {
                                anInterface.addToCart(goodsInfo, addSubUtils.getNumber());
                            }
                        }
                    }
                });

    }

    private void setGoodsInfo() {
        // Needs a SKU and the SPU goods; without them nothing on screen changes.
        if (goodsInfo == null || goodsSpuData == null || goodsSpuData.getGoods() == null) {
            return;
        }

        GoodsSpu goodsSpu = goodsSpuData.getGoods();
        marketingView.setGoodsInfo(goodsInfo);
        mGiftImgV.setVisibility(GoodsUtils.goodsInfoIsFullGift(goodsInfo) ? View.VISIBLE : View.GONE);
        mStockTV.setText("（库存：" + goodsInfo.getStock() + "件）");

        String goodsName = StringUtils.getString(goodsInfo.getGoodsInfoName());
        // The title keeps at most the first 10 characters, e.g. a 14-character name shows 10.
        commonTitleBar.getCenterTextView().setText(goodsName.length() > 10 ? goodsName.substring(0, 10) : goodsName);

        // Uses the SKU image first, else the SPU image. The placeholder shows while loading and on
        // error.
        String imgUrl = !StringUtils.isEmpty(goodsInfo.getGoodsInfoImg()) ? goodsInfo.getGoodsInfoImg() : goodsSpu.getGoodsImg();
        Glide.with(getContext()).load(imgUrl).apply(new RequestOptions()
                .error(R.drawable.icon_placeholder_goods)
                .placeholder(R.drawable.icon_placeholder_goods)).into(mGoodsImgV);
        showPrice();

        List<GoodsSpec> goodsSpecs = goodsSpuData.getGoodsSpecs();
        // The add button is enabled only for a SKU that is neither short of stock nor a full gift.
        // It also needs a null spec list, or a selected-detail count equal to the spec count; e.g.
        // 2 specs with one chosen keeps it disabled.
        if (!GoodsUtils.goodsInfoShortage(goodsInfo) && !GoodsUtils.goodsInfoIsFullGift(goodsInfo)) {
            if (goodsSpecs == null || goodsSpecs.size() == selectDetail.size()) {
                mAddTV.setEnabled(true);
            } else {
                mAddTV.setEnabled(false);
            }
        } else {
            mAddTV.setEnabled(false);
        }

        // Reports every SKU that is shown, including the first one during initView.
        if (anInterface != null) {
            anInterface.selectGoods(goodsInfo);
        }
    }

    private void setAddSub() {
        if (goodsInfo == null) {
            return;
        }
        int count = (int) goodsInfo.getCount();
        // Counter label starts at the minimum order, as the widget starts at 0 and is clamped by buy min.
        setBuyNum(count != 0 ? count : 1);
        int stock = (int) goodsInfo.getStock();
        int maxCount = (int) goodsInfo.getMaxCount();

        // The minimum is the SKU count, or 1 when the count is 0. The maximum is maxCount, or the
        // stock when maxCount is 0. E.g. count 0, maxCount 0 and stock 50 give 1 to 50 in steps of
        // 1.
        addSubUtils.setStep(1)
                .setBuyMin(count != 0 ? count : 1)
                .setCurrentNumber(0)
                .setBuyMax(maxCount == 0 ? stock : maxCount)
                .setInventory(stock)
                .setOnWarnListener(new AddSubUtils.OnWarnListener() {
                    @Override
                    public void onWarningForInventory(int sum) {
                        ToastUtils.showShort("超过库存数");
                    }

                    @Override
                    public void onWarningForBuyMax(int BuyMax) {
                        ToastUtils.showShort("商品已超过可购买数量");
                    }

                    @Override
                    public void onWarningForBuyMin(int BuyMin) {
                        ToastUtils.showShort("低于最小购买数");
                    }
                })
                .setOnChangeValueListener(new AddSubUtils.OnChangeValueListener() {
                    @Override
                    public void onChangeValue(int view, int value) {
                        // The first argument, view, drives the label and the interval price; value
                        // is not used.
                        setBuyNum(view);
                    }

                    @Override
                    public void inputNum() {

                    }
                });
    }

    private void setBuyNum(int buyNum) {
        mNumTV.setText("已选" + buyNum + "件");

        // Applies only for SPUs with interval prices, saleType 0 and priceType 1, and an enabled
        // SKU. buyNum is written into goodsInfo as its buy count before
        // PriceUtils.calIntervalPrice runs, so the shown price follows the chosen quantity.
        if (goodsSpuData != null && !ListUtil.isEmpty(goodsSpuData.getGoodsIntervalPrices()) && goodsInfo != null) {
            GoodsSpu goodsSpu = goodsSpuData.getGoods();
            if (goodsSpu.getSaleType() == 0 && goodsSpu.getPriceType() == 1 && GoodsUtils.goodsInfoEnable(goodsInfo, false)) {
                mIntervalSalePrice.setVisibility(View.VISIBLE);
                goodsInfo.setBuyCount(buyNum);
                double price = PriceUtils.calIntervalPrice(goodsInfo, goodsSpuData.getGoodsIntervalPrices(), false);
                mIntervalSalePrice.setText(PriceUtils.decimalCartPrice(price, DpUtil.dip2px(getContext(), 15)));
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void showPrice() {
        // Hidden first, so only the branches below that need it show it again.
        mIntervalSalePrice.setVisibility(View.GONE);

        if (goodsSpuData == null || goodsSpuData.getGoods() == null || goodsInfo == null) {
            return;
        }
        List<GoodsSpec> goodsSpecs = goodsSpuData.getGoodsSpecs();

        GoodsSpu goodsSpu = goodsSpuData.getGoods();
        String unit = goodsSpu.getGoodsUnit(); //单位
        // The lowest and highest prices across all SKUs, used for the range text.
        Map<String, Double> prices = PriceUtils.getMinMaxPrice(goodsSpuData.getGoods(), goodsSpuData.getGoodsInfos());
        double maxPrice = prices.get("maxPrice");
        double minPrice = prices.get("minPrice");
        // The promotion price replaces the sale price when the SKU is on promotion. The line price
        // prefers the SPU's line price when positive, else the SKU's market price.
        double salePrice = goodsInfo.isPromotionFlag() ? goodsInfo.getPromotionPrice() : goodsInfo.getSalePrice();//销售价格
        double linePrice = goodsSpu.getLinePrice() > 0 ? goodsSpu.getLinePrice() : goodsInfo.getMarketPrice();

        String reducedPrice = PriceUtils.getReducedPriceText(goodsSpuData.getGoods(), goodsSpuData.getGoodsInfos(), goodsInfo);
        // The per-unit price shows only when its text is non-empty and the SKU is not on
        // promotion.
        mReducedPriceTV.setVisibility(!StringUtils.isEmpty(reducedPrice) && !goodsInfo.isPromotionFlag() ? View.VISIBLE : View.GONE);
        mReducedPriceTV.setText("折合单价：￥" + reducedPrice + "/" + unit);

        if (goodsSpu.getSaleType() == 0) {
            // Interval pricing: a new adapter lists the interval prices matching this SKU's
            // interval price ids, rebuilt on each refresh.
            if (goodsSpu.getPriceType() == 1 && (goodsSpu.getAllowPriceSet() == 0 || ListUtil.isEmpty(goodsSpecs))) {
                intervalRecyclerView.setVisibility(View.VISIBLE);
                List<GoodsIntervalPrice> goodsIntervalPriceList = PriceUtils.normalIntervalPricesByIds(goodsInfo.getIntervalPriceIds(), goodsSpuData.getGoodsIntervalPrices());
                IntervalPricesAdapter intervalPricesAdapter = new IntervalPricesAdapter(R.layout.item_interval_prices, goodsIntervalPriceList);
                intervalRecyclerView.setAdapter(intervalPricesAdapter);
            } else {
                intervalRecyclerView.setVisibility(View.GONE);
                mLinePriceTV.setText("￥" + PriceUtils.decimalTwo(linePrice));
                mSalePriceTV.setVisibility(View.VISIBLE);

                // Equal min and max show one price. Otherwise the range is shown, e.g. 10~15,
                // along with this SKU's own sale price in the interval price view.
                if (minPrice == maxPrice) {
                    mSalePriceTV.setText(PriceUtils.decimalCartPrice(minPrice, DpUtil.dip2px(getContext(), 20)));
                } else {
                    mSalePriceTV.setText(PriceUtils.decimalCartPrice(minPrice, DpUtil.dip2px(getContext(), 20)) + "~" + PriceUtils.decimalCartPrice(maxPrice, DpUtil.dip2px(getContext(), 20)));
                    mIntervalSalePrice.setVisibility(View.VISIBLE);
                    mIntervalSalePrice.setText(PriceUtils.decimalCartPrice(salePrice, DpUtil.dip2px(getContext(), 15)));
                }
            }

        } else {
            // Other sale types show only the line price and this SKU's sale price.
            mLinePriceTV.setText("￥" + PriceUtils.decimalTwo(linePrice));
            mSalePriceTV.setVisibility(View.VISIBLE);
            mSalePriceTV.setText(PriceUtils.decimalCartPrice(salePrice, DpUtil.dip2px(getContext(), 20)));
        }

        //限定
        if (goodsSpu.getPriceType() == 0 || goodsInfo.isPromotionFlag()) {
            mLimitNum.setVisibility(View.VISIBLE);
            mLimitNum.setText(goodsInfo.getCount() + "起订，限订" + goodsInfo.getMaxCount());
        } else {
            mLimitNum.setVisibility(View.GONE);
        }

    }

    /**
     * Callbacks to the host: addToCart comes from the throttled add button, and selectGoods from
     * every setGoodsInfo refresh.
     */
    public interface BuyGoodsPopupInterface {

        /**
         * 加入购物车
         *
         * @param goodsInfo
         * @param goodsNum
         */
        void addToCart(GoodsInfo goodsInfo, int goodsNum);

        /**
         * 选中对应的sku商品
         *
         * @param goodsInfo
         */
        void selectGoods(GoodsInfo goodsInfo);
    }
}
