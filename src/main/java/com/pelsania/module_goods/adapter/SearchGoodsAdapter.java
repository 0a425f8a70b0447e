/*
 * Binds search results, one EsGoodsInfo per row, into either a grid block or a list block of the
 * same row layout, chosen by the isGrid flag when the row is bound. The host supplies the layout
 * mode, the interval price table and the add-to-cart callback through setters, and convert reads
 * all three on every bind, so a change only shows on rows bound afterwards. For each row convert
 * picks a display spec and decides whether the whole product is sold out. It then fills the name,
 * spec, price, image, marketing and return-points views, and wires the add button to the callback
 * with the row's EsGoodsInfo.
 */
package com.pelsania.module_goods.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.pelsania.module_goods.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.EsGoodsInfo;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsIntervalPrice;
import com.priretia.base.bean.GoodsSpu;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.GoodsUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.GoodsMarketingView;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchGoodsAdapter extends BaseQuickAdapter<EsGoodsInfo, BaseViewHolder> {
    /**
     * Defaults to false, so rows use the list block until setGrid(true) is called; setGrid does
     * not rebind rows itself, so existing rows keep their old block until they are bound again.
     */
    private boolean isGrid;
    /**
     * Passed unchanged to PriceUtils.goodsListShowPrice in both branches; it stays null until
     * setGoodsIntervalPrices is called.
     */
    private List<GoodsIntervalPrice> goodsIntervalPrices;
    /**
     * Receives add-button taps; while it is null, taps do nothing.
     */
    private SearchGoodsAdapterInterface anInterface;

    /**
     * Implemented by the host to add a product; it receives the whole EsGoodsInfo of the tapped
     * row, not only the display spec.
     */
    public interface SearchGoodsAdapterInterface{
        void addGoods(EsGoodsInfo esGoodsInfo);
    }

    public SearchGoodsAdapter(int layoutResId, @Nullable List<EsGoodsInfo> data) {
        super(layoutResId, data);
    }

    public void setGrid(boolean grid) {
        isGrid = grid;
    }

    public void setGoodsIntervalPrices(List<GoodsIntervalPrice> intervalPrices) {
        this.goodsIntervalPrices = intervalPrices;
    }

    public void setAnInterface(SearchGoodsAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    /**
     * CheckResult is suppressed because the Disposable returned by each subscribe call below is
     * not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, EsGoodsInfo esGoodsInfo) {
        // A null item leaves the recycled row showing whatever it held before; an item with no
        // specs hides both blocks.
        if(esGoodsInfo == null){
            return;
        }

        //商品列表
        if(ListUtil.isEmpty(esGoodsInfo.getGoodsInfos())){
            helper.setGone(R.id.layout_goods_item_grid, false);
            helper.setGone(R.id.layout_goods_item_liner, false);
            return;
        }

        // Shows the grid block when isGrid is true and the list block otherwise.
        helper.setGone(R.id.layout_goods_item_grid, isGrid);
        helper.setGone(R.id.layout_goods_item_liner, !isGrid);

        //是否是售罄商品
        boolean isShortage = true;
        // The product counts as sold out only when every spec is sold out. For example, with three
        // specs where the second is in stock, the loop stops at the second and isShortage becomes
        // false.
        for (GoodsInfo goodsInfo:esGoodsInfo.getGoodsInfos()){
            //商品是否售罄
            boolean goodsShortage = GoodsUtils.goodsInfoShortage(goodsInfo);
            if (!goodsShortage) { //存在一个不是 售罄商品
                isShortage = false;
                break;
            }
        }

        // An explicit view spec from getViewGoodsInfo wins, otherwise the first spec is shown; the
        // list is non-empty here because of the early return above, so get(0) has an element.
        GoodsInfo viewGoodsInfo;

        //取商品列表首个规格商品为 展示商品
        if (esGoodsInfo.getViewGoodsInfo() != null){
            viewGoodsInfo = esGoodsInfo.getViewGoodsInfo();
        }else {
            viewGoodsInfo = esGoodsInfo.getGoodsInfos().get(0);
        }

        GoodsSpu goodsSpu = esGoodsInfo.getGoodsSpu();

        //商品网格
        if(isGrid){
            helper.setText(R.id.tv_name_goods_item_grid, StringUtils.getString(viewGoodsInfo.getGoodsInfoName()));

            //商品规格
            helper.setText(R.id.tv_model_goods_item_grid, StringUtils.getString(viewGoodsInfo.getSpecText()));
            // Shows the spec text only when it is not empty; the list branch does not touch its
            // visibility.
            helper.setGone(R.id.tv_model_goods_item_grid, !StringUtils.isEmpty(viewGoodsInfo.getSpecText()));

            //单价
            double listShowPrice = PriceUtils.goodsListShowPrice(viewGoodsInfo, goodsIntervalPrices);
            // The grid price passes DpUtil.dip2px(mContext, 16) as the second argument of
            // decimalCartPrice, while the list branch passes 15.
            helper.setText(R.id.tv_price_goods_item_grid, PriceUtils.decimalCartPrice(listShowPrice, DpUtil.dip2px(mContext, 16)));

            //售罄图标
            helper.setGone(R.id.iv_shortage_goods_item_grid, isShortage);

            //商品图片
            QMUIRadiusImageView2 imageView2 = helper.getView(R.id.iv_image_goods_item_grid);
            // The image falls back from the spec image to the SPU image, and stays empty when the
            // spec has no image and there is no SPU; the same drawable is used as placeholder and
            // error image.
            String image = "";
            if (!StringUtils.isEmpty(viewGoodsInfo.getGoodsInfoImg())){
                image = viewGoodsInfo.getGoodsInfoImg();
            }else if (goodsSpu != null){
                image = goodsSpu.getGoodsImg();
            }
            Glide.with(mContext).load(image).apply(new RequestOptions().error(R.drawable.icon_placeholder_goods).placeholder(R.drawable.icon_placeholder_goods)).into(imageView2);

            //营销活动
            GoodsMarketingView marketingView = helper.getView(R.id.marketingView_goods_item_grid);
            marketingView.setGoodsInfo(viewGoodsInfo);

            //返现积分
            if (StringUtils.equals(viewGoodsInfo.getLevelPointBackFlag(), "1")){
                //当开启客户级别可设置规格积分时
                helper.setGone(R.id.btn_back_points_goods_item_grid, false);
            }else {
                //统一规格积分
                helper.setGone(R.id.btn_back_points_goods_item_grid, !StringUtils.isEmpty(GoodsUtils.getReturnPointsText(viewGoodsInfo)));
            }
            // The text is set in both cases, and visibility comes from the check above: the button
            // is hidden whenever LevelPointBackFlag is "1", and otherwise shown only for non-empty
            // text.
            helper.setText(R.id.btn_back_points_goods_item_grid, GoodsUtils.getReturnPointsText(viewGoodsInfo));

            //加入购物车
            ImageView imageViewGrid = helper.getView(R.id.iv_add_goods_item_grid);
            // A sold-out product gets a disabled add button, matching the sold-out icon set above.
            imageViewGrid.setEnabled(!isShortage);
            // throttleFirst lets the first tap through and drops further taps for 500 ms, so a
            // double tap adds once; the Consumer captures this bind's esGoodsInfo.
            RxView.clicks(imageViewGrid)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            if (anInterface != null) {
                                anInterface.addGoods(esGoodsInfo);
                            }
                        }
                    });
        }else {//商品列表
            // The list branch fills the same fields as the grid branch through the _liner view
            // ids.
            helper.setText(R.id.tv_name_goods_item_liner, StringUtils.getString(viewGoodsInfo.getGoodsInfoName()));

            //商品规格
            helper.setText(R.id.tv_model_goods_item_liner, StringUtils.getString(viewGoodsInfo.getSpecText()));

            //单价

            double listShowPrice = PriceUtils.goodsListShowPrice(viewGoodsInfo, goodsIntervalPrices);
            // Here decimalCartPrice gets the pixel value for 15 instead of the grid's 16.
            helper.setText(R.id.tv_price_goods_item_liner, PriceUtils.decimalCartPrice(listShowPrice, DpUtil.dip2px(mContext, 15)));

            //售罄图标
            helper.setGone(R.id.iv_shortage_goods_item_liner, isShortage);

            //商品图片
            QMUIRadiusImageView2 imageView2 = helper.getView(R.id.iv_image_goods_item_liner);
            String image = "";
            if (!StringUtils.isEmpty(viewGoodsInfo.getGoodsInfoImg())){
                image = viewGoodsInfo.getGoodsInfoImg();
            }else if (goodsSpu != null){
                image = goodsSpu.getGoodsImg();
            }
            Glide.with(mContext).load(image).apply(new RequestOptions().error(R.drawable.icon_placeholder_goods).placeholder(R.drawable.icon_placeholder_goods)).into(imageView2);

            //营销活动
            GoodsMarketingView marketingView = helper.getView(R.id.marketingView_goods_item_liner);
            marketingView.setGoodsInfo(viewGoodsInfo);

            // Same points rule as the grid: flag "1" hides the button, and otherwise non-empty
            // text shows it.
            if (StringUtils.equals(viewGoodsInfo.getLevelPointBackFlag(), "1")){
                //当开启客户级别可设置规格积分时
                helper.setGone(R.id.btn_back_points_goods_item_liner, false);
            }else {
                //统一规格积分
                helper.setGone(R.id.btn_back_points_goods_item_liner, !StringUtils.isEmpty(GoodsUtils.getReturnPointsText(viewGoodsInfo)));
            }
            helper.setText(R.id.btn_back_points_goods_item_liner, GoodsUtils.getReturnPointsText(viewGoodsInfo));

            //加入购物车
            ImageView imageViewLiner = helper.getView(R.id.iv_add_goods_item_liner);
            // Same sold-out disabling and 500 ms tap throttle as the grid add button.
            imageViewLiner.setEnabled(!isShortage);
            RxView.clicks(imageViewLiner)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            if (anInterface != null) {
                                anInterface.addGoods(esGoodsInfo);
                            }
                        }
                    });
        }
    }
}
